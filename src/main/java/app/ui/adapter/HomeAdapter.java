/*
 * Multi-type home list adapter that maps view types to layouts and routes each row by type to an
 * abstract binder that subclasses implement.
 */
package app.ui.adapter;

import app.home.ResultHolder;
import app.banner.UserStatus;
import app.beans.UserProfile;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;

import java.util.ArrayList;

public abstract class HomeAdapter extends BaseMultiItemQuickAdapter<ResultHolder, BaseViewHolder> {

    public HomeAdapter() {
        super(new ArrayList<>());
        // Types 0 and 3 use user-info layouts and type 1 the task banner; no layout is registered
        // for type 2.
        addItemType(0, R.layout.app_item_home_user_info);
        addItemType(1, R.layout.app_item_home_task_banner);
        addItemType(3, R.layout.app_item_home_user_info_women);
    }

    @Override
    public void convert(BaseViewHolder helper, ResultHolder item) {
        switch (helper.getItemViewType()) {
            case 0:
            case 3:
                // Types 0 and 3 share one binder that receives the row's selected flag; the row
                // data must be a UserProfile or the cast throws.
                convertUserInfo(helper, item.isSelected(), (UserProfile) item.getData());
                break;
            case 1:
                // Type 1 data must be a UserStatus; other types are not bound here.
                convertTaskBanner(helper, (UserStatus) item.getData());
        }
    }

    public abstract void convertUserInfo(BaseViewHolder helper, boolean isSelected, UserProfile item);

    public abstract void convertTaskBanner(BaseViewHolder helper, UserStatus item);
}
