/*
 * Plays background music into the current voice session through the SessionController from
 * AppInitializer, as one shared instance. Tracks come from SelfRepository's music list: playNext
 * picks one by play mode and startPlayback sends its URL to the session. State changes arrive
 * later through mixingListener, which updates playState and may advance or restart the track, and
 * every change of state or track is pushed to the PlayerListeners. attach must run before session
 * and event bus callbacks arrive, and release undoes it and stops playback; room and seat events
 * pause music when the user is no longer seated.
 */
package app.common.util;

import com.blankj.utilcode.util.ThreadUtils;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.music.beans.ListBean;
import com.evdarex.datacenter.notify.RoomSeatStandUpNotify;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import neg0.AppUtils;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.SessionController;
import app.bootstrap2.SessionListenerKt;

import app.event.MusicListEvent;
import app.event.LantaRenRefreshedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.RoomManager;
import app.peltelor.repository.SelfRepository;

import app.beans.RoomDetail;

public class MusicPlayer {
    /**
     * Receives PLAY_STATE_* values, the new current track, and PLAY_EVENT_* codes reporting a
     * finished track or a refused start.
     */
    public interface PlayerListener {
        void onPlayStateChanged(int state);
        void onMusicChanged(ListBean.MusicBean music);
        void onPlayEvent(int event);
    }

    /**
     * Volatile so the double-checked getInstance hands other threads a fully constructed player.
     */
    public static volatile MusicPlayer instance;

    public ListBean.MusicBean currentMusic;
    /**
     * Holds one of PLAY_STATE_STOPPED, PLAYING or PAUSED; change it only through updatePlayState
     * so listeners are told.
     */
    public int playState;
    /**
     * PLAY_MODE_* value deciding what happens when a track ends or fails; the constructor starts
     * it at PLAY_MODE_LIST_CYCLE.
     */
    public int playMode;
    /**
     * Applied through setMixingVolume on each startPlayback, so a change takes effect from the
     * next track start.
     */
    public int volume = 50;
    public final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * Guards attach and release so the session listener and bus subscriptions are added or removed
     * only once per pairing.
     */
    public boolean registered = false;

    public final SessionController.SessionListener mixingListener = new SessionController.SessionListener() {
        @Override
        public void onRangeChanged(int progress, int total) {
            // Session callbacks may come on another thread, so state and listeners are only
            // touched on the UI thread; the two ints are read as a mixing state type and a code.
            ThreadUtils.runOnUiThread(() -> onAudioMixingState(progress, total));
        }

        private void onAudioMixingState(int type, int code) {
            // Type 0 ends a track: mode 0 stops and reports PLAY_EVENT_COMPLETED, while modes 1
            // and 2 continue with playNext.
            switch (type) {
                case 0:
                    switch (playMode) {
                        case 0:
                            updatePlayState(PLAY_STATE_STOPPED);
                            List<PlayerListener> playerListeners0 = new ArrayList<>(listeners);
                            for (PlayerListener listener : playerListeners0) {
                                listener.onPlayEvent(PLAY_EVENT_COMPLETED);
                            }
                            return;
                        case 1:
                        case 2:
                            playNext();
                            return;
                        default:
                            AppUtils.logError("Wrong play mode: " + playMode);
                            return;
                    }
                case 1:
                    updatePlayState(PLAY_STATE_PLAYING);
                    return;
                case 2:
                    // A pause is only recorded from PLAYING, so a pause report while stopped does
                    // not turn the state into PAUSED.
                    if (playState == PLAY_STATE_PLAYING) {
                        updatePlayState(PLAY_STATE_PAUSED);
                    }
                    return;
                case 3:
                    // Code 724 always stops; any other type 3 code only matters while playing,
                    // where mode 0 restarts the same track if there is one and modes 1 and 2 skip
                    // ahead.
                    if (code == 724) {
                        updatePlayState(PLAY_STATE_STOPPED);
                        return;
                    } else if (playState == PLAY_STATE_PLAYING) {
                        switch (playMode) {
                            case 0:
                                if (currentMusic != null) {
                                    startPlayback();
                                    return;
                                } else {
                                    updatePlayState(PLAY_STATE_STOPPED);
                                    return;
                                }
                            case 1:
                            case 2:
                                playNext();
                                return;
                            default:
                                AppUtils.logError("Wrong play mode: " + playMode);
                                return;
                        }
                    } else {
                        return;
                    }
                default:
                    AppUtils.logError("Wrong AudioMixingState: " + type);
                    return;
            }
        }

        @Override
        public void onIdsChanged(List list) {
            // The remaining session callbacks play no part in playback and are handed on to the
            // SessionListenerKt helpers.
            SessionListenerKt.sendIdsUpdate(this, list);
        }

        @Override
        public void onDisconnected() {
            SessionListenerKt.sendDisconnected(this);
        }

        @Override
        public void onProgress(int value, int extra) {
            SessionListenerKt.sendProgress(this, value, extra);
        }

        @Override
        public void onStatusChanged(int code) {
            SessionListenerKt.sendStatus(this, code);
        }

        @Override
        public void onConnected() {
            SessionListenerKt.sendConnected(this);
        }

        @Override
        public void onReady() {
            SessionListenerKt.sendReady(this);
        }

        @Override
        public void onError(int state, int reason) {
            SessionListenerKt.sendError(this, state, reason);
        }
    };

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public MusicPlayer() {
        // Starts stopped in list-cycle mode, with the first track of the user's list preselected
        // when the list has any.
        updatePlayState(PLAY_STATE_STOPPED);
        playMode = PLAY_MODE_LIST_CYCLE;
        List<ListBean.MusicBean> musicList = SelfRepository.getInstance().getMusicList();
        if (musicList != null && musicList.size() > 0) {
            setCurrentMusic(musicList.get(0));
        }
    }

