package app.cache2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evdarex.datacenter.proxy.beans.PelteLorQuickWordsBean;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.dispatch.DispatchProvider;
import app.event.ServerConfigEvent;
import downloadapi.DownloadApi;
import functions.ActionUtil;
import locator.ServiceLocator;
import app.peltelor.repository.AppConfigLoader;
import schedulers.SchedulerProvider;
import app.common.util.DataCenterStore;
import com.blankj.utilcode.util.FileIOUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Holds the quick-words list downloaded from a URL taken from the server config; the list is reset
 * whenever that URL changes.
 */
public class QuickWordsManager {
    public static final String TAG = "EYFSF5lK";

    /**
     * 获取单例
     *
     * @return QuickWordsManager
     */
    public static QuickWordsManager getBus() {
        if (instance == null) {
            instance = new QuickWordsManager();
        }
        return instance;
    }

    //单例
    public static QuickWordsManager instance;
    public String quickWordsUrl;
    public PelteLorQuickWordsBean quickWords;

    public QuickWordsManager() {
        // 加载上一次保存的配置地址
        setQuickWordsUrl(DataCenterStore.getDefaultStore().getString("data_center_mo_liao_im_quick_words_url"));
        // 加载服务端配置中的快捷语地址
        setQuickWordsUrl(AppConfigLoader.getInstance().getServerConfig().getData().getImQuickWords());

        // 监听后续更新
        AppConfigLoader.getInstance().getBus().register(this);

    }


    /**
     * 设置url
     *
     * @param url
     */
    public final void setQuickWordsUrl(String url) {
        // Setting the same URL again, null included, is a no-op, so the constructor's second call
        // only downloads when the server URL differs from the stored one.
        if (Objects.equals(quickWordsUrl, url)) {
            return;
        }

        // This must run while quickWordsUrl still holds the old value, because it removes that
        // download and forgets that URL.
        clearQuickWords();

        quickWordsUrl = url;

        fetchQuickWords();
    }

    /**
     * 随机获取快捷语
     *
     * @param count
     * @param isMale
     */
    public List<String> randomWords(final int count, final boolean isMale) {
        if (quickWords == null) {
            return Collections.emptyList();
        }
        // The isMale flag selects the female list and the reverse, so a caller gets words aimed at
        // the other gender. The copy means shuffling never reorders the bean's list.
        List<String> w = new ArrayList<>(isMale ? quickWords.getFemale() : quickWords.getMale());
        Collections.shuffle(w);
        // A count at or above the list size returns the whole shuffled list, so the result may be
        // shorter than asked for.
        if (count >= w.size()) {
            return w;
        }
        // This is a view of the shuffled copy and is not shared with any other call.
        return w.subList(0, count);
    }

    /**
     * 随机获取快捷短语
     *
     * @param count
     * @param isMale
     */
    public List<String> randomShortWords(final int count, final boolean isMale) {
        if (quickWords == null) {
            return Collections.emptyList();
        }
        // Like randomWords but on the short lists, with the same swap: male callers get the female
        // short list.
        List<String> w = new ArrayList<>(isMale ? quickWords.getFemaleShort() : quickWords.getMaleShort());
        Collections.shuffle(w);
        if (count >= w.size()) {
            return w;
        }
        return w.subList(0, count);
    }

    /**
     * 是否有短语列表
     *
     * @param isMale
     */
    public boolean hasShortWords(final boolean isMale) {
        if (quickWords == null) {
            return false;
        }
        // Uses the same swapped list that randomShortWords reads, so true here means that call
        // returns words.
        return isMale ? !quickWords.getFemaleShort().isEmpty() : !quickWords.getMaleShort().isEmpty();
    }

    /**
     * 是否有快捷语
     *
     * @param isMale
     */
    public boolean hasWords(final boolean isMale) {
        if (quickWords == null) {
            return false;
        }
        return isMale ? !quickWords.getFemale().isEmpty() : !quickWords.getMale().isEmpty();
    }

    /**
     * 下载并解析快捷语配置
     */
    @SuppressLint("CheckResult")
    public final void fetchQuickWords() {
        // An empty or null URL neither downloads nor overwrites the stored URL.
        if (TextUtils.isEmpty(quickWordsUrl)) {
            return;
        }

        // 记录本次的地址，下次启动的时候使用
        DataCenterStore.getDefaultStore().putString("data_center_mo_liao_im_quick_words_url", quickWordsUrl);

        // Reads the file on the default dispatcher and parses on main, so quickWords is only
        // written on the main thread.
        final String url = quickWordsUrl;
        createDownload(url)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(FileIOUtils::readFile2String)
                .observeOn(SchedulerProvider.getMain())
                .subscribe(json -> {
                    if (url.equals(quickWordsUrl)) {
                        parseQuickWords(json);
                    }
                }, QuickWordsManager::onDownloadError);
    }

    /**
     * 下载错误回调
     *
     * @param e 异常
     * @throws Exception
     */
    public static void onDownloadError(Throwable e) throws Exception {
        ServiceLocator.get(logging.Logger.class).e(TAG, "download exception.", e);
    }

    /**
     * 解析快捷语
     *
     * @param json json文件
     * @throws Exception
     */
    private void parseQuickWords(String json) throws Exception {
        // The [AppName] placeholder is replaced before parsing. On a JSON error quickWords keeps
        // its earlier value, which is null if the URL just changed.
        try {
            // 替换掉[AppName]为appName
            json = json.replace("[AppName]", ServiceLocator.get(app.config.AppConfig.class).getAppName());
            // json解析成MoLiaoQuickWordsBean
            quickWords = new Gson().fromJson(json, PelteLorQuickWordsBean.class);
        } catch (JsonParseException e) {
            // 解析失败时保留原有数据
        }
    }

    private void downloadQuickWords(final String url, final SingleEmitter<String> callback) throws Exception {
        ServiceLocator.get(DownloadApi.class)
                .enqueueWithoutSubdir(url, 5, false, null, new DownloadApi.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadApi manager, String localFilePath) {
                        callback.onSuccess(localFilePath);
                    }

                    @Override
                    public void onError(DownloadApi manager, Throwable err) {
                        callback.onError(err);
                    }
                });
    }

    public final Single<String> createDownload(final String url) {
        return Single.create(callback -> {
            downloadQuickWords(url, callback);
        });
    }


    /**
     * Runs on the main thread, so URL changes happen there alongside parsing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerConfigChanged(ServerConfigEvent event) {
        // 服务端配置变化时更新快捷语地址
        setQuickWordsUrl(event.getResult().getData().getImQuickWords());
    }

    @SuppressLint("CheckResult")
    public final void clearQuickWords() {
        // Without a URL there is nothing to remove, and any loaded words are kept.
        if (TextUtils.isEmpty(quickWordsUrl)) {
            return;
        }

        // The removal runs without waiting for a result. A failure is only logged and the state
        // below is cleared either way.
        ServiceLocator.get(DownloadApi.class)
                .deleteFileAsync(quickWordsUrl)
                .subscribe(ActionUtil.getEmptyAction(), QuickWordsManager::onRemoveError);
        quickWordsUrl = null;
        DataCenterStore.getDefaultStore().remove("data_center_mo_liao_im_quick_words_url");

        quickWords = null;
    }

    public static void onRemoveError(Throwable e) throws Exception {
        ServiceLocator.get(logging.Logger.class).e(TAG, "removeDownloadByUrl exception.", e);
    }
}
