/*
 * Builds MQTT topic filters from the app config's topic prefix and platform code and, for per-user
 * topics, the current user's id. Each observe method zips the config with the self info through a
 * zip helper into a two-element Object[] in config-then-user order, moves to the default
 * dispatcher, and maps the pair with the matching build method, which reads it by index. The
 * system topic needs only the config and maps it directly. Room and chat topics are built and
 * matched synchronously from the cached config, and their regexes are computed once and kept in
 * two static fields. All filters pass 1 as the last argument, and all but heartbeat pass "R".
 */
package app.common.util;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.regex.Pattern;

import app.dispatch.DispatchProvider;

import io.reactivex.Single;

import app.mqtt.MqttManager;
import app.mqtt.MqttManager.TopicFilter;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;

public class MqttTopics {
    /**
     * Room topic regex, filled on the first call to getRoomTopicRegex and reused after that. While
     * it is non-null, config changes are not picked up; setting it back to null makes the next
     * call rebuild it.
     */
    public static String roomTopicPattern;
    /**
     * Same lazy cache, used by getChatTopicRegex.
     */
    public static String chatTopicPattern;

    /**
     * Topic示例:
     * mqtt-topic.example/demo/user/public 公共用户信息
     */
    public static Single<MqttManager.TopicFilter> observePublicUserTopic() {
        // zip subscribes to both sources and emits only once each has a value, and an error from
        // either fails the returned Single. The map after observeOn runs on the default
        // dispatcher.
        return Single
                .zip(
                        AppConfigLoader.getInstance().getConfig(),
                        SelfRepository.getInstance().getSelfInfoOrFetch(),
                        MqttTopics::zipPublicUser)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(MqttTopics::buildPublicUserTopic);
    }

    /**
     * Topic示例:
     * mqtt-topic.example/demo/system 系统消息
     */
    public static Single<MqttManager.TopicFilter> observeSystemTopic() {
        // Without zip or observeOn, the map runs on whichever thread the config Single emits on.
        return AppConfigLoader.getInstance().getConfig().map(MqttTopics::buildSystemTopic);
    }

    /**
     * Topic示例:
     * mqtt-topic.example/demo/user/update/online 在线状态
     */
    public static Single<MqttManager.TopicFilter> observeOnlineTopic() {
        return Single
                .zip(AppConfigLoader.getInstance().getConfig(),
                        SelfRepository.getInstance().getSelfInfoOrFetch(),
                        MqttTopics::zipOnline)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(MqttTopics::buildOnlineTopic);
    }

    /**
     * Topic示例:
     * mqtt-topic.example/demo/user/danmu/online 弹幕消息
     */
    public static Single<MqttManager.TopicFilter> observeDanmuOnlineTopic() {
        return Single
                .zip(AppConfigLoader.getInstance().getConfig(),
                        SelfRepository.getInstance().getSelfInfoOrFetch(),
                        MqttTopics::zipDanmu)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(MqttTopics::buildDanmuOnlineTopic);
    }

    /**
     * Topic示例:
     * mqtt-topic.example/demo/heartbeat 心跳
     */
    public static Single<MqttManager.TopicFilter> observeHeartbeatTopic() {
        // Same shape as the other user topics, but its build method passes "RW" rather than "R".
        return Single
                .zip(AppConfigLoader.getInstance().getConfig(),
                        SelfRepository.getInstance().getSelfInfoOrFetch(),
                        MqttTopics::zipHeartbeat)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(MqttTopics::buildHeartbeatTopic);
    }

    /**
     * Topic示例:
     * mqtt-topic.example/demo/user/[userId]/online 用户在线信息通知
     */
    public static Single<MqttManager.TopicFilter> observeUserOnlineTopic() {
        // The build step reads the user id from the self info, so the resulting topic differs per
        // user id.
        return Single
                .zip(AppConfigLoader.getInstance().getConfig(),
                        SelfRepository.getInstance().getSelfInfoOrFetch(),
                        MqttTopics::zipUserOnline)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(MqttTopics::buildUserOnlineTopic);
    }

    /**
     * Topic示例:
     * mqtt-topic.example/demo/user/[userId] 用户独立消息（信息）
     */
    public static Single<MqttManager.TopicFilter> observeUserTopic() {
        return Single
                .zip(AppConfigLoader.getInstance().getConfig(),
                        SelfRepository.getInstance().getSelfInfoOrFetch(),
                        MqttTopics::zipUser)
                .observeOn(DispatchProvider.getDefaultDispatcher())
                .map(MqttTopics::buildUserTopic);
    }

    //region 房间消息
    public static String getChatTopicRegex() {
        if (chatTopicPattern != null) {
            return chatTopicPattern;
        }
        // The cached config is read with no null check, so config must be loaded before the first
        // call. Later calls return the stored pattern and never read config again.
        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        // With prefix "t" and platform "p" this gives "^t/p/lantaren/[0-9]+/chat$". Prefix and
        // code are inserted unescaped, so regex characters in them change the pattern.
        chatTopicPattern = "^" + config.getMqttTopic() + "/"
                + config.getPlatformCode() + "/lantaren/[0-9]+/chat$";
        return chatTopicPattern;
    }

