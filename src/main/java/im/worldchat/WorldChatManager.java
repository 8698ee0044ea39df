/*
 * Tracks one notice text for the configured world chat group and pushes each change to a single
 * listener. Construction registers a conversation listener with MessageApi: deleting the world
 * group clears the text. Incoming messages from others in that group set an @-mention notice, then
 * a gift-received notice if the current user is the gift receiver. joinWorldChatRoom joins that
 * group asynchronously and reports the outcome as a Single.
 */
package im.worldchat;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.PelteLorIMGroupGiftSentNotify;

import listener.ConversationListener;

import app.download.error.DownloadException;

import app.im.ImMessageManager;

import app.common.util.ImKeys;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

import app.resources2.MessageApi;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

import app.display.SpanTextBuilder;

public class WorldChatManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static WorldChatManager instance;

    /**
     * Only one listener is held; setListener replaces any earlier one, and null stops
     * notifications.
     */
    public TextChangeListener listener;


    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

    /**
     * Latest notice for the world group; null means no notice.
     */
    public CharSequence text;

    public static WorldChatManager getInstance() {
        if (instance == null) {
            instance = new WorldChatManager();
        }
        return instance;
    }

    /**
     * Each construction registers another listener with MessageApi, so every instance reacts to
     * events independently.
     */
    public WorldChatManager() {
        MessageApi.addListener(new ConversationListener() {
            @Override
            public void onGroupDeleted(String groupId) {
                super.onGroupDeleted(groupId);
                ConfigBean bean = UserListBuilder.initInstance().getHallConfig();
                if (groupId.equals(bean.getWorldChatRoom())) {
                    setText(null);
                }
            }

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                super.onRecvNewMessage(msg);
                ConfigBean bean = UserListBuilder.initInstance().getHallConfig();
                // Objects.equals lets a null room id or group id simply fail the match instead of
                // throwing.
                if (msg.isSelf() || !Objects.equals(bean.getWorldChatRoom(), msg.getGroupID())) {
                    return;
                }
                TUser user = UserRepository.getInstance().getSelfUser();
                //@全体成员或@自己
                String selfId = user != null ? ImKeys.buildPlatformUserId(user.getUserId()) : "";
                List<String> atList = msg.getGroupAtUserList();
                for (String atInfo : atList) {
                    if (atInfo.equals("__kImSDK_MesssageAtALL__") || atInfo.equals(selfId)) {
                        setText(new SpanTextBuilder().size(15).color(0xFFEF6643).append(
                                Utils.getApp().getString(R.string.app_message_item_at)).build());
                        // One matching entry is enough; the rest of the list is skipped.
                        break;
                    }
                }
                // Gift handling compares against the user id, so it needs a self user.
                if (user == null) {
                    return;
                }
                //自己收到礼物
                Integer type = ImMessageManager.getInstance().getMessageStatus(msg);
                // The status is boxed and may be null; Objects.equals treats null as not a gift.
                if (!Objects.equals(type, 1000022)) {
                    return;
                }
                String content = new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
                PelteLorIMGroupGiftSentNotify imGroupNotify = new Gson().fromJson(content, PelteLorIMGroupGiftSentNotify.class);
                // Set after the mention check, so a gift to this user replaces a mention notice
                // from the same message.
                if (imGroupNotify.getData().getReceiver() == user.getUserId()) {
                    setText(new SpanTextBuilder().size(15).color(0xFFEF6643)
                            .append(Utils.getApp().getString(R.string.app_chat_gift_received))
                            .build());
                }
            }
        });

    }

    public Single<Boolean> joinWorldChatRoom() {
        // The join only starts on subscription, and each subscription joins again on the io
        // scheduler.
        return Single.create(this::joinRoom)
                .subscribeOn(SchedulerProvider.io());
    }

    private void joinRoom(SingleEmitter<Boolean> resultCallBack) throws Exception {
        ConfigBean bean = UserListBuilder.initInstance().getHallConfig();
        ImMessageManager.getInstance().joinGroup(bean.getWorldChatRoom(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // The SDK error code is dropped; only the description reaches the subscriber,
                // wrapped with code 1.
                resultCallBack.onError(new DownloadException(1, desc));
            }

            @Override
            public void onSuccess() {
                resultCallBack.onSuccess(true);
            }
        });
    }


    public CharSequence getText() {
        return text;
    }

    /**
     * The listener is called synchronously, on whichever thread calls setText.
     */
    public final void setText(CharSequence text) {
        this.text = text;
        if (listener != null) {
            listener.onTextChanged(text);
        }
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }
}
