package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorIMCallCanceledNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallFinishedNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallRefusedNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallTimeoutNotify;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.cache2.SessionState;
import app.display.ThrottleClickListener;
import com.google.gson.Gson;

/**
 * Renders the call notices of a private chat (canceled 1000011, finished 1000012, timed out
 * 1000013, refused 1000016) as a line of text; tapping it calls the other user again, by voice
 * for a voice call (call type 1) and by video otherwise.
 */
public class IMCallStateProvider extends MessageItemProvider<CallRecordItem, CustomMessageViewHolder> {
    public static IMCallStateProvider instance;
    public CallActionListener listener;

    public static IMCallStateProvider getInstance() {
        if (instance == null) {
            instance = new IMCallStateProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // The seat number CallRecordItem sets in its constructor.
        return 100005;
    }

    @Override
    public List<Integer> getMessageTypes() {
        return Arrays.asList(1000011, 1000012, 1000013, 1000016);
    }

    @Override
    public CallRecordItem parseMessage(V2TIMMessage message) {
        String json = new String(message.getCustomElem().getData(), StandardCharsets.UTF_8);
        Gson parser = new Gson();
        int type = parser.fromJson(json, PelteLorIMCallCanceledNotify.class).getType();
        switch (type) {
            case 1000011: {
                PelteLorIMCallCanceledNotify.PelteLorIMCallCanceledData data = parser.fromJson(json, PelteLorIMCallCanceledNotify.class).getData();
                return new CallRecordItem(type, data.getType(), data.getFrom(), data.getTo(), message.getTimestamp());
            }
            case 1000012: {
                PelteLorIMCallFinishedNotify.PelteLorIMCallFinishedData data = parser.fromJson(json, PelteLorIMCallFinishedNotify.class).getData();
                return new CallRecordItem(type, data.getType(), data.getFrom(), data.getTo(), message.getTimestamp());
            }
            case 1000013: {
                PelteLorIMCallTimeoutNotify.PelteLorIMCallTimeoutData data = parser.fromJson(json, PelteLorIMCallTimeoutNotify.class).getData();
                return new CallRecordItem(type, data.getType(), data.getFrom(), data.getTo(), message.getTimestamp());
            }
            default: {
                PelteLorIMCallRefusedNotify.Data data = parser.fromJson(json, PelteLorIMCallRefusedNotify.class).getData();
                return new CallRecordItem(type, data.getType(), data.getFrom(), data.getTo(), message.getTimestamp());
            }
        }
    }

    @Override
    public CustomMessageViewHolder createViewHolder(ViewGroup parent) {
        return new CustomMessageViewHolder(createContentView(parent));
    }

    @Override
    public boolean bindView(CustomMessageViewHolder holder, CallRecordItem item, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            return true;
        }
        TUser self = SessionState.getInstance().getUser();
        boolean selfCalled = self != null && item.getUser2() != null && item.getUser2().getUserId() == self.getUserId();
        TUser peer = selfCalled ? item.getOtherUser() : item.getUser2();
        long peerId = peer == null ? 0 : peer.getUserId();
        boolean audio = item.getLevel2() == 1;
        int text;
        ThrottleClickListener click;
        switch (item.getType()) {
            case 1000011:
                text = selfCalled ? R.string.app_im_call_state_canceled : R.string.app_im_call_state_other_canceled;
                click = selfCalled
                        ? (audio ? new ThrottledClickListener3(this, peerId) : new ThrottledClickListener5(this, peerId))
                        : (audio ? new ThrottleClickAction5(this, peerId) : new ThrottleClickAction4(this, peerId));
                break;
            case 1000012:
                text = R.string.app_im_call_state_finished;
                click = audio ? new ThrottledClickListener1(this, peerId)
                        : (selfCalled ? new ThrottledClickListener8(this, peerId) : new ThrottledClickListener4(this, peerId));
                break;
            case 1000013:
                text = R.string.app_im_call_state_timeout;
                click = audio ? new ThrottledClickListener2(this, peerId) : new ThrottleClickAction1(this, peerId);
                break;
            default:
                text = R.string.app_im_call_state_refused;
                click = audio ? new ThrottledClickListener7(this, peerId) : new ThrottledClickListener6(this, peerId);
                break;
        }
        TextView textView = new TextView(holder.itemView.getContext());
        textView.setText(Utils.getApp().getString(text));
        textView.setOnClickListener(click);
        holder.setCenterContent(textView);
        return true;
    }

    public void setListener(CallActionListener listener) {
        this.listener = listener;
    }

    // Each click relay of a call notice lands in one of these: video calls are placed again through
    // onCallRedial, voice calls through onCallCanceled, with the other user's id.

    public static void invokeSelfCancelAudio(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, true);
    }

    public static void invokeSelfCancelVideo(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeSelfCancelVideoAction(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeOtherCancelAudio(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, true);
    }

    public static void invokeOtherCancelVideo(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeOtherCancelVideoAction(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeOtherRefuseAudio(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, true);
    }

    public static void invokeOtherRefuseVideo(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeOtherTimeoutAudio(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, true);
    }

    public static void invokeOtherTimeoutVideo(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeSelfHangUpAudio(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, true);
    }

    public static void invokeSelfHangUpAudioClick(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, true);
    }

    public static void invokeSelfHangUpVideo(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    public static void invokeOtherHangUpVideo(IMCallStateProvider target, long userId, View v) {
        target.callAgain(userId, false);
    }

    private void callAgain(long userId, boolean audio) {
        // Clicks are dropped when no listener has been set.
        if (listener == null) {
            return;
        }
        if (audio) {
            listener.onCallCanceled(userId);
        } else {
            listener.onCallRedial(userId);
        }
    }

    public interface CallActionListener {
        void onCallRedial(long userId);

        void onCallCanceled(long userId);
    }
}
