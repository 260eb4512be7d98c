/*
 * Immutable description of the item a game wants to buy, Parcelable so it can be passed in Intents
 * or Bundles. The price is a string and is carried exactly as given. writeToParcel and CREATOR
 * must stay in step: both handle propsId, price, title and userdata in that order.
 */
package com.bridetra.platform.single.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CP 要购买的道具：道具 id、价格（元）、名称、CP 自定义数据。
 */
public class GamePropsInfo implements Parcelable {
    private final String propsId;
    private final String price;
    private final String title;
    private final String userdata;

    public GamePropsInfo(String propsId, String price, String title, String userdata) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
        this.userdata = userdata;
    }

    public String getPropsId() {
        return propsId;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getUserdata() {
        return userdata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propsId);
        dest.writeString(price);
        dest.writeString(title);
        dest.writeString(userdata);
    }

    public static final Creator<GamePropsInfo> CREATOR = new Creator<GamePropsInfo>() {
        @Override
        public GamePropsInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four readString calls fill the
            // constructor in the order writeToParcel wrote them. Reordering either side would
            // silently swap fields.
            return new GamePropsInfo(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public GamePropsInfo[] newArray(int size) {
            return new GamePropsInfo[size];
        }
    };
}
