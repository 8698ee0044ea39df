package com.evdarex.datacenter.http.modules.base.user.music.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {
    private MusicBean[] musics;

    public MusicBean[] getMusics() {
        return musics;
    }

    public void setMusics(MusicBean[] musics) {
        this.musics = musics;
    }

    @Keep
    public static class MusicBean {
        private long id;
        private String name;
        private String url;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
