/*
 * Loads pages of world chat history and turns them into message objects. A page is fetched by the
 * seq of an anchor message, each entry's JSON content is parsed with Gson, then every sender other
 * than "administrator" is looked up in one user request. The results are joined back in page order
 * as WorldMessage items, with a null user for administrator entries and for senders that were not
 * found.
 */
package com.evdarex.sliao.manager.world.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.MessageHistoryBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import neg0.TaskQueue;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.common.util.ImKeys;

import schedulers.SchedulerProvider;

public class WorldMessageManager {

    public static WorldMessageManager instance;

    /**
     * Lazily created on first call and kept in the static field from then on.
     */
    public static WorldMessageManager getInstance() {
        if (instance == null) {
            instance = new WorldMessageManager();
        }
        return instance;
    }

    public final TaskQueue dispatcher = new TaskQueue();

    /**
     * Routes the page request through dispatcher instead of calling requestHistory directly.
     */
    public Single<List<V2TIMMessage>> loadMoreHistory(V2TIMMessage v2TIMMessage, int count) {
        return dispatcher.enqueueCallable(
                () -> loadHistoryPage(v2TIMMessage, count)
        );
    }

    public final Single<List<V2TIMMessage>> requestHistory(V2TIMMessage v2TIMMessage, int count) {
        // A null anchor sends a null seq, which fetchHistory receives for the first page.
        Long seq = v2TIMMessage == null ? null : v2TIMMessage.getSeq();
        return UserListBuilder.initInstance()
                .fetchHistory(
                        seq,
                        count
                )
                .subscribeOn(SchedulerProvider.io())
                .flatMap(r -> this.convertHistory(seq, r));
    }

    private Single<List<V2TIMMessage>> loadHistoryPage(V2TIMMessage v2TIMMessage, int count) throws Exception {
        return requestHistory(
                v2TIMMessage,
                count
        );
    }

    private SingleSource<List<V2TIMMessage>> convertHistory(Long startSeq, MessageHistoryBean historyBean) throws Exception {
        // Each entry keeps its id as seq and its recall flag; its content string must be JSON for
        // ContentBean.
        List<WorldServerMessageBean> worldServerMessageBeans = new ArrayList<>(historyBean.getMessages().size());
        for (MessageHistoryBean.MessageBean msg : historyBean.getMessages()) {
            WorldServerMessageBean w = new WorldServerMessageBean();
            w.setSeq(msg.getId());
            w.setContent(new Gson().fromJson(msg.getContent(), WorldServerMessageBean.ContentBean.class));
            w.setRecalled(msg.isRecall());
            worldServerMessageBeans.add(w);
        }

        return toMessageItems(worldServerMessageBeans)
                .subscribeOn(SchedulerProvider.io())
                .map(r -> toList(startSeq, r));
    }

    private List<V2TIMMessage> toList(Long startSeq, List<WorldMessage> worldMessages) throws Exception {
        List<V2TIMMessage> list = new ArrayList<>(worldMessages);
        return list;
    }

    public final Single<List<WorldMessage>> toMessageItems(List<WorldServerMessageBean> worldServerMessageBeans) {
        // An empty page returns an empty list without asking for users.
        if (worldServerMessageBeans.size() == 0) {
            return Single.just(new ArrayList<>());
        }

        Set<Long> senderSet = new HashSet<>();
        for (WorldServerMessageBean w : worldServerMessageBeans) {
            // "administrator" is skipped because it is not a user id to look up.
            if ("administrator".equals(w.getContent().getFrom_Account())) {
                continue;
            }
            senderSet.add(
                    ImKeys.parseImUserId(
                            w.getContent().getFrom_Account()
                    )
            );
        }
        // A page sent only by "administrator" is built with null users and makes no user request.
        if (senderSet.size() == 0) {
            List<WorldMessage> list = new ArrayList<>(worldServerMessageBeans.size());
            for (WorldServerMessageBean w : worldServerMessageBeans) {
                list.add(
                        new WorldMessage(
                                w,
                                null
                        )
                );
            }
            return Single.just(list);
        }

        // The set makes repeated senders a single id, e.g. entries from A, A and administrator ask
        // for one user.
        return UserRepository.getInstance()
                .fetchUsersWithFallback(new ArrayList<>(senderSet))
                .subscribeOn(SchedulerProvider.io())
                .map(r -> attachUsers(worldServerMessageBeans, r));
    }

    public static List<WorldMessage> attachUsers(List<WorldServerMessageBean> worldServerMessageBeans, List<TUser> users) throws Exception {
        // A later user with the same id replaces an earlier one in the map.
        Map<Long, TUser> userMap = new HashMap<>(users.size());
        for (TUser user : users) {
            userMap.put(user.getUserId(), user);
        }

        List<WorldMessage> list = new ArrayList<>(worldServerMessageBeans.size());
        for (WorldServerMessageBean w : worldServerMessageBeans) {
            // Order follows the page; an id missing from users gives a null user, as administrator
            // entries do.
            list.add(
                    new WorldMessage(
                            w,
                            "administrator".equals(w.getContent().getFrom_Account()) ? null : userMap.get(ImKeys.parseImUserId(w.getContent().getFrom_Account()))
                    )
            );
        }

        return list;
    }
}
