/*
 * Base activity that fixes the order of creation and teardown steps and handles window and
 * status-bar setup. onCreate first aborts when a crash lock file is fresh or the splash has not
 * launched. In that case it sets restarting, finishes the affinity and skips every hook. Otherwise
 * it runs the data hooks, inflates the layout if one is given, applies status-bar settings, then
 * runs the view hooks, timing each phase with CostTimer. Layout, status-view and color getters
 * delegate down a chain ending at 0, so a subclass may override any link. onDestroy runs the
 * release hooks only when creation was not aborted.
 */
package com.evdarex.uikit.activity;

import modules.ModuleHub;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;

import neg0.StoragePaths;

import app.display.CostTimer;
import app.display.EditTouchChecker;

import java.io.File;

import me.jessyan.autosize.AutoSizeCompat;

import app.services.BackgroundTask;
import logging.Logger;
import services.NavigationHandler;

import ui.OnRefreshLoadMoreListener;
import ui.WindowDefaults;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;

public abstract class BaseActivity extends AppCompatActivity
{
    public static final String TAG = "BaseActivity";
    public static final String LIFECYCLE_TAG = BaseActivity.class.getSimpleName() + "Lifecycle";

    /**
     * Set only when onCreate aborts early. Subclasses and onDestroy check it to skip setup and
     * teardown that never ran.
     */
    public boolean restarting;
    /**
     * Read by updateStatusBar, which runs on every resume.
     */
    public boolean statusBarDark = false;
    /**
     * Looked up in onCreate and may be null, which is why most uses check it first.
     */
    public Logger logger;

    /**
     * Zero makes initView fall back to WindowDefaults.defaultBackground.
     */
    public int getBackgroundColor()
    {
        return 0;
    }

    /**
     * onCreate reads only this method, and it delegates through getLayoutResId to getLayoutRes,
     * which returns 0. Overriding any link sets the layout, and 0 means setContentView is never
     * called.
     */
    public int getLayoutId()
    {
        return getLayoutResId();
    }

    public int getLayoutResId()
    {
        return getLayoutRes();
    }

    public int getLayoutRes()
    {
        return 0;
    }

    /**
     * Delegates down to getStatusViewResId. A value of 0 or less skips the titleBar adjustment in
     * onCreate.
     */
    public int getStatusViewId()
    {
        return getImmersionViewId();
    }

    public int getImmersionViewId()
    {
        return getStatusBarViewId();
    }

    public int getStatusBarViewId()
    {
        return getStatusViewResId();
    }

    public int getStatusViewResId()
    {
        return 0;
    }

    /**
     * Delegates to getStatusBarColorRes. Only values above 0 are applied by applyStatusBarColor.
     */
    public int getStatusBarColor()
    {
        return getStatusBarColorRes();
    }

    public int getStatusBarColorRes()
    {
        return 0;
    }

    public boolean isStatusBarDark()
    {
        return statusBarDark;
    }
    
    public void setStatusBarDark(boolean statusBarDark)
    {
        this.statusBarDark = statusBarDark;
        // Applies the change at once only while resumed; otherwise the next onResume picks it up
        // through updateStatusBar.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            updateStatusBar();
    }

