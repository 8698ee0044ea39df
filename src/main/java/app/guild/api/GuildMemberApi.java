/*
 * Calls the guild member delete endpoint with one guild id and one user id, and returns the reply
 * wrapped in ApiResponse as a Single.
 */
package app.guild.api;

import com.evdarex.datacenter.http.modules.business.voice.guild.common.beans.MemberDeleteBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

import response.ApiResponse;

public final class GuildMemberApi {

    /**
     * Both ids are boxed to Long in the parameter map; zero or negative ids are passed through
     * unchecked.
     */
    public static Single<ApiResponse<MemberDeleteBean>> deleteMember(long guildId, long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("guildId", guildId);
        params.put("userId", userId);
        return HttpRequest.create()
                .setPath("/api/guild/member/delete")
                .setParams(params)
                .requestWrapped(MemberDeleteBean.class);
    }
}
