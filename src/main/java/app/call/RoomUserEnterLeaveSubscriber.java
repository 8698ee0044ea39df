/*
 * Plays a sound effect for the room owner when another user enters the room, throttled to once
 * every 20 seconds and delayed by 1.5 seconds. The constructor registers this object on the room
 * manager's event bus. Each notification is checked against the current room, the self user and
 * the chosen tone before a one-shot timer plays it through the RTC manager.
 */
package app.call;

import android.os.CountDownTimer;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.RoomUserEnterLeaveNotify;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import app.im.AgoraRtcManager;

import locator.ServiceLocator;

import model2.VibratingTone;

import app.assets.ImageUrlBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.RoomManager;
import app.peltelor.repository.SelfRepository;

import app.beans.RoomDetail;

public class RoomUserEnterLeaveSubscriber
{
    public static RoomUserEnterLeaveSubscriber instance;
    /**
     * Wall-clock milliseconds when a tone was last scheduled. It starts at 0, so the first
     * qualifying event always passes the throttle.
     */
    public long lastTriggerTime;

    public RoomUserEnterLeaveSubscriber()
    {
        lastTriggerTime = 0;
        RoomManager.getInstance().getEventBus().register(this);
    }

    public static RoomUserEnterLeaveSubscriber getInstance()
    {
        if (instance == null)
        {
            instance = new RoomUserEnterLeaveSubscriber();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUserEnterLeaveNotify(RoomUserEnterLeaveNotify notify)
    {
        // Besides the tone setting and the throttle, the notification type must be 0, the room
        // type 2 and the room state 0. For example, after a tone at t=100000, an event at 115000
        // (15000 apart) is skipped, but one at 121000 passes.
        RoomDetail room = RoomManager.getInstance().getRoom();
        // plays the tone at most once every 20 seconds
        if (SelfRepository.getInstance().isVibratingToneEnabled() && (System.currentTimeMillis() - lastTriggerTime > 20000)
                && room != null && notify.getData()
                .getType() == 0 && room.getRoom()
                .getType() == 2 && room.getState() == 0)
        {
            // The first member is taken as the owner, so the members list must not be empty. The
            // tone plays only if self is the owner and the entering user is someone else.
            TUser ownerUser = room.getMembers().get(0).getUser();
            SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfUserInfo();
            if (ownerUser != null && selfUserInfo != null && ownerUser.getUserId() == selfUserInfo.getUserId() && notify.getData()
                    .getUser()
                    .getUserId() != selfUserInfo.getUserId())
            {
                VibratingTone vibratingTone = SelfRepository.getInstance().getVibratingTone();
                if (vibratingTone != null)
                {
                    // The time is recorded when the tone is scheduled, not when it plays, so
                    // events during the 1.5-second delay are throttled too.
                    lastTriggerTime = System.currentTimeMillis();
                    CountDownTimer countDownTimer = new CountDownTimer(1500L, 1500L)
                    {
                        @Override
                        public void onTick(long millisUntilFinished)
                        {

                        }

                        @Override
                        public void onFinish()
                        {
                            // When isVibrate is true, the URL is passed as it is with a false
                            // flag. Otherwise it is converted with toOriginalUrl and passed with a
                            // true flag.
                            if (vibratingTone.isVibrate())
                            {
                                AgoraRtcManager.getInstance().playEffect(vibratingTone.getUrl(), false);
                            }
                            else
                            {
                                AgoraRtcManager.getInstance()
                                        .playEffect(ServiceLocator.get(ImageUrlBuilder.class)
                                                .toOriginalUrl(vibratingTone.getUrl()), true);
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }
        }
    }
}
