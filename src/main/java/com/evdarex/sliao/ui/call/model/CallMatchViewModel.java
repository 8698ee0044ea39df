/*
 * Drives the matching screen: it derives the status flags from MatchCallManager's pending call,
 * plays or stops a looped background sound to follow that status, and opens a voice or video call
 * room when a call-success event arrives. The constructor sets the starting state and registers on
 * the SelfRepository and MatchCallManager event buses; onDestroy must run to stop the sound and
 * unregister, or this instance keeps getting events. The two Single methods hand the match
 * requests to MatchCallManager without changing them.
 */
package com.evdarex.sliao.ui.call.model;

import app.beans.Stats;
import app.config.ActivityNavigator;
import app.assets.ResourceManager;
import app.event.IntValueD;
import app.event.UserHolder;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.SelfRepository;
import app.ui.state.DistinctLiveData;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorCallSuccessNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTMatchTimeoutNotify;
import com.evdarex.uikit.lifecycle.LifecycleToastViewModel;

import locator.ServiceLocator;

import app.services.AccountService;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

public class CallMatchViewModel extends LifecycleToastViewModel {

    /**
     * Written only together by updateMatchState: matching always equals searching and matched
     * always equals idle, with each pair holding the opposite of the other.
     */
    public final DistinctLiveData<Boolean> matching;
    public final DistinctLiveData<String> portrait;
    public final DistinctLiveData<Boolean> matched;
    public final DistinctLiveData<Boolean> searching;
    public final DistinctLiveData<Boolean> idle;
    /**
     * Set true by the match-timeout event and set false again only by clearTimeout.
     */
    public final DistinctLiveData<Boolean> timedOut;
    public final int matchType;
    /**
     * Handle returned by the play call; 0 means this instance has no sound playing, which is what
     * the play and stop guards test.
     */
    public int soundId;

    public CallMatchViewModel(int matchType) {
        matching = new DistinctLiveData<>();
        portrait = new DistinctLiveData<>();
        matched = new DistinctLiveData<>();
        searching = new DistinctLiveData<>();
        idle = new DistinctLiveData<>();
        timedOut = new DistinctLiveData<>();
        this.matchType = matchType;
        TUser user = SelfRepository.getInstance().getSelfUser();
        portrait.updateValue(user == null ? null : user.getPortrait());
        // Reads the pending call at once so the flags are correct before any state-change event
        // arrives.
        updateMatchState(MatchCallManager.getInstance().getPendingCall());
        // Registration happens in the constructor, so every instance must reach onDestroy to be
        // removed from both buses.
        SelfRepository.getInstance().getEventBus().register(this);
        MatchCallManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sound is stopped before unregistering, so no sound started by this instance is left
        // running.
        stopMatchBgm();
        SelfRepository.getInstance().getEventBus().unregister(this);
        MatchCallManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * Returns MatchCallManager.requestPermissions unchanged; nothing runs until the caller
     * subscribes.
     */
    public Single<Boolean> observeMatchResult() {
        return MatchCallManager
                .getInstance()
                .requestPermissions();
    }

    public LiveData<String> getPortrait() {
        return portrait;
    }

    public LiveData<Boolean> getMatching() {
        return matching;
    }

    public LiveData<Boolean> getIdle() {
        return idle;
    }

    public LiveData<Boolean> getMatched() {
        return matched;
    }

    public LiveData<Boolean> getSearching() {
        return searching;
    }

    public LiveData<Boolean> getTimedOut() {
        return timedOut;
    }

    public void clearTimeout() {
        timedOut.updateValue(false);
    }

    public final void playMatchBgm() {
        // The soundId guard keeps a second call from starting a second copy while one is tracked.
        if (soundId == 0) {
            String path = ServiceLocator.get(ResourceManager.class).resolvePath("sounds/call_match_bg.wav");
            // If the path cannot be resolved, nothing plays and soundId stays 0, so a later call
            // tries again.
            if (!TextUtils.isEmpty(path)) {
                soundId = ServiceLocator.get(AccountService.class).play(path, true);
            }
        }
    }

    /**
     * Passes this screen's matchType to startMatchWithPermissions and returns its Single as is.
     */
    public Single<Boolean> observeMatchReady() {
        return MatchCallManager
                .getInstance()
                .startMatchWithPermissions(matchType);
    }

    public final void stopMatchBgm() {
        if (soundId != 0) {
            ServiceLocator.get(AccountService.class).stop(soundId);
            // Resetting to 0 makes repeated stops harmless and lets a later play start the sound
            // again.
            soundId = 0;
        }
    }

    /**
     * A non-null pending call means matched: matched and idle become true, matching and searching
     * false, and the sound plays; null reverses all four and stops the sound.
     */
    public final void updateMatchState(Stats item) {
        if (item != null) {
            matching.updateValue(false);
            matched.updateValue(true);
            searching.updateValue(false);
            idle.updateValue(true);
            playMatchBgm();
        } else {
            matching.updateValue(true);
            matched.updateValue(false);
            searching.updateValue(true);
            idle.updateValue(false);
            stopMatchBgm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallSuccess(PelteLorCallSuccessNotify notify) {
        // matchType 1 opens the voice room and 2 the video room, each on the current top activity
        // with the user from the notification and the same fixed arguments 0, 0, false; any other
        // type is only logged.
        switch (matchType) {
            case 1:
                ActivityNavigator
                        .getInstance()
                        .openVoiceCallRoom(
                                com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                                notify.getData().getUser(),
                                0,
                                0,
                                false
                        );
                break;
            case 2:
                ActivityNavigator
                        .getInstance()
                        .openVideoCallRoom(
                                com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                                notify.getData().getUser(),
                                0,
                                0,
                                false
                        );
                break;
            default:
                AppUtils.logError("Wrong type: " + matchType);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMQTTMatchTimeout(PelteLorMQTTMatchTimeoutNotify notify) {
        // Only raises the flag; the view is expected to react and reset it through clearTimeout.
        timedOut.updateValue(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMatchStateChanged(IntValueD event) {
        updateMatchState(MatchCallManager.getInstance().getPendingCall());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder holder) {
        TUser user = holder.getUser();
        // A null user in the event clears the portrait instead of leaving the previous one shown.
        if (user != null) {
            portrait.updateValue(user.getPortrait());
        } else {
            portrait.updateValue(null);
        }
    }
}
