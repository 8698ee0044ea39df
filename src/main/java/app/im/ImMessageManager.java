/*
 * Adapts the Tencent IM V2 SDK to the app's MessageDispatcher. One shared instance registers a
 * ConversationListener with MessageApi and re-broadcasts each SDK event through the dispatcher's
 * notify methods. Send, recall, history and group calls are handed to MessageApi or
 * WorldMessageManager. The remaining methods turn messages into display text. getMessageStatus
 * reads the numeric "type" field of a custom message's JSON body, which isSelfMessage,
 * getMessageSummary and getMessageDigest branch on. buildOfflinePushInfo uses the digest to fill
 * or disable the offline push.
 */
package app.im;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.PelteLorIMCallCanceledNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallFinishedNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallRefusedNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallTimeoutNotify;
import com.evdarex.datacenter.notify.PelteLorIMGiftSentNotify;
import com.evdarex.datacenter.notify.PelteLorIMGreetingTextNotify;
import com.evdarex.datacenter.notify.PelteLorIMGroupGiftSentNotify;
import com.evdarex.datacenter.notify.PelteLorIMGroupMuteNotify;
import com.evdarex.datacenter.notify.PelteLorIMHeartbeatGiftPreSentNotify;
import com.evdarex.datacenter.notify.PelteLorIMHeartbeatNotify;
import com.evdarex.datacenter.notify.PelteLorIMStickerNotify;
import com.evdarex.datacenter.notify.PelteLorIMSystemTipRichTextNotify;
import com.evdarex.datacenter.notify.PelteLorTextNotify;
import com.evdarex.datacenter.notify.PersonalSendGiftNotify;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.manager.world.message.WorldMessageManager;
import com.evdarex.sliao.util.LevelIconTable;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import app.resources2.MessageApi;

import listener.ConversationListener;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import chat.BaseChatFragment;

import app.lantaren.model.RoomMemberItem;
import app.lantaren.model.LantaRenMessageHelper;

import app.config.ActivityNavigator;

import app.bootstrap2.MessageDispatcher;

import neg0.CountFormatter;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import io.reactivex.Single;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.common.util.ImKeys;

/**
 * Serves both as the event dispatcher fed by the SDK listener and as the MessageApi.MessageQuery
 * implementation that other code asks for summaries, push info and message classification.
 */
public class ImMessageManager extends MessageDispatcher implements MessageApi.MessageQuery {
    /**
     * Double-checked locking: the unsynchronized first test keeps the common path lock-free, and
     * the second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ImMessageManager getInstance() {
        if (instance == null) {
            synchronized (ImMessageManager.class) {
                if (instance == null) {
                    instance = new ImMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marked volatile so a thread that reads a non-null value also sees a fully constructed object
     * under the double-checked locking in getInstance.
     */
    public volatile static ImMessageManager instance = null;

