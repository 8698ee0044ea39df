/*
 * Glide request manager that makes every builder it hands out an AppRequestBuilder and every
 * default options object an AppRequestOptions. The as method constructs the builders directly, and
 * the other builder-returning overrides cast what the superclass returns.
 */
package app.eventindex;

import VR3L.Bjqso_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Request manager that hands out AppRequestBuilder instances.
 */
public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void DJN(Bjqso_2 options) {
        // Plain options are wrapped so that chained calls keep returning AppRequestOptions.
        super.DJN(options instanceof AppRequestOptions ? options : new AppRequestOptions().A9P7(options));
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes the inherited B15Cgr and BOb14E5 fields in the constructor's glide and context
        // positions, with this manager as the owner.
        return new AppRequestBuilder<>(B15Cgr, this, resourceClass, BOb14E5);
    }

    @Override
    public AppRequestBuilder<Bitmap> AUSvUU6S() {
        // The cast holds only when the superclass builds this request through the overridden as
        // method.
        return (AppRequestBuilder) super.AUSvUU6S();
    }

    @Override
    public AppRequestBuilder<Drawable> ArtS834() {
        return (AppRequestBuilder) super.ArtS834();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String path) {
        return (AppRequestBuilder) super.load(path);
    }
}
