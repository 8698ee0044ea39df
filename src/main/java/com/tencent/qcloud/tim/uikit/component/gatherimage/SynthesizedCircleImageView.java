/*
 * Circular image view that passes a list of images and its display settings to a GatherHelper,
 * which synthesize then asks to build the picture. The constructor first reads size, border color,
 * placeholder and spacing from XML attributes, falling back to the field defaults, and only then
 * creates the helper. That order matters because initHelper copies the field values into the
 * helper, so changing a field later does not reach the helper.
 */
package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import app.resources2.ResourceIndexes;

import java.util.List;

import gather.GatherHelper;

public class SynthesizedCircleImageView extends ShadeCircleImageView {

    /**
     * Created in initHelper during construction, and every setter and getter below goes through
     * it.
     */
    public GatherHelper gatherHelper;

    public int imageSize = 100;
    public int borderColor = Color.parseColor("#cfd3d8");
    public int placeholderResId = 0;
    public int spacing = 6;

    public SynthesizedCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initHelper(context);
    }

    /**
     * Updates only the helper; the placeholderResId field keeps the value read from the
     * attributes.
     */
    public SynthesizedCircleImageView setPlaceholderResId(int id) {
        gatherHelper.setPlaceholderResId(id);
        return this;
    }

    public SynthesizedCircleImageView setImages(List<Object> urls) {
        gatherHelper.getGatherer().setImages(urls);
        return this;
    }

    public final void initHelper(Context context) {
        gatherHelper = new GatherHelper(context, this);
        // One value serves as both width and height, so the target is square.
        gatherHelper.setSize(imageSize, imageSize);
        gatherHelper.setPlaceholderResId(placeholderResId);
        gatherHelper.setBorderColor(borderColor);
        gatherHelper.setSpacing(spacing);
    }

    public final void readAttributes(final AttributeSet attrs) {
        final TypedArray arr = getContext()
                .obtainStyledAttributes(attrs, ResourceIndexes.styleable);
        if (arr != null) {
            borderColor = arr.getColor(
                    ResourceIndexes.borderColorIndex, borderColor);
            placeholderResId = arr.getResourceId(
                    ResourceIndexes.placeholderIndex, placeholderResId);
            // Dimensions come back as whole pixels; the defaults 100 and 6 are returned as they
            // are, so they act as pixels, not dp.
            imageSize = arr.getDimensionPixelSize(
                    ResourceIndexes.imageSizeIndex, imageSize);
            spacing = arr.getDimensionPixelSize(
                    ResourceIndexes.spacingIndex, spacing);
            // The TypedArray is recycled after the four reads and must not be touched afterwards.
            arr.recycle();
        }
    }

    public void synthesize() {
        gatherHelper.synthesize();
    }


    public List<Object> getDisplayImages() {
        return gatherHelper.getGatherer().getImages();
    }

    public void setImageId(String imageId) {
        gatherHelper.setImageId(imageId);
    }

}
