/*
 * Receives RTC engine callbacks and relays channel join, user join, user departure and remote
 * video state events to every registered listener. Remote video statistics are handled
 * differently: they go to no listener and are folded into public fields instead. Those fields hold
 * the latest frame size and running totals, and they are updated under this object's lock.
 */
package rtc.events;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.ArrayList;

public class RtcEventDispatcher extends IRtcEngineEventHandler {

    public int videoWidth;
    public int videoHeight;

    /**
     * The number of stats callbacks so far, which divides each sum below; for example, renderer
     * rates of 30 and 28 over 2 callbacks give 58 / 2 = 29.
     */
    public int statsSamples;
    public int rendererFrameRateSum;
    public int decoderFrameRateSum;
    public int receivedBitrateSum;

    /**
     * Each relay callback walks this list directly, so listeners are notified in insertion order.
     */
    public ArrayList<RtcEventListener> listeners = new ArrayList<>();

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.notifyJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.notifyRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }


    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
        // Keeps the latest size and sums the rates; statsSamples counts the callbacks.
        synchronized (this) {
            videoWidth = stats.width;
            videoHeight = stats.height;
            rendererFrameRateSum += stats.rendererOutputFrameRate;
            decoderFrameRateSum += stats.decoderOutputFrameRate;
            receivedBitrateSum += stats.receivedBitrate;
            statsSamples++;
        }
    }

    @Override public void onUserJoined(int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.notifyUserJoined(uid, elapsed);
        }
    }

    @Override public void onUserOffline(int uid, int reason) {
        for (RtcEventListener listener : listeners) {
            listener.notifyUserOffline(uid, reason);
        }
    }
}
