/*
 * Carries a list of column entries, each with an id, a name and a BaseType, and makes them
 * Parcelable so they can be passed in Android Parcels. genIns builds an entry from a name and an
 * id alone, leaving type null.
 */
package com.gensee.librarybar.pabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpecialColumn extends BaseLibaryResp {

    public List<SpecialColumnVO> resultObject;

    public static SpecialColumnVO genIns(String name, String id) {
        SpecialColumnVO specialColumnVO = new SpecialColumnVO();
        specialColumnVO.name = name;
        specialColumnVO.id = id;
        return specialColumnVO;
    }

    public static class SpecialColumnVO implements Parcelable {
        public String id;
        public String name;
        public BaseType type;

        @Override
        public String toString() {
            return "SpecialColumnVO{" +
                    "type=" + type +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        public SpecialColumnVO() {
        }

        /**
         * Reads id then name, the order writeToParcel writes them; changing the order on one side
         * would swap the two fields. type is never written, so it arrives null.
         */
        protected SpecialColumnVO(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<SpecialColumnVO> CREATOR = new Creator<SpecialColumnVO>() {
            @Override
            public SpecialColumnVO createFromParcel(Parcel in) {
                return new SpecialColumnVO(in);
            }

            @Override
            public SpecialColumnVO[] newArray(int size) {
                return new SpecialColumnVO[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    }
}
