/*
 * Holds the signed-in session. One part is the persisted SelfInfo, which carries the token,
 * profile and family id. The rest are in-memory room, session, coin, discount, user, extend-info
 * and VIP values. SelfInfo is read as JSON from the default data-center store at construction, and
 * each setter that changes it writes the whole object back. Most setters return early when the
 * value is unchanged and otherwise post a bus event carrying the new value, but setUser and
 * setExtendInfo post every time.
 */
package app.cache2;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import com.google.gson.Gson;

import java.util.Objects;

import app.common.util.DataCenterStore;
import app.event.ExtendInfoHolder;
import app.event.FamilyIdEvent;
import app.event.LongField;
import app.event.LongValue;
import app.event.SelfInfoEvent;
import app.event.UserHolder;
import app.event.VipInfoHolder;

public final class SessionState extends BaseStore {

    public long roomId;
    public long sessionId;
    public long coinNum;
    public long discountDeadline;
    /**
     * Guards only the token read and write; the other SelfInfo fields are accessed without it.
     */
    public final Object tokenLock = new Object();

    public SelfInfo selfInfo;
    public TUserExtendInfo extendInfo;
    public TUser user;
    public InfoBean vipInfo;
    public static volatile SessionState instance;

    public SessionState() {
        loadSelfInfo();
    }

    public static SessionState getInstance() {
        if (instance == null) {
            synchronized (SessionState.class) {
                if (instance == null) {
                    instance = new SessionState();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through each setter with its empty value instead of assigning fields, so the token,
     * profile and family id are also cleared in the persisted JSON. Events fire for fields that
     * held something, and the user and extend-info events fire even when those were already null.
     */
    public void clear() {
        setUser(null);
        setExtendInfo(null);
        setToken(null);
        setProfile(null);
        setFamilyId(null);
        setRoomId(0);
        setSessionId(0);
        setVipInfo(null);
        setCoinNum(0);
        setDiscountDeadline(0);
    }


    public long getRoomId() {
        return roomId;
    }

    public Long getFamilyId() {
        return selfInfo.getFamilyId();
    }

    public long getSessionId() {
        return sessionId;
    }

    public SelfInfo.SelfUserInfo getProfile() {
        return selfInfo.getInfo();
    }

    public String getToken() {
        synchronized (tokenLock) {
            return selfInfo.getToken();
        }
    }

    public TUserExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public TUser getUser() {
        return user;
    }

    public InfoBean getVipInfo() {
        return vipInfo;
    }

    /**
     * With no stored JSON this starts from a fresh SelfInfo; otherwise Gson rebuilds the object
     * that saveSelfInfo wrote under the same key.
     */
    public final void loadSelfInfo() {
        String json = DataCenterStore.getDefaultStore().getString("data_center_self_info");
        if (json == null) {
            selfInfo = new SelfInfo();
        } else {
            selfInfo = new Gson().fromJson(json, SelfInfo.class);
        }
    }

    public final void saveSelfInfo() {
        DataCenterStore.getDefaultStore().putString("data_center_self_info", new Gson().toJson(selfInfo));
    }

    public void setRoomId(long roomId) {
        if (this.roomId == roomId) {
            return;
        }
        this.roomId = roomId;
        getBus().post(new LongField(this.roomId));
    }


    public void setFamilyId(Long familyId) {
        // Objects.equals compares nulls cleanly, so clearing an already cleared family id neither
        // saves nor posts.
        if (Objects.equals(familyId, selfInfo.getFamilyId())) {
            return;
        }
        selfInfo.setFamilyId(familyId);
        saveSelfInfo();
        getBus().post(new FamilyIdEvent(familyId));
    }


    public void setSessionId(long sessionId) {
        if (this.sessionId == sessionId) {
            return;
        }
        this.sessionId = sessionId;
        getBus().post(new LongValue(this.sessionId));
    }

    public void setProfile(SelfInfo.SelfUserInfo profile) {
        // This is an identity check, so a new profile object with the same contents still saves
        // and posts a SelfInfoEvent.
        if (profile == selfInfo.getInfo()) {
            return;
        }
        selfInfo.setInfo(profile);
        saveSelfInfo();
        getBus().post(new SelfInfoEvent(profile));
    }

    public void setToken(String token) {
        synchronized (tokenLock) {
            if (Objects.equals(selfInfo.getToken(), token)) {
                return;
            }
            // Persists the token but posts no event, unlike the other setters that change
            // SelfInfo.
            selfInfo.setToken(token);
            saveSelfInfo();
        }
    }


    public void setExtendInfo(TUserExtendInfo info) {
        this.extendInfo = info;
        getBus().post(new ExtendInfoHolder(extendInfo));
    }

    public void setUser(TUser user) {
        this.user = user;
        getBus().post(new UserHolder(this.user));
    }

    public long getCoinNum() {
        return coinNum;
    }

    // Coin 1 is the diamond balance (the recharge dialogs show getCoinNum(1) as diamonds).
    public long getDiamondNum() {
        return coinNum;
    }

    public long getDiscountDeadline() {
        return discountDeadline;
    }

    public void setCoinNum(long coinNum) {
        if (this.coinNum == coinNum) {
            return;
        }
        this.coinNum = coinNum;
        getBus().post(new LongField(this.coinNum));
    }

    public void setDiscountDeadline(long discountDeadline) {
        if (this.discountDeadline == discountDeadline) {
            return;
        }
        this.discountDeadline = discountDeadline;
        getBus().post(new LongValue(this.discountDeadline));
    }

    public void setVipInfo(InfoBean vip) {
        // Relies on InfoBean's equals, so whether an identical refreshed VIP bean is skipped
        // depends on how that class defines equality.
        if (Objects.equals(vipInfo, vip)) {
            return;
        }
        this.vipInfo = vip;
        getBus().post(new VipInfoHolder(this.vipInfo));
    }

}
