/*
 * Runs one verification request, optionally preceded by a file upload, and fans its results out to
 * any number of ValidateCallback listeners. start submits straight away when the batch has no main
 * files, otherwise hands uploadFiles to TaskExecutor; uploadFiles loads the items into the
 * IdGenerator instance and registers a listener whose onBatchFinished decides whether submitVerify
 * still runs. setParams swaps the caller's callback in the params map for uploadCallback, so
 * upload outcomes and validation results both reach every listener. A static list keeps pending
 * tasks ordered by priority.
 */
package verify.upload;

import executor.TaskExecutor;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;

import app.face.capture.FaceVerifyManager;
import oss.IdGenerator;
import request.RequestSender;
import validate.ValidateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyTask {
    public Map<String, Object> params;
    public UploadBatch uploadBatch;
    public List<ValidateCallback> listeners;
    public Runnable finishAction;
    public int priority = -1;
    /**
     * Shared by all tasks; enqueue keeps it sorted highest priority first and clearPendingTasks
     * empties it.
     */
    public static volatile List<VerifyTask> pendingTasks = new CopyOnWriteArrayList<>();

    public VerifyTask() {
        listeners = new CopyOnWriteArrayList<ValidateCallback>();
    }

    public void start() {
        // With no batch or an empty main list, submitVerify runs on the calling thread; extra
        // files alone never trigger an upload here.
        if (uploadBatch == null || uploadBatch.getFileItems() == null || uploadBatch.getFileItems().size() <= 0) {
            submitVerify();
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadFiles();
                }
            });
        }
    }

    /**
     * 设置finishAction
     *
     * @param action
     * @return
     */
    public VerifyTask setFinishAction(Runnable action) {
        finishAction = action;
        return this;
    }

    /**
     * 添加上传选项
     *
     * @param uploadBatch
     * @return
     */
    public VerifyTask setUploadBatch(UploadBatch uploadBatch) {
        this.uploadBatch = uploadBatch;
        return this;
    }

    /**
     * 设置Verify参数
     *
     * @param params
     * @return
     */
    public VerifyTask setParams(Map<String, Object> params) {
        this.params = params;
        // Any callback the caller placed under zimValidateCallback is taken out and kept as a
        // listener; a value that is not a ValidateCallback throws ClassCastException, which is
        // recorded, and that value has already been removed from the map.
        try {
            if (params.containsKey("zimValidateCallback")) {
                addListener((ValidateCallback) params.remove("zimValidateCallback"));
            }
        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }
        // Putting uploadCallback under that key means a reader of the map gets uploadCallback,
        // which forwards to every listener.
        params.put("zimValidateCallback", uploadCallback);
        return this;
    }

    /**
     * 添加监听器
     *
     * @param callback
     * @return
     */
    public VerifyTask addListener(ValidateCallback callback) {
        listeners.add(callback);
        return this;
    }


    public final void uploadFiles() {
        if (uploadBatch == null) {
            RecordService.getInstance().recordEvent(2, "VerifyTask", "errMsg", "uploadOSSContentNull");
            return;
        }
        // The instance is cleared before loading so items from an earlier batch are not mixed in;
        // extra items are added only when includeExtra is set.
        IdGenerator.getInstance().reset();
        if (uploadBatch.getFileItems() != null && uploadBatch.getFileItems().size() > 0) {
            for (IdGenerator.UploadItem item : uploadBatch.getFileItems()) {
                IdGenerator.getInstance().addItem(item);
            }
        }
        if (uploadBatch.getIncludeExtra() && uploadBatch.getExtraFileItems() != null && uploadBatch.getExtraFileItems().size() > 0) {
            for (IdGenerator.UploadItem item : uploadBatch.getExtraFileItems()) {
                IdGenerator.getInstance().addItem(item);
            }
        }
        // The listener is set after all items are added; the fields below carry state from the
        // item errors to the batch result.
        IdGenerator.getInstance().setListener(new IdGenerator.UploadListener() {
            public String errCode = "Z6004";
            public List<Pair<Integer, String>> errorList = new ArrayList<Pair<Integer, String>>();
            public Set<String> errCodeSet = new HashSet<>();

            @Override
            public boolean onItemError(int index, String urlType, String fileName, String errMsg) {
                // errCode ends up as the code of the last failing item, e.g. index 1 gives Z5112,
                // while errCodeSet collects every distinct code and errorList the index and
                // "/urlType/fileName" path of each failure.
                errCode = mapErrorCode(index);
                errorList.add(new Pair<Integer, String>(index, "/" + urlType + "/" + fileName));
                OSSConfig config = FaceVerifyManager.getInstance().getDtOssConfig();
                // A file whose name starts with the configured chameleon prefix is reported as
                // Z6005 whatever its index.
                if (fileName != null && config != null && !TextUtils.isEmpty(config.chameleonFileNamePrefix)
                        && fileName.startsWith(config.chameleonFileNamePrefix)) {
                    errCode = "Z6005";
                    errCodeSet.add("Z6005");
                } else {
                    errCodeSet.add(errCode);
                }
                RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx",
                        "" + index, "fileName", fileName, "errMsg", errMsg, "errCode", errCode);
                // An invalid access key is reported to listeners at once as Z6003, and only in
                // this case does the method return true.
                if ("InvalidAccessKeyId".equalsIgnoreCase(errMsg)) {
                    VerifyTask.this.uploadCallback.onError("Z6003", errMsg);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onItemRetry(int index, String urlType, String fileName) {
                return false;
            }

            @Override
            public void onBatchError(String[] errorMsg) {
                if (errorMsg != null) {
                    RecordService.getInstance().recordEvent(2, "uploadFilesError", errorMsg);
                }
            }

            @Override
            public void onBatchFinished(int successCount, int totalCount, String bizCode, String[] errorMsg) {
                if (errorMsg != null) {
                    RecordService.getInstance().recordEvent(2, "uploadFilesForValidate", errorMsg);
                }
                // A null or empty bizCode falls back to the bucket name from FaceVerifyManager
                // before it is stored as the biz token.
                String bizCodeNew = TextUtils.isEmpty(bizCode) ? FaceVerifyManager.getInstance().getOssBucket() : bizCode;
                FaceVerifyManager.getInstance().setBizToken(bizCodeNew);
                if (successCount == totalCount) {
                    RecordService.getInstance().recordEvent(2, "ossUploadFileSuccess", "count", "" + totalCount);
                    VerifyTask.this.uploadCallback.onContentUploadSuccess();
                    // Full success turns near-far mode off and sets ossErrorRetry to false in
                    // params before the request is submitted.
                    VerifyTask.this.uploadBatch.getConfig().setNearFarMode(false);
                    if (VerifyTask.this.params != null) {
                        VerifyTask.this.params.put("ossErrorRetry", false);
                    }
                } else {
                    RecordService.getInstance().recordEvent(2, "ossUploadFileFailed",
                            "count", "" + totalCount, "code", errCodeSet.toString());
                    // If the listeners report the failure as handled, errCode goes to every
                    // listener and the task stops without submitting; otherwise it carries on to
                    // submitVerify.
                    if (VerifyTask.this.uploadCallback.onContentUploadFailed(VerifyTask.this, errorList)) {
                        VerifyTask.this.uploadCallback.onError(errCode, null);
                        return;
                    } else {
                        // Z6004 in the set means an item with index 0 failed outside the chameleon
                        // prefix, which switches near-far mode on and sets ossErrorRetry so the
                        // submitted request carries the flag.
                        if (errCodeSet.contains("Z6004")) {
                            VerifyTask.this.uploadBatch.getConfig().setNearFarMode(true);
                            if (VerifyTask.this.params != null) {
                                VerifyTask.this.params.put("ossErrorRetry", true);
                            }
                        }
                    }
                }
                VerifyTask.this.submitVerify();

            }
        });
    }

    /**
     * Uploads only the extra list, whatever includeExtra says, and reports the outcome through the
     * extra-content callbacks; unlike uploadFiles it never calls submitVerify.
     */
    public void uploadExtraFiles() {
        if (uploadBatch == null) {
            return;
        }
        IdGenerator.getInstance().reset();
        if (uploadBatch.getExtraFileItems() != null && uploadBatch.getExtraFileItems().size() > 0) {
            for (IdGenerator.UploadItem item : uploadBatch.getExtraFileItems()) {
                IdGenerator.getInstance().addItem(item);
            }
        }
        IdGenerator.getInstance().setListener(new IdGenerator.UploadListener() {
            public String errCode = "Z6004";

            @Override
            public boolean onItemError(int index, String urlType, String fileName, String errMsg) {
                // Only the last failing item's code survives to be recorded in the failure event
                // below.
                errCode = mapErrorCode(index);
                RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx",
                        "" + index, "fileName", fileName, "errMsg", errMsg, "errCode", errCode);
                return false;
            }

            @Override
            public boolean onItemRetry(int index, String urlType, String fileName) {
                return false;
            }

            @Override
            public void onBatchError(String[] errorMsg) {
                if (errorMsg != null) {
                    RecordService.getInstance().recordEvent(2, "uploadFilesError", errorMsg);
                }
            }

            @Override
            public void onBatchFinished(int successCount, int totalCount, String outerOrderNo, String[] errorMsg) {
                if (successCount == totalCount) {
                    RecordService.getInstance().recordEvent(2, "ossUploadFileSuccess", "count", "" + totalCount);
                    VerifyTask.this.uploadCallback.onExtraContentUploadSuccess();
                } else {
                    RecordService.getInstance().recordEvent(2, "ossUploadFileFailed",
                            "count", "" + totalCount, "code", errCode);
                    VerifyTask.this.uploadCallback.onExtraContentUploadFailed();
                }
            }
        });
    }

    /**
     * Maps an upload item index to an error code: 0, 1, 2, 5 and 6 have their own codes, and any
     * other index, e.g. 3, gives Z1012.
     */
    public final String mapErrorCode(int index) {
        if (index == 0) {
            return "Z6004";
        } else if (index == 2) {
            return "Z5113";
        } else if (index == 1) {
            return "Z5112";
        } else if (index == 5) {
            return "Z5114";
        } else if (index == 6) {
            return "Z5116";
        }
        return "Z1012";
    }

    public final void submitVerify() {
        // Without params no request can be built, so listeners get Z1027 and neither finishAction
        // nor the send runs.
        if (params == null) {
            RecordService.getInstance().recordEvent(2, "VerifyTask", "msg", "verifyNull");
            uploadCallback.onError("Z1027", null);
            return;
        }
        // finishAction runs synchronously before the request is sent, on the thread that called
        // submitVerify.
        if (finishAction != null) {
            finishAction.run();
        }
        // The API callback is read from the params entry named callback and cast to APICallback; a
        // value of another type throws ClassCastException.
        RequestSender.getInstance().send(params, (APICallback) params.get("callback"));
    }

    /**
     * Each method reads listeners when called and iterates a snapshot of the copy-on-write list,
     * so listeners added during a dispatch are not notified in that round.
     */
    public VerifyCallbackAdapter uploadCallback = new VerifyCallbackAdapter() {
        @Override
        public void onSuccess() {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    itr.next().onSuccess();
                }
            }
        }

        @Override
        public void onError(String errCode, String errMsg) {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    itr.next().onError(errCode, errMsg);
                }
            }
        }

        @Override
        public void onValidateFail(String subCode, String msg, String errCode) {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    itr.next().onValidateFail(subCode, msg, errCode);
                }
            }
        }

        @Override
        public void onServerError(String code, String errMsg) {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    itr.next().onServerError(code, errMsg);
                }
            }
        }

        @Override
        public void onNextVerify(int mode, String actionInit) {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    itr.next().onNextVerify(mode, actionInit);
                }
            }
        }

        @Override
        public void onContentUploadSuccess() {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    ValidateCallback listener = itr.next();
                    // Only listeners that extend VerifyCallbackAdapter receive upload events;
                    // plain ValidateCallback listeners are skipped.
                    if (listener instanceof VerifyCallbackAdapter) {
                        VerifyCallbackAdapter de = (VerifyCallbackAdapter) listener;
                        de.onContentUploadSuccess();
                    }
                }
            }
        }

        @Override
        public boolean onContentUploadFailed(VerifyTask task, List<Pair<Integer, String>> errorList) {
            // Every adapter listener is called, but each result overwrites the one before, so the
            // return value is the last adapter's answer in list order, or false when there is
            // none.
            boolean isHandle = false;
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    ValidateCallback listener = itr.next();
                    if (listener instanceof VerifyCallbackAdapter) {
                        VerifyCallbackAdapter de = (VerifyCallbackAdapter) listener;
                        isHandle = de.onContentUploadFailed(VerifyTask.this, errorList);
                    }
                }
            }
            return isHandle;
        }

        @Override
        public void onExtraContentUploadSuccess() {
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    ValidateCallback listener = itr.next();
                    if (listener instanceof VerifyCallbackAdapter) {
                        VerifyCallbackAdapter de = (VerifyCallbackAdapter) listener;
                        de.onExtraContentUploadSuccess();
                    }
                }
            }
        }

        @Override
        public boolean onExtraContentUploadFailed() {
            boolean isHandle = false;
            Iterator<ValidateCallback> itr = listeners.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    ValidateCallback listener = itr.next();
                    if (listener instanceof VerifyCallbackAdapter) {
                        VerifyCallbackAdapter de = (VerifyCallbackAdapter) listener;
                        isHandle = de.onExtraContentUploadFailed();
                    }
                }
            }
            return isHandle;
        }
    };

    /**
     * Base class for listeners that also want upload events; its defaults do nothing and return
     * false, meaning a failed upload is not treated as handled and the flow goes on to
     * submitVerify.
     */
    public static abstract class VerifyCallbackAdapter implements ValidateCallback {

        public void onContentUploadSuccess() {

        }

        public boolean onContentUploadFailed(VerifyTask task, List<Pair<Integer, String>> errorList) {

            return false;
        }

        public void onExtraContentUploadSuccess() {

        }

        public boolean onExtraContentUploadFailed() {

            return false;
        }
    }

    /**
     * 获取优先级
     *
     * @return
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 获取参数
     *
     * @return
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 按优先级插入任务队列
     *
     * @param newTask
     */
    public static void enqueue(VerifyTask newTask) {
        if (newTask == null) {
            return;
        }
        pendingTasks.add(newTask);
        if (pendingTasks.size() > 1) {
            // The comparator subtracts the first task's priority from the second's, putting the
            // highest priority first, and Collections.sort is stable, so equal priorities keep
            // insertion order; for priorities 1 and 5 the task with 5 comes first.
            Collections.sort(pendingTasks, new Comparator<VerifyTask>() {

                @Override
                public int compare(VerifyTask task, VerifyTask newTask) {
                    return newTask.getPriority() - task.getPriority();
                }

            });
        }
    }

    /**
     * 清理任务队列
     */
    public static void clearPendingTasks() {
        // Leftover tasks are logged with their count only when the list is not empty.
        if (pendingTasks.size() > 0) {
            RecordService.getInstance().recordEvent(2, "VerifyTask", "leftTask", String.valueOf(pendingTasks.size()));
        }
        pendingTasks.clear();
    }

}
