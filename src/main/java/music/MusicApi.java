package music;

import com.evdarex.datacenter.http.modules.base.user.music.beans.ListBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

/**
 * Static wrapper for the music list endpoint.
 */
public class MusicApi {

    /**
     * Cursor paging: pass null lastId for the first page so the key is left out; pageSize is
     * always sent.
     */
    public static Single<ListBean> listMusic(Long lastId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("pageSize", pageSize);
        return HttpRequest.create()
            .setPath("/api/user/music/list")
            .setParams(params)
            .request(ListBean.class);
    }

}
