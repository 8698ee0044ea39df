// Stand-in for the Agora RTC SDK's constants (the SDK is native and not served); the values the app passes.
package io.agora.rtc2;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    // A bit of the audio frame observer's position mask: the recorded (local) audio.
    public static final int POSITION_RECORD = 1 << 1;

    public enum ExternalVideoSourceType { VIDEO_FRAME, ENCODED_VIDEO_FRAME }
}
