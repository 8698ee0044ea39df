/*
 * Downloads URLs into a per-type folder under a download directory, records finished downloads in
 * a database, and merges concurrent requests for the same URL into one shared transfer. enqueue
 * hands out a numeric request id and later, on the database scheduler, calls startTask. startTask
 * first reuses a stored record whose file still exists, then tries to join a running TaskGroup for
 * that URL, and otherwise starts a new Downloader transfer. Two maps hold the shared state, each
 * guarded by its own monitor: requests maps ids to Request entries, and taskGroups maps URLs to
 * running groups. A request's path string "url_listenerId" links the two maps, so cancelRequest
 * can detach one listener from a shared group.
 */
package app.download2;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.FileUtils;
import util.StringHelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.bootstrap2.ResourceIds;
import app.common.util.Downloader;
import app.db.DbNotOpenException;
import app.download.db.DownloadDatabaseHolder;
import app.download.error.DownloadException;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.services.download.db.entity.TRecord;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import downloadapi.DownloadApi;

import neg0.AppUtils;
import neg0.StoragePaths;

import functions.ActionUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.disposables.Disposable;

public class DownloadManager implements DownloadApi {

    public static volatile DownloadManager instance;
    public final Map<String, TaskGroup> taskGroups = new HashMap<>();
    public final Map<Long, Request> requests = new HashMap<>();
    /**
     * Ids start at 1 and are never reused within the process, and getAndIncrement keeps concurrent
     * enqueue calls from getting the same id.
     */
    public final AtomicLong idCounter = new AtomicLong(1);
    public final String cacheRoot;

    @SuppressLint("CheckResult")
    public DownloadManager() {
        cacheRoot = StoragePaths.getDownloadDir();

        // The open runs asynchronously and the constructor does not wait for it; only errors are
        // acted on, through AppUtils.handleError.
        DownloadDatabaseHolder.getInstance().openAsync("download").subscribe(ActionUtil.noOpConsumer(), AppUtils::handleError);
    }

    /**
     * Double-checked locking: the volatile field lets a thread that sees a non-null instance also
     * see it fully constructed.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the record for url when the file it points to is gone from disk, so startTask does not
     * report a missing file as already downloaded.
     */
    public final void removeStaleRecord(String url) throws DbNotOpenException {
        TRecord record = DownloadDatabaseHolder.getInstance().withDatabase(db -> db.getRecordDao().findByUrl(url));
        if (record != null && !FileUtils.isFileExists(resolvePath(record.getPath()))) {
            DownloadDatabaseHolder.getInstance().withDatabase(db -> db.getRecordDao().deleteById(record.getId()));
        }
    }

    /**
     * Returns a path relative to cacheRoot of the form typeDir/namespace/fileName, or
     * typeDir/fileName when namespace is empty. Type 5 keeps FileUtils.getFileName of the url.
     * Other types rebuild the name from base name and extension, and leave out the dot when the
     * extension is empty.
     */
    public final String buildPath(String url, int contentType, String namespace) {
        String fileName;
        if (contentType == 5) {
            fileName = FileUtils.getFileName(url);
        } else {
            String baseName = StringHelper.getBaseName(url);
            String extension = FileUtils.getFileExtension(url);
            fileName = TextUtils.isEmpty(extension) ? baseName : baseName + "." + extension;
        }

        String typeDir = typeToFolder(contentType);
        if (TextUtils.isEmpty(namespace)) {
            return PathUtils.join(typeDir, fileName);
        } else {
            return PathUtils.join(PathUtils.join(typeDir, namespace), fileName);
        }
    }

    /**
     * Any code outside 1 to 6, such as 0 or -1, falls into "other".
     */
    public final String typeToFolder(int contentType) {
        return switch (contentType) {
            case 1 -> "image";
            case 2 -> "video";
            case 3 -> "audio";
            case 4 -> "file";
            case 5 -> "system";
            case 6 -> "apk";
            default -> "other";
        };
    }

    public final String resolvePath(String relPath) {
        return PathUtils.join(cacheRoot, relPath);
    }

    @Override
    public long enqueue(String url, int contentType, String namespace, boolean force, ProgressListener pl, DownloadListener cl) {
        // The id is returned before any task is attached, so the caller can cancel at once;
        // cancelRequest then disposes this scheduled work.
        long id = idCounter.getAndIncrement();
        Request req = new Request();
        req.id = id;
        req.url = url;
        req.listener = cl;
        synchronized (requests) {
            requests.put(id, req);
        }

        // Completable.complete() serves only to run attachTask on the database scheduler instead
        // of the caller's thread.
        req.disposable = Completable.complete()
                .subscribeOn(DownloadDatabaseHolder.getInstance().scheduler())
                .subscribe(() -> attachTask(id, url, contentType, namespace, force, pl, cl));

        return id;
    }