    /**
     * Every construction adds another listener to MessageApi, so creating instances outside
     * getInstance would make each SDK event be dispatched once per instance.
     */
    public ImMessageManager() {
        MessageApi.addListener(new ConversationListener() {
            @Override
            public void onConversationsUpdated(List<V2TIMConversation> conversationList) {
                // Each override first runs the base ConversationListener behaviour and then
                // forwards the same arguments to the matching MessageDispatcher notify method, so
                // subscribers see events in SDK order.
                super.onConversationsUpdated(conversationList);
                notifyConversations(conversationList);
            }

            @Override
            public void onMessageUpdated(V2TIMMessage msg, boolean isChanged, String reason) {
                super.onMessageUpdated(msg, isChanged, reason);
                notifyMessageChanged(msg, isChanged, reason);
            }

            @Override
            public void onMessageSent(V2TIMMessage msg) {
                super.onMessageSent(msg);
                notifyMessageEvent(msg);
            }

            @Override
            public void onMessageRead(V2TIMMessage message) {
                super.onMessageRead(message);
                notifyMessageReceived(message);
            }

            @Override
            public void onGroupDismissed(String groupID) {
                super.onGroupDismissed(groupID);
                notifyGroupEvent(groupID);
            }

            @Override
            public void onGroupMuted(String groupID) {
                super.onGroupMuted(groupID);
                notifyTextEvent(groupID);
            }

            @Override
            public void onMemberJoined(String groupID, V2TIMGroupMemberInfo memberInfo) {
                super.onMemberJoined(groupID, memberInfo);
                // Gets the chat currently on screen, if any, from the UI kit's ChatManagerKit.
                BaseChatFragment chatFragment = com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit.getInstance().getCurrentChat();
                // Only when the open chat's id equals this group id does the app leave it for the
                // main screen, using the current top activity. The member notification is sent
                // either way.
                if (chatFragment != null && chatFragment.getChatId().equals(groupID)) {
                    ActivityNavigator.getInstance().openMain(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
                }
                notifyMemberInfoChanged(groupID, memberInfo);
            }

            @Override
            public void onMemberLeft(String groupID) {
                super.onMemberLeft(groupID);
                // Same check as for joins: a chat showing this group is replaced by the main
                // screen before the group id is broadcast.
                BaseChatFragment chatFragment = com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit.getInstance().getCurrentChat();
                if (chatFragment != null && chatFragment.getChatId().equals(groupID)) {
                    ActivityNavigator.getInstance().openMain(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
                }
                notifyStringEvent(groupID);
            }

            @Override
            public void onGroupMemberList(String groupID, List<V2TIMGroupMemberInfo> memberInfolist) {
                super.onGroupMemberList(groupID, memberInfolist);
                notifyMemberListEvent(groupID, memberInfolist);
            }

            @Override
            public void onMemberNameChanged(String groupID, V2TIMGroupMemberInfo memberInfo, String displayName) {
                super.onMemberNameChanged(groupID, memberInfo, displayName);
                notifyMemberChanged(groupID, memberInfo, displayName);
            }
        });
    }

    @Override
    public void recallMessage(V2TIMMessage message, V2TIMCallback messageRecallCallback) {
        MessageApi.revokeMessage(message, messageRecallCallback);
    }

    @Override
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> sendMsgCallback) {
        // Returns whatever id string MessageApi.sendMessageAsync produces for the queued message;
        // the result arrives later through sendMsgCallback.
        return MessageApi.sendMessageAsync(message, receiver, groupID, sendMsgCallback);
    }

    @Override
    public String sendCustomMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> sendMsgCallback) {
        // Same contract as sendMessage, but routed through MessageApi.sendMessage.
        return MessageApi.sendMessage(message, receiver, groupID, sendMsgCallback);
    }


    @Override
    public void joinGroup(String groupId, V2TIMCallback joinCallback) {
        MessageApi.deleteConversation(groupId, joinCallback);
    }

    @Override
    public void quitGroup(String groupId, V2TIMCallback quitCallback) {
        MessageApi.clearHistory(groupId, quitCallback);
    }

    @Override
    public boolean isGroupId(String groupId) {
        // True only when the id matches the world chat room configured in the hall config.
        // Objects.equals keeps a null on either side from throwing.
        return Objects.equals(UserListBuilder.initInstance().getHallConfig().getWorldChatRoom(), groupId);
    }

