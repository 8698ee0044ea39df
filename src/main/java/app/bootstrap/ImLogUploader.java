/*
 * Reports IM-related failures to ExceptionReporter; for message and conversation failures it first
 * uploads today's IM SDK log files. The three upload methods share one pipeline. Each builds a
 * year-month-day digit string from the local calendar and lists the xlog files under
 * log/tencent/imsdk in the external-first files path whose names contain it. It uploads them
 * through FileUploader, logs the outcome at error level and reports a fixed exception. The methods
 * differ only in exception text and logged identifiers, and each service is looked up through
 * ServiceLocator at call time.
 */
package app.bootstrap;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.FileUtils;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import app.upload.FileUploader;
import app.upload.UploadItem;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import locator.ServiceLocator;

import app.services.ExceptionReporter;
import app.services.ImErrorSink;
import logging.Logger;

import neg0.CountFormatter;

/**
 * 作用：
 * 1. 负责 IM 相关异常的上报与日志上传
 * 2. 在消息、会话等 IM 失败场景触发文件上传，并输出日志
 * 3. 上报图片预览索引异常与音频资源创建失败
 * <p>
 * 设计要点：
 * - 错误上报：统一走 ExceptionReporter（异常监控）
 * - 日志：统一走 Logger
 */
public class ImLogUploader implements ImErrorSink {
    // 单例对象
    public static ImLogUploader instance;
    /**
     * Fixed tag shared by all three upload log lines.
     */
    public static final String TAG = "CE67eWA";

    public static ImLogUploader getInstance() {
        if (instance == null) {
            instance = new ImLogUploader();
        }
        return instance;
    }

    /**
     * 图片预览索引异常
     * <p>
     * 上报图片列表与当前索引，便于问题定位
     */
    @Override
    public void reportPreviewError(List<?> imgUrls, int index) {
        // 上报到异常监控
        ServiceLocator.get(ExceptionReporter.class).report(new Exception("Preview wrong index!ImgUrls:" + imgUrls + ", currentIndex: " + index));
    }

    /**
     * 音频资源创建失败
     * <p>
     * 记录资源 resId 与资源名，便于排查资源缺失或格式问题
     */
    @Override
    public void reportPlayResError(int rawResId) {
        // Kept when the lookup throws, so an unknown id such as 0 still yields a message ending in
        // "resName: not found".
        String resourceName = "not found";
        try {
            // For an existing id this returns the full package:type/entry resource name.
            resourceName = Utils.getApp().getResources().getResourceName(rawResId);
        } catch (Resources.NotFoundException e) {
            // do nothing，此时资源名未知，保持 "not found"
        }
        // Nothing is thrown to the caller; the failure only goes to the reporter, looked up on
        // each call.
        ServiceLocator.get(ExceptionReporter.class).report(new Exception("PlayResSound create mediaPlayer failed!ResId:" + rawResId + ", resName: " + resourceName));
    }

