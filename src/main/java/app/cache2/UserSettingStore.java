/*
 * Holds the current user's settings in memory, loaded as JSON from that user's data-center store.
 * They cover notification toggles, quick words and several timestamps. Until loadSettings or
 * reloadSettings runs, and after clearSettings, settings is null: getters then return fixed
 * defaults and setters do nothing. Each setter skips unchanged values, writes into the settings
 * object, then saves it under the id of the current self user from SelfRepository, so nothing is
 * persisted while that user is null. Only the call-notify setter posts a bus event.
 */
package app.cache2;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.proxy.beans.UserSettingInfo;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import app.common.util.DataCenterStore;
import app.event.BooleanWrapper;
import app.peltelor.repository.SelfRepository;

public class UserSettingStore extends BaseStore {

    /**
     * Null means settings are not loaded for any user; every accessor checks for it before use.
     */
    public UserSettingInfo settings;
    public static volatile UserSettingStore instance;

    public UserSettingStore() {
    }

    public static UserSettingStore getInstance() {
        if (instance == null) {
            synchronized (UserSettingStore.class) {
                if (instance == null) {
                    instance = new UserSettingStore();
                }
            }
        }
        return instance;
    }

    public boolean addQuickWord(String word) {
        if (settings == null) {
            return false;
        }
        // Whether a repeated word gets added again is up to UserSettingInfo; nothing checks for it
        // here.
        settings.addCustomQuickWords(word);
        // The change stays in memory when no self user is available, and the method still returns
        // true.
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
        return true;
    }

    public void clearSettings() {
        // Drops only the in-memory copy; the saved JSON stays in the user's store for the next
        // load.
        settings = null;
    }

    public List<String> getQuickWords() {
        if (settings == null) {
            // Collections.emptyList is immutable, so callers must not add to this result.
            return Collections.emptyList();
        }
        return settings.getCustomQuickWords();
    }

    public long getLastNotShowVipIntroTime() {
        if (settings == null) {
            return 0;
        }
        return settings.getLastNotShowVIPIntroTime();
    }

    public long getLastNotShowVideoCallRefuseTime() {
        if (settings == null) {
            return 0;
        }
        return settings.getLastNotShowVideoCallRefuseTime();
    }

    public long getLastShowSignTime() {
        if (settings == null) {
            return 0;
        }
        return settings.getLastShowSignTime();
    }

    public boolean isCallNotifyEnabled() {
        if (settings == null) {
            // With nothing loaded, the notification, sound, top, vibration and recommend toggles
            // default to on. The intimacy guide defaults to not shown and the timestamps to 0.
            return true;
        }
        return settings.isCallNotifyOpen();
    }

    public boolean isIntimacyGuideShown() {
        if (settings == null) {
            return false;
        }
        return settings.isIntimacyGuideShowed();
    }

    public boolean isMessageNotifyEnabled() {
        if (settings == null) {
            return true;
        }
        return settings.isMessageNotifyOpen();
    }

    public boolean isMessageSoundEnabled() {
        if (settings == null) {
            return true;
        }
        return settings.isMessageSoundOpen();
    }

    public boolean isMessageTopEnabled() {
        if (settings == null) {
            return true;
        }
        return settings.isMessageTopOpen();
    }

    public boolean isMessageVibrationEnabled() {
        if (settings == null) {
            return true;
        }
        return settings.isMessageVibrationOpen();
    }

    public boolean isRecommendEnabled() {
        if (settings == null) {
            return true;
        }
        return settings.isRecommendOpen();
    }

    public void reloadSettings(long userId) {
        // Same as loadSettings: it replaces the in-memory copy with the stored one for userId,
        // dropping any unsaved edits.
        loadSettings(userId);
    }

    public boolean removeQuickWord(String word) {
        if (settings == null) {
            return false;
        }
        // Persists only when the word was actually removed, so removing an absent word writes
        // nothing.
        boolean removed = settings.removeCustomQuickWords(word);
        if (removed) {
            TUser user = SelfRepository.getInstance().getSelfUser();
            if (user != null) {
                saveSettings(user.getUserId());
            }
        }
        return removed;
    }

    public final void loadSettings(long userId) {
        // Each user id has its own store, so switching users means calling this with the new id. A
        // missing entry starts from a default UserSettingInfo.
        String json = DataCenterStore.getUserStore(userId).getString("data_center_user_extend_info");
        if (json == null) {
            settings = new UserSettingInfo();
        } else {
            settings = new Gson().fromJson(json, UserSettingInfo.class);
        }
    }

    public final void saveSettings(long userId) {
        // Writes the whole settings object to the store for the given id. The setters pass the
        // current self user's id, read at each write, not the id used by loadSettings.
        DataCenterStore.getUserStore(userId).putString("data_center_user_extend_info", new Gson().toJson(settings));
    }

    public void setCallNotifyEnabled(boolean enabled) {
        // Setters return early instead of creating settings, so a change made before loadSettings
        // is lost.
        if (settings == null) {
            return;
        }
        // Skipping an equal value avoids a needless write and, in this setter, a needless
        // BooleanWrapper event.
        if (settings.isCallNotifyOpen() == enabled) {
            return;
        }
        settings.setCallNotifyOpen(enabled);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
        // Posted even when there is no self user and the change was not saved.
        getBus().post(new BooleanWrapper(enabled));
    }

    public void setIntimacyGuideShown(boolean shown) {
        if (settings == null) {
            return;
        }
        // Like every setter below it, this one saves without posting any event.
        if (settings.isIntimacyGuideShowed() == shown) {
            return;
        }
        settings.setIntimacyGuideShowed(shown);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setLastNotShowVipIntroTime(long time) {
        if (settings == null) {
            return;
        }
        // An equal time returns early, so repeating the same timestamp writes nothing to the
        // store.
        if (settings.getLastNotShowVIPIntroTime() == time) {
            return;
        }
        settings.setLastNotShowVIPIntroTime(time);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setLastNotShowVideoCallRefuseTime(long time) {
        if (settings == null) {
            return;
        }
        if (settings.getLastNotShowVideoCallRefuseTime() == time) {
            return;
        }
        settings.setLastNotShowVideoCallRefuseTime(time);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setLastShowSignTime(long time) {
        if (settings == null) {
            return;
        }
        if (settings.getLastShowSignTime() == time) {
            return;
        }
        settings.setLastShowSignTime(time);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setMessageNotifyEnabled(boolean enabled) {
        if (settings == null) {
            return;
        }
        if (settings.isMessageNotifyOpen() == enabled) {
            return;
        }
        settings.setMessageNotifyOpen(enabled);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setMessageSoundEnabled(boolean enabled) {
        if (settings == null) {
            return;
        }
        if (settings.isMessageSoundOpen() == enabled) {
            return;
        }
        settings.setMessageSoundOpen(enabled);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setMessageTopEnabled(boolean enabled) {
        if (settings == null) {
            return;
        }
        if (settings.isMessageTopOpen() == enabled) {
            return;
        }
        settings.setMessageTopOpen(enabled);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setMessageVibrationEnabled(boolean enabled) {
        if (settings == null) {
            return;
        }
        if (settings.isMessageVibrationOpen() == enabled) {
            return;
        }
        settings.setMessageVibrationOpen(enabled);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

    public void setRecommendEnabled(boolean enabled) {
        if (settings == null) {
            return;
        }
        if (settings.isRecommendOpen() == enabled) {
            return;
        }
        // Saves under the current self user, as the other setters do, and no event follows.
        settings.setRecommendOpen(enabled);
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null) {
            saveSettings(user.getUserId());
        }
    }

}
