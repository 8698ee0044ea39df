/*
 * Drives the same one-second call timer for a floating view, and first puts an optional bitmap
 * into its image view. The constructor registers on two session buses, and run() schedules a tick
 * that formats the shared counter into the text view through View.post. A count-started
 * notification sets the counter to 1 to begin counting, and the room-ending notifications call
 * close(). That method cancels the ticks, unregisters and closes the room, with no guard and no
 * listener.
 */
package call;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallRefusedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomClosedNotify;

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

import app.peltelor.repository.CallManager;
import app.peltelor.repository.PelteLorCallManager;

public class FloatingCallTimer implements Runnable {
        public List<ScheduledFuture<?>> scheduledTasks = new ArrayList<>();
        public final View timeView;
        /**
         * Supplied by the caller and shared with it; the value follows the same rules as in the
         * presenter: idle at 0 or below, then 1000 added per tick.
         */
        public final AtomicLong elapsedMillis;
        public final String roomId;

        /**
         * The bitmap is used only here; a null bitmap leaves the image view as it was.
         */
        public FloatingCallTimer(View timeView, Bitmap bitmap, AtomicLong time, String roomId) {

            this.timeView = timeView;
            this.elapsedMillis = time;
            this.roomId = roomId;
            CallManager.getInstance().getSession().register(this);
            PelteLorCallManager.getInstance().getSession().register(this);
            ImageView imageView = timeView.findViewById(R.id.iv_xuanfu);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }


        /**
         * 关闭
         */
        public final void close() {
            // There is no once-only flag, so each call repeats the cancellation, the
            // unregistration and closeRoom.
            cancelTasks();
            CallManager.getInstance().getSession().unregister(this);
            PelteLorCallManager.getInstance().getSession().unregister(this);
            CallRoomHelper.closeRoom(roomId);
        }

        public void cancelTasks() {
            for (ScheduledFuture<?> scheduledTask : scheduledTasks) {
                scheduledTask.cancel(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallCountStarted(PelteLorCallCountStartedNotify notify) {
            // tickTimer skips values of 0 and below, so setting the value to 1 starts the count at
            // 0 min 0 s.
            elapsedMillis.set(1);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallOtherCloseRoomNotify(PelteLorCallOtherCloseRoomNotify notify) {
            close();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPelteLorCallRefusedNotify(PelteLorCallRefusedNotify notify) {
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

        @Override
        public void run() {
            TextView tv_link_time1 = timeView.findViewById(R.id.tv_link_time1);
            ScheduledExecutorService scheduler = AppUtils.getScheduler();
            // Earlier futures are not cancelled here, so each call to run() adds one more ticker
            // to the list.
            ScheduledFuture<?> schedule = scheduler.scheduleAtFixedRate(() -> tickTimer(tv_link_time1), 0, 1, TimeUnit.SECONDS);
            scheduledTasks.add(schedule);
        }

        private void tickTimer(TextView tv_link_time1) {
            try {
                long millis = elapsedMillis.get();
                // Ticks do nothing until the count has started.
                if (millis <= 0) {
                    return;
                }
                // For example, millis 61001 gives second 61, m 1 and s 1.
                int second = (int) (millis / 1000);
                int m = second / 60;
                int s = second - m * 60;
                // The text view is used without a null check; if it is missing, the
                // NullPointerException is caught below.
                String text = CountFormatter.formatLocalized(tv_link_time1.getContext()
                        .getString(R.string.app_match_time), m, s);
                // View.post queues the update on the view's UI thread, because the tick runs on a
                // scheduler thread.
                tv_link_time1.post(() -> tv_link_time1.setText(text));
                elapsedMillis.set(millis + 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
