/*
 * Turns incoming push messages into stored system notices and turns stored notices into display
 * items. It also passes user notification settings through to a store and a remote API. Push
 * messages arrive through onResult, are filtered by type and gender, and are inserted through
 * SystemNoticeManager. That manager then raises events, which this class catches on its EventBus
 * subscriptions and re-posts on its own bus, either unchanged or converted into NamedTimeSpan
 * items. buildNotifyText is the one place that maps each notice type code to localized text. Every
 * conversion goes through it, whether a notice arrives live or is queried in pages.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TNotify;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowLevelInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowMedalInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowPositionBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.BoxOpenedNotify;
import com.evdarex.datacenter.notify.ClubApplyRefusedNotify;
import com.evdarex.datacenter.notify.ClubBeRemovedNotify;
import com.evdarex.datacenter.notify.ClubDismissedNotify;
import com.evdarex.datacenter.notify.ClubInviteRefusedNotify;
import com.evdarex.datacenter.notify.ClubMemberQuitNotify;
import com.evdarex.datacenter.notify.GuildApplyOperatedNotify;
import com.evdarex.datacenter.notify.GuildApplyReceivedNotify;
import com.evdarex.datacenter.notify.GuildBeRemovedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTSystemNotifyRichTextNotify;
import com.evdarex.datacenter.notify.PelteLorVisitNotify;
import com.evdarex.datacenter.notify.PartyApplyAgreeNotify;
import com.evdarex.datacenter.notify.PartyApplyReceivedNotify;
import com.evdarex.datacenter.notify.PartyCanceledNotify;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import response.ApiResponse;

import app.bootstrap2.ResourceIds;

import app.event.BooleanWrapper;
import app.event.IntHolder2;
import event.SystemNotifyUnreadNumEvent;
import app.event.NotifyEvent;
import app.event.NamedTimeSpanEvent;
import app.event.StringPair;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.cache2.SystemNoticeManager;
import app.cache2.UserSettingStore;

import app.user.setting.UserSettingApi;

import app.beans.NamedTimeSpan;

import io.reactivex.internal.functions.Functions;

import neg0.CountFormatter;

/**
 * Process-wide hub, reached through getInstance, that listens to the user-setting store, the
 * system-notice store and the MQTT session, and rebroadcasts on its own bus.
 */
public class NotifyManager extends BaseEventHub implements ResultListener {
    // region Static Fields
    public static final String TAG = "fpOB";
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    public static volatile NotifyManager instance;
    // endregion

    // region Constructor
    public NotifyManager() {
        // Registration happens in the constructor, so the subscriptions below only fire once
        // getInstance has been called at least once.
        UserSettingStore.getInstance().getBus().register(this);
        SystemNoticeManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().addListener(this);
    }
    // endregion

    // region Public Methods

