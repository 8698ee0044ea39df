/*
 * Carries an array of dictionary entries, each with an id, a numeric type, a name, a sort key and
 * a color, and can pass the whole array through an Android Parcel. getSortedDicsByType filters the
 * array down to one type and orders the matches by sort key, through the static typeOf and sortOf
 * helpers. Each class writes its fields to a Parcel in a fixed order that its private Parcel
 * constructor reads back in the same order. The outer class hands each element to DicBean through
 * a typed array.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class DicsBean implements Parcelable
{
    /**
     * One dictionary entry. type should match one of the DIC_TYPE_ codes, and sort sets its place
     * among entries of the same type.
     */
    @Keep
    public static class DicBean implements Parcelable
    {
        //花名册-身高
        public static final int DIC_TYPE_HEIGHT = 1;
        //花名册-体重
        public static final int DIC_TYPE_WEIGHT = 2;
        //花名册-体型
        public static final int DIC_TYPE_BODY = 3;
        //花名册-魅力部位
        public static final int DIC_TYPE_CHARM = 4;
        //花名册-收入
        public static final int DIC_TYPE_INCOME = 5;
        //花名册-学历
        public static final int DIC_TYPE_EDUCATION = 6;
        //花名册-情感
        public static final int DIC_TYPE_LOVE = 7;
        //花名册-现居地
        public static final int DIC_TYPE_LIVE = 8;
        //花名册-同居经历
        public static final int DIC_TYPE_COHABITATION = 9;
        //花名册-是否接受线下见面
        public static final int DIC_TYPE_APPOINTMENT = 10;
        //花名册-住房情况
        public static final int DIC_TYPE_HOUSE = 11;
        //花名册-有无车辆
        public static final int DIC_TYPE_CAR = 12;
        //花名册-饮酒习惯
        public static final int DIC_TYPE_DRINK = 13;
        //花名册-吸烟习惯
        public static final int DIC_TYPE_SMOKE = 14;
        //花名册-心动类型
        public static final int DIC_TYPE_HEARTBEAT = 15;

        /**
         * Rebuilds a DicBean from a Parcel through the private constructor.
         * DicsBean.createTypedArray uses it for each element.
         */
        public static final Creator<DicBean> CREATOR = new Creator<DicBean>()
        {
            @Override
            public DicBean createFromParcel(Parcel in)
            {
                return new DicBean(in);
            }

            @Override
            public DicBean[] newArray(int size)
            {
                return new DicBean[size];
            }
        };

        private long id;
        private int type;
        private String name;
        private int sort;
        private String color;

        /**
         * Static field readers used by getSortedDicsByType for filtering and comparing. A null
         * bean throws NullPointerException.
         */
        public static int sortOf(DicBean bean)
        {
            return bean.sort;
        }

        public static int typeOf(DicBean bean)
        {
            return bean.type;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public String getColor() {
            return color;
        }

        public long getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public int getSort()
        {
            return sort;
        }

        public int getType()
        {
            return type;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setId(long id)
        {
            this.id = id;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setSort(int sort)
        {
            this.sort = sort;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        /**
         * Writes id, type, name, sort and color in that order. The Parcel constructor below must
         * read them in the same order, or every later value lands in the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(id);
            dest.writeInt(type);
            dest.writeString(name);
            dest.writeInt(sort);
            dest.writeString(color);
        }

        /**
         * A public no-argument constructor that leaves all fields at defaults (0 and null), for
         * building entries outside a Parcel.
         */
        public DicBean()
        {

        }

        /**
         * Reads the five fields back in the exact order writeToParcel wrote them.
         */
        private DicBean(Parcel in)
        {
            id = in.readLong();
            type = in.readInt();
            name = in.readString();
            sort = in.readInt();
            color = in.readString();
        }
    }

    /**
     * Rebuilds the outer DicsBean from a Parcel. The only constructor is private, so this creator
     * is the way shown here to get an instance.
     */
    public static final Creator<DicsBean> CREATOR = new Creator<DicsBean>()
    {
        @Override
        public DicsBean createFromParcel(Parcel in)
        {
            return new DicsBean(in);
        }

        @Override
        public DicsBean[] newArray(int size)
        {
            return new DicsBean[size];
        }
    };

    /**
     * May be null; writeTypedArray and createTypedArray carry a null array across as null.
     */
    private DicBean[] dics;

    @Override
    public int describeContents()
    {
        return 0;
    }

    public DicBean[] getDics()
    {
        return dics;
    }

    /**
     * Builds a new list each call, so changing it does not touch dics. Entries are read in array
     * order, and dics must not be null or the loop throws. With types [1,2,1] and sorts [3,0,1], a
     * call for type 1 keeps the first and third entries and returns them as sort 1, then sort 3. A
     * type with no entries gives an empty list, not null.
     */
    public List<DicBean> getSortedDicsByType(int type)
    {
        List<DicBean> list = new ArrayList<>();
        for (DicBean bean : dics)
        {
            if (DicBean.typeOf(bean) == type)
            {
                list.add(bean);
            }
        }
        // Orders by ascending sort value. Collections.sort is stable, so entries with equal sort
        // keep their array order.
        Collections.sort(list, (o1, o2) -> DicBean.sortOf(o1) - DicBean.sortOf(o2));
        return list;
    }

    public void setDics(DicBean[] dics)
    {
        this.dics = dics;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the array length and then each element through DicBean.writeToParcel, using the
        // same flags.
        dest.writeTypedArray(dics, flags);
    }

    private DicsBean(Parcel in)
    {
        // Reads the length and elements back with DicBean.CREATOR, matching writeTypedArray above.
        dics = in.createTypedArray(DicBean.CREATOR);
    }
}
