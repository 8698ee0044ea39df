/*
 * Receives join, departure and remote video state events, with the arguments passed on unchanged
 * from the engine callbacks.
 */
package rtc.events;

public interface RtcEventListener {

    void notifyUserJoined(int uid, int elapsed);

    void notifyUserOffline(int uid, int reason);

    void notifyJoinChannelSuccess(String channel, int uid, int elapsed);

    void notifyRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
}
