/*
 * Forwards each GroupListResult posted on SingletonStore's event bus to this hub's own bus,
 * registering itself during construction.
 */
package app.peltelor.repository;

import app.event.GroupListResult;
import app.cache2.SingletonStore;

import org.greenrobot.eventbus.Subscribe;

public  final class GroupInfoRelay extends BaseEventHub {



    public GroupInfoRelay() {
        SingletonStore.getInstance().getEventBus().register(this);
    }

    @Subscribe
    public void onGroupInfoChanged(GroupListResult eventGroupInfoChanged) {
        getEventBus().post(eventGroupInfoChanged);
    }

}
