package oss;

import android.util.Base64;

import com.dtf.face.config.OSSConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the queued files to object storage and hands out file ids. Each item is PUT to
 * {OssEndPoint}/{bucket}/{fileName} of its storage config, signed with the config's access key
 * (header "Authorization: OSS id:signature", plus the security token); setting the listener
 * starts the upload of the queued items on a worker thread and reports each failure and the
 * batch's end to it.
 */
public class IdGenerator {
    public static class UploadItem {
        public final int index;
        public final String bucketName;
        public final String fileName;
        public final byte[] data;
        public final OSSConfig ossConfig;
        public final boolean needCrop;

        public UploadItem(int index, String bucketName, String fileName, byte[] data, OSSConfig ossConfig, boolean needCrop) {
            this.index = index;
            this.bucketName = bucketName;
            this.fileName = fileName;
            this.data = data;
            this.ossConfig = ossConfig;
            this.needCrop = needCrop;
        }
    }

    public interface UploadListener {
        /**
         * Returns true to stop the batch.
         */
        boolean onItemError(int index, String urlType, String fileName, String errMsg);

        boolean onItemRetry(int index, String urlType, String fileName);

        void onBatchError(String[] errorMsg);

        void onBatchFinished(int successCount, int totalCount, String bizCode, String[] errorMsg);
    }

    /** Ids for extra files start above the fixed indexes (0 to 9) the scan uses. */
    public static final int FIRST_ID = 10;

    private static final IdGenerator INSTANCE = new IdGenerator();
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final List<UploadItem> items = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(FIRST_ID);
    private volatile OkHttpClient client;

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return nextId.getAndIncrement();
    }

    public void reset() {
        items.clear();
    }

    public void release() {
        items.clear();
        nextId.set(FIRST_ID);
    }

    public void addItem(UploadItem item) {
        items.add(item);
    }

    public void setListener(UploadListener listener) {
        final List<UploadItem> batch = new ArrayList<>(items);
        items.clear();
        new Thread(() -> upload(batch, listener), "oss-upload").start();
    }

    private void upload(List<UploadItem> batch, UploadListener listener) {
        int success = 0;
        List<String> errors = new ArrayList<>();
        for (UploadItem item : batch) {
            String error = put(item);
            if (error == null) {
                success++;
                continue;
            }
            errors.add(item.fileName + ": " + error);
            if (listener.onItemError(item.index, item.bucketName, item.fileName, error)) {
                listener.onBatchError(errors.toArray(new String[0]));
                return;
            }
        }
        listener.onBatchFinished(success, batch.size(), null, errors.isEmpty() ? null : errors.toArray(new String[0]));
    }

    /**
     * Returns null when stored, else the reason.
     */
    public String put(UploadItem item) {
        OSSConfig config = item.ossConfig;
        if (config == null || config.OssEndPoint == null || item.data == null) {
            return "NoConfig";
        }
        String objectPath = "/" + item.bucketName + "/" + item.fileName;
        String date = httpDate();
        Request.Builder request = new Request.Builder()
                .url(config.OssEndPoint.replaceAll("/+$", "") + objectPath)
                .header("Date", date)
                .put(RequestBody.create(OCTET, item.data));
        if (config.SecurityToken != null) {
            request.header("x-oss-security-token", config.SecurityToken);
        }
        if (config.AccessKeyId != null && config.AccessKeySecret != null) {
            String canonical = "PUT\n\n" + OCTET + "\n" + date + "\n"
                    + (config.SecurityToken != null ? "x-oss-security-token:" + config.SecurityToken + "\n" : "")
                    + objectPath;
            request.header("Authorization", "OSS " + config.AccessKeyId + ":" + sign(config.AccessKeySecret, canonical));
        }
        try (Response response = client().newCall(request.build()).execute()) {
            return response.isSuccessful() ? null : (response.code() == 403 ? "InvalidAccessKeyId" : "HTTP " + response.code());
        } catch (Exception e) {
            return e.getClass().getSimpleName();
        }
    }

    private OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
