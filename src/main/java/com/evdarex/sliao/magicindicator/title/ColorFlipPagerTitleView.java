/*
 * Pager tab title whose colour and size follow swipe progress rather than selection. onEnter and
 * onLeave choose between the selected and normal styles by comparing the progress fraction to
 * changePercent, and they interpolate text size linearly. A selectedColor or normalColor of 0
 * means the gradient is used instead: the text colour is set to black and a repeating horizontal
 * LinearGradient, 100 dp wide, is drawn from the matching start and end gradient colours.
 */
package com.evdarex.sliao.magicindicator.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import app.display.DensityUtils;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * Swipe progress fraction, 0.8 by default, at or above which the entering title takes its
     * selected style and the leaving title takes its normal style.
     */
    public float changePercent = 0.8f;
    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    // 颜色在 onEnter/onLeave 中处理
    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {//进入
        getPaint().setFakeBoldText(true);
        // Clearing the shader first stops a gradient left over from an earlier call from
        // overriding a solid colour chosen below.
        getPaint().setShader(null);
        if(enterPercent >= changePercent){
            if(selectedColor==0){
                setTextColor(Color.parseColor("#000000"));
                LinearGradient linearGradient = new LinearGradient(0, 0,
                        DensityUtils.dpToPx(100), 0, selectedGradientStartColor, selectedGradientEndColor, Shader.TileMode.REPEAT);
                getPaint().setShader(linearGradient);
            }else {
                setTextColor(selectedColor);
            }
        }else {
            if(normalColor == 0){
                setTextColor(Color.parseColor("#000000"));
                LinearGradient linearGradient = new LinearGradient(0, 0,
                        DensityUtils.dpToPx(100), 0, normaledGradientStartColor, normaledGradientEndColor, Shader.TileMode.REPEAT);
                getPaint().setShader(linearGradient);
            }else {
                setTextColor(normalColor);
            }
        }

        if (selectedSize != 0 && normalSize != 0) {
            // Example: normalSize 14, selectedSize 18 and enterPercent 0.5 give 14 + 4 × 0.5 = 16.
            // The step is skipped when either size is 0, and the one-argument setTextSize uses sp.
            setTextSize(normalSize + (selectedSize - normalSize) * enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {//离开
        getPaint().setFakeBoldText(true);
        getPaint().setShader(null);
        if(leavePercent >= changePercent){
            if(normalColor==0){
                setTextColor(Color.parseColor("#000000"));
                LinearGradient linearGradient = new LinearGradient(0, 0,
                        DensityUtils.dpToPx(100), 0, normaledGradientStartColor, normaledGradientEndColor, Shader.TileMode.REPEAT);
                getPaint().setShader(linearGradient);
            }else {
                setTextColor(normalColor);
            }
        }else {
            if(selectedColor == 0){
                setTextColor(Color.parseColor("#000000"));
                LinearGradient linearGradient = new LinearGradient(0, 0,
                        DensityUtils.dpToPx(100), 0, selectedGradientStartColor, selectedGradientEndColor, Shader.TileMode.REPEAT);
                getPaint().setShader(linearGradient);
            }else {
                setTextColor(selectedColor);
            }
        }
        if (selectedSize != 0 && normalSize != 0) {
            // Mirror of onEnter: leavePercent 0 keeps selectedSize and 1 reaches normalSize, e.g.
            // 18 − 4 × 0.25 = 17.
            setTextSize(selectedSize - (selectedSize - normalSize) * leavePercent);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
