/*
 * Carries a user's details as a chat list item with seat number 10007: the user id, a score, the
 * user and extended-info entities, and a photo list with a count. All fields of UserDetailData and
 * PhotoListData are public and mutable, set either through the setters or directly; nothing here
 * fills them in or checks them.
 */
package app.chat;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;

import java.util.List;

import app.lantaren.model.RoomMemberItem;

public class UserDetailMessage extends RoomMemberItem {
    public final UserDetailData data;

    public UserDetailMessage(UserDetailData data) {
        setSeatNo(10007);
        this.data = data;
    }

    public UserDetailData getData() {
        return data;
    }

    public static class UserDetailData {
        /**
         * A primitive, so it reads 0 until setUserId is called.
         */
        public long userId;
        /**
         * A boxed Double, so it stays null when no score has been set.
         */
        public Double score;
        public TUser user;
        public TUserExtendInfo extendInfo;
        public PhotoListData photoData;

        public TUserExtendInfo getExtendInfo() {
            return extendInfo;
        }

        public PhotoListData getPhotoData() {
            return photoData;
        }

        public TUser getUser() {
            return user;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setExtendInfo(TUserExtendInfo extendInfo) {
            this.extendInfo = extendInfo;
        }

        public void setPhotoData(PhotoListData photoData) {
            this.photoData = photoData;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        public static class PhotoListData {
            /**
             * Stored separately from photos; nothing here keeps it equal to the list's size.
             */
            public int count;
            public List<ListBean.PhotoBean> photos;

            public List<ListBean.PhotoBean> getPhotos() {
                return photos;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setPhotos(List<ListBean.PhotoBean> photos) {
                this.photos = photos;
            }
        }
    }
}
