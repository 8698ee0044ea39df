/*
 * Chooses whether a gift entry shows a discount view, a plain image or neither. It does this from
 * the cached-user flag, the signed-in user and the hall config. A lifecycle observer runs the
 * first update on ON_CREATE and registers on the event bus then. It unregisters on ON_DESTROY.
 * Each NewGiftEvent posted on that bus repeats the update on the main thread. Clicks on the
 * container go through ThrottledClickHandler into onDiscountClick. That method clears the new-gift
 * state before calling the caller's listener.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.sliao.ui.message.widget.DiscountView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.NewGiftEvent;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;

/**
 * 礼物打折按钮控制器。
 * <p>
 * 根据生命周期动态更新可见性：
 * <ul>
 *   <li>打折 View 与普通 View 互斥显示</li>
 * </ul>
 */
public class GiftDiscountController {

    public final DiscountView discountView;
    public final ImageView normalView;

    public GiftDiscountController(
            LifecycleOwner owner,
            View container,
            DiscountView discountView,
            ImageView normalView,
            View.OnClickListener listener) {
        this.discountView = discountView;
        this.normalView = normalView;
        // Registration is tied to the lifecycle, so the controller receives bus events only
        // between create and destroy and is not left on the bus afterwards.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                updateVisibility();
                UserListBuilder.initInstance().getBus().register(this);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                UserListBuilder.initInstance().getBus().unregister(this);
            }
        });

        // The container receives the click, not the two views whose visibility this class
        // switches.
        container.setOnClickListener(new ThrottledClickHandler(listener));
    }

    public static void performClick(View.OnClickListener listener, View view) {
        onDiscountClick(listener, view);
    }

    /**
     * Clears the new-gift state first, so a visibility update that follows sees the cleared state;
     * the listener runs only when it is not null.
     */
    public static void onDiscountClick(View.OnClickListener listener, View view) {
        UserListBuilder.initInstance().clearNewGift();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public final void updateVisibility() {
        // A cached user takes priority: only the plain view shows, whatever the user or config
        // say.
        if (UserListBuilder.initInstance().hasCachedUser()) {
            // 红点控制
            discountView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
            return;
        }
        // 打折控制
        TUser self = SelfRepository.getInstance().getSelfUser();
        // With no signed-in user, or a gender other than 0, both views are hidden.
        if (self == null || self.getGender() != 0) {
            discountView.setVisibility(View.GONE);
            normalView.setVisibility(View.GONE);
            return;
        }

        ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
        boolean isRealUser = self.getIsCertified() && self.getIsRealPerson();
        // The discount shows only when the config exists, the female discount is below 1, and the
        // user is both certified and a real person. A discount of 0.8 is shown with that value,
        // while 1 or more hides both views.
        if (hallConfig == null || hallConfig.getGiftFemaleDiscount() >= 1 || !isRealUser) {
            discountView.setVisibility(View.GONE);
            normalView.setVisibility(View.GONE);
        } else {
            discountView.setDiscount(hallConfig.getGiftFemaleDiscount());
            discountView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsNewGiftChanged(NewGiftEvent event) {
        // 当状态改变时更新UI
        updateVisibility();
    }
}
