// Stand-in for the Agora RTC SDK's audio parameters.
package io.agora.rtc2.audio;

public class AudioParams {
    public int sampleRate;
    public int channel;
    public int mode;
    public int samplesPerCall;
}