    // Notifies listeners and returns true when the current user is not seated in a voice room.
    public final boolean shouldAbortPlayback() {
        // Checks run in order: no room gives PLAY_EVENT_IN_VOICE_ROOM, while missing self info or
        // no member whose user id matches gives PLAY_EVENT_ON_SEAT.
        RoomDetail lantaRen = RoomManager.getInstance().getRoom();
        if (lantaRen == null) {
            List<PlayerListener> playerListeners = new ArrayList<>(listeners);
            for (PlayerListener listener : playerListeners) {
                listener.onPlayEvent(PLAY_EVENT_IN_VOICE_ROOM);
            }
            return true;
        }
        SelfInfo.SelfUserInfo self = SelfRepository.getInstance().getSelfInfo();
        if (self == null) {
            List<PlayerListener> playerListeners = new ArrayList<>(listeners);
            for (PlayerListener listener : playerListeners) {
                listener.onPlayEvent(PLAY_EVENT_ON_SEAT);
            }
            return true;
        }
        boolean userIsMember = false;
        // Members without a user are skipped; the match is by user id.
        for (RoomDetail.RoomMember member : lantaRen.getMembers()) {
            TUser user = member.getUser();
            if (user != null && user.getUserId() == self.getUserId()) {
                userIsMember = true;
                break;
            }
        }
        if (!userIsMember) {
            List<PlayerListener> playerListeners = new ArrayList<>(listeners);
            for (PlayerListener listener : playerListeners) {
                listener.onPlayEvent(PLAY_EVENT_ON_SEAT);
            }
            return true;
        }
        return false;
    }

    public final String getMusicUrl() {
        // With no track selected the URL is an empty string.
        if (currentMusic == null) {
            return "";
        }
        // Throws NullPointerException when no config is cached; otherwise the track's path is
        // joined onto the file server base.
        String baseUrl = Objects.requireNonNull(AppConfigLoader.getInstance().getCachedConfig()).getFileServerUrl();
        return AppUtils.joinPath(baseUrl, currentMusic.getUrl());
    }

    public void release() {
        if (!registered) {
            return;
        }
        registered = false;
        AppInitializer.getInstance().getConfig().removeSessionListener(mixingListener);
        SelfRepository.getInstance().getEventBus().unregister(this);
        RoomManager.getInstance().getEventBus().unregister(this);
        // stop must run before updatePlayState, because it only calls stopCapture2 while the state
        // is still PLAYING or PAUSED.
        stop();
        updatePlayState(PLAY_STATE_STOPPED);
    }

    public void attach() {
        if (registered) {
            return;
        }
        registered = true;
        AppInitializer.getInstance().getConfig().addSessionListener(mixingListener);
        SelfRepository.getInstance().getEventBus().register(this);
        RoomManager.getInstance().getEventBus().register(this);
    }

    public void pause() {
        // Only asks the session to pause; playState becomes PAUSED later, when mixingListener
        // receives type 2.
        switch (playState) {
            case PLAY_STATE_STOPPED:
                break;
            case PLAY_STATE_PLAYING:
                AppInitializer.getInstance().getConfig().pauseSession();
                break;
            case PLAY_STATE_PAUSED:
                break;
            default:
                AppUtils.logError("Wrong play state: " + playState);
        }
    }

