// Stand-in: Glide's RequestManager under the member names the app calls; it extends the served class (renamed ServedRequestManager at build time, see scripts/served-renames.txt), and the served Glide makes its request managers as this class.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.target.Target;

public class RequestManager extends ServedRequestManager {
    public RequestManager(ServedGlide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public RequestBuilder<Drawable> ArtS834() {
        return (RequestBuilder<Drawable>) asDrawable();
    }

    public RequestBuilder<Bitmap> AUSvUU6S() {
        return (RequestBuilder<Bitmap>) asBitmap();
    }

    public RequestBuilder<Drawable> CWJYdh(String url) {
        return (RequestBuilder<Drawable>) load(url);
    }

    public RequestBuilder<Drawable> CJPfP(Integer resourceId) {
        return (RequestBuilder<Drawable>) load(resourceId);
    }

    public void C4Vl(Target<?> target) {
        clear(target);
    }

    public void C7i7WQs(View view) {
        clear(view);
    }

    public void ARU() {
        pauseRequests();
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return (RequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public RequestBuilder<Drawable> load(String string) {
        return (RequestBuilder<Drawable>) super.load(string);
    }
}
