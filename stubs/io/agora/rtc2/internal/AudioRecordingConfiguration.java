// Stand-in for the Agora RTC SDK's recording configuration.
package io.agora.rtc2.internal;

public class AudioRecordingConfiguration {
    public String filePath;
}
