/*
 * Holds the configured sticker labels and keeps at most one sticker view in the engine's sticker
 * host. add builds a view from a label's text, or clears the host for blank text. applySelected
 * re-adds the label at the selected index.
 */
package app.beauty;

import app.bundle.ControlBundle;

import app.engine.FilterManager;

import app.effects.base.ControlViewBase;

import app.model.Label;

import app.control.ControlView;

import app.config.StickerConfig;

import app.source.LabelSink;

import java.util.ArrayList;

public class StickerSelector extends LabelSink {
    @Override public int getCount() { return this.selectedIndex; }
    public int selectedIndex;
    public final FilterManager engine = FilterManager.create();
    public ControlViewBase current;
    public final ArrayList<Label> stickers;
    @Override public ArrayList<Label> getLabels() { return stickers; }
    public StickerSelector(int value) {
        this.selectedIndex = value;
        this.stickers = StickerConfig.getLabels();
    }
    @Override
    public void add(Label label) {
        String text = label.getText();
        // Null, empty or whitespace-only text clears the host and forgets the current view.
        if (text == null || text.trim().length() == 0) {
            engine.getStickerHost().clear();
            this.current = null;
        } else {
            ControlView view = new ControlView(new ControlBundle(text));
            // The previous view, or null the first time, is replaced, so only one sticker shows.
            engine.getStickerHost().replace(this.current, view);
            this.current = view;
        }
    }
    @Override public void setMode(int value) { this.selectedIndex = value; }
    public void applySelected(){
        // selectedIndex must lie inside stickers, or get throws IndexOutOfBoundsException.
        this.add(this.stickers.get(this.selectedIndex));
    }
}
