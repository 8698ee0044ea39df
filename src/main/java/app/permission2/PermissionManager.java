/*
 * Requests permission groups one at a time through PermissionUtils and reports the result to a
 * RequestCallback, or through request as an RxJava Single that emits true or fails with
 * PermissionException. Each Permission is first turned into a PermissionItem holding localized
 * texts. requestAt then walks the item array by index, moving on after each grant and stopping at
 * the first denial. UserListBuilder keys are saved after each system answer and cached when the
 * rationale dialog is answered. On a later call these keys can skip the system prompt and deny at
 * once, after an optional settings dialog.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import androidx.core.app.ActivityCompat;
import com.blankj.utilcode.constant.PermissionConstants;
import app.display.AppSettingsLauncher;
import logging.Logger;
import app.permission.Permission;
import app.permission.PermissionException;
import app.permission.PermissionHelper;
import app.registry.ResourceIds;
import app.peltelor.repository.UserListBuilder;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.evdarex.uikit.dialog.CommonDialog;

import java.util.List;

/**
 * Permission manager that requests permission groups through PermissionUtils
 * and presents a Promise-based API.
 */
public class PermissionManager implements app.permission.PermissionManager {
    /**
     * Receives the outcome of a requestPermission chain: onGranted after the last group is
     * granted, onDenied with a group's note when that group is refused.
     */
    public interface RequestCallback {
        void onGranted();

        void onDenied(String msg);
    }

    public static PermissionManager instance;
    public static final String TAG = "ARU";

    /**
     * Creates the shared manager on the first call and returns that same object afterwards.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public Single<Boolean> request(Permission... permissions) {
        // Runs the whole chain inside Single.create on the SchedulerProvider scheduler; a grant
        // emits true, and a denial becomes a PermissionException whose message is the denied
        // group's note.
        return Single.<Boolean>create(cb -> {
            requestAndReport(permissions, cb);
        }).subscribeOn(SchedulerProvider.getScheduler());
    }

    private void requestAndReport(
            Permission[] permissions,
            SingleEmitter<Boolean> callback
    ) throws Exception {
        // Adapts the RequestCallback to the emitter so either outcome ends the Single.
        requestPermission(new RequestCallback() {
            @Override
            public void onGranted() {
                callback.onSuccess(true);
            }

            @Override
            public void onDenied(String msg) {
                callback.onError(new PermissionException(msg));
            }
        }, permissions);
    }

    @Override
    public Single check(String... permissions) {
        // Hands this manager and the raw permission strings to PermissionHelper and returns the
        // Single it gives back.
        return PermissionHelper.requestPermissions(this, permissions);
    }

    @Override
    public void requestWithCallback(
            Activity activity,
            String message,
            PermissionCallback callback
    ) {
        // Shows a two-button dialog with the given message. Confirm dismisses it and calls
        // onGranted, cancel dismisses it and calls onDenied, and a null callback only closes the
        // dialog.
        CommonDialog dialog = new CommonDialog(activity);
        CommonDialog.DialogActionListener listener = new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm(CommonDialog dialog) {
                dialog.dismiss();
                if (callback != null) callback.onGranted();
            }

            @Override
            public void onCancel(CommonDialog dialog) {
                dialog.dismiss();
                if (callback != null) callback.onDenied();
            }
        };

        dialog.setTitleText(activity.getString(ResourceIds.layoutWelcome))
                .setMessageText(message)
                .setHideButtons(false)
                .setConfirmText(activity.getString(ResourceIds.layoutAvatarRow))
                .setCancelText(activity.getString(ResourceIds.layoutGrid)).setListener(listener);
        dialog.show();
    }

    /**
     * Maps the Permission's name to localized title, description and note strings. The detail
     * takes its settings flag from isGranted and its message from another resource, and
     * neverAskAgain comes from isShouldShowRationale.
     */
    public final PermissionItem buildItem(Permission p) {
        Context context = Utils.getApp();
        switch (p.getName()) {
            case "STORAGE":
                return new PermissionItem(
                        p.getName(),
                        context.getString(ResourceIds.layoutFooter),
                        context.getString(ResourceIds.layoutBanner),
                        context.getString(ResourceIds.layoutCard),
                        new PermissionDetail(p.isGranted(), context.getString(ResourceIds.layoutChatBubble)),
                        p.isShouldShowRationale()
                );
            case "CAMERA":
                return new PermissionItem(
                        p.getName(),
                        context.getString(ResourceIds.layoutUserCard),
                        context.getString(ResourceIds.layoutGiftPanel),
                        context.getString(ResourceIds.layoutRoomHeader),
                        new PermissionDetail(p.isGranted(), context.getString(ResourceIds.layoutTabBar)),
                        p.isShouldShowRationale()
                );
            case "MICROPHONE":
                return new PermissionItem(
                        p.getName(),
                        context.getString(ResourceIds.layoutProfile),
                        context.getString(ResourceIds.layoutLoading),
                        context.getString(ResourceIds.layoutToolbar),
                        new PermissionDetail(p.isGranted(), context.getString(ResourceIds.layoutSheet)),
                        p.isShouldShowRationale()
                );
            case "LOCATION":
                return new PermissionItem(
                        p.getName(),
                        context.getString(ResourceIds.layoutEmptyState),
                        context.getString(ResourceIds.layoutMessageItem),
                        context.getString(ResourceIds.layoutSettingsItem),
                        new PermissionDetail(p.isGranted(), context.getString(ResourceIds.layoutPopup)),
                        p.isShouldShowRationale()
                );
            case "PHONE":
                return new PermissionItem(
                        p.getName(),
                        context.getString(ResourceIds.layoutKeyboard),
                        context.getString(ResourceIds.layoutRanking),
                        context.getString(ResourceIds.layoutCallPanel),
                        new PermissionDetail(p.isGranted(), context.getString(ResourceIds.layoutBadge)),
                        p.isShouldShowRationale()
                );
            // Unknown names get null texts and a detail with needsSettings false, so requestAt
            // shows no settings dialog for them, showRationale skips its dialog, and a denial
            // reports a null note.
            default:
                return new PermissionItem(
                        p.getName(),
                        null,
                        null,
                        null,
                        new PermissionDetail(false, null),
                        p.isShouldShowRationale()
                );
        }
    }

