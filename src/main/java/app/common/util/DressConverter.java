/*
 * Turns dress data from notification payloads into app beans by looking up each item id in the
 * shop config cached by ShopDataRepository. An id the config cannot resolve is logged as an error.
 * In catalogs that id is skipped; for seat slots the slot is still built, just without a dress.
 * Each method reads the cached config once per call and reuses it for every lookup in that call.
 */
package app.common.util;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.DressBaseInfo;
import com.evdarex.datacenter.notify.base.SeatDressBaseInfo;

import java.util.ArrayList;
import java.util.List;

import app.beans.DressCatalog;
import app.beans.DressSlot;
import app.bootstrap2.ResourceIds;
import app.peltelor.repository.ShopDataRepository;

import neg0.AppUtils;

public class DressConverter {

    /**
     * Builds one catalog per input entry, in input order, with the entry's type. A catalog is kept
     * even when none of its ids resolve, so its dress list can be empty. For example, ids [1, 2]
     * where only 2 is known give one catalog holding one dress.
     */
    public static List<DressCatalog> convertDressInfos(DressBaseInfo[] dressBaseInfos) {
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        List<DressCatalog> categories = new ArrayList<>();

        for (DressBaseInfo dressBaseInfo : dressBaseInfos) {
            DressCatalog category = new DressCatalog();
            category.setType(dressBaseInfo.getType());

            List<ConfigBean.DressBean> dresses = new ArrayList<>();
            for (long itemId : dressBaseInfo.getItemIds()) {
                ConfigBean.DressBean dress = config.getDressById(itemId);
                if (dress == null) {
                    AppUtils.logError(Utils.getApp().getString(ResourceIds.dress_not_found));
                    continue;
                }

                dresses.add(dress);
            }
            category.setDresses(dresses);
            categories.add(category);
        }
        return categories;
    }

    public static DressSlot convertSeatDressInfo(SeatDressBaseInfo seatDressBaseInfo) {
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        DressSlot slot = new DressSlot();

        // The seat type becomes the slot position and the end time its expiry, whether or not the
        // dress is found.
        slot.setPosition(seatDressBaseInfo.getType());
        slot.setExpireTime(seatDressBaseInfo.getEndTime());

        ConfigBean.DressBean dress = config.getDressById(seatDressBaseInfo.getItemId());
        if (dress == null) {
            AppUtils.logError(Utils.getApp().getString(ResourceIds.dress_not_found));
        } else {

            slot.setDress(dress);
        }

        return slot;
    }

    /**
     * Same mapping as convertSeatDressInfo applied to each entry, but the config is read once for
     * the whole array. The result has exactly one slot per input entry, in order.
     */
    public static List<DressSlot> convertSeatDressInfos(SeatDressBaseInfo[] seatDressBaseInfos) {
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        List<DressSlot> seatDressSlots = new ArrayList<>();

        for (SeatDressBaseInfo seatDressBaseInfo : seatDressBaseInfos) {
            DressSlot slot = new DressSlot();

            slot.setPosition(seatDressBaseInfo.getType());
            slot.setExpireTime(seatDressBaseInfo.getEndTime());

            ConfigBean.DressBean dress = config.getDressById(seatDressBaseInfo.getItemId());
            if (dress == null) {
                AppUtils.logError(Utils.getApp().getString(ResourceIds.dress_not_found));
            } else {
                slot.setDress(dress);
            }

            seatDressSlots.add(slot);
        }

        return seatDressSlots;
    }
}