    /**
     * 从topic中解析房间Id
     *
     * @param topic topic
     * @return roomId，不匹配时为-1
     */
    public static long parseRoomId(String topic) {
        // The room regex is tried first. A chat topic ends in "/chat", so it cannot match the room
        // regex, which ends in digits. Pattern.matches compiles the regex on each call.
        if (Pattern.matches(MqttTopics.getRoomTopicRegex(), topic)) {
            // Room topics end in the numeric id, e.g. "t/p/lantaren/123" gives 123. An id longer
            // than a long can hold throws NumberFormatException even though the regex matches.
            return Long.parseLong(topic.substring(topic.lastIndexOf("/") + 1));
        } else if (Pattern.matches(MqttTopics.getChatTopicRegex(), topic)) {
            // 10 is the length of "/lantaren/", so the id is the text between it and the last
            // slash, e.g. "t/p/lantaren/123/chat" gives 123.
            return Long.parseLong(topic.substring(
                    topic.lastIndexOf("/lantaren/") + 10,
                    topic.lastIndexOf("/")));
        } else {
            return -1;
        }
    }

    /**
     * Builds the topic shape the room regex matches, so parseRoomId on this topic string returns
     * roomId, e.g. 123 from "t/p/lantaren/123". A negative id gives a segment like "-5", which
     * [0-9]+ rejects, so parsing that topic returns -1.
     */
    public static TopicFilter createLantaRenTopic(long roomId) {
        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/lantaren/" + roomId,
                "R",
                1);
    }

    public static String getRoomTopicRegex() {
        if (roomTopicPattern != null) {
            return roomTopicPattern;
        }
        // As with the chat regex, the cached config must already be loaded and its values go into
        // the regex unescaped; prefix "t" and platform "p" give "^t/p/lantaren/[0-9]+$".
        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        roomTopicPattern = "^" + config.getMqttTopic() + "/"
                + config.getPlatformCode() + "/lantaren/[0-9]+$";
        return roomTopicPattern;
    }

    //endregion

    //region 创建topic
    public static Object[] zipPublicUser(ConfigBean a, SelfInfo.SelfUserInfo b) throws Exception {
        // Each zip helper packs the config at index 0 and the user info at index 1. The build
        // methods cast by those indexes, so swapping the order raises ClassCastException.
        return new Object[]{a, b};
    }

    public static TopicFilter buildPublicUserTopic(Object[] zip) throws Exception {
        // Only index 0 is read; prefix "t" and platform "p" give "t/p/user/public".
        ConfigBean config = (ConfigBean) zip[0];
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/" + "user/public",
                "R",
                1);
    }

    public static TopicFilter buildSystemTopic(ConfigBean config) throws Exception {
        // Takes the config directly rather than a pair, e.g. "t/p/system".
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/" + "system",
                "R",
                1);
    }

    public static Object[] zipOnline(ConfigBean a, SelfInfo.SelfUserInfo b) throws Exception {
        return new Object[]{a, b};
    }

    public static TopicFilter buildOnlineTopic(Object[] zip) throws Exception {
        ConfigBean config = (ConfigBean) zip[0];
        // Gives e.g. "t/p/user/update/online"; this fixed path has no user id in it.
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/user/update/online",
                "R",
                1);
    }

    public static Object[] zipDanmu(ConfigBean a, SelfInfo.SelfUserInfo b) throws Exception {
        return new Object[]{a, b};
    }

    public static TopicFilter buildDanmuOnlineTopic(Object[] zip) throws Exception {
        ConfigBean config = (ConfigBean) zip[0];
        // Gives e.g. "t/p/user/danmu/online".
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/user/danmu/online",
                "R",
                1);
    }

    public static Object[] zipHeartbeat(ConfigBean a, SelfInfo.SelfUserInfo b) throws Exception {
        return new Object[]{a, b};
    }

    public static TopicFilter buildHeartbeatTopic(Object[] zip) throws Exception {
        ConfigBean config = (ConfigBean) zip[0];
        // Gives e.g. "t/p/heartbeat", the only filter here built with "RW" as its second argument.
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/" + "heartbeat",
                "RW",
                1);
    }

    public static Object[] zipUserOnline(ConfigBean a, SelfInfo.SelfUserInfo b) throws Exception {
        return new Object[]{a, b};
    }

    public static TopicFilter buildUserOnlineTopic(Object[] zip) throws Exception {
        ConfigBean config = (ConfigBean) zip[0];
        SelfInfo.SelfUserInfo userInfo = (SelfInfo.SelfUserInfo) zip[1];
        // The user id goes between "user/" and "/online", so id 42 gives "t/p/user/42/online".
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/user/" + userInfo.getUserId() + "/online",
                "R",
                1);
    }

    public static Object[] zipUser(ConfigBean a, SelfInfo.SelfUserInfo b) throws Exception {
        return new Object[]{a, b};
    }

    public static TopicFilter buildUserTopic(Object[] zip) throws Exception {
        ConfigBean config = (ConfigBean) zip[0];
        SelfInfo.SelfUserInfo userInfo = (SelfInfo.SelfUserInfo) zip[1];
        // Id 42 gives "t/p/user/42", which is the prefix of that user's online topic.
        return new TopicFilter(config.getMqttTopic() + "/" + config.getPlatformCode() + "/user/" + userInfo.getUserId(),
                "R",
                1);
    }
    //endregion
}
