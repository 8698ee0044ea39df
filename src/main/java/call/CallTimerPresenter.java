/*
 * Shows a call's running time in a view and ends the call when any of several room-ending
 * notifications arrives. The constructor registers the instance on two event buses, and run()
 * starts a one-second repeating tick on the shared scheduler. Each tick reads the caller-supplied
 * AtomicLong, writes minutes and seconds to the view on the main thread, then adds 1000. The
 * counter stays idle while it is zero or below, and a count-started notification sets it to 1 so
 * counting begins. close() cancels the ticks, unregisters from both buses, calls the listener and
 * closes the room.
 */
package call;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomClosedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomPornNotify;

import res.ids.CallRoomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import neg0.AppUtils;
import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.CallController;
import app.peltelor.repository.PelteLorCallManager;

import schedulers.SchedulerProvider;

    public class CallTimerPresenter implements Runnable {
        public final View timeView;
        /**
         * Shared with the caller and read on the scheduler thread; once started it holds 1 plus
         * 1000 per tick (1, 1001, 2001, ...), so the spare millisecond never reaches the displayed
         * seconds.
         */
        public final AtomicLong elapsedMillis;
        public final OnCallCloseListener closeListener;
        public final String roomId;
        /**
         * Futures created by run(); cancelTasks() cancels them but never removes them from the
         * list.
         */
        public List<ScheduledFuture<?>> scheduledTasks = new ArrayList<>();
        /**
         * Guards close() so that it runs only once, because several subscribed notifications can
         * each call it for the same ending.
         */
        private boolean closed;

        public CallTimerPresenter(View timeView, OnCallCloseListener closeListener, AtomicLong elapsedMillis, String roomId) {
            this.timeView = timeView;
            this.elapsedMillis = elapsedMillis;
            this.roomId = roomId;
            // Until close() unregisters it, this instance receives every @Subscribe method below
            // from both buses.
            CallController.getInstance().getEventBus().register(this);
            PelteLorCallManager.getInstance().getSession().register(this);
            this.closeListener = closeListener;
        }


        /**
         * 关闭
         */
        public final void close() {
            // A second or later call returns here, so the listener and closeRoom are not repeated.
            if (closed) {
                return;
            }
            closed = true;
            // Ticks are stopped first so that no tick writes to the view after the call is torn
            // down.
            cancelTasks();
            CallController.getInstance().getEventBus().unregister(this);
            PelteLorCallManager.getInstance().getSession().unregister(this);
            if (closeListener != null) {
                closeListener.onClose();
            }
            CallRoomHelper.closeRoom(roomId);
        }

        public void cancelTasks() {
            for (ScheduledFuture<?> scheduledTask : scheduledTasks) {
                // cancel(true) may interrupt a tick that is running; it has no effect on a future
                // that is already done or cancelled.
                scheduledTask.cancel(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallConsumerNotEnoughMoney(PelteLorCallConsumerNotEnoughMoneyNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallCountStarted(PelteLorCallCountStartedNotify notify) {
            // The value is 1 and not 0, because tickTimer skips values of 0 and below; 1 / 1000 is
            // 0, so the first shown time is 0 min 0 s.
            elapsedMillis.set(1);
        }

        /**
         * The next method subscribes to the same notification type, so one such event calls
         * close() twice and the closed flag turns the second call into a no-op.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallOtherCloseRoom(PelteLorCallOtherCloseRoomNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallOtherCloseRoomNotify(PelteLorCallOtherCloseRoomNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallOtherJoinRoomFailed(PelteLorCallOtherJoinRoomFailedNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallRoomAdminCloseNotify(PelteLorCallRoomAdminCloseNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallRoomClosedNotify(PelteLorCallRoomClosedNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallRoomPorn(PelteLorCallRoomPornNotify notify) {
            close();
        }

        @Override
        public void run() {
            // The lookup is done once, on the thread that calls run(); a null result is tolerated
            // later by tickTimer.
            TextView tv_link_time1 = timeView.findViewById(R.id.tv_link_time1);
            ScheduledExecutorService scheduler = AppUtils.getScheduler();
            // Cancelling first means that calling run() again replaces the ticker instead of
            // adding a second one that would add another 1000 each second.
            cancelTasks();
            // The first tick runs at once and each later one runs at a fixed one-second rate.
            ScheduledFuture<?> schedule = scheduler.scheduleAtFixedRate(() -> tickTimer(tv_link_time1), 0, 1, TimeUnit.SECONDS);
            scheduledTasks.add(schedule);
        }

        private void tickTimer(TextView tv_link_time1) {
            try {
                long millis = elapsedMillis.get();
                // Ticks keep firing before the count starts but change nothing.
                if (millis <= 0) {
                    return;
                }
                // For example, millis 125001 gives second 125, m 2 and s 5.
                int second = (int) (millis / 1000);
                int m = second / 60;
                int s = second - m * 60;
                Log.i("时间", "通话计时" + m + ":" + s);
                if (tv_link_time1 != null) {
                    String text = CountFormatter.formatLocalized(tv_link_time1.getContext()
                            .getString(R.string.app_match_time), m, s);
                    // The tick runs on a scheduler thread, so the view update is handed to the
                    // main thread.
                    SchedulerProvider.mainThread().scheduleDirect(() -> tv_link_time1.setText(text));
                }
                // Time advances by one step per tick, not by reading the clock.
                elapsedMillis.set(millis + 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
