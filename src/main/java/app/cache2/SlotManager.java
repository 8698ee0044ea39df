/*
 * Holds a list of VibratingTone slots and an enabled flag, each guarded by its own lock. A bus
 * event is posted when the list is replaced or the flag changes. getInUseSlot scans the current
 * list under the list lock.
 */
package app.cache2;

import java.util.ArrayList;
import java.util.List;

import app.event.ArtListEvent;
import app.event.BooleanHolder2;
import model2.VibratingTone;

public class SlotManager extends BaseStore {

    public List<VibratingTone> items;
    public boolean enabled = false;
    public final Object itemsLock = new Object();
    public final Object flagLock = new Object();
    public static volatile SlotManager instance;

    public SlotManager() {
        items = new ArrayList<>();
    }

    public static SlotManager getInstance() {
        if (instance == null) {
            synchronized (SlotManager.class) {
                if (instance == null) {
                    instance = new SlotManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first slot whose in-use flag is set, or null when none is, including for an
     * empty list.
     */
    public VibratingTone getInUseSlot() {
        synchronized (itemsLock) {
            for (VibratingTone slot : items) {
                if (slot.getIsInUse()) {
                    return slot;
                }
            }
            return null;
        }
    }

    public boolean isEnabled() {
        synchronized (flagLock) {
            return enabled;
        }
    }

    public void setEnabled(boolean enabled) {
        synchronized (flagLock) {
            if (this.enabled == enabled) {
                return;
            }
            this.enabled = enabled;
            getBus().post(new BooleanHolder2(this.enabled));
        }
    }


    public void setItems(List<VibratingTone> items) {
        synchronized (itemsLock) {
            // This is a reference check and the given list is stored as is. A caller that mutates
            // the same list and passes it in again gets no ArtListEvent.
            if (this.items == items) {
                return;
            }
            this.items = items;
            getBus().post(new ArtListEvent(items));
        }
    }

}
