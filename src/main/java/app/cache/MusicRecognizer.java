/*
 * Sends an audio sample to a recognition endpoint and lets several callers share one in-flight
 * request. recognize wraps recognizeAndSubscribe in a Single, and a call with the same file path
 * and title as the current session just joins its emitter list. A call with different values
 * cancels the old request and fails its callers. The request is signed with the configured key and
 * secret and posted as a multipart form. notifySuccess or notifyError then fan its outcome out to
 * every joined emitter and detach the session.
 */
package app.cache;

import android.text.TextUtils;

import app.bootstrap2.ResourceIds;
import app.dispatch.DispatchProvider;
import app.http.HttpRequest;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import locator.ServiceLocator;

import app.config.AppConfig;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import helper.Base64Codec;
import helper.Base64Encoder;
import helper.StringHelper;

import io.reactivex.disposables.Disposable;

public class MusicRecognizer {
    public static volatile MusicRecognizer instance;

    /**
     * The single in-flight session, read and replaced under this object's lock and cleared by
     * whichever notify method runs first.
     */
    public RecognitionSession session;

    public MusicRecognizer() {

    }

    public static MusicRecognizer getInstance() {
        if (instance == null) {
            synchronized (MusicRecognizer.class) {
                if (instance == null) {
                    instance = new MusicRecognizer();
                }
            }
        }
        return instance;
    }

    public Single<Boolean> recognize(String filePath, String title) {
        return Single.create((emitter) -> {
            recognizeAndSubscribe(filePath, title, emitter);
        });
    }

    /**
     * Synchronized so joining, replacing and installing a session cannot interleave with another
     * call or with the locked swap in the notify methods.
     */
    private synchronized void recognizeAndSubscribe(String filePath, String title, SingleEmitter<Boolean> callback) {
        if (TextUtils.isEmpty(filePath)) {
            callback.onError(new Error(Utils.getApp().getString(ResourceIds.tips_music_missing)));
        } else {
            if (session != null) {
                // Objects.equals treats two null titles as equal, so repeated calls with a null
                // title still share one request.
                if (Objects.equals(session.getFilePath(), filePath) && Objects.equals(session.getTitle(), title)) {
                    session.getCallbacks().add(callback);
                    return;
                } else {
                    session.getDisposable().dispose();
                    Throwable e = new Error(Utils.getApp().getString(ResourceIds.tips_music_missing));
                    // Fails every emitter of the replaced session and clears the field before the
                    // new session is built.
                    notifyError(e);
                }
            }
            // The path string itself is handed to Base64Codec.decode to get the uploaded bytes. A
            // null result fails only this caller, after any previous session was already
            // cancelled.
            byte[] data = Base64Codec.decode(filePath);
            if (data == null) {
                callback.onError(new Error(Utils.getApp().getString(ResourceIds.tips_music_missing)));
                return;
            }
            RecognitionSession session = new RecognitionSession();
            session.setFilePath(filePath);
            session.setTitle(title);

            List<SingleEmitter<Boolean>> callbacks = new ArrayList<>();
            callbacks.add(callback);
            session.setCallbacks(callbacks);
            // Stored before subscribing so a matching call can join and the notify methods can
            // find this session.
            this.session = session;
            // subscribeOn moves the request onto the IO dispatcher; doFinally clears the stored
            // disposable when the chain ends either way.
            session.disposable = sendRecognitionRequest(data, title)
                    .subscribeOn(DispatchProvider.getIoDispatcher())
                    .doFinally(() -> clearSessionResult(session))
                    .subscribe(this::onRecognized, this::notifyError);
        }
    }

