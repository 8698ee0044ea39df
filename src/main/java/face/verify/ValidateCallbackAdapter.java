/*
 * Turns each verification outcome into one string code passed to the subclass's sendErrorCode,
 * with the upload callbacks deferring to the superclass.
 */
package face.verify;

import app.face.capture.FaceVerifyManager;
import verify.upload.VerifyTask;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.log.RecordService;

import java.util.List;

public abstract class ValidateCallbackAdapter extends VerifyTask.VerifyCallbackAdapter {

    public abstract void sendErrorCode(String errorCode, String msg);

    @Override
    public void onError(String s, String s1) {
        // "Z1028" and "Z6003" pass through unchanged; any other code, null included, is reported
        // as "Z1027".
        if ("Z1028".equals(s)) {
            this.sendErrorCode("Z1028", s1);
        } else if ("Z6003".equals(s)) {
            this.sendErrorCode("Z6003", s1);
        } else {
            this.sendErrorCode("Z1027", s1);
        }

    }

    @Override
    public boolean onContentUploadFailed(VerifyTask task, List<Pair<Integer, String>> success) {
        return super.onContentUploadFailed(task, success);
    }

    @Override
    public void onContentUploadSuccess() {
        super.onContentUploadSuccess();
    }

    @Override
    public boolean onExtraContentUploadFailed() {
        return super.onExtraContentUploadFailed();
    }

    @Override
    public void onExtraContentUploadSuccess() {
        super.onExtraContentUploadSuccess();
    }

    @Override
    public void onNextVerify(int ret, String msg) {
        // The int becomes its decimal string, so 1001 is sent as "1001".
        this.sendErrorCode(ret + "", msg);
    }

    @Override
    public void onServerError(String ret, String msg) {
        this.sendErrorCode(ret, msg);
    }

    @Override
    public void onSuccess() {
        this.sendErrorCode("Z5120", null);
    }

    @Override
    public void onValidateFail(String code, String msg, String token) {
        // The event logs the business code, or the literal "NULL" when it is null or empty; the
        // failure is then sent as "VerifyError|" plus the code, so "E1" yields "VerifyError|E1",
        // with the token in the message slot.
        String bizCode = FaceVerifyManager.getInstance().getBizCode();
        RecordService.getInstance().recordEvent(2, "previewTrace",
                "msg", TextUtils.isEmpty(bizCode) ? "NULL" : bizCode);

        this.sendErrorCode("VerifyError" + "|" + code, token);
    }
}
