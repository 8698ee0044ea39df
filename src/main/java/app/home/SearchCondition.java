package app.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user screen's filter for the home lists: gender (sortType 0 female, 1 male), verified,
 * online, an age range and a province/city. A null field means no limit.
 */
public class SearchCondition implements Parcelable {
    private int sortType;
    private Boolean verified;
    private Boolean online;
    private Integer minAge;
    private Integer maxAge;
    private String province;
    private String city;

    public SearchCondition() {
    }

    protected SearchCondition(Parcel in) {
        sortType = in.readInt();
        verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        online = (Boolean) in.readValue(Boolean.class.getClassLoader());
        minAge = (Integer) in.readValue(Integer.class.getClassLoader());
        maxAge = (Integer) in.readValue(Integer.class.getClassLoader());
        province = in.readString();
        city = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortType);
        dest.writeValue(verified);
        dest.writeValue(online);
        dest.writeValue(minAge);
        dest.writeValue(maxAge);
        dest.writeString(province);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchCondition> CREATOR = new Creator<SearchCondition>() {
        @Override
        public SearchCondition createFromParcel(Parcel in) {
            return new SearchCondition(in);
        }

        @Override
        public SearchCondition[] newArray(int size) {
            return new SearchCondition[size];
        }
    };

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
