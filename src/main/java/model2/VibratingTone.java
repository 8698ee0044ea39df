/*
 * Extends ListBean's tone bean with a single vibrate flag, which defaults to false.
 */
package model2;

import com.evdarex.datacenter.http.modules.base.user.tone.bean.ListBean;

public class VibratingTone extends ListBean.ToneBean {
    public boolean vibrate;

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