    @Override
    public long enqueueWithoutSubdir(String url, int contentType, boolean force, ProgressListener pl, DownloadListener cl) {
        return enqueue(url, contentType, null, force, pl, cl);
    }

    private void attachTask(long id, String url, int contentType, String namespace, boolean force, ProgressListener pl, DownloadListener cl) throws Exception {
        synchronized (requests) {
            Request req = requests.get(id);
            // A null entry means cancelRequest already removed the id before this work ran, so no
            // task starts. Holding the requests lock across startTask and the assignment of
            // req.path keeps a cancel from running between them.
            if (req != null) {
                // The wrapper removes the id from requests on either outcome before forwarding to
                // cl, so a finished request can no longer be cancelled. Java monitors are
                // reentrant, so when startTask answers at once on this thread, the remove does not
                // block on the held lock.
                String path = startTask(url, contentType, namespace, force, pl, new DownloadListener() {
                    @Override
                    public void onSuccess(DownloadApi api, String path) {
                        synchronized (requests) {
                            requests.remove(id);
                        }
                        if (cl != null) {
                            cl.onSuccess(api, path);
                        }
                    }

                    @Override
                    public void onError(DownloadApi api, Throwable t) {
                        synchronized (requests) {
                            requests.remove(id);
                        }
                        if (cl != null) {
                            cl.onError(api, t);
                        }
                    }
                });
                // A null path means startTask already answered or failed; cancelRequest then
                // reports the cancel itself instead of calling cancelTask.
                req.path = path;
            }
        }
    }

    @Override
    public String getTypeDir(int contentType) {
        return resolvePath(typeToFolder(contentType));
    }

    @Override
    public String getCompletedPath(String url, int contentType, String namespace) {
        // Checks only the disk, not the database, and returns the absolute path or null.
        String path = resolvePath(buildPath(url, contentType, namespace));
        return FileUtils.isFileExists(path) ? path : null;
    }

    @Override
    public Single<Boolean> deleteFileAsync(String url) {
        return Single.<Boolean>create(callback -> deleteFileAndRecord(url, callback)).subscribeOn(DownloadDatabaseHolder.getInstance().scheduler());
    }

    private void deleteFileAndRecord(String url, SingleEmitter<Boolean> callback) throws Exception {
        // Ids are collected first because cancelRequest removes entries from requests, and
        // removing while iterating values() would throw ConcurrentModificationException.
        synchronized (requests) {
            List<Long> ids = new LinkedList<>();
            for (Request req : requests.values()) {
                if (req.url.equals(url)) {
                    ids.add(req.id);
                }
            }
            for (Long id : ids) {
                cancelRequest(id);
            }
        }

        try {
            TRecord record = DownloadDatabaseHolder.getInstance().withDatabase(db -> db.getRecordDao().findByUrl(url));
            if (record != null) {
                // The file is deleted before its record, and both paths come from the stored
                // relative path.
                FileUtils.delete(resolvePath(record.getPath()));

                DownloadDatabaseHolder.getInstance().withDatabase(db -> db.getRecordDao().deleteById(record.getId()));
            }
        } catch (DbNotOpenException e) {
            throw e;
        }

        // Emits true whenever no exception escapes, including when no record existed.
        callback.onSuccess(true);
    }

    /**
     * Returns the handle "url_listenerId" when the listener was attached to a running or new
     * transfer. Returns null when cl was already answered: cached record, type conflict or
     * database not open. For example, a second call for a URL of the same type while the first is
     * running gets listener id 2 and the handle url + "_2".
     */
    public final String startTask(String url, int contentType, String namespace, boolean force, ProgressListener pl, DownloadListener cl) {
        // 1. Check existing record
        try {
            removeStaleRecord(url);
        }catch (DbNotOpenException e) {
            if (cl != null) {
                cl.onError(this, e);
            }
            return null;
        }

        // force skips reuse of a stored record but not the stale-record cleanup, and it can still
        // join a running transfer.
        if (!force) {
            TRecord record;
            try {
                record = DownloadDatabaseHolder.getInstance().withDatabase(db -> db.getRecordDao().findByUrl(url));
            } catch (DbNotOpenException e) {
                if (cl != null) {
                    cl.onError(this, e);
                }
                return null;
            }
            if (record != null) {
                // A record stored under a different content type is reported as DownloadException
                // code 1 instead of being downloaded again.
                if (record.getContentType() == contentType) {
                    if (cl != null) {
                        cl.onSuccess(this, resolvePath(record.getPath()));
                    }
                } else {
                    if (cl != null) {
                        cl.onError(this, new DownloadException(1, Utils.getApp().getString(ResourceIds.typeConflictMessage)));
                    }
                }
                return null;
            }
        }

        synchronized (taskGroups) {
            // 2. Check existing task
            TaskGroup taskGroup = taskGroups.get(url);
            if (taskGroup != null) {
                // A running group of another type is rejected the same way, with code 1.
                if (taskGroup.getType() == contentType) {
                    long listenerId = taskGroup.addListener(pl, cl);
                    return url + "_" + listenerId;
                } else {
                    if (cl != null) {
                        cl.onError(this, new DownloadException(1, Utils.getApp().getString(ResourceIds.typeConflictMessage)));
                    }
                    return null;
                }
            }
        }

        String relPath = buildPath(url, contentType, namespace);
        String fullPath = resolvePath(relPath);

        // The download starts and the group is registered under the taskGroups lock, so progress
        // or completion cannot be handled before the put.
        synchronized (taskGroups) {
            Disposable task = Downloader.download(url, fullPath, (loaded, total) -> notifyProgress(url, loaded, total))
                    .subscribeOn(DownloadDatabaseHolder.getInstance().scheduler())
                    .subscribe(
                            (e) -> onTaskSuccess(url, contentType, relPath, fullPath, e),
                            e -> onTaskError(url, e)
                    );

            TaskGroup newGroup = new TaskGroup(task, url, contentType);
            long listenerId = newGroup.addListener(pl, cl);

            taskGroups.put(url, newGroup);

            return url + "_" + listenerId;
        }
    }

