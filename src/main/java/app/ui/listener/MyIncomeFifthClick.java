/*
 * Click listener for a MyIncomeActivity. onThrottleClick passes the host and the clicked view to
 * the static onGuideClickStatic, while raw clicks and the interval are both delegated to
 * ThrottleClickHelper.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyIncomeActivity;

public final class MyIncomeFifthClick implements ThrottleClickListener {
    public final MyIncomeActivity host;

    public MyIncomeFifthClick(MyIncomeActivity myIncomeActivity) {
        this.host = myIncomeActivity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.intervalOf(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MyIncomeActivity.onGuideClickStatic(this.host, v);
    }
}
