/*
 * Adapts one message from the world server, held as a WorldServerMessageBean, into a V2TIMMessage
 * so that code written against that type can display it. The id, sequence, time, group, sender and
 * status getters read the bean's content fields. The face URL, nickname, remark and self check
 * come from the TUser passed in. getElem(index) turns one MsgBody entry into a fresh element
 * object. Each typed getter, such as getTextElem, first asks getElemType, which looks only at the
 * first entry, and then returns getElem(0). Only the two local custom fields can be changed; the
 * other setters here ignore their argument.
 */
package com.evdarex.sliao.manager.world.message;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.evdarex.datacenter.db.entity.TUser;

import util.StringHelper;

import app.im.message.CustomMessageElem;
import app.im.message.FaceMessageElem;
import app.im.message.FileMessageElem;
import app.im.message.LocationMessageElem;
import app.im.message.MessageVideoElem;
import app.im.message.SoundMessageElem;
import app.im.message.TextMessageElem;

import app.peltelor.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

public class WorldMessage extends V2TIMMessage {
    /**
     * The server payload. Content getters read through it on every call instead of copying it, so
     * later changes made to the bean through its setters show up here.
     */
    public final WorldServerMessageBean bean;
    /**
     * Sender profile, which may be null. In that case getFaceUrl, getFriendRemark and getNickName
     * return null and isSelf returns false.
     */
    public final TUser user;
    /**
     * Starts as an empty string. It is held only in this public field and is written directly or
     * through setLocalCustomData.
     */
    public String localCustomData;
    /**
     * Starts at 0. Like localCustomData, it lives only on this object and is changed directly or
     * through setLocalCustomInt.
     */
    public int localCustomInt;

    /**
     * Only stores the two references. No element is built here, so all conversion happens in
     * getElem each time it is called.
     */
    public WorldMessage(WorldServerMessageBean bean, TUser user) {
        this.bean = bean;
        this.user = user;
        localCustomData = "";
        localCustomInt = 0;
    }

