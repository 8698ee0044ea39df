/*
 * Keeps a single password string in the default data-center store and reads it once at
 * construction. setTeenPassword writes the new value through to the store and posts a StringEvent,
 * both while holding passwordLock.
 */
package app.cache2;

import java.util.Objects;

import app.common.util.DataCenterStore;
import app.event.StringEvent;

public class TeenPasswordStore extends BaseStore {

    public String teenPassword;
    public final Object passwordLock = new Object();
    public static volatile TeenPasswordStore instance;

    public TeenPasswordStore() {
        loadTeenPassword();
    }

    public static TeenPasswordStore getInstance() {
        if (instance == null) {
            synchronized (TeenPasswordStore.class) {
                if (instance == null) {
                    instance = new TeenPasswordStore();
                }
            }
        }
        return instance;
    }

    public String getTeenPassword() {
        synchronized (passwordLock) {
            return teenPassword;
        }
    }

    public final void loadTeenPassword() {
        // Takes the stored value unchanged, so the field holds whatever the store returns for a
        // missing key.
        teenPassword = DataCenterStore.getDefaultStore().getString("data_center_teen_password");
    }

    public final void saveTeenPassword() {
        DataCenterStore.getDefaultStore().putString("data_center_teen_password", teenPassword);
    }

    public void setTeenPassword(String teenPassword) {
        synchronized (passwordLock) {
            // Objects.equals treats two nulls as equal and null against a string as different, so
            // clearing an already empty password does nothing.
            if (Objects.equals(this.teenPassword, teenPassword)) {
                return;
            }
            this.teenPassword = teenPassword;
            saveTeenPassword();
            getBus().post(new StringEvent(this.teenPassword));
        }
    }

}
