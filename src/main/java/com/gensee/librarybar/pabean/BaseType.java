/*
 * Describes an item by a detail string and a name string and lets it pass between Android
 * components as a Parcelable. CREATOR rebuilds an instance through the protected constructor,
 * which reads the two strings in the same order that writeToParcel writes them. The string
 * constants list type codes, but nothing in this class checks name against them.
 */
package com.gensee.librarybar.pabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基本信息
 */

public class BaseType implements Parcelable{

    public static final String CUSTOM = "CUSTOM";

    public static final String INFORMATION = "INFORMATION"; //通知公告

    public static final String SPECIALTOPIC = "SPECIALTOPIC"; //专题

    public static final String DISCUSSION = "DISCUSSION"; //讨论
    public static final String EXPERIENCE = "EXPERIENCE"; //经验
    public static final String COMPETITION = "COMPETITION"; //竞赛资讯
    public static final String KNOWLEDGECONTEST = "KNOWLEDGECONTEST"; //知识竞赛
    public static final String MALL = "MALL"; //商城

    public String detail; //名称
    public String name; //code

    /**
     * Reads detail first, then name. If this order or the one in writeToParcel changed alone, each
     * value would land in the other field.
     */
    protected BaseType(Parcel in) {
        detail = in.readString();
        name = in.readString();
    }

    public static final Creator<BaseType> CREATOR = new Creator<BaseType>() {
        @Override
        public BaseType createFromParcel(Parcel in) {
            return new BaseType(in);
        }

        @Override
        public BaseType[] newArray(int size) {
            return new BaseType[size];
        }
    };

    @Override
    public String toString() {
        return "BaseType{" +
                "detail='" + detail + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Writes detail and then name. Parcel.writeString accepts null, and a null string is read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detail);
        dest.writeString(name);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