    public void playNext() {
        List<ListBean.MusicBean> musicList = SelfRepository.getInstance().getMusicList();
        // An empty or missing list leaves track and state untouched, and shouldAbortPlayback
        // reports to listeners when the user cannot play.
        if (musicList == null || musicList.size() == 0) {
            return;
        }
        if (shouldAbortPlayback()) {
            return;
        }
        switch (playMode) {
            case PLAY_MODE_LIST_LOOP:
            case PLAY_MODE_LIST_CYCLE:
                // Finds the current track by id rather than by reference, so a reloaded list still
                // locates it. With three tracks and the current one at index 2 the next index
                // wraps to 0; a null current track or one missing from the list falls back to
                // index 0.
                int nextIndex = -1;
                if (currentMusic != null) {
                    for (int i = 0, n = musicList.size(); i < n; ++i) {
                        if (musicList.get(i).getId() == currentMusic.getId()) {
                            if (i != musicList.size() - 1) {
                                nextIndex = i + 1;
                            } else {
                                nextIndex = 0;
                            }
                            break;
                        }
                    }
                }
                ListBean.MusicBean next = nextIndex != -1 ? musicList.get(nextIndex) : musicList.get(0);
                setCurrentMusic(next);
                startPlayback();
                break;
            case PLAY_MODE_RANDOM:
                // Math.random is below 1, so the index stays within 0 to size - 1; the same track
                // can be picked again, and then setCurrentMusic notifies nobody.
                int nextIndex2 = (int) (Math.random() * musicList.size());
                ListBean.MusicBean randomNext = musicList.get(nextIndex2);
                setCurrentMusic(randomNext);
                startPlayback();
                break;
            default:
                AppUtils.logError("Wrong play state: " + playState);
        }
    }

    public final void updatePlayState(int state) {
        // Repeated states are ignored, so listeners only hear real changes.
        if (playState == state) {
            return;
        }
        playState = state;
        // Iterating a copy lets a listener register or unregister inside its callback without a
        // ConcurrentModificationException.
        List<PlayerListener> playerListeners = new ArrayList<>(listeners);
        for (PlayerListener listener : playerListeners) {
            listener.onPlayStateChanged(state);
        }
    }

    public final void setCurrentMusic(ListBean.MusicBean music) {
        // Compared by reference, so an equal but distinct track object still replaces the current
        // one and notifies.
        if (currentMusic == music) {
            return;
        }
        currentMusic = music;
        List<PlayerListener> playerListeners = new ArrayList<>(listeners);
        for (PlayerListener listener : playerListeners) {
            listener.onMusicChanged(music);
        }
    }

    public final void startPlayback() {
        // Leaves playState alone; PLAYING is set when mixingListener later reports type 1, and
        // with no current track the URL sent is empty.
        SessionController config = AppInitializer.getInstance().getConfig();
        config.setMixingVolume(volume);
        config.publishStream(getMusicUrl(), false, 1);
    }

    public void stop() {
        // Paused playback is stopped at the session as well; playState itself is left to the
        // caller or the mixing callbacks.
        switch (playState) {
            case PLAY_STATE_STOPPED:
                break;
            case PLAY_STATE_PLAYING:
            case PLAY_STATE_PAUSED:
                AppInitializer.getInstance().getConfig().stopCapture2();
                break;
            default:
                AppUtils.logError("Wrong play state: " + playState);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomSeatStandUp(RoomSeatStandUpNotify notify) {
        // Pauses only when the user who stood up is the current user; other seat changes are
        // ignored.
        SelfInfo.SelfUserInfo self = SelfRepository.getInstance().getSelfInfo();
        if (self != null && notify.getData().getUser().getUserId() == self.getUserId()) {
            pause();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfMusicListChanged(MusicListEvent event) {
        // A null list clears the track; otherwise the current selection is kept and the first
        // track is chosen only when none is set.
        if (event.getMusicList() == null) {
            setCurrentMusic(null);
            return;
        }
        if (currentMusic == null && event.getMusicList().size() > 0) {
            setCurrentMusic((ListBean.MusicBean) event.getMusicList().get(0));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenRefreshed(LantaRenRefreshedEvent event) {
        // When self info is missing no member can match, so playback is paused as well.
        SelfInfo.SelfUserInfo self = SelfRepository.getInstance().getSelfInfo();
        RoomDetail lantaRen = (RoomDetail) event.getRoom();
        RoomDetail.RoomMember currentUserMember = null;
        for (RoomDetail.RoomMember member : lantaRen.getMembers()) {
            TUser user = member.getUser();
            if (user != null && self != null) {
                if (user.getUserId() == self.getUserId()) {
                    currentUserMember = member;
                    break;
                }
            }
        }
        if (currentUserMember == null) {
            pause();
        }
    }

    /**
     * States 0 to 2 go to onPlayStateChanged and events 3 to 5 to onPlayEvent, so the two ranges
     * never share a value.
     */
    static final int PLAY_STATE_STOPPED = 0;
    static final int PLAY_STATE_PLAYING = 1;
    static final int PLAY_STATE_PAUSED = 2;

    static final int PLAY_EVENT_COMPLETED = 3;
    static final int PLAY_EVENT_IN_VOICE_ROOM = 4;
    static final int PLAY_EVENT_ON_SEAT = 5;

    /**
     * mixingListener switches on the raw values 0, 1 and 2, so renumbering these modes changes its
     * behaviour.
     */
    private static final int PLAY_MODE_LIST_LOOP = 0;
    private static final int PLAY_MODE_LIST_CYCLE = 1;
    private static final int PLAY_MODE_RANDOM = 2;
}
