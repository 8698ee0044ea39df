/*
 * Wraps each greet endpoint under /api/user/greet in a static method that builds a JSON body and
 * returns a Single from HttpRequest. Methods that take arguments first copy them into a
 * JSONObject, and if that throws JSONException they return Single.error without building a
 * request. The other methods send an empty object. deleteGreet and stopGreet go through
 * requestWrapped and yield the bean inside ApiResponse, while every other method uses request and
 * yields the bean itself. No state is shared between calls, since each call creates its own
 * JSONObject and HttpRequest.
 */
package app.user.greet;

import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AddAudioBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AddImageBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AddTextBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AudiosBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ImagesBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.StartBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.StopBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.TextsBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import response.ApiResponse;

public class GreetApi {
    /**
     * The body holds audioUrl under "url" and audioDuration under "duration" as a JSON number,
     * with no unit conversion, so the server gets whatever unit the caller used.
     */
    public static Single<AddAudioBean> addAudio(String audioUrl, long audioDuration) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", audioUrl);
            jo.put("duration", audioDuration);
        } catch (JSONException e) {
            // The checked exception becomes an error Single, so the method needs no throws clause
            // and a subscriber gets the failure through onError.
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/greet/add_audio")
                .setJsonBody(jo.toString())
                .request(AddAudioBean.class);
    }

    /**
     * For example, arguments (u, 640, 480) give a body with url u, width 640 and height 480. The
     * sizes are sent as given and are not checked here.
     */
    public static Single<AddImageBean> addImage(String imageUrl, int imageWidth, int imageHeight) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", imageUrl);
            jo.put("width", imageWidth);
            jo.put("height", imageHeight);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/greet/add_image")
                .setJsonBody(jo.toString())
                .request(AddImageBean.class);
    }

    public static Single<AddTextBean> addText(String newText) {
        JSONObject jo = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null newText gives the body
            // {} rather than a null "text" field.
            jo.put("text", newText);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/greet/add_text")
                .setJsonBody(jo.toString())
                .request(AddTextBean.class);
    }

    public static Single<AudiosBean> fetchAudios() {
        // An empty JSONObject serialises to "{}", so this request and the other no-argument
        // fetches carry a body of just "{}".
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/audios")
                .setJsonBody(jo.toString())
                .request(AudiosBean.class);
    }

    public static Single<ConfigBean> fetchConfig() {
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/config")
                .setJsonBody(jo.toString())
                .request(ConfigBean.class);
    }

    /**
     * The id goes out as a JSON number under "id". Because this uses requestWrapped, the caller
     * gets ApiResponse<DeleteBean> rather than a bare DeleteBean.
     */
    public static Single<ApiResponse<DeleteBean>> deleteGreet(long greetId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", greetId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/greet/delete")
                .setJsonBody(jo.toString())
                .requestWrapped(DeleteBean.class);
    }

    public static Single<ImagesBean> fetchImages() {
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/images")
                .setJsonBody(jo.toString())
                .request(ImagesBean.class);
    }

    public static Single<InfoBean> fetchInfo() {
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/info")
                .setJsonBody(jo.toString())
                .request(InfoBean.class);
    }

    public static Single<StartBean> startGreet() {
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/start")
                .setJsonBody(jo.toString())
                .request(StartBean.class);
    }

    /**
     * Like deleteGreet, this uses requestWrapped, so its result type differs from startGreet's
     * even though both send "{}".
     */
    public static Single<ApiResponse<StopBean>> stopGreet() {
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/stop")
                .setJsonBody(jo.toString())
                .requestWrapped(StopBean.class);
    }

    public static Single<TextsBean> fetchTexts() {
        JSONObject jo = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/greet/texts")
                .setJsonBody(jo.toString())
                .request(TextsBean.class);
    }
}
