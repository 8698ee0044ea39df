/*
 * Routes clicks through ThrottleClickHelper and holds no state. onThrottleClick calls
 * GreetCard.handleInfoClick, which opens the greet settings screen on the top activity and ignores
 * the view.
 */
package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

/**
 * 自动打招呼说明图标的点击事件：打开自动打招呼设置
 */
public final class GreetInfoClick implements ThrottleClickListener {

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.onClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        GreetCard.handleInfoClick(view);
    }
}