    /**
     * Builds a new element for the MsgBody entry at index and gives it this message and the index;
     * nothing is cached, so two calls return two distinct objects. Returns null when index is at
     * or past the list size, or when MsgType matches none of the eight constants. For a body of
     * [TIMTextElem, TIMImageElem], index 0 gives a text element, 1 gives an image element and 2
     * gives null.
     */
    public V2TIMElem getElem(int index) {

        if (index >= bean.getContent().getMsgBody().size()) {
            return null;
        }
        WorldServerMessageBean.ContentBean.MsgBody msgBody = bean.getContent().getMsgBody().get(index);
        String msgType = msgBody.getMsgType();
        switch (msgType) {
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_TEXT: {
                // The text is copied unchanged from MsgContent.Text.
                V2TIMTextElem elem = new TextMessageElem(this, index);
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                elem.setText(msgContent.getText());
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_CUSTOM: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                V2TIMCustomElem elem = new CustomMessageElem(this, index);
                // String.getBytes() with no argument encodes Data using the platform default
                // charset. Desc then becomes the element's description.
                elem.setData(msgContent.getData().getBytes());
                elem.setDescription(msgContent.getDesc());
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_IMAGE: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                // A single WorldImageElem holds every size variant listed in ImageInfoArray, each
                // as its own ImageElemItem, in list order.
                WorldImageElem elem = new WorldImageElem(this, index);
                List<WorldServerMessageBean.ContentBean.MsgBody.MsgContent.ImageInfo> imageInfoArray = msgContent.getImageInfoArray();
                List<WorldImageElem.ImageElemItem> imageList = new ArrayList<>(imageInfoArray.size());
                for (WorldServerMessageBean.ContentBean.MsgBody.MsgContent.ImageInfo imageInfo : imageInfoArray) {
                    int type;
                    // Server type codes map to V2TIMImageElem types: 2 becomes large, 3 becomes
                    // thumb, and 1 or any other value (for example 0 or 7) becomes origin.
                    switch (imageInfo.getType()) {
                        case WorldServerMessageBean.ContentBean.MsgBody.MsgContent.ImageInfo.TYPE_LARGE:
                            type = V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE;
                            break;
                        case WorldServerMessageBean.ContentBean.MsgBody.MsgContent.ImageInfo.TYPE_THUMB:
                            type = V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB;
                            break;
                        case WorldServerMessageBean.ContentBean.MsgBody.MsgContent.ImageInfo.TYPE_ORIGIN:
                        default:
                            type = V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN;
                            break;
                    }
                    // ImageElemItem is an inner class, so each item is created through elem and
                    // stays bound to that element.
                    WorldImageElem.ImageElemItem imageElemItem = elem.new ImageElemItem();
                    // The same URL serves both as the source of the UUID, via StringHelper.toUuid,
                    // and as the download URL set below.
                    imageElemItem.setUUID(StringHelper.toUuid(imageInfo.getURL()));
                    imageElemItem.setType(type);
                    imageElemItem.setSize(imageInfo.getSize());
                    imageElemItem.setWidth(imageInfo.getWidth());
                    imageElemItem.setHeight(imageInfo.getHeight());
                    imageElemItem.setUrl(imageInfo.getURL());
                    imageList.add(imageElemItem);
                }
                elem.setImageList(imageList);
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_SOUND: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                // Sound reads the shared Url, Size and Download_Flag fields plus Second. The URL
                // is also turned into the element's UUID.
                SoundMessageElem elem = new SoundMessageElem(this, index,
                        StringHelper.toUuid(msgContent.getUrl()),
                        msgContent.getSize(),
                        msgContent.getSecond(),
                        msgContent.getDownload_Flag(),
                        msgContent.getUrl());
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_VIDEO_FILE: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                // Video passes its video fields and its thumbnail fields separately, and each of
                // the two URLs yields its own UUID through StringHelper.toUuid.
                MessageVideoElem elem = new MessageVideoElem(this, index,
                        StringHelper.toUuid(msgContent.getVideoUrl()),
                        msgContent.getVideoSize(),
                        msgContent.getVideoSecond(),
                        msgContent.getVideoDownloadFlag(),
                        msgContent.getVideoUrl(),
                        StringHelper.toUuid(msgContent.getThumbUrl()),
                        msgContent.getThumbSize(),
                        msgContent.getThumbWidth(),
                        msgContent.getThumbHeight(),
                        msgContent.getThumbDownloadFlag(),
                        msgContent.getThumbUrl());
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_FILE: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                // File reuses Url and Download_Flag the same way sound does, but takes its size
                // from FileSize and its name from FileName rather than from Size.
                FileMessageElem elem = new FileMessageElem(this, index,
                        StringHelper.toUuid(msgContent.getUrl()),
                        msgContent.getFileName(),
                        msgContent.getFileSize(),
                        msgContent.getDownload_Flag(),
                        msgContent.getUrl());
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_LOCATION: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                // Location reads Desc, the same field the custom case uses as its description,
                // together with the two coordinates.
                V2TIMLocationElem elem = new LocationMessageElem(this, index);
                elem.setDesc(msgContent.getDesc());
                elem.setLatitude(msgContent.getLatitude());
                elem.setLongitude(msgContent.getLongitude());
                return elem;
            }
            case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_FACE: {
                WorldServerMessageBean.ContentBean.MsgBody.MsgContent msgContent = msgBody.getMsgContent();
                // A face element carries the numeric Index and the Data string encoded with the
                // default charset.
                V2TIMFaceElem elem = new FaceMessageElem(this, index);
                elem.setIndex(msgContent.getIndex());
                elem.setData(msgContent.getData().getBytes());
                return elem;
            }
        }
        // Reached when MsgType is outside the eight constants; getElemType returns
        // V2TIM_ELEM_TYPE_NONE for the same case.
        return null;
    }

    @Override
    public String getCloudCustomData() {
        // A null value from the server becomes an empty string, so callers of this getter never
        // receive null.
        String cloudCustomData = bean.getContent().getCloudCustomData();
        return cloudCustomData == null ? "" : cloudCustomData;
    }

    /**
     * The argument is discarded, so getCloudCustomData keeps returning whatever the bean holds.
     */
    @Override
    public void setCloudCustomData(String cloudCustomData) {
    }

