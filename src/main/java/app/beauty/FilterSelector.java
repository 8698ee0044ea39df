/*
 * Keeps the configured filter samples and a per-name cache of players, and hands the chosen player
 * to the shared engine. add builds or fetches the player and sets it at once, while applySelected
 * resends the last chosen player.
 */
package app.beauty;

import app.bundle.ControlBundle;

import app.engine.FilterManager;

import app.filter.FilterPlayer;

import app.config.FilterConfig;

import app.model.Sample;

import app.source.ListSink;

import hashpuzzle.FaceCount;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterSelector extends ListSink {
    /**
     * Returns the selected index, not the number of filters.
     */
    @Override public int getCount() { return this.selectedIndex; }
    public FilterManager engine = FilterManager.create();
    public int selectedIndex;
    public ArrayList<Sample> filters;
    public FilterPlayer selected;
    public HashMap<String,FilterPlayer> playerCache = new HashMap();
    @Override public ArrayList<Sample> getItems() { return this.filters; }
    public FilterSelector(int value) {
        this.filters = FilterConfig.getItems();
        this.selectedIndex = value;
        // value must be a valid index into filters, or get throws.
        this.selected = this.getPlayer(this.filters.get(value));
    }
    @Override
    public void add(Sample model){
        this.selected = this.getPlayer(model);
        engine.setPlayer(this.selected);
    }
    /**
     * Only the index changes; selected keeps the player set by the constructor or add.
     */
    @Override public void setMode(int value) { this.selectedIndex = value; }
    @Override public void setRate(double value){ this.selected.setRate(value); }
    public void applySelected(){
        engine.setPlayer(this.selected);
    }
    public final FilterPlayer getPlayer(Sample model){
        // A sample with a null kind gives no player, so selected can become null.
        if(model.getKind() == null){ return null; }
        // Samples with the same name share the first player built, keeping its rate and multi-face
        // setting.
        if(playerCache.containsKey(model.getName())){ return playerCache.get(model.getName()); }
        FilterPlayer player = new FilterPlayer(new ControlBundle(FilterConfig.filterBundle));
        player.setBundle(new ControlBundle(model.getKind()));
        player.setRate(model.getRate());
        // Multi-face is fixed when the player is built and is not updated later.
        player.setMultiFace(FaceCount.faceCount > 1);
        playerCache.put(model.getName(), player);
        return player;
    }
}
