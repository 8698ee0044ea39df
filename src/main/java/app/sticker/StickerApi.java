/*
 * Fetches the chat sticker set by posting an empty JSON object to the stickers path and returning
 * the result bean directly in a Single.
 */
package app.sticker;

import com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans.StickersBean;

import app.http.HttpRequest;

import org.json.JSONObject;

import io.reactivex.Single;

public class StickerApi {
    public static Single<StickersBean> getStickers() {
        final JSONObject body = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/chat/stickers")
                .setJsonBody(body.toString())
                .request(StickersBean.class);
    }
}