    /**
     * Builds the one-line text shown for a message in a conversation list. An empty result means
     * nothing is shown. Revoked messages get a revoke tip, messages flagged illegal get a fixed
     * warning, custom messages are summarised by their JSON "type", and other messages fall back
     * to the room-member payload.
     */
    @Override
    public CharSequence getMessageSummary(V2TIMMessage v2TIMMessage) {
        CharSequence brief = "";

        // Messages that isSelfMessage marks, such as group tips and certain custom types, get an
        // empty summary before any other check runs.
        if (isSelfMessage(v2TIMMessage)) {
            return brief;
        }
        // Locally revoked messages take a separate branch: own revokes, group revokes and
        // one-to-one revokes by the other side each use a different tip string.
        if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            if (v2TIMMessage.isSelf()) {
                brief = Utils.getApp().getString(R.string.revoke_tips_you);
            } else if (!TextUtils.isEmpty(v2TIMMessage.getGroupID())) {
                // A sender of "administrator" or an empty sender gets the generic tip without a
                // name in front.
                if ("administrator".equals(v2TIMMessage.getSender())
                        || TextUtils.isEmpty(v2TIMMessage.getSender())) {
                    brief = Utils.getApp().getString(R.string.revoke_tips);
                } else {
                    //群聊时，插入NickName撤回了一条消息
                    TUser user = UserRepository.getInstance().getUsersNow(
                                    Collections.singletonList(ImKeys.parseImUserId(v2TIMMessage.getSender())))
                            .get(0);
                    // The lookup asks for one user id and takes the first entry. That entry can be
                    // null when the user is not cached, and then the unnamed tip is used.
                    if (user == null) {
                        brief = Utils.getApp().getString(R.string.revoke_tips);
                    } else {
                        // Produces the display name, a space, then the tip, e.g. a name N and tip
                        // T give "N T".
                        brief = user.getShowName() + " " + Utils.getApp().getString(R.string.revoke_tips);
                    }
                }
            } else {
                brief = Utils.getApp().getString(R.string.revoke_tips_other);
            }
        } else {
            // A message from someone else whose cloud data carries "illegal": true is summarised
            // with the fixed illegal-message string, whatever its content type.
            if (!v2TIMMessage.isSelf() && isRevokable(v2TIMMessage)) {
                return Utils.getApp().getString(R.string.app_im_message_brief_illegal);
            }
            if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                // Custom payloads are decoded as UTF-8 JSON. The same string is reused by the Gson
                // calls below.
                String customMessage = new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
                try {
                    JSONObject o = new JSONObject(customMessage);
                    // A body without a numeric "type" throws JSONException here and ends up in the
                    // catch, giving the unknown-message brief.
                    int type = o.getInt("type");
                    switch (type) {
                        case 3033:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_pay_send_back);
                            break;
                        case 1000008:
                            brief = Utils.getApp().getString(R.string.app_im_custom_message_inv_real_person)
                                    + Utils.getApp().getString(R.string.app_real_person_certify);
                            break;
                        case 1000015:
                            PelteLorIMSystemTipRichTextNotify.Data data = new Gson().fromJson(customMessage, PelteLorIMSystemTipRichTextNotify.class).getData();
                            // The content is treated as HTML and reduced to its text, so
                            // "<b>Hi</b> there" becomes "Hi there". This case returns directly
                            // instead of breaking to the common return.
                            return Jsoup.parse(data.getContent()).text();
                        case 3025:
                            PelteLorTextNotify.PelteLorTextData pelteLorTextData = new Gson().fromJson(customMessage, PelteLorTextNotify.class).getData();
                            // Returns the plain content field of the parsed notify as the summary.
                            return pelteLorTextData.getContent();
                        case 3013:
                            PersonalSendGiftNotify notify = new Gson().fromJson(customMessage, PersonalSendGiftNotify.class);
                            // The gift name comes from the cached shop config by the gift id in
                            // the message. A gift missing from that cache falls back to the
                            // "unknown gift" string.
                            ConfigBean.GiftBean gift = ShopDataRepository.getInstance().getCachedConfig().getGiftById(notify.getData().getGift().getId());
                            String giftName = gift == null ? Utils.getApp().getString(R.string.app_common_gift_unknown) : gift.getName();
                            // Fills the localized gift template with the name and the amount; an
                            // uncached gift sent 3 times still gives the template with the
                            // unknown-gift name and 3.
                            brief = CountFormatter.formatLocalized(
                                    Utils.getApp().getString(R.string.app_im_message_brief_personal_send_gift),
                                    giftName,
                                    notify.getData().getAmount());
                            break;
                        case 3021:
                            // Only this type words the summary differently for the sender and the
                            // receiver.
                            if (v2TIMMessage.isSelf()) {
                                brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_greet_self);
                            } else {
                                brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_greet_other);
                            }
                            break;
                        case 3031:
                        case 1000024:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_fate);
                            break;
                        case 3027:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_fate_reward);
                            break;
                        case 3028:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_fate_reward_send_back);
                            break;
                        case 3029:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_greet_reward);
                            break;
                        case 3030:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_greet_reward_send_back);
                            break;
                        case 1000001:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_like_moment);
                            break;
                        case 1000000:
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_comment_moment);
                            break;
                        case 1000026:
                            brief = Utils.getApp().getString(R.string.audio_extra);
                            break;
                        case 1000027:
                            brief = Utils.getApp().getString(R.string.picture_extra);
                            break;
                        case 1000011:
                            PelteLorIMCallCanceledNotify.PelteLorIMCallCanceledData cancelData = new Gson().fromJson(customMessage, PelteLorIMCallCanceledNotify.class).getData();
                            // A data type of 1 picks the audio-call string and any other value
                            // picks the video-call string. The other call cases below use the same
                            // rule.
                            brief = cancelData.getType() == 1 ?
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_audio) :
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_video);
                            break;
                        case 1000012:
                            PelteLorIMCallFinishedNotify.PelteLorIMCallFinishedData finishData = new Gson().fromJson(customMessage, PelteLorIMCallFinishedNotify.class).getData();
                            brief = finishData.getType() == 1 ?
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_audio) :
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_video);
                            break;
                        case 1000013:
                            PelteLorIMCallTimeoutNotify.PelteLorIMCallTimeoutData timeoutData = new Gson().fromJson(customMessage, PelteLorIMCallTimeoutNotify.class).getData();
                            brief = timeoutData.getType() == 1 ?
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_audio) :
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_video);
                            break;
                        case 1000016:
                            PelteLorIMCallRefusedNotify.Data refuseData = new Gson().fromJson(customMessage, PelteLorIMCallRefusedNotify.class).getData();
                            brief = refuseData.getType() == 1 ?
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_audio) :
                                    Utils.getApp().getString(R.string.app_im_message_brief_mo_liao_im_call_video);
                            break;
                        case 1000017:
                            PelteLorIMGiftSentNotify pelteLorIMGiftSentNotify = new Gson().fromJson(customMessage, PelteLorIMGiftSentNotify.class);
                            // Same gift-name lookup and fallback as type 3013, but the count comes
                            // from getGiftNum.
                            ConfigBean.GiftBean data1 = ShopDataRepository.getInstance().getCachedConfig().getGiftById(pelteLorIMGiftSentNotify.getData().getGiftId());
                            String title = data1 == null ? Utils.getApp().getString(R.string.app_common_gift_unknown) : data1.getName();
                            brief = CountFormatter.formatLocalized(
                                    Utils.getApp().getString(R.string.app_im_message_brief_personal_send_gift),
                                    title,
                                    pelteLorIMGiftSentNotify.getData().getGiftNum());
                            break;
                        case 1000018:
                            PelteLorIMHeartbeatNotify notify1 = new Gson().fromJson(customMessage, PelteLorIMHeartbeatNotify.class);
                            // Shows the notify's content field as sent, with no template.
                            brief = notify1.getData().getContent();
                            break;
                        case 1000019:
                            PelteLorIMHeartbeatGiftPreSentNotify data2 = new Gson().fromJson(customMessage, PelteLorIMHeartbeatGiftPreSentNotify.class);
                            ConfigBean.GiftBean data3 = ShopDataRepository.getInstance().getCachedConfig().getGiftById(data2.getData().getGiftId());
                            String title1 = data3 == null ? Utils.getApp().getString(R.string.app_common_gift_unknown) : data3.getName();
                            brief = CountFormatter.formatLocalized(
                                    Utils.getApp().getString(R.string.app_im_message_brief_personal_send_gift),
                                    title1,
                                    data2.getData().getGiftNum());
                            break;
                        case 1000020:
                            PelteLorIMStickerNotify pelteLorIMStickerNotify = new Gson().fromJson(customMessage, PelteLorIMStickerNotify.class);
                            brief = CountFormatter.formatLocalized(
                                    Utils.getApp().getString(R.string.app_im_message_brief_sticker),
                                    pelteLorIMStickerNotify.getData().getName());
                            break;
                        case 1000022:
                            PelteLorIMGroupGiftSentNotify pelteLorIMGroupGiftSentNotify = new Gson().fromJson(customMessage, PelteLorIMGroupGiftSentNotify.class);
                            // Uses the group gift template instead of the personal one, with the
                            // same unknown-gift fallback.
                            ConfigBean.GiftBean data4 = ShopDataRepository.getInstance().getCachedConfig().getGiftById(pelteLorIMGroupGiftSentNotify.getData().getGiftId());
                            String title2 = data4 == null ? Utils.getApp().getString(R.string.app_common_gift_unknown) : data4.getName();
                            brief = CountFormatter.formatLocalized(
                                    Utils.getApp().getString(R.string.app_im_message_brief_group_gift_sent),
                                    title2,
                                    pelteLorIMGroupGiftSentNotify.getData().getGiftNum());
                            break;
                        case 1000023:
                            // Parses the raw custom bytes again, which decode to the same text as
                            // customMessage. The muted flag picks the mute or unmute string.
                            PelteLorIMGroupMuteNotify notify2 = new Gson().fromJson(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMGroupMuteNotify.class);
                            brief = Utils.getApp().getString(notify2.getData().isMuted() ?
                                    R.string.app_im_custom_message_mute : R.string.app_im_custom_message_unmute);
                            break;
                        case 1000025:
                            PelteLorIMGreetingTextNotify notify3 = new Gson().fromJson(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMGreetingTextNotify.class);
                            brief = notify3.getData().getContent();
                            break;
                        default:
                            // Any custom type not listed above is summarised with the generic
                            // unknown-message string.
                            brief = Utils.getApp().getString(R.string.app_im_message_brief_unknown);
                            break;
                    }
                } catch (JSONException | JsonParseException e) {
                    // Only JSON and Gson parse failures are caught here, and both give the
                    // unknown-message brief.
                    brief = Utils.getApp().getString(R.string.app_im_message_brief_unknown);
                }
            } else {
                // Non-custom messages get a summary only when the helper finds a room-member
                // payload. The payload is cast to String, and the brief stays empty when the
                // helper returns null.
                RoomMemberItem payload = LantaRenMessageHelper.parseRoomMember(v2TIMMessage);
                if (payload != null) {
                    brief = (String) payload.getPayload();
                }
            }
        }

        return brief;
    }

    @Override
    public V2TIMOfflinePushInfo buildOfflinePushInfo(String userID, boolean isGroup, V2TIMMessage message, String content) {
        //离线推送
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        // Messages addressed to the configured world chat room never produce an offline push.
        if (isGroupId((userID))) {
            //离线推送
            info.disablePush(true);
        } else {
            String messageDigest = getMessageDigest(message);
            // A null digest means the message type has no push text, so push is disabled and the
            // object returned at once.
            if (messageDigest == null) {
                //离线推送
                info.disablePush(true);
                return info;
            }
            //离线推送
            info.setAndroidOPPOChannelID("message");
            // The sender here is the locally signed-in user, whose nickname labels pushes for the
            // messages they send.
            TUser sender = SelfRepository.getInstance().getSelfUser();
            // For groups the title is the supplied content and the body prefixes the nickname with
            // a full-width colon, e.g. nickname N and digest "hi" give "N：hi". Without a cached
            // self user the body is the bare digest.
            if (isGroup) {
                info.setTitle(content);
                if (sender == null) {
                    info.setDesc(messageDigest);
                } else {
                    info.setDesc(sender.getNickName() + "：" + messageDigest);
                }
            } else {
                // In one-to-one pushes the title is the sender's nickname, left unset when no self
                // user is cached, and the body is the digest alone.
                if (sender != null) {
                    info.setTitle(sender.getNickName());
                }
                info.setDesc(messageDigest);
            }
        }
        return info;
    }

    @Override
    public Integer getMessageStatus(V2TIMMessage v2TIMMessage) {
        // Returns the integer "type" field of a custom message's JSON body, e.g. {"type":3025}
        // gives 3025. Non-custom messages, unparsable bodies and bodies without the field all give
        // null.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            try {
                JSONObject o = new JSONObject(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8));
                return o.getInt("type");
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isRevokable(V2TIMMessage message) {
        // True only when the cloud custom data is a JSON object whose "illegal" field is true.
        // Empty data, a false value, a missing key or invalid JSON all end in false, because the
        // JSONException is swallowed.
        String cloudCustomData = message.getCloudCustomData();
        if (!TextUtils.isEmpty(cloudCustomData)) {
            try {
                JSONObject jsonObject = new JSONObject(cloudCustomData);
                boolean illegal = jsonObject.getBoolean("illegal");
                if (illegal) {
                    return true;
                }
            } catch (JSONException ignored) {

            }
        }
        return false;
    }

    @Override
    public boolean isSelfMessage(V2TIMMessage m) {
        // Group tip elements always count, so their summary in getMessageSummary is always empty.
        if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            return true;
        }
        Integer status = getMessageStatus(m);
        // Non-custom messages and custom ones without a readable type are never marked.
        if (status == null) {
            return false;
        }
        switch (status) {
            case 3024:
            case 3026:
            case 3027:
            case 3028:
            case 3029:
            case 3030:
            case 3031:
            case 3032:
            case 3033:
            case 1000002:
            case 1000003:
            case 1000004:
            case 1000005:
            case 1000024:
                // For these types only the copy the current user sent is marked, so their summary
                // is blank on the sender's side.
                return m.isSelf();
            case 1000019:
                // This type is marked the other way round: only messages received from someone
                // else get a blank summary.
                return !m.isSelf();
            case 1000023:
                // Mute notices are parsed to find the affected user.
                String json = new String(m.getCustomElem().getData(), StandardCharsets.UTF_8);
                PelteLorIMGroupMuteNotify notify2 = new Gson().fromJson(json, PelteLorIMGroupMuteNotify.class);
                SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfInfo();
                if (selfUserInfo != null) {
                    // The notice is marked when the signed-in user's id differs from the notice's
                    // user field by the != comparison. With no self info loaded the notice is
                    // never marked.
                    return selfUserInfo.getUserId() != notify2.getData().getUser();
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public Single<List<V2TIMMessage>> getHistory(int count, V2TIMMessage lastMsg) {
        // Arguments are passed to WorldMessageManager in the reversed order (lastMsg, count), and
        // its Single is returned unchanged.
        return WorldMessageManager.getInstance().loadMoreHistory(lastMsg, count);
    }

    /**
     * Gives the short text used as an offline push body: the raw text for text messages, a fixed
     * label for image, video and sound, and a small set of custom types. Null means the message
     * has no push text.
     */
    public final String getMessageDigest(V2TIMMessage message) {
        String title;

        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                title = message.getTextElem().getText();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                Integer msgType = getMessageStatus(message);
                // A custom message without a readable type has no digest.
                if (msgType == null) {
                    return null;
                }
                switch (msgType) {
                    case 1000020:
                        // Sticker messages reuse the summary's sticker template with the sticker
                        // name, so the push text and the list text match.
                        PelteLorIMStickerNotify pelteLorIMStickerNotify = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMStickerNotify.class);
                        title = CountFormatter.formatLocalized(
                                Utils.getApp().getString(R.string.app_im_message_brief_sticker),
                                pelteLorIMStickerNotify.getData().getName());
                        break;
                    case 1000026:
                        title = Utils.getApp().getString(R.string.audio_extra);
                        break;
                    case 1000027:
                        title = Utils.getApp().getString(R.string.picture_extra);
                        break;
                    case 1000025:
                        PelteLorIMGreetingTextNotify notify3 = new Gson().fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMGreetingTextNotify.class);
                        title = notify3.getData().getContent();
                        break;
                    // Custom types not listed here give null, which makes buildOfflinePushInfo
                    // disable the push.
                    default:
                        return null;
                }
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                title = Utils.getApp().getString(R.string.picture_extra);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                title = Utils.getApp().getString(R.string.video_extra);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                title = Utils.getApp().getString(R.string.audio_extra);
                break;
            default:
                return null;
        }

        return title;
    }

    @Override
    public int getPageSize(int level) {
        // Reads the value for the given level from the shared LevelIconTable through its
        // getVipIcon lookup.
        return LevelIconTable.getInstance().getVipIcon(level);
    }

    @Override
    public int getMaxCount(int level) {
        // Reads the value for the given level from the shared LevelIconTable through its
        // getCharmIcon lookup.
        return LevelIconTable.getInstance().getCharmIcon(level);
    }
}
