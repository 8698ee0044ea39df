// Stand-in for the Aliyun video player SDK (not served): a video address and its cover picture.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;
    private String coverPath;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