    /**
     * Non-null only when the first entry is custom. The cast holds because getElem(0) builds a
     * CustomMessageElem for that type.
     */
    @Override
    public V2TIMCustomElem getCustomElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                return (V2TIMCustomElem) getElem(0);
            default:
                return null;
        }
    }

    /**
     * Classifies the whole message by its first MsgBody entry alone. An empty list or an unknown
     * first type gives V2TIM_ELEM_TYPE_NONE. A body of [TIMImageElem, TIMTextElem] therefore
     * reports IMAGE, and getTextElem returns null even though entry 1 is text; callers that need
     * later entries must call getElem with their index.
     */
    @Override
    public int getElemType() {
        if (!bean.getContent().getMsgBody().isEmpty()) {
            switch (bean.getContent().getMsgBody().get(0).getMsgType()) {
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_CUSTOM:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_FACE:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_FACE;
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_FILE:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_FILE;
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_IMAGE:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_LOCATION:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION;
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_SOUND:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_TEXT:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
                // The server name TIMVideoFileElem maps to the video type, not the file type.
                case WorldServerMessageBean.ContentBean.MsgBody.MSG_TYPE_VIDEO_FILE:
                    return V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO;

            }
        }
        return V2TIMMessage.V2TIM_ELEM_TYPE_NONE;
    }

    /**
     * Same check-then-cast pattern as getCustomElem, applied to the face type.
     */
    @Override
    public V2TIMFaceElem getFaceElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                return (V2TIMFaceElem) getElem(0);
            default:
                return null;
        }
    }

    @Override
    public String getFaceUrl() {
        return user == null ? null : user.getPortrait();
    }

    /**
     * Returns the file element only when entry 0 is TIMFileElem; otherwise it returns null.
     */
    @Override
    public V2TIMFileElem getFileElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return (V2TIMFileElem) getElem(0);
            default:
                return null;
        }
    }

    @Override
    public String getFriendRemark() {
        return user == null ? null : user.getRemark();
    }

    /**
     * Returns a new empty list on every call, so a caller can modify it without touching this
     * message.
     */
    @Override
    public List<String> getGroupAtUserList() {
        return new ArrayList<>();
    }

    @Override
    public String getGroupID() {
        return bean.getContent().getGroupId();
    }

    @Override
    public V2TIMGroupTipsElem getGroupTipsElem() {
        return null;
    }

    /**
     * Returns an image element only for an image first entry. The result is a WorldImageElem
     * carrying every variant from ImageInfoArray.
     */
    @Override
    public V2TIMImageElem getImageElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return (V2TIMImageElem) getElem(0);
            default:
                return null;
        }
    }

    @Override
    public String getLocalCustomData() {
        return localCustomData;
    }

    @Override
    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }

    @Override
    public int getLocalCustomInt() {
        return localCustomInt;
    }

    @Override
    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }

    @Override
    public V2TIMLocationElem getLocationElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                return (V2TIMLocationElem) getElem(0);
            default:
                return null;
        }
    }

    @Override
    public V2TIMMergerElem getMergerElem() {
        return null;
    }

    @Override
    public String getMsgID() {
        // The id is the decimal text of content.MsgSeq, not of the bean's own seq field; MsgSeq
        // 1024 gives "1024".
        return String.valueOf(bean.getContent().getMsgSeq());
    }

    @Override
    public String getNameCard() {
        return null;
    }

    @Override
    public String getNickName() {
        return user == null ? null : user.getNickName();
    }

    @Override
    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public long getRandom() {
        return bean.getContent().getRandom();
    }

    @Override
    public String getSender() {
        return bean.getContent().getFrom_Account();
    }

    @Override
    public void setExcludedFromLastMessage(boolean excludedFromLastMessage) {

    }

    @Override
    public boolean isExcludedFromLastMessage() {
        return false;
    }

    @Override
    public void setExcludedFromUnreadCount(boolean excludedFromUnreadCount) {

    }

    @Override
    public boolean isExcludedFromUnreadCount() {
        return false;
    }

    @Override
    public long getSeq() {
        // The same MsgSeq that getMsgID turns into text, so the id and the sequence always
        // describe the same number.
        return bean.getContent().getMsgSeq();
    }

    @Override
    public V2TIMSoundElem getSoundElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return (V2TIMSoundElem) getElem(0);
            default:
                return null;
        }
    }

    @Override
    public int getStatus() {
        // When recalled is true the status is V2TIM_MSG_STATUS_LOCAL_REVOKED; every other message
        // reports successful sending.
        return bean.isRecalled() ? V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED : V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    @Override
    public V2TIMTextElem getTextElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return (V2TIMTextElem) getElem(0);
            default:
                return null;
        }
    }

    @Override
    public long getTimestamp() {
        // MsgTime is passed through as it is, with no unit conversion.
        return bean.getContent().getMsgTime();
    }

    @Override
    public String getUserID() {
        return null;
    }

    @Override
    public V2TIMVideoElem getVideoElem() {
        int elemType = getElemType();
        switch (elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return (V2TIMVideoElem) getElem(0);
            default:
                return null;
        }
    }

    /**
     * Every world message reports itself as read by the peer and, below, as read locally.
     */
    @Override
    public boolean isPeerRead() {
        return true;
    }

    @Override
    public boolean isRead() {
        return true;
    }

    /**
     * Compares the sender's user id with the repository's current user. The result is false when
     * either user is missing, so before the self user is loaded no message counts as sent by
     * oneself.
     */
    @Override
    public boolean isSelf() {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        return selfUser != null && user != null && user.getUserId() == selfUser.getUserId();
    }
}
