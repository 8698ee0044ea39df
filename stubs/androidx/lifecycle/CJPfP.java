// Stand-in: AndroidX's LiveData Observer under an obfuscated name; it is that observer.
package androidx.lifecycle;

public interface CJPfP<T> extends Observer<T> {
}
