// Stand-in for the ZlwAudioRecorder library's RecordConfig (obfuscated name; not served): the record format and sample rate.
package com.zlw.main.recorderlib.recorder;

public class A9P7_2 {
    public enum A9P7_3 {
        MP3, WAV, PCM
    }

    private A9P7_3 format = A9P7_3.WAV;
    private int sampleRate = 16000;

    public A9P7_2 setFormat(A9P7_3 format) {
        this.format = format;
        return this;
    }

    public A9P7_3 getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** Sets the sample rate. */
    public A9P7_2 Bu1QN(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }
}
