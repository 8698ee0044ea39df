/*
 * Describes one content item: id, time, text, an int type, optional audio, images and video, like
 * and comment counts, the isLike flag and the author TUser. It repeats the content fields of
 * CreateParamsBean and adds read-side values. FindBean, ListBean and RecommendBean in this package
 * each wrap an array of it. Accessors only store and return values, so nothing ties the media
 * fields to type.
 */
package com.evdarex.datacenter.http.modules.business.voice.moment.content.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class DetailBean {

    private AudioBean audio;
    private int commentNum;
    private String content;
    private long id;
    /**
     * images is an ImageBean array whose reference passes through the accessors unchanged.
     */
    private ImageBean[] images;
    /**
     * The getIsLike and setIsLike pair keeps the bean property name isLike.
     */
    private boolean isLike;
    private int likeNum;
    private long time;
    /**
     * type is a plain int. It shares the 0, 1, 2 range of the CONTENT_TYPE constants in
     * CreateParamsBean, but nothing here checks it.
     */
    private int type;
    private TUser user;
    private VideoBean video;

    public AudioBean getAudio() {
        return audio;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public ImageBean[] getImages() {
        return images;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public TUser getUser() {
        return user;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImages(ImageBean[] images) {
        this.images = images;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(TUser user) {
        this.user = user;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
