package app.config;

import com.evdarex.centralhub.services.config.beans.LocalConfigBean;

/**
 * The app's own settings: its name and folder, and the local config that names the SDK keys, the
 * channel and where the server config comes from. The callers read the local config under several
 * names; they all give the same object.
 */
public interface AppConfig {

    LocalConfigBean getLocalConfig();

    String getAppName();

    /** The folder the app's saved pictures and videos go into. */
    String getAppDirName();

    /** The ringtone the app ships with, or null when it ships none. */
    DefaultTone getDefaultTone();

    default LocalConfigBean getConfig() {
        return getLocalConfig();
    }

    default LocalConfigBean getCurrentConfig() {
        return getLocalConfig();
    }

    default LocalConfigBean getSettings() {
        return getLocalConfig();
    }

    default LocalConfigBean getChannel() {
        return getLocalConfig();
    }

    default LocalConfigBean getApi() {
        return getLocalConfig();
    }

    default LocalConfigBean getOaidConfig() {
        return getLocalConfig();
    }

    /** A ringtone among the app's resources. */
    class DefaultTone {
        public final String name;
        public final String resourceId;
        public final int duration;

        public DefaultTone(String name, String resourceId, int duration) {
            this.name = name;
            this.resourceId = resourceId;
            this.duration = duration;
        }

        public String getName() {
            return name;
        }

        public String getResourceId() {
            return resourceId;
        }

        public int getDuration() {
            return duration;
        }
    }
}
