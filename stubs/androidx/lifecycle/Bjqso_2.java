// Stand-in: AndroidX LifecycleEventObserver under an obfuscated name (the app's lifecycle callbacks cast to it); it is that observer.
package androidx.lifecycle;

public interface Bjqso_2 extends LifecycleEventObserver {
}
