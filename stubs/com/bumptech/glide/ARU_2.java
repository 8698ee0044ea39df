// Stand-in: Glide under another obfuscated name as the cache cleaner calls it (AUSvUU6S is Glide.get, ANZGILa clearDiskCache); hands on to the served Glide.
package com.bumptech.glide;

import android.content.Context;

public final class ARU_2 {
    private final ServedGlide glide;

    private ARU_2(ServedGlide glide) {
        this.glide = glide;
    }

    public static ARU_2 AUSvUU6S(Context context) {
        return new ARU_2(Glide.get(context));
    }

    /** Clears Glide's disk cache; runs off the main thread. */
    public void ANZGILa() {
        glide.clearDiskCache();
    }
}
