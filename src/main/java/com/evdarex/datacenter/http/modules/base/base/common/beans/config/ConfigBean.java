/*
 * Holds configuration values: a splash URL, a file server URL, several text fields, a platform
 * code, an MQTT topic, an array of contact entries, a shortcut object and two button flags. It is
 * Parcelable, so the whole object, including the nested ContactBean entries and the shortcut, can
 * be written to a Parcel and rebuilt from it. writeToParcel and the private Parcel constructor
 * must visit the fields in exactly the same order and with matching types, because a Parcel stores
 * no field names and any mismatch shifts every later value.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * <pre>
 *     desc   : 配置信息
 * </pre>
 */

@Keep
public class ConfigBean implements Parcelable {
    /**
     * One contact entry, an int type code plus its value string, written to a Parcel as an int
     * followed by a string.
     */
    @Keep
    public static class ContactBean implements Parcelable {
        /**
         * Values for type; an int that is never set stays 0, which is TYPE_PHONE.
         */
        public static final int TYPE_PHONE = 0;
        public static final int TYPE_MAIL = 1;
        public static final int TYPE_QQ = 2;
        public static final int TYPE_WE_CHAT = 3;
        public static final int TYPE_OFFICIAL_ACCOUNT = 4;

        private int type;// 类型，取值见 TYPE_ 常量
        private String value;// 联系方式

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Lets createTypedArray rebuild each ContactBean of the contacts array in ConfigBean.
         */
        public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
            @Override
            public ContactBean createFromParcel(Parcel in) {
                return new ContactBean(in);
            }

            @Override
            public ContactBean[] newArray(int size) {
                return new ContactBean[size];
            }
        };

        /**
         * Private, so code outside this class cannot call it and builds instances through CREATOR;
         * reads the int then the string to mirror writeToParcel.
         */
        private ContactBean(Parcel in) {
            type = in.readInt();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(value);
        }
    }

    private String splashUrl;
    private String fileServerUrl;
    /**
     * ShortcutBean must itself be Parcelable, since it is written with writeParcelable and read
     * back with readParcelable.
     */
    private ShortcutBean shortcut;
    private String platformCode;
    private String customerService;
    private String userAgreement;
    private String privacyPolicy;
    private String levelExplain;
    private String smallWorldNorm;
    private String mqttTopic;
    private String faq;
    /**
     * May be null; writeTypedArray records a null array and createTypedArray turns it back into
     * null.
     */
    private ContactBean[] contacts;
    private String luckyGiftDesc;
    /**
     * Both flags are primitive booleans, so they are false until set.
     */
    private boolean showUserTaskBtn;
    private boolean showRedPacketBtn;

    public String getSplashUrl() {
        return splashUrl;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public ShortcutBean getShortcut() {
        return shortcut;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getCustomerService() {
        return customerService;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getLevelExplain() {
        return levelExplain;
    }

    public String getSmallWorldNorm() {
        return smallWorldNorm;
    }

    public String getMqttTopic() {
        return mqttTopic;
    }

    public String getFaq() {
        return faq;
    }

    public ContactBean[] getContacts() {
        return contacts;
    }

    public String getLuckyGiftDesc() {
        return luckyGiftDesc;
    }

    public boolean getShowUserTaskBtn() {
        return showUserTaskBtn;
    }

    public boolean getShowRedPacketBtn() {
        return showRedPacketBtn;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public void setShortcut(ShortcutBean shortcut) {
        this.shortcut = shortcut;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setLevelExplain(String levelExplain) {
        this.levelExplain = levelExplain;
    }

    public void setSmallWorldNorm(String smallWorldNorm) {
        this.smallWorldNorm = smallWorldNorm;
    }

    public void setMqttTopic(String mqttTopic) {
        this.mqttTopic = mqttTopic;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setContacts(ContactBean[] contacts) {
        this.contacts = contacts;
    }

    public void setLuckyGiftDesc(String luckyGiftDesc) {
        this.luckyGiftDesc = luckyGiftDesc;
    }

    public void setShowUserTaskBtn(boolean showUserTaskBtn) {
        this.showUserTaskBtn = showUserTaskBtn;
    }

    public void setShowRedPacketBtn(boolean showRedPacketBtn) {
        this.showRedPacketBtn = showRedPacketBtn;
    }

    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel in) {
            return new ConfigBean(in);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    /**
     * Public no-arg constructor; every field starts null or false until the setters fill it.
     */
    public ConfigBean() {
    }

    private ConfigBean(Parcel in) {
        splashUrl = in.readString();
        fileServerUrl = in.readString();
        // Passes ShortcutBean's class loader so readParcelable can find that class; a shortcut
        // written as null comes back null.
        shortcut = in.readParcelable(ShortcutBean.class.getClassLoader());
        platformCode = in.readString();
        customerService = in.readString();
        userAgreement = in.readString();
        privacyPolicy = in.readString();
        levelExplain = in.readString();
        smallWorldNorm = in.readString();
        mqttTopic = in.readString();
        faq = in.readString();
        // Reads the length-prefixed array written by writeTypedArray, building each element
        // through ContactBean.CREATOR.
        contacts = in.createTypedArray(ContactBean.CREATOR);
        luckyGiftDesc = in.readString();
        // Each boolean is one byte: 1 reads as true and any other value, including 0, as false.
        showUserTaskBtn = in.readByte() == 1;
        showRedPacketBtn = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are included in the written data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is splashUrl, fileServerUrl, shortcut, the text fields, contacts,
        // luckyGiftDesc, then the two flags; a new field has to go in at the same position in the
        // Parcel constructor.
        dest.writeString(splashUrl);
        dest.writeString(fileServerUrl);
        dest.writeParcelable(shortcut, flags);
        dest.writeString(platformCode);
        dest.writeString(customerService);
        dest.writeString(userAgreement);
        dest.writeString(privacyPolicy);
        dest.writeString(levelExplain);
        dest.writeString(smallWorldNorm);
        dest.writeString(mqttTopic);
        dest.writeString(faq);
        dest.writeTypedArray(contacts,flags);
        dest.writeString(luckyGiftDesc);
        // Writes true as 1 and false as 0, matching the == 1 test on read.
        dest.writeByte((byte) (showUserTaskBtn ? 1 : 0));
        dest.writeByte((byte) (showRedPacketBtn ? 1 : 0));

    }
}
