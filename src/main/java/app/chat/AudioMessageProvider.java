/*
 * Renders and plays chat voice messages. parseMessage turns an IM custom message whose status is
 * 1000026 into an AudioMessageItem. bindView inflates the bubble, sizes it by duration, starts a
 * background download of the audio and sets a click handler. A click downloads again through
 * fetchAudio, which wraps DownloadApi on the scheduler from SchedulerProvider. It then passes the
 * local path to the shared AudioPlayer and animates the play icon until playback completes or the
 * download fails. Downloads started by bindView and by clicks go into playSubscription, which
 * onReset disposes and replaces.
 */
package app.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMGreetingAudioNotify;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import adapter.BubbleDimens;
import audio.AudioPlayer;
import io.reactivex.disposables.CompositeDisposable;
import neg0.CountFormatter;
import functions.ActionUtil;
import app.assets.ImageUrlBuilder;
import com.google.gson.Gson;
import locator.ServiceLocator;
import app.im.ImMessageManager;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import schedulers.SchedulerProvider;
import app.display.DensityUtils;
import errors.ErrorConsumer;
import downloadapi.DownloadApi;

public class AudioMessageProvider extends MessageItemProvider<AudioMessageItem, AudioViewHolder> {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static AudioMessageProvider instance;
    /**
     * Collects the downloads started by bindView and onPlayClick so onReset can cancel them
     * together. It is replaced after dispose because a disposed CompositeDisposable immediately
     * disposes anything added to it later.
     */
    public CompositeDisposable playSubscription = new CompositeDisposable();

    public static AudioMessageProvider getInstance() {
        if (instance == null) {
            instance = new AudioMessageProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        return 100017;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Skips the dispose-and-replace when nothing has been added.
        if (playSubscription.size() > 0) {
            playSubscription.dispose();
            playSubscription = new CompositeDisposable();
        }
    }

    @Override
    public List<Integer> getMessageTypes() {
        final List<Integer> list = new ArrayList<>();
        // Only message type 1000026 is routed to this provider; parseMessage checks the same
        // value.
        list.add(1000026);
        return list;
    }

    @Override
    public boolean bindView(final AudioViewHolder audioViewHolder, final AudioMessageItem audioMessageItem, final int position, final List<Object> list) {
        // A non-empty payload list means a partial update, so the existing content is kept and no
        // new download or click listener is set up.
        if (!list.isEmpty()) {
            return true;
        }
        final View contentView = LayoutInflater.from(audioViewHolder.itemView.getContext()).inflate(R.layout.message_adapter_content_audio, audioViewHolder.contentContainer, false);
        final TextView timeText = contentView.findViewById(R.id.audio_time_tv);
        final ImageView imageView = contentView.findViewById(R.id.audio_play_iv);
        final RelativeLayout audioContent = contentView.findViewById(R.id.audio_content_ll);
        final RelativeLayout contentLayout = contentView.findViewById(R.id.content_layout);
        // Width matches the parent and height wraps the content; rule 15 centers the content
        // vertically.
        final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        contentParams.addRule(15);
        // Items with isMuted set align to the parent's right (rule 11), use white text and never
        // show the unread dot. Other items align left (rule 9), use black text and show the dot
        // only while messageExtra is 0.
        if (audioMessageItem.isMuted()) {
            contentParams.addRule(11);
            imageView.setImageResource(R.drawable.voice_msg_playing_6);
            // Removing and re-adding the icon makes it the last child; the else branch inserts it
            // as the first child instead.
            contentLayout.removeView(imageView);
            contentLayout.addView(imageView);
            timeText.setTextColor(-1);
            audioViewHolder.unreadDot.setVisibility(View.GONE);
        } else {
            contentParams.addRule(9);
            imageView.setImageResource(R.drawable.voice_msg_playing_3);
            contentLayout.removeView(imageView);
            contentLayout.addView(imageView, 0);
            timeText.setTextColor(-16777216);
            // onPlayClick sets messageExtra to 1, so once a message has been played, later binds
            // hide the dot.
            if (audioMessageItem.getMessageExtra() == 0) {
                // The dot copies statusView's LinearLayout params, then is centered vertically
                // with a 10 pixel left margin.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) audioViewHolder.statusView.getLayoutParams());
                layoutParams.gravity = 16;
                layoutParams.leftMargin = 10;
                audioViewHolder.unreadDot.setVisibility(View.VISIBLE);
                audioViewHolder.unreadDot.setLayoutParams(layoutParams);
            } else {
                audioViewHolder.unreadDot.setVisibility(View.GONE);
            }
        }
        audioContent.setLayoutParams(contentParams);
        // The same converted URL is used for the prefetch below and for the click handler, so both
        // request the same address.
        final String audioUrl = ServiceLocator.get(ImageUrlBuilder.class).toOriginalUrl(audioMessageItem.getUrl());
        // Starts downloading as soon as the row binds; the path is discarded and any error goes to
        // the shared ErrorConsumer.
        playSubscription.add(fetchAudio(audioUrl).subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept));
        int duration;
        // Milliseconds are truncated to whole seconds with a floor of one: 2500 ms shows 2, and
        // 400 ms gives 0, which becomes 1.
        if ((duration = (int) (audioMessageItem.getDuration() / 1000L)) == 0) {
            duration = 1;
        }
        final ViewGroup.LayoutParams bubbleParams = audioViewHolder.contentContainer.getLayoutParams();
        // The bubble grows by 0.1 dp per second over BubbleDimens.baseWidth, capped at maxWidth;
        // for example, a 30 second clip adds dp2px(3.0f).
        bubbleParams.width = BubbleDimens.baseWidth + DensityUtils.dp2px(duration * 0.1f);
        if (bubbleParams.width > BubbleDimens.maxWidth) {
            bubbleParams.width = BubbleDimens.maxWidth;
        }
        audioViewHolder.contentContainer.setLayoutParams(bubbleParams);
        // Shows the seconds followed by two apostrophes, for example 2''.
        timeText.setText(CountFormatter.formatLocalized("%d''", duration));
        audioViewHolder.setContent(contentView);
        // The listener captures this item, its views and the URL; binding the holder again sets a
        // new listener.
        audioViewHolder.contentContainer.setOnClickListener(v -> onPlayClick(audioMessageItem, timeText, imageView, audioViewHolder, audioUrl, v));
        return true;
    }

