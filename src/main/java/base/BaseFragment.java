package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A fragment whose view is inflated from the layout its subclass names, by getLayoutId()
 * (or getLayoutResId()).
 */
public abstract class BaseFragment extends Fragment {

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        return 0;
    }

    /** The view shown when no layout id is given. */
    public View getCustomView() {
        return getHeaderView();
    }

    public View getHeaderView() {
        return onCreateView();
    }

    public View onCreateView() {
        return getTitleView();
    }

    public View getTitleView() {
        return null;
    }

    /** Whether the layout is inflated straight into the container (attachToRoot). */
    public boolean usesCustomContainer(ViewGroup container) {
        return shouldInflate(container);
    }

    public boolean shouldInflate(ViewGroup container) {
        return shouldInterceptTouch(container);
    }

    public boolean shouldInterceptTouch(ViewGroup container) {
        return false;
    }

    /** A view under the status bar: pushed down by the status bar's height once the view exists. */
    public View getStatusView() {
        return getStatusBarView();
    }

    public View getStatusBarView() {
        return getImmersionView();
    }

    public View getImmersionView() {
        return null;
    }

    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            View custom = getCustomView();
            return custom != null ? custom : super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, usesCustomContainer(container));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View statusView = getStatusView();
        if (statusView != null) {
            ImmersionBar.with(requireActivity()).titleBar(statusView).init();
        }
    }

    /** The status bar style this page asks of its screen (dark icons or not); null leaves the screen's own. */
    public Boolean lightStatusBar;

    public Boolean getLightStatusBar() {
        return lightStatusBar;
    }

    public void setLightStatusBar(boolean dark) {
        lightStatusBar = dark;
    }

    /** Back pressed on a screen that hands it to this page: the screen closes. */
    public void handleBack() {
        requireActivity().finish();
    }
}
