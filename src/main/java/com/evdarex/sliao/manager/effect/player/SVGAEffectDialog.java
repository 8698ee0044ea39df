/*
 * Plays an SVGA animation once in a dialog, then runs callback. The file at url is loaded on the
 * io scheduler and handed to the view on the main thread; disposable holds the load only until it
 * finishes. stopEffect disposes an unfinished load, stops the view and sets cancelled so a finish
 * caused by the stop does not run callback. A load error runs callback at once.
 */
package com.evdarex.sliao.manager.effect.player;

import android.app.Activity;
import android.os.Bundle;

import app.display.SvgaLoader;

import com.lsx.siyu.R;
import com.opensource.svgaplayer.SVGAImageView;

import svga.SvgaCallback;
import svga.SvgaVideoItem;

import org.jetbrains.annotations.Nullable;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

public class SVGAEffectDialog extends BaseEffectDialog {

    /**
     * Not set by the constructor, so it must be assigned before the dialog starts.
     */
    public String url;
    public SVGAImageView svgaView;
    @Nullable
    public Disposable disposable;
    public boolean cancelled;

    protected SVGAEffectDialog(Activity activity, Runnable callback) {
        super(activity, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_effect_svga;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        svgaView = this.findViewById(R.id.svgaiv_effect);
    }

    @Override
    public void startEffect() {
        super.startEffect();

        // Reset after the stop inside super.startEffect set it, so this run's finish counts.
        cancelled = false;
        disposable = SvgaLoader.load(url)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        this::playVideo,
                        this::onLoadError
                );
    }

    @Override
    public void stopEffect() {
        super.stopEffect();

        // Set first so a finish report from stopAnimation below does not run callback.
        cancelled = true;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Passing true also clears the shown frame.
        svgaView.stopAnimation(true);
    }

    private void playVideo(SvgaVideoItem svgaVideoItem) throws Exception {
        disposable = null;

        svgaView.setVideoItem(svgaVideoItem);
        // One loop only, so onFinished fires once per start.
        svgaView.setLoops(1);
        svgaView.startAnimation();

        svgaView.setCallback(new SvgaCallback() {

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (!cancelled) {
                    callback.run();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

    private void onLoadError(Throwable throwable) throws Exception {
        // The failed load is already over, so there is nothing left to dispose and the effect ends
        // at once.
        disposable = null;

        callback.run();
    }
}
