// Stand-in for Agora's capture framework video channel (not served): only its context type is used.
package io.agora.capture.framework.modules.channels;

public class VideoChannel {
    public static class ChannelContext {
    }
}