    public void updateStatusBar()
    {
        ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDark())
                .init();
    }

    public void initData(Bundle savedInstanceState)
    {
    }

    public void readArguments(Bundle arguments)
    {
    }

    public void initParams(Bundle savedInstanceState)
    {
    }

    public void initArguments(Bundle savedInstanceState)
    {
    }

    public void onPreCreate(Bundle savedInstanceState)
    {
    }

    public void onPreInit(Bundle savedInstanceState)
    {
    }

    public void onCreate2(Bundle savedInstanceState)
    {
    }

    public void onRegisterEventBus(Bundle savedInstanceState)
    {
    }

    public void onParseArguments(Bundle savedInstanceState)
    {
    }

    /**
     * Sets the window background. Subclasses that override this must call super to keep it, as the
     * WeChat entry activities do.
     */
    public void initView(Bundle savedInstanceState)
    {
        int backgroundRes = getBackgroundColor();
        getWindow().setBackgroundDrawableResource(backgroundRes == 0 ? WindowDefaults.defaultBackground : backgroundRes);
    }

    public void initViews(Bundle savedInstanceState)
    {
    }

    public void onInitView(Bundle savedInstanceState)
    {
    }

    public void onInitView()
    {
    }

    public void onCreateContent(Bundle savedInstanceState)
    {
    }

    public void onInitViews(Bundle savedInstanceState)
    {
    }

    public void initWidgets(Bundle savedInstanceState)
    {
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
    }

    public void initActivity(Bundle savedInstanceState)
    {
    }

    public void onBaseCreate(Bundle savedInstanceState)
    {
    }

    public void onViewCreated(Bundle savedInstanceState)
    {
    }

    public void onCreateInit(Bundle savedInstanceState)
    {
    }

    public void onDestroyView()
    {
    }

    public void onRelease()
    {
    }

    public void onActivityDestroy()
    {
    }

    public void onDestroyed()
    {
    }

    public void releaseResources()
    {
    }

    public void initWindow()
    {
    }

    public final void applyStatusBarColor()
    {
        if (getStatusBarColor() > 0)
            ImmersionBar.with(this)
                    .statusBarColor(getStatusBarColor())
                    .init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Hides the soft keyboard when a touch lands outside the focused view. The event is still
        // dispatched normally either way.
        if (EditTouchChecker.isTouchOutside(getCurrentFocus(), ev))
            KeyboardUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources()
    {
        // The density adjustment is applied only on the main thread; calls from other threads get
        // the resources unchanged.
        if (ThreadUtils.isMainThread())
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        logger = ModuleHub.ServiceLocator.get(Logger.class);

        CostTimer.getInstance().start();

        // A crash lock file touched within the last seconds means the app was restarted after a crash
        File crashLock = new File(StoragePaths.getCrashLockPath());
        // File.lastModified returns 0 for a missing file, so the difference is huge and the check
        // fails. A lock touched 1500 ms ago gives 1500 <= 4000 and aborts creation.
        if (System.currentTimeMillis() - crashLock.lastModified() <= 4000)
        {
            if (logger == null)
                logger = ModuleHub.ServiceLocator.get(Logger.class);
            if (logger != null)
                logger.w(TAG, "Detect crash restart. Will finishAffinity. Class name: " + getClass().getName());
            restarting = true;
            // Closes this activity and those below it with the same affinity. The return skips
            // every hook, so no layout or view model is created.
            finishAffinity();
            return;
        }
        else if (!OnRefreshLoadMoreListener.getInstance().isSplashLaunched())
        {
            ModuleHub.ServiceLocator.get(Logger.class)
                    .w(TAG, "Detect splash activity not launched. Will finishAffinity, Then toSplash. Class name: " + getClass().getName());
            restarting = true;
            finishAffinity();
            // After clearing the affinity, navigation is restarted from the splash screen.
            ModuleHub.ServiceLocator.get(NavigationHandler.class).toSplash(this);
            return;
        }

        CostTimer.getInstance().start();
        // The data and argument hooks all run before any layout exists, in this fixed order.
        initData(savedInstanceState);
        readArguments(savedInstanceState);
        initParams(savedInstanceState);
        initArguments(savedInstanceState);
        onPreCreate(savedInstanceState);
        onPreInit(savedInstanceState);
        onCreate2(savedInstanceState);
        onRegisterEventBus(savedInstanceState);
        onParseArguments(savedInstanceState);
        initWindow();
        if (logger != null)
            logger.v(LIFECYCLE_TAG, getClass().getSimpleName() + " initData cost: " + CostTimer.getInstance().stop());

        // A data hook may have called finish(); layout inflation and the view hooks are then
        // skipped.
        if (isFinishing())
            return;

        // getLayoutId is called twice, so an override must return the same id each time.
        if (getLayoutId() > 0)
        {
            CostTimer.getInstance().start();
            setContentView(getLayoutId());
            if (logger != null)
                logger.v(LIFECYCLE_TAG, getClass().getSimpleName() + " setContentView cost: " + CostTimer.getInstance().stop());
        }

        // The status-bar color is applied first, then the status view is adjusted as the title
        // bar.
        applyStatusBarColor();
        if (getStatusViewId() > 0)
            ImmersionBar.with(this).titleBar(findViewById(getStatusViewId())).init();

        CostTimer.getInstance().start();
        // The view hooks run after setContentView, so findViewById in them sees the inflated
        // layout.
        initView(savedInstanceState);
        initViews(savedInstanceState);
        onInitView(savedInstanceState);
        onInitView();
        onCreateContent(savedInstanceState);
        onInitViews(savedInstanceState);
        initWidgets(savedInstanceState);
        onActivityCreated(savedInstanceState);
        initActivity(savedInstanceState);
        onBaseCreate(savedInstanceState);
        onViewCreated(savedInstanceState);
        onCreateInit(savedInstanceState);
        if (logger != null)
        {
            logger.v(LIFECYCLE_TAG, getClass().getSimpleName() + " onViewCreated cost: " + CostTimer.getInstance().stop());
            logger.v(LIFECYCLE_TAG, getClass().getSimpleName() + " create cost: " + CostTimer.getInstance().stop());
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // The release hooks are skipped when onCreate aborted, since the matching setup never ran.
        if (!restarting)
        {
            CostTimer.getInstance().start();
            onDestroyView();
            onRelease();
            onActivityDestroy();
            onDestroyed();
            releaseResources();
            releaseVoicePlayer();
            logger.v(LIFECYCLE_TAG, getClass().getSimpleName() + " onDestroyView cost: " + CostTimer.getInstance().stop());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-applies the status-bar font each time the activity resumes.
        updateStatusBar();
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();

        BackgroundTask backgroundTask = ModuleHub.ServiceLocator.get(BackgroundTask.class);
        // Every user interaction resets the background task's timer.
        backgroundTask.resetTimer();
    }

    public void releaseVoicePlayer()
    {
    }
}
