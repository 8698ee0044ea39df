/*
 * Holds everything one upload needs for a task: the main and extra file lists, a config object, an
 * include-extra flag and optional name/value headers. Files are wrapped as IdGenerator.UploadItem
 * in copy-on-write lists, and the setters return this so calls can be chained. getFileNameByIndex
 * looks an item up by its index across both lists.
 */
package verify.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.dtf.face.config.OSSConfig;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oss.IdGenerator;
import verifyparams.UploadConfig;

public class UploadBatch {
    public String taskId;
    public String taskType;
    //配置
    public UploadConfig config;
    //文件
    public List<IdGenerator.UploadItem> fileItems;
    //额外文件
    public List<IdGenerator.UploadItem> extraFileItems;
    //是否需要额外文件
    public boolean includeExtra;
    //Header
    public List<Pair<String, Integer>> headers;

    public UploadBatch(String taskId, String taskType) {
        // A null or empty taskId returns before anything is set, leaving taskId, taskType and both
        // lists null, so addFile and addExtraFile would throw NullPointerException while
        // getFileNameByIndex returns an empty string.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        this.taskId = taskId;
        this.taskType = taskType;
        fileItems = new CopyOnWriteArrayList<>();
        extraFileItems = new CopyOnWriteArrayList<>();
    }

    public void addFile(int index, String fileName, String url, byte[] filePath, OSSConfig ossConfig, boolean isNeedCrop) {
        fileItems.add(new IdGenerator.UploadItem(index, fileName, url, filePath, ossConfig, isNeedCrop));
    }

    public void addExtraFile(int index, String fileName, String url, byte[] filePath, OSSConfig ossConfig, boolean isNeedCrop) {
        extraFileItems.add(new IdGenerator.UploadItem(index, fileName, url, filePath, ossConfig, isNeedCrop));
    }

    public UploadBatch addHeader(String name, int value) {
        // The list is created on first use under a lock on this; the second null check stops two
        // threads that both saw null from each creating a list.
        if (headers == null) {
            synchronized (this) {
                if (headers == null) {
                    headers = new CopyOnWriteArrayList<Pair<String, Integer>>();
                }
            }
        }
        headers.add(new Pair(name, value));
        return this;
    }

    /**
     * Returns null until addHeader has been called once.
     */
    public List<Pair<String, Integer>> getHeaders() {
        return headers;
    }

    /**
     * The main list is searched before the extra list and the first item with a matching index
     * wins; with no match in either, an empty string is returned.
     */
    public String getFileNameByIndex(int index) {
        if (fileItems != null) {
            Iterator<IdGenerator.UploadItem> iterator = fileItems.iterator();
            while (iterator.hasNext()) {
                IdGenerator.UploadItem item = iterator.next();
                if (item.index == index) {
                    return item.fileName;
                }
            }
        }
        if (extraFileItems != null) {
            Iterator<IdGenerator.UploadItem> iterator = extraFileItems.iterator();
            while (iterator.hasNext()) {
                IdGenerator.UploadItem item = iterator.next();
                if (item.index == index) {
                    return item.fileName;
                }
            }
        }
        return "";
    }


    public List<IdGenerator.UploadItem> getExtraFileItems() {
        return extraFileItems;
    }

    public List<IdGenerator.UploadItem> getFileItems() {
        return fileItems;
    }

    public UploadConfig getConfig() {
        return config;
    }

    public boolean getIncludeExtra() {
        return includeExtra;
    }

    public UploadBatch setIncludeExtra(boolean includeExtra) {
        this.includeExtra = includeExtra;
        return this;
    }

    public UploadBatch setConfig(UploadConfig config) {
        this.config = config;
        return this;
    }
}
