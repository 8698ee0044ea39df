/*
 * Holds extended profile data for a user and keeps each list in sync with a string form for
 * storage: attributes as comma-separated numbers in attributesDB, and tags as a Gson JSON array in
 * tagsDB. Each setter recomputes the other form, and the full constructor goes through those
 * setters. Getters return the stored array and list themselves, so changing their contents
 * afterwards leaves the string form stale.
 */
package com.evdarex.datacenter.db.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
//用户扩展信息
public class TUserExtendInfo {
    private long userId;                             //用户Id

    private String province;                         //省
    private String city;                             //市
    private String hometown;                         //家乡
    private long[] attributes;                       //属性字段
    private List<String> tags;                       //标签字段

    private String attributesDB;                     //属性字段数据库
    private String tagsDB;                           //标签字段数据库

    public TUserExtendInfo() {
    }

    public TUserExtendInfo(long userId, String province, String city, String hometown, long[] attributes, List<String> tags) {
        this.userId = userId;
        this.province = province;
        this.city = city;
        this.hometown = hometown;
        setAttributes(attributes);
        setTags(tags);
    }

    public long[] getAttributes() {
        return attributes;
    }

    public String getAttributesDB() {
        return attributesDB;
    }

    public String getCity() {
        return city;
    }

    public String getHometown() {
        return hometown;
    }

    public String getProvince() {
        return province;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTagsDB() {
        return tagsDB;
    }

    public long getUserId() {
        return userId;
    }

    public void setAttributes(long[] attributes) {
        this.attributes = attributes;
        // attributes must not be null, since its length is read; an empty array gives an empty
        // string.
        if (attributes.length == 0) {
            this.attributesDB = "";
        } else {
            List<String> attributeStrList = new ArrayList<>(attributes.length);
            for (long value : attributes) {
                attributeStrList.add(String.valueOf(value));
            }
            // For example, {3, 17} becomes "3,17".
            this.attributesDB = String.join(",", attributeStrList);
        }
    }

    public void setAttributesDB(String attributesDB) {
        this.attributesDB = attributesDB;
        // Null or empty text yields an empty array, so this setter never leaves attributes null.
        if (TextUtils.isEmpty(attributesDB)) {
            this.attributes = new long[0];
        } else {
            String[] attributeStrList = attributesDB.split(",");
            // split drops trailing empty strings, so an input of "," gives a zero-length result
            // and lands here.
            if (attributeStrList.length == 0) {
                this.attributes = new long[0];
            } else {
                this.attributes = new long[attributeStrList.length];
                int index = 0;
                for (String value : attributeStrList) {
                    // Each piece must parse as a plain long; "3, 17" fails on " 17" with
                    // NumberFormatException after attributesDB has already been assigned.
                    this.attributes[index++] = Long.parseLong(value);
                }
            }
        }
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        // A null list becomes the JSON text null, which setTagsDB turns back into a null list.
        java.lang.String json = new Gson().toJson(tags);
        this.tagsDB = json;
    }

    public void setTagsDB(String json) {
        this.tagsDB = json;
        String[] tagArray = new Gson().fromJson(json, String[].class);
        // Arrays.asList gives a fixed-size list, so adding to or removing from the returned tags
        // throws UnsupportedOperationException; ["a","b"] becomes a two-element list.
        this.tags = tagArray == null ? null : Arrays.asList(tagArray);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
