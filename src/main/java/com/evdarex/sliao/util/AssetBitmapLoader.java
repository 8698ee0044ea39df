/*
 * Decodes an asset file into a Bitmap, returning null if it cannot be opened or decoded; the
 * stream is closed in finally either way.
 */
package com.evdarex.sliao.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader {
    public static Bitmap loadBitmap(String fileName) {
        Bitmap bitmap = null;
        // Assets come from the global Application held by Utils, so no Context is passed in.
        AssetManager assetManager = Utils.getApp().getResources().getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
