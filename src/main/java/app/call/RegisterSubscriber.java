/*
 * Reports account registrations and logins to the Tracking SDK, holding them in a queue until the
 * SDK is initialized and a further 5 seconds have passed. init either fetches device IDs at once
 * if the app config is ready, or registers on the config loader's bus and waits for a Placeholder
 * event. It always registers on the MQTT session bus, where register and login events arrive. The
 * four device IDs are fetched together, but only the OAID is used to initialize the SDK, and the
 * timer's finish then flushes the queue.
 */
package app.call;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.evdarex.datacenter.db.entity.TUser;

import java.util.LinkedList;
import java.util.List;

import locator.ServiceLocator;

import app.services.DeviceIdSource;

import app.config.AppConfig;

import app.event.LongHolder2;
import app.event.IntValueC;
import app.event.Placeholder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import errors.ErrorConsumer;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.MqttSessionManager;

public class RegisterSubscriber
{
    /**
     * Wraps the logged-in user's ID so flush can tell logins apart from the LongHolder2 register
     * events.
     */
    public static final class LoginEvent
    {
        public final long userId;

        public LoginEvent(long userId)
        {
            this.userId = userId;
        }

        public long getUserId()
        {
            return userId;
        }
    }

    /**
     * Stays false until the 5-second timer after SDK init finishes. Until then flush leaves every
     * event queued.
     */
    public boolean initialized;
    /**
     * Events are kept in arrival order and reported in that order. Objects of any other type are
     * cleared without being reported.
     */
    public final List<Object> pendingEvents;
    public static RegisterSubscriber instance;

    public RegisterSubscriber()
    {
        initialized = false;
        pendingEvents = new LinkedList<>();
    }

    public static RegisterSubscriber getInstance()
    {
        if (instance == null)
        {
            instance = new RegisterSubscriber();
        }
        return instance;
    }

    public void init()
    {
        Tracking.setDebugMode(false);
        if (AppConfigLoader.getInstance().isAppReady())
        {
            fetchDeviceIdsAndInit();
        }
        else
        {
            AppConfigLoader.getInstance().getEventBus().register(this);
        }
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    @SuppressLint("CheckResult")
    public final void fetchDeviceIdsAndInit()
    {
        final DeviceIdSource deviceIds = ServiceLocator.get(DeviceIdSource.class);
        // Each source falls back to an empty string on error, so one failing ID source does not
        // fail the whole zip. The array order is OAID, Android ID, IMEI, MAC.
        Single.zip(
                        deviceIds.getOAID().onErrorReturnItem(""),
                        deviceIds.getDeviceId().onErrorReturnItem(""),
                        deviceIds.getImei().onErrorReturnItem(""),
                        deviceIds.getMac().onErrorReturnItem(""),
                        (oaid, androidId, imei, mac) -> new Object[]{oaid, androidId, imei, mac}
                )
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initTracking, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void initTracking(Object[] deviceIds)
    {
        final String oaid = (String) deviceIds[0];
        final LocalConfigBean localConfigBean = ServiceLocator.get(AppConfig.class).getLocalConfig();
        final InitParameters initParameters = new InitParameters();
        initParameters.appKey = localConfigBean.getTrackingIO().getAppKey();
        initParameters.channelId = localConfigBean.getChannelCode();
        // An empty OAID, whether real or from the error fallback, is passed to the SDK as null.
        initParameters.oaid = TextUtils.isEmpty(oaid) ? null : oaid;
        Tracking.initWithKeyAndChannelId(Utils.getApp(), initParameters);
        // pending events are reported only once the delay after SDK init has passed
        CountDownTimer countDownTimer = new CountDownTimer(5000L, 5000L)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                initialized = true;
                flush();
            }
        };
        countDownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder p)
    {
        fetchDeviceIdsAndInit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegister(LongHolder2 userId)
    {
        addPendingEvent(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC c)
    {
        // A login with no self user is dropped and never queued.
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user == null)
        {
            return;
        }
        addPendingEvent(new LoginEvent(user.getUserId()));
    }

    /**
     * Every event is queued first and then flushed, so events are sent at once after init and wait
     * in the queue before it.
     */
    public final void addPendingEvent(Object object)
    {
        pendingEvents.add(object);
        flush();
    }

    /**
     * Sends every queued event as its ID in decimal text, for example a register ID of 42 becomes
     * "42" for setRegisterWithAccountID, and then empties the queue.
     */
    public final void flush()
    {
        if (initialized && !pendingEvents.isEmpty())
        {
            for (Object object : pendingEvents)
            {
                if (object instanceof LongHolder2)
                {
                    LongHolder2 d = (LongHolder2) object;
                    Tracking.setRegisterWithAccountID(String.valueOf(d.getValue()));
                }
                else if (object instanceof LoginEvent)
                {
                    LoginEvent e = (LoginEvent) object;
                    Tracking.setLoginSuccessBusiness(String.valueOf(e.getUserId()));
                }
            }
            pendingEvents.clear();
        }
    }
}
