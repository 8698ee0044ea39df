/*
 * Picks a call option code. The result is 0 unless the self user has gender code 1 and the target
 * has gender code 0. On top of that, forceWechat must be set, or the hall config's WeChat switch
 * must be on and its canShow must accept threshold. When all this holds, the result is 1 if
 * preferWechat is set and 2 otherwise.
 */
package app.ui;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

public class CallOptionResolver {
    public boolean forceWechat;
    public boolean preferWechat = false;
    public Double threshold = null;
    public TUser targetUser;

    public void setForceWechat(boolean force) {
        forceWechat = force;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public void setPreferWechat(boolean preferWechat) {
        this.preferWechat = preferWechat;
    }

    public void setTargetUser(TUser targetUser) {
        this.targetUser = targetUser;
    }

    public int resolveOption() {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        ConfigBean configBean = UserListBuilder.initInstance().getHallConfig();
        int callOption = 0;
        // Because && binds tighter than ||, a true forceWechat skips both config checks, and
        // configBean is then never dereferenced.
        if (selfUser != null && targetUser != null && selfUser.getGender() == 1 && targetUser.getGender() == 0
                && (forceWechat || configBean.isWechatSwitch() && configBean.canShow(threshold))) {
            callOption = preferWechat ? 1 : 2;
        }
        return callOption;
    }
}
