/*
 * Tracks a count of new visitors in memory and reports changes to at most one listener.
 * observeCount returns a Single over VisitApi.getNewVisitors that stores each bean's num through
 * setCount as it passes. The constructor registers on the MqttSessionManager bus, and any
 * IndexedValue event resets the count to 0.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.NewVisitorsBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.IndexedValue;
import app.peltelor.repository.MqttSessionManager;
import io.reactivex.Single;
import schedulers.SchedulerProvider;

import api.visit.VisitApi;

public class VisitorCounter
{
    public static VisitorCounter instance;
    public int count = 0;
    public OnCountChangedListener listener;

    public VisitorCounter()
    {
        MqttSessionManager.getInstance().getBus().register(this);
    }

    public static VisitorCounter getInstance()
    {
        if (instance == null)
        {
            instance = new VisitorCounter();
        }
        return instance;
    }

    private NewVisitorsBean applyVisitorBean(NewVisitorsBean bean) throws Exception
    {
        setCount(bean.getNum());
        return bean;
    }

    public int getCount()
    {
        return count;
    }

    public Single<NewVisitorsBean> observeCount()
    {
        // The bean is passed on unchanged after its num has been recorded, so subscribers get both
        // the data and the updated counter.
        return VisitApi.getNewVisitors()
                .subscribeOn(SchedulerProvider.io())
                .map(this::applyVisitorBean);
    }

    public void setListener(OnCountChangedListener listener)
    {
        this.listener = listener;
    }

    public final void setCount(int count)
    {
        synchronized (this)
        {
            // Equal values return early, so the listener hears only real changes. For example,
            // with a count of 3, setCount(3) fires nothing, while setCount(0) fires
            // onCountChanged(this, 0).
            if (this.count == count)
            {
                return;
            }
            this.count = count;
            if (listener != null)
            {
                listener.onCountChanged(this, count);
            }
        }
    }

    /**
     * MAIN mode delivers the reset on the main thread whoever posted it, and the event's contents
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event)
    {
        setCount(0);
    }

    public interface OnCountChangedListener
    {
        public void onCountChanged(VisitorCounter counter, int count);
    }
}
