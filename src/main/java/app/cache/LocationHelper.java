/*
 * Reports the device's best cached location through LocationApi, asking for location permission
 * first when it is missing. requestLocationPermission cancels pending uploads, then uploads at
 * once if fine and coarse location are both granted. Otherwise it asks through PermissionManager
 * with a rationale and, on denial, falls back to a raw runtime request through PermissionRequest
 * whose grant starts the upload. Uploads live in a CompositeDisposable that disposeSubscription
 * replaces.
 */
package app.cache;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import app.peltelor.repository.MqttSessionManager;
import app.permission.PermissionManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

import locator.ServiceLocator;

import api.LocationApi;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

public class LocationHelper {
    /**
     * Volatile so the double-checked lock in getInstance never exposes a half-built instance.
     */
    public volatile static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced rather than cleared in disposeSubscription, because a disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    public CompositeDisposable subscription =new CompositeDisposable();
    /**
     * Only set in the PermissionManager denial path, and reset to null once its callback reports a
     * grant.
     */
    public PermissionRequest permissionRequest;

    public void requestLocationPermission(Activity activity) {
        disposeSubscription();
        // Both permissions must be granted for the direct path; the upload result is ignored and
        // errors are only logged.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            subscription.add(uploadLocation()
                    .subscribe(aBoolean -> {
                    }, throwable -> Log.e("LocationManager", "startCollectLocation", throwable)));

        } else {
            ServiceLocator.get(PermissionManager.class).requestWithCallback(activity
                    , "位置权限使用说明\n" +
                            "用于向你推荐附近的相关信息，提升浏览体验",
                    new PermissionManager.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The PermissionManager grant path only logs; no upload starts here.
                            Log.d("onNegativeClick", "onNegativeClick1111");
                        }

                        @Override
                        public void onDenied() {
                            // A new request object is created for each denial, so it is bound to the
                            // current activity and callback.
                            permissionRequest = null;
                            if (permissionRequest == null) {
                                PermissionRequest.PermissionCallback callback = new PermissionRequest.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        permissionRequest = null;
                                        subscription.add(uploadLocation()
                                                .subscribe(aBoolean -> {
                                                }, throwable -> Log.e("LocationManager", "startCollectLocation", throwable)));
                                    }

                                };
                                // Asks again for both permissions with request code 10086; if both
                                // are already held, PermissionRequest calls onGranted at once and
                                // the upload starts immediately.
                                permissionRequest = new PermissionRequest(activity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        10086,
                                        callback);

                            }
                            permissionRequest.requestPermissions();
                        }
                    });
        }
    }
    /**
     * Among enabled providers, keeps the cached fix with the smallest accuracy radius, and on a
     * tie the earlier provider wins. For example, gps at 30 m and network at 12 m yields the
     * network fix. Returns null when no provider has a cached location.
     */
    public final Location getBestLastKnownLocation() {
        // 1. 获取LocationManager
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);

        // 2. 获取所有可用位置提供者（只获取已启用的提供者，不需要强制触发最新位置）
        List<String> providers = locationManager.getProviders(true);

        // 3. 遍历提供者，筛选精度最高的缓存位置
        Location bestLocation = null;
        for (String provider : providers) {
            // 关键：直接获取缓存位置（不触发系统更新）
            Location currentLocation = locationManager.getLastKnownLocation(provider);
            if (currentLocation == null) {
                continue;
            }

            // 初始赋值
            if (bestLocation == null) {
                bestLocation = currentLocation;
                continue;
            }

            // 比较两个位置的精度
            float accuracyDistance = currentLocation.getAccuracy();
            float bestDistance = bestLocation.getAccuracy();

            // 优先选择精度更高（数值更小）的位置源
            if (accuracyDistance < bestDistance) {
                bestLocation = currentLocation;


            }
        }

        return bestLocation;
    }

    public final Single<Boolean> uploadLocation() {
        Location location = getBestLastKnownLocation();
        // Both failures come back as error Singles instead of thrown exceptions, so callers see
        // them in the subscribe error handler.
        if (location == null) {
            Log.d("位置", "位置为空~~");
            return Single.error(new Exception("getLastKnownLocation failed"));
        }
        if (!MqttSessionManager.getInstance().isLoggedIn()) {
            Log.d("位置", "用户未登录~~");
            return Single.error(new Exception("User not login"));
        }
        Log.d("位置", "开始请求~~");
        // Longitude is passed before latitude, and any response maps to true.
        return LocationApi.reportLocation(location.getLongitude(),location.getLatitude()).map(response -> true);
    }

    public void disposeSubscription() {
        // An empty container is kept as is, so nothing is disposed and no new object is made.
        if (subscription.size() > 0) {
            subscription.dispose();
            subscription = new CompositeDisposable();
        }
    }
}
