/*
 * Switches among face, sticker, filter and body-slim effects by an integer mode, sharing one
 * engine and processor selector. Modes 0 to 2 all use the face effect, 3 the sticker, 4 the filter
 * and 5 the body slim. Each effect is pushed to the engine when its mode is first chosen, and a
 * per-effect flag records that. setActive reapplies the current mode's effect and then every other
 * effect already applied, so effects stack. The session mode and processor follow the mode.
 */
package app.beauty;

import android.util.Log;

import app.engine.FilterManager;

import app.engine.FilterSession;

import app.ai.types.ViewEvent;

import hashpuzzle.FaceCount;
import hashpuzzle.ProcessorSelector;

public class BeautyModeController {
    public int mode;
    public BeautyEffectController faceController;
    public SlimController slimController;
    public FilterSelector filterController;
    public StickerSelector stickerController;
    public FilterManager sdk = FilterManager.create();
    public ProcessorSelector processorSelector = ProcessorSelector.create();
    /**
     * Despite its name, modeApplied tracks only the face effect; each flag marks an effect already
     * sent to the engine.
     */
    public boolean modeApplied = false,
                    humanApplied = false,
                    filterApplied = false,
                    stickerApplied = false;
    public BeautyModeController(int mode){
        this.mode = mode;
        faceController = new BeautyEffectController();
        faceController.initParams();
        slimController = new SlimController();
        filterController = new FilterSelector(0);
        stickerController = new StickerSelector(0);
    }
    public void setMode(int mode) {
        this.mode = mode;
        Log.d("TAG", "触发了美颜值~: " + mode);
        switch (mode) {
            case 0:     //人脸效果
            case 1:
            case 2:
                // The effect loads only on the first visit to these modes, so later switches back
                // just change the pipeline and keep any edits.
                if (!this.modeApplied) {
                    this.faceController.loadCurrentEffect();
                    this.modeApplied = true;
                }
                // Session mode 4 goes with the face processor for every mode except 5, which pairs
                // session mode 1 with the human processor.
                sdk.getSession().setMode(4);
                this.processorSelector.setProcessor(ViewEvent.FACE_PROCESSOR);
                break;
            case 3:     //贴纸
                if (!this.stickerApplied) {
                    this.stickerController.applySelected();
                    this.stickerApplied = true;
                }
                sdk.getSession().setMode(4);
                this.processorSelector.setProcessor(ViewEvent.FACE_PROCESSOR);
                break;
            case 4:     //滤镜
                if (!this.filterApplied) {
                    this.filterController.applySelected();
                    this.filterApplied = true;
                }
                sdk.getSession().setMode(4);
                this.processorSelector.setProcessor(ViewEvent.FACE_PROCESSOR);
                break;
            case 5:     //体型
                if (!humanApplied) {
                    slimController.apply();
                    humanApplied = true;
                }
                sdk.getSession().setMode(1);
                // A mode outside 0 to 5 matches no case, so only the stored mode and the log
                // change.
                this.processorSelector.setProcessor(ViewEvent.HUMAN_PROCESSOR);
        }
    }
    public void enable(){ this.setActive(true); }
    public void setActive(boolean value) {
        // The old face flag is kept before value overwrites it, so the restack step below knows
        // whether the face effect was loaded before this call.
        boolean faceLoaded = this.modeApplied;
        this.modeApplied = value;
        //设置人脸数量
        FilterSession.get().setFaceCount(FaceCount.faceCount);
        // Multi-face is only switched on here; a count of 0 or 1 leaves the session's previous
        // multi-face setting unchanged.
        if (FaceCount.faceCount > 1) FilterSession.get().setMultiFace(true);
        //激活当前效果
        switch (mode) {
            case 0:     //人脸效果
            case 1:
            case 2:
                this.faceController.loadCurrentEffect();
                this.modeApplied = true;
                break;
            case 3:     //贴纸
                this.stickerController.applySelected();
                this.stickerApplied = true;
                break;
            case 4:     //滤镜
                this.filterController.applySelected();
                this.filterApplied = true;
                break;
            case 5:     //体型
                slimController.apply();
                humanApplied = true;
                break;
        }
        //应用所有效果
        if (faceLoaded && mode > 2){ this.faceController.loadCurrentEffect(); }
        if (stickerApplied && mode != 3){ this.stickerController.applySelected(); }
        if (filterApplied && mode != 4){ this.filterController.applySelected(); }
        if (humanApplied && mode != 5){ this.slimController.apply(); }
        //激活当前算法
        if(mode == 5) {
            sdk.getSession().setMode(1);
            processorSelector.setProcessor(ViewEvent.HUMAN_PROCESSOR);
        }else {
            sdk.getSession().setMode(4);
            processorSelector.setProcessor(ViewEvent.FACE_PROCESSOR);
        }
    }
}
