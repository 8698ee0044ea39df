// Stand-in for AutoDispose's AndroidLifecycleScopeProvider factory under an obfuscated name; hands on to AndroidLifecycleScopeProvider.from.
package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class ANZGILa_2 {

    private ANZGILa_2() {
    }

    public static AndroidLifecycleScopeProvider BpZ7jMF(LifecycleOwner owner, Lifecycle.Event untilEvent) {
        return AndroidLifecycleScopeProvider.from(owner, untilEvent);
    }
}