    public final PermissionItem[] buildItems(Permission... permissions) {
        // Keeps input order, which is the order requestAt asks in. An empty argument list yields
        // an empty array, and requestAt's first read of items[0] then throws
        // ArrayIndexOutOfBoundsException.
        PermissionItem[] items = new PermissionItem[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            items[i] = buildItem(permissions[i]);
        }
        return items;
    }

    public final void requestPermission(
            RequestCallback callback, Permission... permissions) {
        // Starts at index 0 with whichever activity ActivityUtils reports as top at this moment;
        // that activity hosts every settings dialog later in the chain.
        requestAt(ActivityUtils.getTopActivity(), callback, 0, buildItems(permissions));
    }

    /**
     * Returns true only when shouldShowRequestPermissionRationale is true for every entry, and
     * true for an empty array. Example: true for one permission and false for the next gives false
     * as soon as the second is checked.
     */
    public final boolean hasAllPermissions(Activity activity, String[] permissionArray) {
        for (String permission : permissionArray) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permission groups one after another, starting at {@code index}.
     * Moves on to the next group after each grant and stops at the first denial.
     *
     * @param activity the host Activity used for dialogs
     * @param callback fires once all groups are granted or one is denied
     * @param index    current position in the items array
     * @param items    the permission groups to request
     */
    public final void requestAt(
            final Activity activity,
            final RequestCallback callback,
            final int index,
            final PermissionItem[] items) {
        // index must lie within items; the chain only ever advances by index + 1 and finishes when
        // index equals items.length - 1.
        PermissionItem item = items[index];

        Logger logger = ServiceLocator.get(Logger.class);
        logger.i(TAG, "Request permission: " + item.getGroup());
        // Maps the group name to its manifest permissions. PHONE is then narrowed to
        // READ_PHONE_STATE alone, so the isGranted check below looks only at that one permission.
        String[] arr = PermissionConstants.getPermissions(item.getGroup());
        if (item.getGroup() != null) {
            if (item.getGroup().equals("PHONE")) {
                arr = new String[]{android.Manifest.permission.READ_PHONE_STATE};
            }
        }
        // An already granted group is skipped without any prompt. On the last index the chain
        // reports success; otherwise it recurses straight to the next index on the same thread.
        if (PermissionUtils.isGranted(arr)) {
            if (index == items.length - 1) {
                ServiceLocator.get(Logger.class).i(TAG, "Request permission permit: " + item.getGroup());
                callback.onGranted();
            } else {
                requestAt(activity, callback, index + 1, items);
            }
        } else {
            // Before prompting, stored keys can turn the request into an immediate denial. With
            // the rationale flag set, a group already cached by showRationale is denied. Without
            // it, a group saved after an earlier system answer is denied when hasAllPermissions is
            // false for its permissions. Either way a settings dialog comes first if the detail
            // asks for one, and the return skips the system prompt.
            if (item.getNeverAskAgain()) {
                if (UserListBuilder.initInstance().hasCachedKey(item.getGroup())) {
                    if (item.getDetail().getNeedsSettings()) {
                        showSettingsDialog(activity, item.getDetail());
                    }
                    ServiceLocator.get(Logger.class).i(TAG, "Request permission refuse: " + item.getGroup());
                    callback.onDenied(item.getNote());
                    return;
                }
            } else {
                if (UserListBuilder.initInstance().containsKey(item.getGroup())) {
                    if (!hasAllPermissions(activity, arr)) {
                        if (item.getDetail().getNeedsSettings()) {
                            showSettingsDialog(activity, item.getDetail());
                        }
                        ServiceLocator.get(Logger.class).i(TAG, "Request permission refuse: " + item.getGroup());
                        callback.onDenied(item.getNote());
                        return;
                    }
                }
            }

            // Ask the system for this group, showing the rationale dialog first when needed
            PermissionUtils.permission(item.getGroup())
                    .explain(((transActivity, pendingRequest, callback1) -> {
                        // PermissionUtils calls this explain hook before asking, and showRationale
                        // decides through callback1 whether the system request goes ahead.
                        showRationale(item, callback, transActivity, pendingRequest, callback1);
                    }))
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // Records that this group was asked before moving on, so a later call
                            // sees the key in the checks above; the next index goes through
                            // requestStep, which just calls requestAt.
                            UserListBuilder.initInstance().saveKey(item.getGroup());
                            if (index == items.length - 1) {
                                ServiceLocator.get(Logger.class).i(TAG, "Request permission permit: " + item.getGroup());
                                callback.onGranted();
                            } else {
                                requestStep(PermissionManager.this,
                                        activity, callback, index + 1, items);
                            }
                        }

                        @Override
                        public void onDenied() {
                            // The key is saved on denial too, so the next call for this group may
                            // deny without prompting.
                            UserListBuilder.initInstance().saveKey(item.getGroup());
                            ServiceLocator.get(Logger.class).i(TAG, "Request permission refuse: " + item.getGroup());
                            callback.onDenied(item.getNote());
                        }

                    }).request();
        }
    }

    /**
     * Static forwarder to requestAt on the given manager, called from the anonymous grant
     * callback.
     */
    public static void requestStep(
            PermissionManager mgr,
            Activity activity,
            RequestCallback callback,
            int nextIndex,
            PermissionItem[] items) {
        mgr.requestAt(activity, callback, nextIndex, items);
    }

    private void showRationale(
            PermissionItem item,
            RequestCallback callback,
            UtilsTransActivity transActivity,
            List pendingRequest, PermissionUtils.OnExplainListener.ShouldRequest callback1) {
        // The rationale dialog appears only when both title and description are non-empty;
        // otherwise start(true) lets PermissionUtils go on with the system request at once, as
        // happens for unknown groups.
        if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getDescription())) {
            CommonDialog dialog = new CommonDialog(transActivity);
            dialog.setTitleText(item.getTitle())
                    .setMessageText(item.getDescription()).setHideButtons(false)
                    .setConfirmText(
                            transActivity.getString(ResourceIds.layoutInvite))
                    .setCancelText(
                            transActivity.getString(ResourceIds.layoutPicker))
                    .setListener(
                            new CommonDialog.DialogActionListener() {
                                @Override
                                public void onConfirm(CommonDialog dialog) {
                                    // The confirm button caches the group, stops the system
                                    // request with start(false) and reports a denial carrying the
                                    // group's note.
                                    UserListBuilder.initInstance().putCache(item.getGroup());
                                    dialog.dismiss();
                                    callback1.start(false);
                                    ServiceLocator.get(Logger.class).i(TAG, "Request permission refuse: " + item.getGroup());
                                    callback.onDenied(item.getNote());
                                }

                                @Override
                                public void onCancel(CommonDialog dialog) {
                                    // The cancel button caches the group and lets the system
                                    // request go on, whose answer then reaches the SimpleCallback
                                    // set up in requestAt.
                                    UserListBuilder.initInstance().putCache(item.getGroup());
                                    dialog.dismiss();
                                    callback1.start(true);
                                }
                            });
            dialog.show();
        } else {
            callback1.start(true);
        }
    }

    public final void showSettingsDialog(Activity activity, PermissionDetail detail) {
        // Passes the detail message to requestWithCallback. Only the cancel path, mapped to
        // onDenied, opens the app settings screen; the confirm path does nothing more.
        app.permission.PermissionManager.PermissionCallback callback = new app.permission.PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                AppSettingsLauncher.launch();
            }
        };
        requestWithCallback(activity, detail.getMessage(), callback);
    }
}