    public final Single<Boolean> sendRecognitionRequest(byte[] data, String title) {
        // Seconds since the epoch; the same string goes into the signed text and into the
        // timestamp form field.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        LocalConfigBean.LocalACRCloudConfig config = ServiceLocator.get(AppConfig.class).getLocalConfig().getAcrCloud();
        String host = config.getHost();
        String accessKey = config.getAppKey();
        String accessSecret = config.getAppSecret();
        String httpUrl = "https://" + host + "/v1/identify";
        String httpMethod = "POST";
        String httpUri = "/v1/identify";
        String dataType = "audio";
        String signatureVersion = "1";

        // Newline-joined in fixed order. Access key, data type, signature version and timestamp
        // are sent again as form fields, so the two must stay in step.
        String stringToSign = httpMethod + "\n" + httpUri + "\n" + accessKey + "\n"
                + dataType + "\n" + signatureVersion + "\n" + timestamp;
        String signature = signRequest(stringToSign.getBytes(), accessSecret.getBytes());

        MultipartBody.Builder messageBuilder = new MultipartBody.Builder();
        // The sample part is labelled audio/aac, and sample_bytes carries its length, e.g. 48000
        // for a 48000-byte array.
        messageBuilder.addFormDataPart("sample", "sample", RequestBody.create(MediaType.parse("audio/aac"), data));
        messageBuilder.addFormDataPart("access_key", accessKey);
        messageBuilder.addFormDataPart("sample_bytes", String.valueOf(data.length));
        messageBuilder.addFormDataPart("timestamp", timestamp);
        messageBuilder.addFormDataPart("signature", signature);
        messageBuilder.addFormDataPart("data_type", dataType);
        messageBuilder.addFormDataPart("signature_version", signatureVersion);
        messageBuilder.addFormDataPart("title", title);

        messageBuilder.setType(MultipartBody.FORM);
        MultipartBody postBody = messageBuilder.build();
        return HttpRequest.create()
                .setPath(httpUrl)
                .uploadFile(postBody)
                .map(this::recognizeByTitle);
    }

    private Boolean recognizeByTitle(String resultString) throws Exception {
        Gson gson = new Gson();
        ResultSource result = gson.fromJson(resultString, ResultSource.class);
        ResultSource.Result body = result.getResult();
        return true;
    }

    private void clearSessionResult(RecognitionSession session) {
        session.disposable = null;
    }

    private void onRecognized(Boolean result) {
        notifySuccess();
    }

    /**
     * Swaps the session out under the lock, then calls emitters outside it, so a second notify
     * call finds null and does nothing.
     */
    public final void notifyError(Throwable throwable) {
        RecognitionSession session;
        synchronized (this) {
            session = this.session;
            this.session = null;
        }
        if (session != null) {
            List<SingleEmitter<Boolean>> callbacks = session.getCallbacks();
            for (SingleEmitter<Boolean> callback : callbacks) {
                callback.onError(throwable);
            }
        }
    }

    public final void notifySuccess() {
        RecognitionSession session;
        synchronized (this) {
            session = this.session;
            this.session = null;
        }
        if (session != null) {
            List<SingleEmitter<Boolean>> callbacks = session.getCallbacks();
            for (SingleEmitter<Boolean> callback : callbacks) {
                callback.onSuccess(true);
            }
        }
    }

    /**
     * Encodes the StringHelper.sign output with Base64Encoder; an empty string is returned when
     * signing yields null.
     */
    public final String signRequest(byte[] stringToSign, byte[] key) {
        byte[] sign = StringHelper.sign(stringToSign, key);

        if (sign != null)
            return Base64Encoder.encode(sign);

        return "";
    }

    /**
     * Holds the emitters sharing one request plus the path and title that decide whether a new
     * call may join.
     */
    public static class RecognitionSession {
        public Disposable disposable;
        public List<SingleEmitter<Boolean>> callbacks;
        public String filePath;
        public String title;

        public Disposable getDisposable() {
            return disposable;
        }

        public List<SingleEmitter<Boolean>> getCallbacks() {
            return callbacks;
        }

        public void setCallbacks(List<SingleEmitter<Boolean>> callbacks) {
            this.callbacks = callbacks;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ResultSource {
        public Result getResult() {
            return null;
        }

        public static class Result {
        }
    }
}
