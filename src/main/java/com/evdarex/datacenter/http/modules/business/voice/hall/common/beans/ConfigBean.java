package com.evdarex.datacenter.http.modules.business.voice.hall.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The voice hall config: the gift and dress catalogues and the shop ids the screens load goods from.
 */
@Keep
public class ConfigBean implements Parcelable {
    public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel source) {
            return new ConfigBean(source);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    private GiftBean[] gifts;
    private DressBean[] dresses;
    private String worldChatRoom;
    private int luckyGiftMinLottery;
    private int giftShopId;
    private int interestingGiftShopId;
    private int permanentGiftShopId;
    private int chargeShopId;
    private int eggShopId;

    public ConfigBean() {
    }

    public ConfigBean(Parcel in) {
        gifts = in.createTypedArray(GiftBean.CREATOR);
        dresses = in.createTypedArray(DressBean.CREATOR);
        worldChatRoom = in.readString();
        luckyGiftMinLottery = in.readInt();
        giftShopId = in.readInt();
        interestingGiftShopId = in.readInt();
        permanentGiftShopId = in.readInt();
        chargeShopId = in.readInt();
        eggShopId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(gifts, flags);
        dest.writeTypedArray(dresses, flags);
        dest.writeString(worldChatRoom);
        dest.writeInt(luckyGiftMinLottery);
        dest.writeInt(giftShopId);
        dest.writeInt(interestingGiftShopId);
        dest.writeInt(permanentGiftShopId);
        dest.writeInt(chargeShopId);
        dest.writeInt(eggShopId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GiftBean[] getGifts() {
        return gifts;
    }

    public void setGifts(GiftBean[] gifts) {
        this.gifts = gifts;
    }

    public DressBean[] getDresses() {
        return dresses;
    }

    public void setDresses(DressBean[] dresses) {
        this.dresses = dresses;
    }

    public String getWorldChatRoom() {
        return worldChatRoom;
    }

    public void setWorldChatRoom(String worldChatRoom) {
        this.worldChatRoom = worldChatRoom;
    }

    public int getLuckyGiftMinLottery() {
        return luckyGiftMinLottery;
    }

    public void setLuckyGiftMinLottery(int luckyGiftMinLottery) {
        this.luckyGiftMinLottery = luckyGiftMinLottery;
    }

    public int getGiftShopId() {
        return giftShopId;
    }

    public void setGiftShopId(int giftShopId) {
        this.giftShopId = giftShopId;
    }

    public int getInterestingGiftShopId() {
        return interestingGiftShopId;
    }

    public void setInterestingGiftShopId(int interestingGiftShopId) {
        this.interestingGiftShopId = interestingGiftShopId;
    }

    public int getPermanentGiftShopId() {
        return permanentGiftShopId;
    }

    public void setPermanentGiftShopId(int permanentGiftShopId) {
        this.permanentGiftShopId = permanentGiftShopId;
    }

    public int getChargeShopId() {
        return chargeShopId;
    }

    public void setChargeShopId(int chargeShopId) {
        this.chargeShopId = chargeShopId;
    }

    public int getEggShopId() {
        return eggShopId;
    }

    public void setEggShopId(int eggShopId) {
        this.eggShopId = eggShopId;
    }

    /** The gift of that id in the catalogue, or null. */
    public GiftBean getGiftById(Long id) {
        if (id == null || gifts == null) return null;
        for (GiftBean gift : gifts) {
            if (gift != null && gift.getId() == id) return gift;
        }
        return null;
    }

    /** The dress of that id in the catalogue, or null. */
    public DressBean getDressById(long id) {
        if (dresses == null) return null;
        for (DressBean dress : dresses) {
            if (dress != null && dress.getId() == id) return dress;
        }
        return null;
    }

    @Keep
    public static class GiftBean implements Parcelable {
        public static final Parcelable.Creator<GiftBean> CREATOR = new Parcelable.Creator<GiftBean>() {
            @Override
            public GiftBean createFromParcel(Parcel source) {
                return new GiftBean(source);
            }

            @Override
            public GiftBean[] newArray(int size) {
                return new GiftBean[size];
            }
        };

        private long id;
        private String name;
        private String icon;
        private long giftId;
        private String effect;
        private int type;
        private int animationType;
        private AnimationBean animation;
        private int pondLevel;
        private long income;

        public GiftBean() {
        }

        public GiftBean(Parcel in) {
            id = in.readLong();
            name = in.readString();
            icon = in.readString();
            giftId = in.readLong();
            effect = in.readString();
            type = in.readInt();
            animationType = in.readInt();
            animation = in.readParcelable(AnimationBean.class.getClassLoader());
            pondLevel = in.readInt();
            income = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeLong(giftId);
            dest.writeString(effect);
            dest.writeInt(type);
            dest.writeInt(animationType);
            dest.writeParcelable(animation, flags);
            dest.writeInt(pondLevel);
            dest.writeLong(income);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public long getGiftId() {
            return giftId;
        }

        public void setGiftId(long giftId) {
            this.giftId = giftId;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAnimationType() {
            return animationType;
        }

        public void setAnimationType(int animationType) {
            this.animationType = animationType;
        }

        public AnimationBean getAnimation() {
            return animation;
        }

        public void setAnimation(AnimationBean animation) {
            this.animation = animation;
        }

        public int getPondLevel() {
            return pondLevel;
        }

        public void setPondLevel(int pondLevel) {
            this.pondLevel = pondLevel;
        }

        public long getIncome() {
            return income;
        }

        public void setIncome(long income) {
            this.income = income;
        }

        @Keep
        public static class AnimationBean implements Parcelable {
            public static final Parcelable.Creator<AnimationBean> CREATOR = new Parcelable.Creator<AnimationBean>() {
                @Override
                public AnimationBean createFromParcel(Parcel source) {
                    return new AnimationBean(source);
                }

                @Override
                public AnimationBean[] newArray(int size) {
                    return new AnimationBean[size];
                }
            };

            private String effect;

            public AnimationBean() {
            }

            public AnimationBean(Parcel in) {
                effect = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(effect);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getEffect() {
                return effect;
            }

            public void setEffect(String effect) {
                this.effect = effect;
            }
        }
    }

    @Keep
    public static class DressBean implements Parcelable {
        public static final Parcelable.Creator<DressBean> CREATOR = new Parcelable.Creator<DressBean>() {
            @Override
            public DressBean createFromParcel(Parcel source) {
                return new DressBean(source);
            }

            @Override
            public DressBean[] newArray(int size) {
                return new DressBean[size];
            }
        };

        private long id;
        private String name;
        private String icon;
        private String resource;

        public DressBean() {
        }

        public DressBean(Parcel in) {
            id = in.readLong();
            name = in.readString();
            icon = in.readString();
            resource = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(resource);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }
    }

    @Keep
    public static class HammerBean {
    }

    @Keep
    public static class RewardBean {
    }

    @Keep
    public static class PriceBean {
    }
}
