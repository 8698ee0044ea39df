package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans.StickersBean;

import com.google.gson.Gson;

import app.common.util.DataCenterStore;

/**
 * Stickers stored as JSON in the default DataCenterStore. Every set is written back straight away.
 */
public class StickersManager {

    public static volatile StickersManager instance;

    public static StickersManager getInstance() {
        if (instance == null) {
            synchronized (StickersManager.class) {
                if (instance == null) {
                    instance = new StickersManager();
                }
            }
        }
        return instance;
    }

    public StickersBean stickers;

    public StickersManager() {
        loadStickers();
    }

    public final void loadStickers() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_mo_liao_sticker");
        // No stored value leaves stickers null, so getStickers may return null.
        if (json == null) {
            stickers = null;
        } else {
            stickers = new Gson().fromJson(json, StickersBean.class);
        }
    }

    public final void saveStickers() {
        DataCenterStore.getDefaultStore().putString("data_center_mo_liao_sticker",
                new Gson().toJson(stickers));
    }

    public StickersBean getStickers() {
        return stickers;
    }

    public void setStickers(StickersBean stickers) {
        // Checks identity only. Passing the same object after changing it does not save, so call
        // saveStickers directly in that case.
        if (this.stickers == stickers) {
            return;
        }

        this.stickers = stickers;
        saveStickers();
    }
}
