/*
 * Exposes the block and online status endpoints as static calls. Each call builds a fresh
 * parameter map, hands it to the HttpRequest builder with a fixed path, and returns the resulting
 * Single. Every response is requested as Object.class, so callers get no typed body, only success
 * or error.
 */
package app.block;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

public class BlockApi {
    /**
     * blockUser and unblockUser send the same single targetUserId key and differ only in path, so
     * a change to the parameter shape belongs in both.
     */
    public static Single<Object> blockUser(Long targetUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("targetUserId", targetUserId);
        return HttpRequest
                .create()
                .setPath("/api/user/block/add")
                .setParams(params)
                .request(Object.class);
    }

    /**
     * Both ids are sent unchanged under userId and himUserId.
     */
    public static Single<Object> checkVisibility(Long userId, Long himUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("himUserId", himUserId);
        return HttpRequest
                .create()
                .setPath("/api/online/isYinShen")
                .setParams(params)
                .request(Object.class);
    }

    public static Single<Object> unblockUser(Long targetUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("targetUserId", targetUserId);
        return HttpRequest
                .create()
                .setPath("/api/user/block/remove")
                .setParams(params)
                .request(Object.class);
    }

    /**
     * 编辑隐身
     */
    public static Single<Object> editOnlineStatus(Long userId, Long himUserId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("himUserId", himUserId);
        // type is a primitive int and is always present; the two boxed ids are passed exactly as
        // given.
        params.put("type", type);
        return HttpRequest
                .create()
                .setPath("/api/online/edit")
                .setParams(params)
                .request(Object.class);
    }
}
