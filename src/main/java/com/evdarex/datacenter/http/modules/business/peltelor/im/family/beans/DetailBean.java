/*
 * Describes one family in full: identity (id, imId, name, portrait), text (desc, notice), progress
 * (exp), membership (memberNum, maxMemberNum, members, ownerId), boolean settings and a selfInfo
 * role. The ROLE_ constants match the role values documented on MemberBean. memberNum and the
 * members list are separate fields, and nothing here keeps them in agreement. Object fields are
 * stored by reference and are null until set.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DetailBean {

    //族长
    public static final int ROLE_OWNER = 0;
    //管理员
    public static final int ROLE_MANAGER = 1;
    //成员
    public static final int ROLE_MEMBER = 2;

    private String desc;
    /**
     * Long experience total, which LevelConfigBean.getLevelByExp can map to a level entry.
     */
    private long exp;
    private long id;
    private String imId;
    //是否允许任意人加入家族
    private boolean isFreeJoin;
    /**
     * Boolean flags default to false when unset.
     */
    private boolean isPublic;
    private boolean isShutUpVisitor;
    private boolean isSigned;
    private int maxMemberNum;
    private int memberNum;
    private List<MemberBean> members;
    private String name;

    //公告
    private String notice;
    /**
     * Plain user id, and nothing here checks that it matches the member whose role is ROLE_OWNER.
     */
    private long ownerId;
    private String portrait;
    private SelfInfoBean selfInfo;

    public String getDesc() {
        return desc;
    }

    public long getExp() {
        return exp;
    }

    public long getId() {
        return id;
    }

    public String getImId() {
        return imId;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public List<MemberBean> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getPortrait() {
        return portrait;
    }

    public SelfInfoBean getSelfInfo() {
        return selfInfo;
    }

    public boolean isFreeJoin() {
        return isFreeJoin;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isShutUpVisitor() {
        return isShutUpVisitor;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    /**
     * Boolean setters drop the is prefix, so setFreeJoin, setPublic, setShutUpVisitor and
     * setSigned write the matching is fields.
     */
    public void setFreeJoin(boolean freeJoin) {
        isFreeJoin = freeJoin;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setMembers(List<MemberBean> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setSelfInfo(SelfInfoBean selfInfo) {
        this.selfInfo = selfInfo;
    }

    public void setShutUpVisitor(boolean shutUpVisitor) {
        isShutUpVisitor = shutUpVisitor;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }

    /**
     * One member entry pairing a user id with a role. The role is a plain int, and nothing here
     * rejects values outside 0 to 2.
     */
    @Keep
    public static class MemberBean {
        //0：族长；1：管理员；2：成员
        private int role;
        private long userId;

        public int getRole() {
            return role;
        }

        public long getUserId() {
            return userId;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Holds only a role int. An unset role reads 0, the same value as ROLE_OWNER, so absence
     * cannot be told from owner.
     */
    @Keep
    public static class SelfInfoBean {
        private int role;

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

}
