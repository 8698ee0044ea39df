/*
 * Loads SVGA animations as RxJava Singles from two sources. load downloads a named resource
 * through ResourceManager and parses the file at the returned path, while loadUrlLazy maps a URL
 * through ImageUrlBuilder and lets ResourceLoader fetch and parse it. Callback results are bridged
 * to a SingleEmitter, and a parse failure becomes an Exception carrying the app's loadError
 * string. The lazy forms start work only on subscription and repeat it for each subscriber.
 */
package app.display;

import android.util.Log;

import app.assets.ImageUrlBuilder;
import app.assets.ResourceManager;
import svga.FileTypeResolver;
import svga.ResourceLoader;
import svga.SvgaVideoItem;
import locator.ServiceLocator;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import res.StringIds;

import com.blankj.utilcode.util.Utils;

import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * svga加载
 *
 */
public class SvgaLoader {

    /**
     * Used only by the log call for a malformed URL.
     */
    public static final String logTag = "GMB";

    /**
     * Hands the downloaded string straight to onResult; load treats that string as a
     * local file path.
     */
    public static void loadString(String filename, final SingleEmitter onResult) throws Exception {
        ServiceLocator.get(ResourceManager.class).download(filename, null, new ResourceManager.ResultCallback<String>(){
            @Override
            public void onSuccess(String result){
                onResult.onSuccess(result);
            }
            @Override
            public void onError(Throwable th){
                onResult.onError(th);
            }
        });
    }

    /**
     * The FileInputStream is opened before load is called, so a missing file throws here; inside
     * Single.create, RxJava turns that throw into onError.
     */
    public static void loadFile(String filepath, final SingleEmitter onResult) throws Exception {
        ResourceLoader.Companion.getInstance().load(
            new FileInputStream(filepath),
            FileTypeResolver.INSTANCE.resolve(filepath),
            new ResourceLoader.LoadCallback(){
                @Override
                public void onLoaded(@NotNull SvgaVideoItem item){
                    onResult.onSuccess(item);
                }

                @Override
                public void onError(){
                    onResult.onError(new Exception(Utils.getApp().getString(StringIds.loadError)));
                }
            },
            true,
            null,
            filepath
        );
    }

    /**
     * Wraps loadFile so the file is opened only when the Single is subscribed, which is what lets
     * load chain it with flatMap.
     */
    public static SingleSource loadFileLazy( String filepath) throws Exception {
        return Single.create(
            result -> loadFile(filepath, result)
        );
    }

    public static void loadUrl(String url, final SingleEmitter onResult) throws Exception {
        URL targetUrl;
        try {
            // A malformed result from toOriginalUrl is logged and emitted as the error, and no
            // load is attempted.
            targetUrl = new URL(ServiceLocator.get(ImageUrlBuilder.class).toOriginalUrl(url));
        } catch (MalformedURLException e) {
            Log.e(logTag, "build url exception.", e);
            onResult.onError(e);
            return;
        }
        ResourceLoader.Companion.getInstance().load(
            targetUrl,
            new ResourceLoader.LoadCallback(){
                @Override
                public void onLoaded(@NotNull SvgaVideoItem item){
                    onResult.onSuccess(item);
                }

                @Override
                public void onError(){
                    onResult.onError(new Exception(Utils.getApp().getString(StringIds.loadError)));
                }
            },
            null
        );
    }

    /**
     * The download emits a path, then flatMap subscribes to loadFileLazy for it; a download error
     * ends the chain before any file is opened.
     */
    public static Single<SvgaVideoItem> load( String filename){
        return Single.<String>create(
            (result) ->
                SvgaLoader.loadString(filename, result)
        ).flatMap(
            (filepath)->SvgaLoader.loadFileLazy(filepath)
        );
    }


    /**
     * Each subscription calls loadUrl again, so subscribing twice loads twice.
     */
    public static Single<SvgaVideoItem> loadUrlLazy(String url) {
        return Single.create(
            result -> loadUrl(url, result)
        );
    }



}