    /**
     * The group is removed under the lock and its callbacks run outside it. A null group means
     * cancelTask already dropped it when the last listener left, so nothing is recorded.
     */
    private void onTaskSuccess(String url, int contentType, String relPath, String fullPath, Boolean e) throws Exception {
        TaskGroup group;
        synchronized (taskGroups) {
            group = taskGroups.remove(url);
        }
        if (group == null) {
            return;
        }

        TRecord record = new TRecord();
        record.setUrl(url);
        record.setContentType(contentType);
        // The record keeps the relative path, so resolvePath later joins it with cacheRoot.
        record.setPath(relPath);
        record.setTime(System.currentTimeMillis());

        try {
            DownloadDatabaseHolder.getInstance().withDatabase(db -> db.getRecordDao().insert(record));
        } catch (DbNotOpenException ex) {
            // A failed insert is only printed; listeners are still told the download succeeded.
            ex.printStackTrace();
        }

        for (DownloadListener l : group.getCompleteCallbacks()) {
            l.onSuccess(this, fullPath);
        }
    }

    /**
     * Removes the group as onTaskSuccess does, but writes no record, so a later startTask
     * downloads again.
     */
    private void onTaskError(String url, Throwable e) throws Exception {
        TaskGroup group;
        synchronized (taskGroups) {
            group = taskGroups.remove(url);
        }
        if (group == null) {
            return;
        }
        for (DownloadListener l : group.getCompleteCallbacks()) {
            l.onError(this, e);
        }
    }

    private void notifyProgress(String url, long loaded, long total) {
        // Progress callbacks run while taskGroups is locked. A callback that locks taskGroups
        // again on the same thread re-enters the lock, while other threads wait until the
        // callbacks return.
        synchronized (taskGroups) {
            TaskGroup group = taskGroups.get(url);
            if (group == null) {
                return;
            }
            for (ProgressListener p : group.getProgressCallbacks()) {
                p.onProgress(this, loaded, total);
            }
        }
    }

    public final void cancelRequest(long id) {
        synchronized (requests) {
            // Removing first makes a second cancel of the same id a no-op.
            Request req = requests.remove(id);
            if (req == null) {
                return;
            }
            req.disposable.dispose();
            // Without a path, no listener was added to a group, so the cancel is reported directly
            // with code -1.
            if (req.path == null) {
                if (req.listener != null) {
                    req.listener.onError(this, new DownloadException(-1, Utils.getApp().getString(ResourceIds.cancelMessage)));
                }
            } else {
                cancelTask(req.path);
            }
        }
    }

    public final void cancelTask(String path) {
        // path has the form url_listenerId
        int pos = path.lastIndexOf("_");
        if (pos == -1) {
            return;
        }
        String url = path.substring(0, pos);
        long listenerId = Long.parseLong(path.substring(pos + 1));

        synchronized (taskGroups) {
            TaskGroup group = taskGroups.get(url);
            if (group != null) {
                TaskGroup.Listener l = group.removeListener(listenerId);
                // The shared transfer is disposed only when its last listener leaves; the other
                // listeners keep getting progress and results.
                if (group.listenerCount() == 0) {
                    group.getTask().dispose();
                    taskGroups.remove(url);
                }
                if (l != null && l.getCompleteListener() != null) {
                    l.getCompleteListener().onError(this, new DownloadException(-1, Utils.getApp().getString(ResourceIds.cancelMessage)));
                }
            }
        }
    }

    /**
     * Tracks one enqueue call until it finishes or is cancelled; path stays null until attachTask
     * stores the handle from startTask.
     */
    public static class Request {
        public long id;
        public String url;
        public String path;
        public Disposable disposable;
        public DownloadListener listener;
    }
}
