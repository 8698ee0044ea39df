/*
 * Shows the user's greeting audio clips in a pull-to-refresh list, lets them play one clip at a
 * time, delete a clip by long press, and add a clip (at most three). Views are wired lazily on the
 * first onResume of each view lifetime, and that wiring ends by starting a refresh that loads the
 * list from AutoGreetManager. Playback state lives in two places that must stay in step:
 * playingPosition and the playing flag of the matching AudioItem, with one MediaPlayer reused for
 * every clip. Each load or delete reports the new clip count to the host through Listener.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AudiosBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import errors.ErrorConsumer;
import feedback.LoadingController;

import com.uber.autodispose.AutoDispose;

import neg0.CountFormatter;

import response.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.peltelor.repository.AutoGreetManager;

import app.popup.PopupBuilder;

import razerdp.basepopup.QuickPopupConfig;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import app.assets.ImageUrlBuilder;

import app.display.DensityUtils;

/**
 * The host context must implement Listener, or attaching fails with a ClassCastException.
 */
public class GreetSettingAudioFragment extends BaseFragment {

    public View emptyView;
    public SmartRefreshLayout refreshLayout;
    public Button addButton;
    public BaseQuickAdapter<AudioItem, BaseViewHolder> adapter;
    /**
     * Set true just before initViews runs in onResume and cleared in onDestroyView, so a recreated
     * view hierarchy gets wired again.
     */
    public boolean initialized = false;

    public Listener listener;
    /**
     * Adapter index of the clip marked as playing, or -1 for none; playAudio sets it before the
     * player is prepared, so a second tap can stop a clip that is still buffering.
     */
    public int playingPosition;
    /**
     * Created lazily in playAudio and reused for later clips; stopPlayback resets it to idle so a
     * new data source can be set, and releasePlayer frees and nulls it.
     */
    public MediaPlayer mediaPlayer;

    public interface Listener {
        void onAudioCountChanged(GreetSettingAudioFragment f, int count);
    }

    /**
     * Pairs a server clip with a UI-only playing flag that convert reads to show the highlight and
     * drive the animation.
     */
    public static class AudioItem {
        public AudiosBean.AudioBean audioBean;
        public boolean playing;

