// Stand-in: Glide under the member names the app calls (CXoeqX/AUSvUU6S: with(Context), Cgn: with(Fragment), with(View)); it extends the served Glide (renamed ServedGlide at build time, see scripts/served-renames.txt), whose statics do the work.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class Glide extends ServedGlide {
    private Glide() {
        super(null, null, null, null, null, null, null, 0, null, null, null, null);
    }

    public static RequestManager CXoeqX(Context context) {
        return (RequestManager) with(context);
    }

    public static RequestManager AUSvUU6S(Context context) {
        return (RequestManager) with(context);
    }

    public static RequestManager Cgn(Fragment fragment) {
        return (RequestManager) with(fragment);
    }

    /** with(Context) as this stand-in's request manager, so the builders it makes carry the app's member names. */
    public static RequestManager with(Context context) {
        return (RequestManager) ServedGlide.with(context);
    }

    /** with(View) as this stand-in's request manager. */
    public static RequestManager with(View view) {
        return (RequestManager) ServedGlide.with(view);
    }
}