    @Override
    public AudioViewHolder createViewHolder(final ViewGroup viewGroup) {
        return new AudioViewHolder(this.createContentView(viewGroup));
    }

    /**
     * Adapts the callback-based download into a Single that emits the local file path. Nothing is
     * downloaded until it is subscribed.
     */
    public final Single<String> fetchAudio(final String url) {
        return Single
                .<String>create(callback -> downloadAudio(url, callback))
                .subscribeOn(SchedulerProvider.getScheduler());
    }

    private void onPlayClick(final AudioMessageItem audioMessageItem, final TextView textView, final ImageView imageView, final AudioViewHolder audioViewHolder, final String url, final View view) {
        // A click while anything is playing only stops that playback, even if another message is
        // playing, and does not start this one.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            return;
        }
        // Swaps in the animated icon for this item's side; the cast below requires that drawable
        // to be an AnimationDrawable.
        if (audioMessageItem.isMuted()) {
            textView.setTextColor(-1);
            imageView.setImageResource(R.drawable.play_voice_message);
        } else {
            imageView.setImageResource(R.drawable.play_other_voice_message);
            textView.setTextColor(-16777216);
        }
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        // Marks the message as played, so later binds hide the unread dot.
        audioMessageItem.setMessageExtra(1);
        audioViewHolder.unreadDot.setVisibility(View.GONE);
        // On success the local path goes to playAudio; on failure onPlayError reports the error
        // and restores the static icon.
        playSubscription.add(fetchAudio(url).subscribe(localPath -> playAudio(imageView, animationDrawable, audioMessageItem, localPath), error -> onPlayError(animationDrawable, audioMessageItem, imageView, error)));
    }

    public static void playAudio(final ImageView imageView, final AnimationDrawable animationDrawable, final AudioMessageItem audioMessageItem, final String path) throws Exception {
        // The completion Boolean is not inspected; every completion resets the icon.
        AudioPlayer.getInstance().play(path, completed -> postResetPlayIcon(imageView, animationDrawable, audioMessageItem, completed));
    }

    public static void onPlayError(final AnimationDrawable animationDrawable, final AudioMessageItem audioMessageItem, final ImageView imageView, final Throwable t) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).accept(t);
        animationDrawable.stop();
        if (audioMessageItem.isMuted()) {
            imageView.setImageResource(R.drawable.voice_msg_playing_6);
        } else {
            imageView.setImageResource(R.drawable.voice_msg_playing_3);
        }
    }

    public static void postResetPlayIcon(final ImageView imageView, final AnimationDrawable animationDrawable, final AudioMessageItem audioMessageItem, final Boolean b) {
        // imageView.post queues the reset on the UI thread that owns the view.
        imageView.post(() -> resetPlayIcon(animationDrawable, audioMessageItem, imageView));
    }

    /**
     * Stops the frame animation and restores the same static frame that bindView chooses for the
     * item's side.
     */
    public static void resetPlayIcon(final AnimationDrawable animationDrawable, final AudioMessageItem audioMessageItem, final ImageView imageView) {
        animationDrawable.stop();
        if (audioMessageItem.isMuted()) {
            imageView.setImageResource(R.drawable.voice_msg_playing_6);
        } else {
            imageView.setImageResource(R.drawable.voice_msg_playing_3);
        }
    }

    /**
     * Maps DownloadListener success and failure onto the Single's emitter.
     */
    private void downloadAudio(final String url, final SingleEmitter resultCallback) throws Exception {
        ServiceLocator.get(DownloadApi.class).enqueueWithoutSubdir(url, 3, false, null, new DownloadApi.DownloadListener() {
            @Override
            public void onSuccess(final DownloadApi downloader, final String path) {
                resultCallback.onSuccess(path);
            }

            @Override
            public void onError(final DownloadApi downloader, final Throwable t) {
                resultCallback.onError(t);
            }
        });
    }

    @Override
    public AudioMessageItem parseMessage(final V2TIMMessage v2TIMMessage) {
        // Returns null for any other status. The payload is the custom element's bytes decoded as
        // UTF-8 JSON, and its data object supplies the URL and the duration.
        if (ImMessageManager.getInstance().getMessageStatus(v2TIMMessage) == 1000026) {
            final PelteLorIMGreetingAudioNotify pelteLorIMGreetingAudioNotify = new Gson().fromJson(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMGreetingAudioNotify.class);
            return new AudioMessageItem(pelteLorIMGreetingAudioNotify.getData()
                    .getUrl(), pelteLorIMGreetingAudioNotify.getData()
                    .getDuration());
        }
        return null;
    }

}