        public AudiosBean.AudioBean getAudioBean() {
            return audioBean;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setAudioBean(AudiosBean.AudioBean audioBean) {
            this.audioBean = audioBean;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    public GreetSettingAudioFragment() {
        // Starts with no clip playing, matching the -1 sentinel that stopPlayback and onItemClick
        // test.
        playingPosition = -1;
    }

    public static GreetSettingAudioFragment newInstance() {
        return new GreetSettingAudioFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_fragment_greet_setting_audio;
    }

    /**
     * Called from onResume once per view lifetime; the final autoRefresh fires handleRefresh,
     * which performs the first load.
     */
    public final void initViews() {
        emptyView = findViewById(R.id.vw_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        RecyclerView contentRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        addButton = (Button) findViewById(R.id.btn_add);

        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setOnRefreshListener(this::handleRefresh);

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        contentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int dividerHeight = DensityUtils.dp(0.3f);
            private final Rect bounds = new Rect();
            private final Drawable divider = new ColorDrawable(0xffe3e3e3);
            private final int inset = DensityUtils.dp(18f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // An empty list reserves no divider space, so the empty view is not pushed down.
                if (adapter.getData().isEmpty()) {
                    return;
                }
                outRect.set(0, 0, 0, dividerHeight);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if (parent.getLayoutManager() == null) {
                    return;
                }
                if (adapter.getData().isEmpty()) {
                    return;
                }
                canvas.save();
                final int left;
                final int right;
                // When the list clips to its padding, the canvas is clipped the same way so
                // dividers do not draw into the padded area.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    // Adding translationY keeps each divider under its row while item animations
                    // move it.
                    final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                    // Draws the divider inside the bottom gap reserved by getItemOffsets, inset
                    // 18dp on each side.
                    divider.setBounds(left + inset, bottom - dividerHeight, right - inset, bottom);
                    divider.draw(canvas);
                }
                canvas.restore();
            }
        });

        adapter = new BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.app_item_greet_setting_audio) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, AudioItem audioItem) {
                // The duration is in milliseconds and integer division gives whole seconds, so
                // 12500 becomes 12 before formatting into the localized string.
                baseViewHolder.setText(R.id.tv_duration, CountFormatter.formatLocalized(getString(R.string.app_activity_dynamic_list_voice_time), audioItem.getAudioBean().getDuration() / 1000L));
                TextView tvTitle = baseViewHolder.findView(R.id.tv_title);
                if (adapter != null) {
                    // Titles are numbered from 1 by current position, so the third row gets the
                    // label followed by 3.
                    tvTitle.setText((getResources().getString(R.string.app_mine_meet_dashan)) + (adapter.getItemPosition(audioItem) + 1));
                }
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                //判断审核状态
                if (audioItem.getAudioBean().getState() == 1) {
                    // State 1 shows the checking icon and text and tints the duration purple; the
                    // other branch hides them and uses the normal text color.
                    baseViewHolder.setImageResource(R.id.iv_audio_bg, R.drawable.app_solid_faf99fc_corners_4dp);
                    baseViewHolder.setImageResource(R.id.iv_audio_status, R.drawable.app_voice_open_purple_anim);
                    baseViewHolder.setTextColor(R.id.tv_duration, 0xffb771fc);
                    baseViewHolder.setGone(R.id.iv_checking, false);
                    baseViewHolder.setGone(R.id.tv_checking, false);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_audio_bg, R.drawable.app_solid_faf99fc_corners_4dp);
                    baseViewHolder.setImageResource(R.id.iv_audio_status, R.drawable.app_voice_open_purple_anim);
                    baseViewHolder.setTextColor(R.id.tv_duration, getResources().getColor(R.color.app_text_color_end));
                    baseViewHolder.setGone(R.id.iv_checking, true);
                    baseViewHolder.setGone(R.id.tv_checking, true);
                }
                if (audioItem.playing) {
                    baseViewHolder.setGone(R.id.iv_audio_bg_1, false);
                } else {
                    baseViewHolder.setGone(R.id.iv_audio_bg_1, true);
                }
                // Rows are recycled, so the animation is explicitly stopped for rows that are not
                // playing; otherwise a reused view could keep animating.
                AnimationDrawable scaleDrawable = (AnimationDrawable) ((ImageView) baseViewHolder.getView(R.id.iv_audio_status)).getDrawable();
                if (audioItem.isPlaying())
                    scaleDrawable.start();
                else
                    scaleDrawable.stop();
            }
        };
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        contentRecyclerView.setAdapter(adapter);

        addButton.setOnClickListener(this::onAddClick);
        refreshLayout.autoRefresh();
    }

    private void handleRefresh(RefreshLayout e) {
        loadAudios();
    }

    private void onItemClick(BaseQuickAdapter ignoredAdapter, View ignoredView, int position) {
        // Tapping the playing row stops it; tapping any other row switches playback to that row.
        if (position == playingPosition) {
            stopPlayback();
        } else {
            playAudio(position);
        }
    }

    /**
     * Opens a small delete popup anchored at the pressed row; returning true consumes the long
     * press.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // delete menu
        PopupBuilder.withFragment(this)
                .setLayout(R.layout.app_popup_greet_setting_delete_menu)
                .setPopup(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                        .width(DensityUtils.dp(50f))
                        .height(DensityUtils.dp(26f))
                        .withClick(R.id.tv_delete, v -> {
                            deleteAudio(position);
                        }, true))
                .showAt(view);

        return true;
    }

    private void onAddClick(View ignoredView) {
        // Playback is stopped before any dialog opens, and three clips is the limit checked here.
        stopPlayback();
        if (adapter.getData().size() >= 3) {
            showMaxAudioDialog();
            return;
        }
        showAddAudioDialog();
    }

    /**
     * Stops first so the row highlight is cleared, then frees the native player; playAudio will
     * create a new one if needed.
     */
    public final void releasePlayer() {
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The clip is looked up again when the server call returns, since the list may have changed
     * in between.
     */
    public final void deleteAudio(int position) {
        stopPlayback();
        ServiceLocator.get(LoadingController.class).show();
        // The item object, not the index, is kept for the callback, because rows may move while
        // the request runs.
        AudioItem item = adapter.getItem(position);
        AutoGreetManager.getInstance()
                .deleteGreet(item.getAudioBean().getId())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(GreetSettingAudioFragment::hideLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> onAudioDeleted(adapter.getData().indexOf(item), response), ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * A negative index means the clip is already gone from the list, so nothing is removed, but
     * the count and empty view are still refreshed.
     */
    private void onAudioDeleted(int position, ApiResponse ignored) throws Exception {
        if (position >= 0) {
            adapter.remove(position);
        }
        notifyCountChanged();
        updateEmptyView();
    }

    /**
     * Static, so it can be passed as a method reference with no fragment instance.
     */
    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    public final void loadAudios() {
        // The whole list is about to be replaced, so playback is stopped while playingPosition
        // still points into the old data.
        stopPlayback();
        AutoGreetManager.getInstance()
                .getAudios()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onLoadFinished)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onAudiosLoaded, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Runs after success or failure; the add button stays hidden until the first load has
     * finished.
     */
    private void onLoadFinished() throws Exception {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        addButton.setVisibility(View.VISIBLE);
    }

    private void onAudiosLoaded(AudiosBean audiosBean) throws Exception {
        // Every loaded clip starts in the not-playing state, which matches playingPosition having
        // just been cleared by loadAudios.
        List<AudioItem> data = new ArrayList<>(audiosBean.getAudios().size());
        for (AudiosBean.AudioBean ab : audiosBean.getAudios()) {
            AudioItem ai = new AudioItem();
            ai.setPlaying(false);
            ai.setAudioBean(ab);
            data.add(ai);
        }
        adapter.setNewData(data);
        // The server returns the whole list in one response, so paging is switched off.
        refreshLayout.setNoMoreData(true);
        notifyCountChanged();
        updateEmptyView();
    }

    public final void notifyCountChanged() {
        // Reports the size of the current adapter data, so it must run after the list has been
        // changed.
        if (listener != null) {
            listener.onAudioCountChanged(this, adapter.getData().size());
        }
    }

    public final void showAddAudioDialog() {
        GreetSettingAddAudioDialog dialog = new GreetSettingAddAudioDialog(requireActivity());
        // When the dialog reports a new clip, the whole list is reloaded instead of inserting the
        // clip locally.
        dialog.setAudioListener(this::onAudioAdded);
        dialog.show();
    }

    public final void showMaxAudioDialog() {
        CommonWhiteDialog dialog = new CommonWhiteDialog(requireActivity());
        dialog.setTitleText(getString(R.string.app_dialog_greet_setting_add_audio_max_title));
        dialog.setContent(getString(R.string.app_dialog_greet_setting_add_max_content));
        dialog.setConfirmText(getString(R.string.app_common_known));
        dialog.hideButtons();
        // Only confirm does anything here; it just dismisses the dialog.
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog d) {
                d.dismiss();
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
            }
        });
        dialog.show();
    }

    private void onAudioAdded(GreetSettingAddAudioDialog ignored, AudiosBean.AudioBean audio) {
        refreshLayout.autoRefresh();
    }

    public final void playAudio(int position) {
        // Stopping first resets the shared player to idle, which setDataSource needs, and clears
        // the previous row's highlight.
        stopPlayback();
        final AudioItem item = adapter.getItem(position);
        String audioPath = ServiceLocator.get(ImageUrlBuilder.class).toOriginalUrl(item.getAudioBean().getUrl());
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // The listener captures this item and position, so completion clears the flag of the clip
        // that was started.
        mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(item, position, mp));
        try {
            mediaPlayer.setDataSource(audioPath);
        } catch (IOException e) {
            e.printStackTrace();
            // If the source cannot be set, the method returns before marking anything as playing,
            // so the row stays unhighlighted.
            return;
        }
        mediaPlayer.setOnPreparedListener(this::onPrepared);
        // Preparation runs asynchronously; onPrepared starts playback once enough data is ready.
        mediaPlayer.prepareAsync();
        // The row is marked playing right away, before playback actually begins.
        playingPosition = position;
        item.setPlaying(true);
        adapter.notifyItemChanged(position);
    }

    private void onPrepared(MediaPlayer player) {
        // Starts the shared field rather than the passed player; both refer to the same instance.
        mediaPlayer.start();
    }

    private void onPlaybackCompleted(AudioItem item, int position, MediaPlayer player) {
        // Clears the shared state when a clip ends by itself, so the next tap on that row plays it
        // again.
        playingPosition = -1;
        item.setPlaying(false);
        adapter.notifyItemChanged(position);
    }

    public final void stopPlayback() {
        if (mediaPlayer != null) {
            // Only a playing player is stopped, but reset runs in every case so a preparing player
            // is also returned to idle.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        if (playingPosition != -1) {
            // The index is copied and the field cleared before notifying, which relies on
            // playingPosition still being a valid index into the current data.
            int position = playingPosition;
            playingPosition = -1;
            adapter.getItem(position).setPlaying(false);
            adapter.notifyItemChanged(position);
        }
    }

    public final void updateEmptyView() {
        // The empty view is shown exactly when the adapter holds no clips.
        if (adapter.getData().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement GreetSettingAudioFragment.Listener");
        }
    }

    @Override
    public void onDestroyView() {
        // Frees the player with the views it served and clears initialized so the next onResume
        // wires the new views.
        super.onDestroyView();
        releasePlayer();
        initialized = false;
    }

    @Override
    public void onPause() {
        // Audio never keeps playing once the fragment is paused.
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onResume() {
        // Views are wired before super.onResume, on the first resume after each view creation.
        if (!initialized) {
            initialized = true;
            initViews();
        }
        super.onResume();
    }
}
