/*
 * Holds one persisted FlagSet of app-level switches and two string collections, restored from the
 * store's JSON at construction and rewritten in full after each change. Each setter or add method
 * returns early when the value is already present or unchanged, so the store is written only on a
 * real change, and only setFlagThree also posts a NewGiftEvent. None of the methods synchronize,
 * and the getters read straight through to the FlagSet.
 */
package app.cache2;

import app.common.util.DataCenterStore;
import app.event.NewGiftEvent;

import com.google.gson.Gson;

import model2.FlagSet;

public class AppInfoHolder extends BaseStore {
    public static volatile AppInfoHolder instance;
    public static AppInfoHolder getInstance() {
        if (instance == null) {
            synchronized (AppInfoHolder.class) {
                if (instance == null) {
                    instance = new AppInfoHolder();
                }
            }
        }
        return instance;
    }

    public FlagSet info;
    public AppInfoHolder() {
        load();
    }

    public boolean isFlagOne() {
        return info.isHidden();
    }

    public boolean hasName(String entry) {
        return info.getNames().contains(entry);
    }

    public boolean isFlagTwo() {
        return info.isEnabled();
    }

    public boolean isFlagThree() {
        return info.isActive();
    }

    public boolean hasTag(String entry) {
        return info.getTags().contains(entry);
    }

    public boolean isFlagFour() {
        return info.isReady();
    }

    public boolean isFlagFive() {
        return info.isPinned();
    }

    /**
     * With nothing stored, an empty FlagSet is created so the getters have an object to read from;
     * otherwise the saved JSON is parsed.
     */
    public final void load() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_app_info");
        if (json == null) {
            info = new FlagSet();
        } else {
            info = new Gson().fromJson(json, FlagSet.class);
        }
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putString("data_center_app_info", new Gson().toJson(info));
    }

    /**
     * Adding the same name twice leaves the collection and the store untouched, because hasName is
     * checked before the add.
     */
    public void addName(String entry) {
        if (hasName(entry)) {
            return;
        }
        info.getNames().add(entry);
        save();
    }

    public void setFlagTwo(boolean enabled) {
        if (info.isEnabled() == enabled) {
            return;
        }
        info.setEnabled(enabled);
        save();
    }

    public void setFlagThree(boolean enabled) {
        if (info.isActive() == enabled) {
            return;
        }
        info.setActive(enabled);
        save();
        // The event is posted after the save and carries the new value.
        getBus().post(new NewGiftEvent(enabled));
    }

    public void addTag(String entry) {
        if (hasTag(entry)) {
            return;
        }
        info.getTags().add(entry);
        save();
    }

    public void setFlagFour(boolean enabled) {
        if (info.isReady() == enabled) {
            return;
        }
        info.setReady(enabled);
        save();
    }

    public void setFlagFive(boolean enabled) {
        if (info.isPinned() == enabled) {
            return;
        }
        info.setPinned(enabled);
        save();
    }
}
