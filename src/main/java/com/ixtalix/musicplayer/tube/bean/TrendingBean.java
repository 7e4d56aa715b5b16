/*
 * Carries one trending entry between screens as a Parcelable: a search keyword, display names,
 * counts and background values, tagged with one of three type codes. Each non-Parcel constructor
 * fixes the type. The seven-argument one gives TYPE_BIG, the five-argument one gives TYPE_SMALL,
 * and the name-only one gives TYPE_DIVID with placeholder values. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.ixtalix.musicplayer.tube.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TrendingBean implements Parcelable {
    public final String keyWord;
    public final int type;
    public final String name;

    /**
     * Type codes stored in type; TubeSecFragment starts a search for TYPE_SMALL entries and reads
     * a keyword map for TYPE_BIG ones.
     */
    public static int TYPE_BIG = 1;
    public static int TYPE_SMALL = 2;
    public static int TYPE_DIVID = 3;

    public final int preShowNum;
    public final int bgSmall;
    public final int bgBig;
    public final int allNum;
    public final String nameSmall;

    public TrendingBean(String keyWord, int preShowNum,int allNum, String name, String nameSmall, int bgSmall, int bgBig) {
        this.keyWord = keyWord;
        this.type = TYPE_BIG;
        this.allNum = allNum;
        this.nameSmall = nameSmall;
        this.preShowNum = preShowNum;
        this.name = name;
        this.bgSmall = bgSmall;
        this.bgBig = bgBig;
    }

    /**
     * Small form: preShowNum is fixed at 0 and allNum at -1, so callers give only names, keyword
     * and backgrounds.
     */
    public TrendingBean(String keyWord,  String name ,String nameSmall,int bgSmall, int bgBig) {
        this.keyWord = keyWord;
        this.type = TYPE_SMALL;
        this.preShowNum = 0;
        this.nameSmall = nameSmall;
        this.allNum = -1;
        this.name = name;
        this.bgSmall = bgSmall;
        this.bgBig = bgBig;
    }

    /**
     * Divider form: the keyword is empty, both names are the given text and both background values
     * are -1.
     */
    public TrendingBean(String name) {
        this.keyWord = "";
        this.type = TYPE_DIVID;
        this.allNum = 0;
        this.preShowNum = 0;
        this.name = name;
        this.nameSmall = name;
        this.bgSmall = -1;
        this.bgBig = -1;
    }

    /**
     * Reads in exactly the order writeToParcel writes (keyWord, type, preShowNum, name, nameSmall,
     * allNum, bgSmall, bgBig). Reordering either side silently swaps values between fields of the
     * same type.
     */
    public TrendingBean(Parcel in) {
        this.keyWord = in.readString();
        this.type = in.readInt();
        this.preShowNum = in.readInt();
        this.name = in.readString();
        this.nameSmall = in.readString();
        this.allNum = in.readInt();
        this.bgSmall = in.readInt();
        this.bgBig = in.readInt();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyWord);
        dest.writeInt(this.type);
        dest.writeInt(this.preShowNum);
        dest.writeString(this.name);
        dest.writeString(this.nameSmall);
        dest.writeInt(this.allNum);
        dest.writeInt(this.bgSmall);
        dest.writeInt(this.bgBig);
    }

    public static final Creator<TrendingBean> CREATOR = new Creator<TrendingBean>() {
        @Override
        public TrendingBean createFromParcel(Parcel in) {
            return new TrendingBean(in);
        }

        @Override
        public TrendingBean[] newArray(int size) {
            return new TrendingBean[size];
        }
    };
}