    /**
     * 上传消息相关日志文件
     * <p>
     * 上传当天的 IMSDK 日志文件，完成后记录日志并上报异常
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadMessageLogs(V2TIMMessage v2TIMMessage) {
        // 构造一个异常对象，便于统一上报到监控系统
        Exception exception = new Exception("Message getSender empty！");
        // 获取当前日期，拼成 yyyyMMdd 格式，用于过滤日志文件
        Calendar calendar = Calendar.getInstance();
        // The exception above is built before this, so its stack trace points at this method even
        // though it is reported later from the upload callback.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Java 的月份从 0 开始，所以需要 +1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // With month index 2 and day 5, month becomes 3 and the two fields render as 03 and 05, so
        // the string ends in 0305 after the year digits.
        String date = CountFormatter.formatLocalized("%d%02d%02d", year, month, day); // %02d 表示不足两位补零
        // 组装 IM 日志目录路径：根目录 + log/tencent/imsdk
        String logDirPath = PathUtils.join(PathUtils.getFilesPathExternalFirst(), "log/tencent/imsdk");
        // 扫描目录并筛选出当天的 xlog 日志文件
        List<File> fileList = FileUtils.listFilesInDirWithFilter(logDirPath, file -> {
            // Directories are dropped first; the date may appear anywhere in the file name, and
            // the equals check on the extension is case-sensitive.
            if (!file.isFile()) {
                return false;
            }
            if (!file.getName().contains(date)) {
                return false;
            }
            return "xlog".equals(FileUtils.getFileExtension(file));
        });
        // Sized to the file count, with one UploadItem per file by absolute path in listing order.
        List<UploadItem> itemList = new ArrayList<>(fileList.size());
        for (File file : fileList) {
            itemList.add(new UploadItem(file.getAbsolutePath()));
        }
        // 批量上传日志文件
        ServiceLocator.get(FileUploader.class).uploadAll(itemList, null)
                .subscribe(
                        paths -> {
                            // 拼接上传后的路径
                            StringBuilder pathBuilder = new StringBuilder(paths.size());
                            // Each path is preceded by the separator, so paths p1 and p2 give " |
                            // p1 | p2" and an empty result gives an empty string; the constructor
                            // argument is only an initial capacity.
                            for (String path : paths) {
                                pathBuilder.append(" | ");
                                pathBuilder.append(path);
                            }
                            // Message ID, timestamp and sender are logged with the uploaded paths;
                            // the same prebuilt exception is reported here and in the failure
                            // branch.
                            ServiceLocator.get(Logger.class).e(
                                    TAG,
                                    v2TIMMessage.getMsgID()
                                            + " | "
                                            + v2TIMMessage.getTimestamp()
                                            + " | "
                                            + v2TIMMessage.getSender()
                                            + " | "
                                            + "path: " + pathBuilder
                            );
                            // 统一上报到监控系统
                            ServiceLocator.get(ExceptionReporter.class).report(exception);
                        },
                        error -> {
                            // 上传失败也记录下来
                            ServiceLocator.get(Logger.class).e(
                                    TAG,
                                    v2TIMMessage.getMsgID()
                                            + " | "
                                            + v2TIMMessage.getTimestamp()
                                            + " | "
                                            + v2TIMMessage.getSender()
                                            + " | "
                                            + "path failed: " + ((Throwable) error).getLocalizedMessage()
                            );
                            // A failed upload logs the error's localized message in place of paths
                            // and still reports the exception, so the report does not depend on
                            // the upload result.
                            ServiceLocator.get(ExceptionReporter.class).report(exception);
                        });
    }

    /**
     * 上传群会话相关日志文件
     * <p>
     * 与消息日志类似，仅日志内容不同
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadGroupLogs(V2TIMConversation conversation) {
        // Same pipeline as uploadMessageLogs; only the exception text and the logged identifier
        // differ.
        Exception exception = new Exception("GroupConversation groupId empty！");
        // 生成当天日期字符串，用于日志文件过滤
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Java 的月份从 0 开始，所以需要 +1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The date string is rebuilt from the calendar at the time of this call, not shared with
        // the other methods.
        String date = CountFormatter.formatLocalized("%d%02d%02d", year, month, day); // %02d 表示不足两位补零
        // IM 日志目录路径
        String logDirPath = PathUtils.join(PathUtils.getFilesPathExternalFirst(), "log/tencent/imsdk");
        // 目录扫描并按日期 + xlog 过滤日志
        List<File> fileList = FileUtils.listFilesInDirWithFilter(logDirPath, file -> {
            if (!file.isFile()) {
                return false;
            }
            if (!file.getName().contains(date)) {
                return false;
            }
            return "xlog".equals(FileUtils.getFileExtension(file));
        });
        List<UploadItem> itemList = new ArrayList<>(fileList.size());
        // Only files passing the filter are uploaded; when none match, an empty list is passed to
        // uploadAll.
        for (File file : fileList) {
            itemList.add(new UploadItem(file.getAbsolutePath()));
        }
        // 批量上传群相关日志文件
        ServiceLocator.get(FileUploader.class).uploadAll(itemList, null)
                .subscribe(
                        paths -> {
                            // 拼接路径，输出到日志
                            StringBuilder pathBuilder = new StringBuilder(paths.size());
                            for (String path : paths) {
                                pathBuilder.append(" | ");
                                pathBuilder.append(path);
                            }
                            // Only the conversation ID and the joined path list are logged, then
                            // the fixed exception is reported.
                            ServiceLocator.get(Logger.class).e(
                                    TAG,
                                    conversation.getConversationID() + " | "
                                            + "path: " + pathBuilder
                            );
                            ServiceLocator.get(ExceptionReporter.class).report(exception);
                        },
                        error -> {
                            ServiceLocator.get(Logger.class).e(
                                    TAG,
                                    conversation.getConversationID() + " | "
                                            + "path failed: " + ((Throwable) error).getLocalizedMessage()
                            );
                            // After logging the upload error message, the same exception is still
                            // reported.
                            ServiceLocator.get(ExceptionReporter.class).report(exception);
                        });
    }

    /**
     * 上传单聊会话相关日志文件
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadC2cLogs(V2TIMConversation conversation) {
        // Identical to uploadGroupLogs apart from the exception text.
        Exception exception = new Exception("C2CConversation userId empty！");
        // 生成当天日期字符串，用于日志文件过滤
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Java 的月份从 0 开始，所以需要 +1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String date = CountFormatter.formatLocalized("%d%02d%02d", year, month, day); // %02d 表示不足两位补零
        // IM 日志目录路径
        String logDirPath = PathUtils.join(PathUtils.getFilesPathExternalFirst(), "log/tencent/imsdk");
        // 过滤出当天的 xlog 文件
        List<File> fileList = FileUtils.listFilesInDirWithFilter(logDirPath, file -> {
            // Same checks as the other two methods: regular file, date in the name, xlog
            // extension.
            if (!file.isFile()) {
                return false;
            }
            if (!file.getName().contains(date)) {
                return false;
            }
            return "xlog".equals(FileUtils.getFileExtension(file));
        });
        // 构造上传任务列表，交给 FileUploader 负责实际上传
        List<UploadItem> itemList = new ArrayList<>(fileList.size());
        for (File file : fileList) {
            itemList.add(new UploadItem(file.getAbsolutePath()));
        }
        // 批量上传单聊相关日志文件
        ServiceLocator.get(FileUploader.class).uploadAll(itemList, null)
                .subscribe(
                        paths -> {
                            // 上传成功后拼接路径记录日志
                            StringBuilder pathBuilder = new StringBuilder(paths.size());
                            for (String path : paths) {
                                pathBuilder.append(" | ");
                                pathBuilder.append(path);
                            }
                            // On success the conversation ID is logged with the joined paths.
                            ServiceLocator.get(Logger.class).e(
                                    TAG,
                                    conversation.getConversationID() + " | "
                                            + "path: " + pathBuilder
                            );
                            ServiceLocator.get(ExceptionReporter.class).report(exception);
                        },
                        error -> {
                            // 上传失败记录错误信息
                            ServiceLocator.get(Logger.class).e(
                                    TAG,
                                    conversation.getConversationID() + " | "
                                            + "path failed: " + ((Throwable) error).getLocalizedMessage()
                            );
                            // Reported in both branches, so the report happens whether or not the
                            // upload succeeded.
                            ServiceLocator.get(ExceptionReporter.class).report(exception);
                        });
    }
}