    public static NotifyManager getInstance() {
        // The first check avoids locking on every call, and the second check inside the lock stops
        // two racing threads from each building an instance.
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResult(int type, StringPair content) {
        // Only message types listed by SystemNoticeManager are handled; any other type falls
        // through the loop and is dropped without logging.
        for (Integer i : SystemNoticeManager.getInstance().getNoticeTypes()) {
            if (i == type) {
                long time;
                String data = null;
                Integer gender = null;
                try {
                    // The payload must be a JSON object with a numeric "time"; a missing or bad
                    // "time" throws JSONException, which logs and drops the message.
                    JSONObject jsonObject = new JSONObject(content.getSecond());
                    time = jsonObject.getLong("time");
                    // "data" is optional; when it is absent the notice is stored with null data
                    // and the gender filter is skipped.
                    if (jsonObject.has("data")) {
                        data = jsonObject.getJSONObject("data").toString();
                        try {
                            // Gender is read with fastjson as a best effort: a missing key yields
                            // null and a parse failure is swallowed, so either case leaves the
                            // notice unfiltered.
                            gender = JSON.parseObject(data).getInteger("gender");
                        } catch (Exception ignored) {
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "handleNotify exception", e);
                    return;
                }

                TNotify tNotify = new TNotify();
                tNotify.setType(type);
                tNotify.setTime(time);
                tNotify.setData(data);  //  通知数据
                tNotify.setRead(false);
                //  按性别过滤：与当前用户性别不符的通知不保存
                if (gender != null) {
                    // A notice is dropped only when both the notice gender and the current user
                    // are known and differ; for example gender 1 against a user with gender 2
                    // returns early, while a null self user still lets the notice be saved.
                    TUser user = SelfRepository.getInstance().getSelfUser();
                    if (user != null && !gender.equals(user.getGender())) {
                        return;
                    }
                }
                // The insert runs asynchronously and failures are only logged; the display item is
                // produced later, when the store posts a NotifyEvent back to onSystemNotifyAdded.
                SystemNoticeManager.getInstance().insertNotice(tNotify)
                        .subscribe(Functions.emptyConsumer(), throwable -> logAddNotifyError(throwable));
                // Stops after the first matching type, so a type listed twice is stored once.
                break;
            }
        }
    }
    // endregion

    // region Web-操作
    public Single<Boolean> saveNotifySetting(boolean isOpen) {
        // Resolves to true for any response that reaches map; only a failed request, surfacing as
        // a Single error, signals failure to the caller.
        return UserSettingApi.setContentNotification(isOpen)
                .map(NotifyManager::onNotifySettingSaved);
    }

    public Single<Boolean> saveSwitchSetting(boolean isOpen) {
        // Same pattern as saveNotifySetting: the response body is ignored and the result is always
        // true.
        return UserSettingApi.setOppositeSexRecommend(isOpen).map(NotifyManager::onSwitchSettingSaved);
    }
    // endregion

    // region 关于系统通知-SystemNoticeManager
    public int getNotifyTypeCount() {
        // Synchronous read of the unread count held by SystemNoticeManager.
        return SystemNoticeManager.getInstance().getUnreadNum();
    }

    public Single<Integer> observeUnreadCount() {
        // Returns the Single from deleteAllNotices, so subscribing removes all stored notices and
        // emits the Integer that call produces.
        return SystemNoticeManager.getInstance().deleteAllNotices();
    }

    public Single<ApiResponse<NamedTimeSpan>> observeNotifyItems() {
        // Wraps the latest stored notice as a display item, or emits an empty response when the
        // query did not succeed.
        return SystemNoticeManager.getInstance()
                .queryLatestNotices()
                .flatMap(resp -> buildNotifyItems(resp));
    }

    public Single<InfoBean> observeUserInfo() {
        return UserSettingApi.getSettingInfo();
    }

    public Single<ShowMedalInfoBean> observeShowMedalInfo() {
        return UserSettingApi.getShowMedalInfo();
    }

    public Single<ShowLevelInfoBean> observeShowLevelInfo() {
        return UserSettingApi.getShowLevelInfo();
    }

    public Single<ShowPositionBean> observeShowPosition() {
        return UserSettingApi.getPositionInfo();
    }

    /**
     * Pages by notice id: startId and size go straight to the store, and each returned notice is
     * converted in list order.
     */
    public Single<List<NamedTimeSpan>> observeNotifyList(Long startId, int size) {
        return SystemNoticeManager.getInstance()
                .getPagedNotices(startId, size)
                .flatMap(this::convertNotifyList);
    }

    /**
     * Each getter and setter in this group reads or writes one UserSettingStore flag, but the
     * pairings are not by matching names; for example isVibrateOpen reads the message-top flag and
     * isNotifySoundOpen reads the vibration flag.
     */
    public boolean isCallNotifyOpen() {
        return UserSettingStore.getInstance().isCallNotifyEnabled();
    }

    public boolean isSystemNotifyOpen() {
        return UserSettingStore.getInstance().isMessageNotifyEnabled();
    }

    public boolean isMessageNotifyOpen() {
        return UserSettingStore.getInstance().isMessageSoundEnabled();
    }

    public boolean isVibrateOpen() {
        return UserSettingStore.getInstance().isMessageTopEnabled();
    }

    public boolean isNotifySoundOpen() {
        return UserSettingStore.getInstance().isMessageVibrationEnabled();
    }

    public void setCallNotifyOpen(boolean isOpen) {
        UserSettingStore.getInstance().setCallNotifyEnabled(isOpen);
    }

    public void setSystemNotifyOpen(boolean isOpen) {
        UserSettingStore.getInstance().setMessageNotifyEnabled(isOpen);
    }

    public void setMessageNotifyOpen(boolean isOpen) {
        UserSettingStore.getInstance().setMessageSoundEnabled(isOpen);
    }

    public void setVibrateOpen(boolean isOpen) {
        UserSettingStore.getInstance().setMessageTopEnabled(isOpen);
    }

    public void setNotifySoundOpen(boolean isOpen) {
        UserSettingStore.getInstance().setMessageVibrationEnabled(isOpen);
    }
    // endregion

    public final Single<NamedTimeSpan> toNotifyItem(TNotify notify) {
        // Builds the text first, which can involve a network lookup for visit notices, and then
        // copies the notice id, time and text into a list item.
        return buildNotifyText(notify).map(text -> createNotifyItem(notify, text));
    }

    // region EventBus 模块
    @Subscribe
    public void onCallNotifyOpenChanged(BooleanWrapper isOpen) {
        // Re-posts the setting-store event unchanged on this hub's bus so UI code only needs to
        // subscribe here.
        getBus().post(isOpen);
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void onSystemNotifyAdded(NotifyEvent event) {
        // A NotifyEvent without a notice has nothing to convert and is ignored.
        if (event.getData() == null) {
            return;
        }

        // A conversion error, such as a malformed payload throwing inside buildNotifyText, is
        // logged and no item is posted.
        toNotifyItem(event.getData())
                .subscribe(this::postNotifyItem, throwable -> logResolveError(throwable));
    }

    @Subscribe
    public void onSystemNotifyUnreadNumChanged(IntHolder2 holder) {
        // Wraps the raw count in SystemNotifyUnreadNumEvent so subscribers receive a dedicated
        // event type instead of the generic holder.
        getBus().post(new SystemNotifyUnreadNumEvent(holder.getValue()));
    }
    // endregion

    // region Private Methods
    public final String wrapNotifyText(String text) {
        // Surrounds the text with the localized prefix and suffix strings; every typed message
        // except type 1001000, and the unknown-type empty string, goes through this wrapper.
        return Utils.getApp().getString(ResourceIds.notify_text_prefix) + text + Utils.getApp().getString(ResourceIds.notify_text_suffix);
    }

    private SingleSource buildNotifyItems(ApiResponse<TNotify> resp) throws Exception {
        // On success the single notice is converted and rewrapped as a successful ApiResponse;
        // otherwise no conversion is attempted.
        if (resp.isSuccess()) {
            return toNotifyItem(resp.getData()).map(ApiResponse::success);
        }
        return Single.just(ApiResponse.empty());
    }

    private SingleSource convertNotifies(List<TNotify> list, Integer unreadNum) throws Exception {
        // An empty page returns an empty list at once instead of going through Single.zip with no
        // sources.
        if (list.size() == 0) {
            return Single.just(new ArrayList<>());
        }
        // One Single per notice, in list order, so the zipped result keeps the order the store
        // returned.
        List<Single<NamedTimeSpan>> completables = new ArrayList<>(list.size());
        for (TNotify notify : list) {
            completables.add(toNotifyItem(notify));
        }

        // zip waits for every conversion, and if any one fails the whole page fails.
        return Single.zip(completables, NotifyManager::toItemList);
    }

    private SingleSource convertNotifyList(List<TNotify> list) throws Exception {
        // The unread count is fetched before the page is converted and then handed to
        // convertNotifies.
        return SystemNoticeManager.getInstance().fetchUnreadNum()
                .flatMap(count -> convertNotifies(list, count));
    }

    /**
     * Casts the zip results back to items in their original order; each element must be a
     * NamedTimeSpan or the cast throws.
     */
    public static List<NamedTimeSpan> toItemList(Object[] objects) throws Exception {
        List<NamedTimeSpan> list = new ArrayList<>(objects.length);
        for (Object object : objects) {
            list.add((NamedTimeSpan) object);
        }
        return list;
    }

    public static NamedTimeSpan createNotifyItem(TNotify notify, String text) throws Exception {
        NamedTimeSpan item = new NamedTimeSpan();
        // The time-span fields carry notice data: startTime holds the database id, which paging
        // uses as its cursor, and endTime holds the notice time.
        item.setStartTime(notify.getId());
        item.setEndTime(notify.getTime());
        item.setTag(Utils.getApp().getString(ResourceIds.system_notify_tag));
        item.setName(text);
        return item;
    }

    public final Single<String> buildNotifyText(TNotify notify) {
        // Each case parses the stored JSON data with Gson into the payload class for that type; a
        // null nested object in the payload makes its getter chain throw, which turns into an
        // error of the returned Single.
        switch (notify.getType()) {
            case 1001000:
                // Type 1001000 uses the content string from the payload as is, without the prefix
                // and suffix wrapper.
                String content = new Gson().fromJson(notify.getData(), PelteLorMQTTSystemNotifyRichTextNotify.PelteLorMQTTSystemDataRichTextData.class).getContent();
                return Single.just(content);
            case 1023:
                PelteLorVisitNotify.PelteLorVisitData data = new Gson().fromJson(notify.getData(), PelteLorVisitNotify.PelteLorVisitData.class);
                // VIP 用户显示访客昵称，否则显示通用文本
                if (SelfRepository.getInstance().isVip()) {
                    // The visitor's name is shown only to VIP users, after a fresh profile lookup;
                    // other users get a generic wrapped message with no name.
                    return UserRepository.getInstance()
                            .fetchUserResult(data.getUser().getUserId())
                            .map(resp -> buildVisitText(data, resp));
                }
                return Single.just(wrapNotifyText(Utils.getApp().getString(ResourceIds.visit_notify_default)));
            case 1002:
                ClubApplyRefusedNotify.ClubApplyRefusedData clubApplyRefusedData = new Gson().fromJson(notify.getData(), ClubApplyRefusedNotify.ClubApplyRefusedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.club_apply_refused_format), clubApplyRefusedData.getClub().getName())));
            case 1003:
                ClubInviteRefusedNotify.ClubInviteRefusedData clubInviteRefusedData = new Gson().fromJson(notify.getData(), ClubInviteRefusedNotify.ClubInviteRefusedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.club_invite_refused_format), clubInviteRefusedData.getInvitee().getShowName())));
            case 1004:
                ClubDismissedNotify.ClubDismissedData clubDismissedData = new Gson().fromJson(notify.getData(), ClubDismissedNotify.ClubDismissedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.club_dismissed_format), clubDismissedData.getClub().getName())));
            case 1005:
                ClubBeRemovedNotify.ClubBeRemovedData clubBeRemovedData = new Gson().fromJson(notify.getData(), ClubBeRemovedNotify.ClubBeRemovedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.club_be_removed_format), clubBeRemovedData.getClub().getName())));
            case 1006:
                ClubMemberQuitNotify.ClubMemberQuitData clubMemberQuitData = new Gson().fromJson(notify.getData(), ClubMemberQuitNotify.ClubMemberQuitData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.club_member_quit_format), clubMemberQuitData.getUser().getShowName(), clubMemberQuitData.getClub().getName())));
            case 1008:
                GuildApplyReceivedNotify.GuildApplyReceivedData guildApplyReceivedData = new Gson().fromJson(notify.getData(), GuildApplyReceivedNotify.GuildApplyReceivedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.guild_apply_received_format), guildApplyReceivedData.getApplicant().getShowName(), guildApplyReceivedData.getFamily().getName())));
            case 1010:
                GuildBeRemovedNotify.GuildBeRemovedData guildBeRemovedData = new Gson().fromJson(notify.getData(), GuildBeRemovedNotify.GuildBeRemovedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.guild_be_removed_format), guildBeRemovedData.getFamily().getName())));
            case 1009:
                GuildApplyOperatedNotify.GuildApplyOperatedData guildApplyOperatedData = new Gson().fromJson(notify.getData(), GuildApplyOperatedNotify.GuildApplyOperatedData.class);
                // The operation type selects the template: 0 uses the agreed text and any other
                // value uses the refused text.
                if (guildApplyOperatedData.getType() == 0) {
                    return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.guild_apply_agreed_format), guildApplyOperatedData.getFamily().getName())));
                } else {
                    return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.guild_apply_refused_format), guildApplyOperatedData.getFamily().getName())));
                }
            // The braces limit the scope of this case's gift variable; without them the gift
            // declared again in case 1014 would clash, since a switch shares one scope across its
            // cases.
            case 1012: {
                PartyApplyAgreeNotify.PartyApplyAgreeData applyAgreeData = new Gson().fromJson(notify.getData(), PartyApplyAgreeNotify.PartyApplyAgreeData.class);
                // The gift name comes from the cached shop config; if the id is not found, a
                // fallback name is used instead of failing.
                ConfigBean.GiftBean gift = ShopDataRepository.getInstance().getCachedConfig().getGiftById(applyAgreeData.getGift().getId());
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.party_apply_agree_format), applyAgreeData.getParty().getName(), gift == null ? Utils.getApp().getString(ResourceIds.gift_name_fallback) : gift.getName(), applyAgreeData.getCoin())));
            }
            case 1011:
                PartyApplyReceivedNotify.PartyApplyReceivedData applyReceivedData = new Gson().fromJson(notify.getData(), PartyApplyReceivedNotify.PartyApplyReceivedData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.party_apply_received_format), applyReceivedData.getApplicant().getShowName(), applyReceivedData.getParty().getName())));
            case 1013:
                PartyCanceledNotify.PartyCanceledData partyCanceledData = new Gson().fromJson(notify.getData(), PartyCanceledNotify.PartyCanceledData.class);
                return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.party_canceled_format), partyCanceledData.getParty().getName())));
            case 1014:
                BoxOpenedNotify.BoxOpenedData boxOpenedData = new Gson().fromJson(notify.getData(), BoxOpenedNotify.BoxOpenedData.class);
                // The win flag selects the template, while the user, gift and count arguments are
                // the same in both branches.
                ConfigBean.GiftBean gift = ShopDataRepository.getInstance().getCachedConfig().getGiftById(boxOpenedData.getGift().getId());
                if (boxOpenedData.getIsWin()) {
                    return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.box_opened_win_format), boxOpenedData.getUser().getShowName(), gift == null ? Utils.getApp().getString(ResourceIds.gift_name_fallback) : gift.getName(), boxOpenedData.getNum())));
                } else {
                    return Single.just(wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.box_opened_lose_format), boxOpenedData.getUser().getShowName(), gift == null ? Utils.getApp().getString(ResourceIds.gift_name_fallback) : gift.getName(), boxOpenedData.getNum())));
                }
        }
        // Reached only for types with no case above; the caller still gets an item, with empty
        // text.
        Log.e(TAG, "Wrong notify type: " + notify.getType());
        return Single.just("");
    }

    private String buildVisitText(PelteLorVisitNotify.PelteLorVisitData data, ApiResponse<TUser> resp) throws Exception {
        // If the profile lookup did not succeed, the user object embedded in the visit payload
        // supplies the name instead.
        TUser user = resp.isSuccess() ? resp.getData() : data.getUser();
        return wrapNotifyText(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.visit_notify_format), user.getShowName()));
    }

    /**
     * Used as a map function, so any response that arrives becomes true.
     */
    public static Boolean onNotifySettingSaved(ApiResponse resp) throws Exception {
        return true;
    }

    public static Boolean onSwitchSettingSaved(ApiResponse resp) throws Exception {
        return true;
    }

    /**
     * Logs the failure and nothing more; the incoming message is lost.
     */
    public static void logAddNotifyError(Throwable throwable) throws Exception {
        Log.e(TAG, "add notify exception", throwable);
    }

    public static void logResolveError(Throwable throwable) throws Exception {
        Log.e(TAG, "resolveSystemNotice exception", throwable);
    }

    /**
     * Posted as NamedTimeSpanEvent so subscribers get a ready-to-show item for a newly added
     * notice.
     */
    private void postNotifyItem(NamedTimeSpan namedTimeSpan) throws Exception {
        getBus().post(new NamedTimeSpanEvent(namedTimeSpan));
    }
    // endregion
}
