/*
 * Renders comment and like notices about moments as chat rows. parseMessage picks
 * parseCommentMessage or parseLikeMessage from the message status, and each one decodes the JSON
 * payload into MomentNoticeData with a fixed localized time label. bindView then asks
 * buildContentView for a layout that matches the moment's type (text, images, video or audio) and
 * sets a left or right bubble. Each tap on a row passes the moment's id to the one clickListener,
 * which callers set with setClickListener on the shared instance from getInstance.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.im.ImMessageManager;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMCommentMomentNotify;
import com.evdarex.datacenter.notify.PelteLorIMLikeMomentNotify;
import com.evdarex.datacenter.notify.base.PelteLorIMMomentBaseInfo;

import com.google.gson.Gson;

import neg0.CountFormatter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MomentNoticeProvider extends MessageItemProvider<MomentNoticeData, MomentNoticeHolder> {
    public static MomentNoticeProvider momentInstance = null;
    /**
     * The four click handlers read this at tap time, so replacing or clearing it also affects rows
     * already bound; while it is null, taps do nothing.
     */
    public OnMomentClickListener clickListener;

    /**
     * Lazily creates the shared instance on the first call and returns it on every later call.
     */
    public static MomentNoticeProvider getInstance() {
        if (momentInstance == null) {
            momentInstance = new MomentNoticeProvider();
        }
        return momentInstance;
    }

    @Override
    public int getItemType() {
        return 100010;
    }

    @Override
    public List<Integer> getMessageTypes() {
        // A new list on each call, holding the two statuses parseMessage handles: 1000000 for
        // comments and 1000001 for likes.
        List<Integer> types = new ArrayList<>();
        types.add(1000000);
        types.add(1000001);
        return types;
    }

    @Override
    public boolean bindView(MomentNoticeHolder holder, MomentNoticeData data, int position, List<Object> payloads) {
        // A partial update with payloads leaves the existing content and bubble untouched.
        if (!payloads.isEmpty()) {
            return true;
        }
        // buildContentView returns null for a type other than 0, 1 or 2, or when the video or
        // audio is missing, and that null is passed on to setContentView.
        View contentView = buildContentView(holder, data.getMomentInfo(), data.getTimeText());
        holder.setContentView(contentView);
        View bubbleView = holder.bubbleView;
        // Own messages use the right-hand bubble, received ones the left-hand bubble.
        if (data.getMessage().isSelf()) {
            bubbleView.setBackgroundResource(R.mipmap.app_im_custom_message_moment_buble_right);
        } else {
            bubbleView.setBackgroundResource(R.mipmap.app_im_custom_message_moment_buble_left);
        }
        return true;
    }

    @Override
    public MomentNoticeHolder createViewHolder(ViewGroup parent) {
        return new MomentNoticeHolder(createContentView(parent));
    }

    public final View buildContentView(MomentNoticeHolder holder, PelteLorIMMomentBaseInfo momentInfo, String timeText) {
        View view = null;
        // Type 0 shows text or images, type 1 a video and type 2 an audio clip; any other type
        // leaves view null.
        switch (momentInfo.getType()) {
            case 0:
                // With no images, the text-only layout is used: the time label becomes the title
                // and the moment text the content.
                if (momentInfo.getImages().length == 0) {
                    view = View.inflate(holder.itemView.getContext(), R.layout.app_im_no_image_comment_item, null);
                    TextView tv_content = view.findViewById(R.id.content);
                    TextView title = view.findViewById(R.id.title);
                    title.setText(timeText);
                    view.setOnClickListener(v -> onTextClick(momentInfo.getId(), v));
                    tv_content.setText(momentInfo.getContent());
                    break;
                } else {
                    view = View.inflate(holder.itemView.getContext(), R.layout.app_im_comment_or_like_item, null);
                    // Only the first image is shown as the thumbnail; the video icon is hidden and
                    // the thumbnail frame is made visible.
                    PelteLorIMMomentBaseInfo.Image image = momentInfo.getImages()[0];
                    view.findViewById(R.id.iv_video_icon).setVisibility(View.GONE);
                    ImageView icon = view.findViewById(R.id.icon);
                    TextView title2 = view.findViewById(R.id.title);
                    RoundRectView clv = view.findViewById(R.id.clv);
                    TextView content = view.findViewById(R.id.content);
                    clv.setVisibility(View.VISIBLE);
                    view.setOnClickListener(v -> onImageClick(momentInfo.getId(), v));
                    GlideHelper.getInstance().loadWithPlaceholder(holder.itemView.getContext(), image.getUrl(), icon, 0, null);
                    title2.setText(timeText);
                    // When the moment has no text, the title row is hidden and the time label
                    // moves into the content slot, so the content line is not left blank.
                    if (TextUtils.isEmpty(momentInfo.getContent())) {
                        title2.setVisibility(View.GONE);
                        content.setText(timeText);
                        break;
                    } else {
                        title2.setVisibility(View.VISIBLE);
                        content.setText(momentInfo.getContent());
                        break;
                    }
                }
            case 1:
                PelteLorIMMomentBaseInfo.Video video = momentInfo.getVideo();
                // Without a video object no view is built, and the case ends with view still null.
                if (video != null) {
                    view = View.inflate(holder.itemView.getContext(), R.layout.app_im_comment_or_like_item, null);
                    String url = video.getUrl();
                    long duration = video.getDuration();
                    ImageView icon2 = view.findViewById(R.id.icon);
                    TextView content2 = view.findViewById(R.id.content);
                    RoundRectView clv2 = view.findViewById(R.id.clv);
                    TextView tv_video = view.findViewById(R.id.tv_video);
                    TextView title3 = view.findViewById(R.id.title);
                    // Video rows show the video icon and hide tv_video, putting the length into
                    // the time view instead.
                    view.findViewById(R.id.iv_video_icon).setVisibility(View.VISIBLE);
                    tv_video.setVisibility(View.GONE);
                    clv2.setVisibility(View.VISIBLE);
                    title3.setText(timeText);
                    view.setOnClickListener(v -> onVideoClick(momentInfo.getId(), v));
                    TextView time = view.findViewById(R.id.time);
                    // Integer division drops the remainder: a duration of 15500 shows as 15.
                    time.setText(String.valueOf(duration / 1000));
                    // The thumbnail is loaded from the video URL itself through loadUri, not from
                    // a separate image URL.
                    GlideHelper.getInstance().loadUri(holder.itemView.getContext(), url, icon2, 0, null);
                    // Same rule as the image case: empty text hides the title and puts the time
                    // label in the content slot.
                    if (TextUtils.isEmpty(momentInfo.getContent())) {
                        title3.setVisibility(View.GONE);
                        content2.setText(timeText);
                        break;
                    } else {
                        title3.setVisibility(View.VISIBLE);
                        content2.setText(momentInfo.getContent());
                        break;
                    }
                }
                break;
            case 2:
                PelteLorIMMomentBaseInfo.Audio audio = momentInfo.getAudio();
                if (audio != null) {
                    view = View.inflate(holder.itemView.getContext(), R.layout.app_im_comment_or_like_item, null);
                    TextView tv_video2 = view.findViewById(R.id.tv_video);
                    TextView title4 = view.findViewById(R.id.title);
                    // Audio rows hide the video icon and show the length in tv_video instead; no
                    // thumbnail is loaded.
                    view.findViewById(R.id.iv_video_icon).setVisibility(View.GONE);
                    tv_video2.setVisibility(View.VISIBLE);
                    title4.setText(timeText);
                    long duration2 = audio.getDuration();
                    TextView content3 = view.findViewById(R.id.content);
                    // A duration of 15500 becomes 15, and the %d" pattern formats it as 15".
                    tv_video2.setText(CountFormatter.formatLocalized("%d\"", Long.valueOf(duration2 / 1000)));
                    view.setOnClickListener(v -> onAudioClick(momentInfo.getId(), v));
                    if (TextUtils.isEmpty(momentInfo.getContent())) {
                        title4.setVisibility(View.GONE);
                        content3.setText(timeText);
                        break;
                    } else {
                        title4.setVisibility(View.VISIBLE);
                        content3.setText(momentInfo.getContent());
                        break;
                    }
                }
                break;
        }
        // Every view that gets built has a fixed width of 241 dp converted to pixels and a height
        // of -2, which is ViewGroup.LayoutParams.WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dpToPx(241.0f), -2);
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Comment notices take the sender from getFrom and the moment from getContent; the time text
     * is always the same localized string resource, not the message's own time.
     */
    public final MomentNoticeData parseCommentMessage(V2TIMMessage message) {
        Gson jsonParser = new Gson();
        String content = new String(message.getCustomElem().getData(), StandardCharsets.UTF_8);
        PelteLorIMCommentMomentNotify notify = jsonParser.fromJson(content, PelteLorIMCommentMomentNotify.class);
        return new MomentNoticeData(
                ((PelteLorIMCommentMomentNotify.PelteLorIMCommentMomentData) notify.getData()).getFrom(),
                ((PelteLorIMCommentMomentNotify.PelteLorIMCommentMomentData) notify.getData()).getContent(),
                com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_comment_just_now)
        );
    }

    /**
     * Decoded the same way as parseCommentMessage; only the notify class and the string resource
     * used as time text differ.
     */
    public final MomentNoticeData parseLikeMessage(V2TIMMessage message) {
        Gson jsonParser = new Gson();
        String content = new String(message.getCustomElem().getData(), StandardCharsets.UTF_8);
        PelteLorIMLikeMomentNotify notify = jsonParser.fromJson(content, PelteLorIMLikeMomentNotify.class);
        return new MomentNoticeData(
                ((PelteLorIMLikeMomentNotify.PelteLorIMLikeMomentData) notify.getData()).getFrom(),
                ((PelteLorIMLikeMomentNotify.PelteLorIMLikeMomentData) notify.getData()).getContent(),
                com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_custom_message_like_just_now)
        );
    }

    @Override
    public MomentNoticeData parseMessage(V2TIMMessage message) {
        // Statuses other than the two listed in getMessageTypes return null.
        switch (ImMessageManager.getInstance().getMessageStatus(message)) {
            case 1000000:
                return parseCommentMessage(message);
            case 1000001:
                return parseLikeMessage(message);
            default:
                return null;
        }
    }

    /**
     * All four click handlers behave the same way: they pass the moment id to clickListener if one
     * is set and ignore the clicked view.
     */
    private void onTextClick(long messageId, View v) {
        if (clickListener != null) {
            clickListener.onMomentClick(messageId);
        }
    }

    private void onImageClick(long messageId, View v) {
        if (clickListener != null) {
            clickListener.onMomentClick(messageId);
        }
    }

    private void onAudioClick(long messageId, View v) {
        if (clickListener != null) {
            clickListener.onMomentClick(messageId);
        }
    }

    private void onVideoClick(long messageId, View v) {
        if (clickListener != null) {
            clickListener.onMomentClick(messageId);
        }
    }

    /**
     * Receives the id of the moment whose row was tapped.
     */
    public interface OnMomentClickListener {
        void onMomentClick(long messageId);
    }

    public void setClickListener(OnMomentClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
