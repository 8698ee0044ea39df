/*
 * Tracks which user a customer-service web session was opened for and watches that page's
 * lifecycle. openCustomerService stores the user and opens the configured customer-service URL.
 * Lifecycle callbacks, registered when the singleton is first created, match WebActivity pages
 * against that URL. Creating the page enables a cache flag on UserListBuilder, and destroying it
 * for good clears the stored user.
 */
package com.evdarex.sliao.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.sliao.ui.common.web.WebActivity;

import java.util.Objects;

import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;

public class CustomerServiceManager {

    public static CustomerServiceManager sInstance;

    /**
     * Written by openCustomerService and reset to null in onActivityDestroyed; read through
     * getCurrentUser.
     */
    public TUser mCurrentUser;

    public CustomerServiceManager() {
        // Registration happens once per instance, so getInstance must be called before the page
        // opens for these callbacks to see it.
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof WebActivity) {
                    String url = ((WebActivity) activity).getUrl();
                    // The URL is re-read from cached config on each event. Objects.equals also
                    // matches when both the page URL and the configured id are null.
                    if (Objects.equals(url, getCustomerServiceId())) {
                        UserListBuilder.initInstance().enableCacheFlag();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof WebActivity) {
                    String url = ((WebActivity) activity).getUrl();
                    if (Objects.equals(url, getCustomerServiceId()) && !activity.isChangingConfigurations()) {
                        // Cleared when the page is destroyed for good, so getCurrentUser is null outside a
                        // customer-service session.
                        mCurrentUser = null;
                    }
                }
            }
        });
    }

    public static CustomerServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new CustomerServiceManager();
        }
        return sInstance;
    }

    /**
     * Returns null until AppConfigLoader has a cached config, and whatever getCustomerService
     * holds afterwards.
     */
    public String getCustomerServiceId() {
        ConfigBean configBean = AppConfigLoader.getInstance().getCachedConfig();
        if (configBean == null) {
            return null;
        }
        String customerServiceId = configBean.getCustomerService();
        return customerServiceId;
    }

    public TUser getCurrentUser() {
        return mCurrentUser;
    }

    public void openCustomerService(Activity activity, TUser user) {
        String customerServiceId = getCustomerServiceId();
        // With a null or empty id nothing happens, and mCurrentUser keeps its previous value.
        if (TextUtils.isEmpty(customerServiceId)) {
            return;
        }
        // The user is stored before navigation, so it is already set when the page's
        // onActivityCreated callback runs.
        mCurrentUser = user;
        ActivityNavigator.getInstance().openUrl(activity, customerServiceId);
    }
}
