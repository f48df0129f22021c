/*
 * Mutable record for one reward item. Some fields hold a locally built gift (pic, name, coin),
 * others a commodity (id, name, price, image urls). The grid click handlers set isSelected to
 * highlight one item, and canClick starts true. toString prints every field except canClick.
 */
package com.gensee.holder.reward;

import android.graphics.drawable.Drawable;

public class Gift {
    public Drawable pic;
    public String name;
    public long coin;
    public boolean isSelected;
    public boolean canClick = true;
    public String commodityId;
    public String commodityName;
    public int commodityPrice;
    public String commodityImgUrl;
    public String chatImageUrl;

    @Override
    public String toString() {
        return "Gift{" +
                "pic=" + pic +
                ", name='" + name + '\'' +
                ", coin=" + coin +
                ", isSelected=" + isSelected +
                ", commodityImgUrl='" + commodityImgUrl + '\'' +
                ", chatImageUrl='" + chatImageUrl + '\'' +
                ", commodityId='" + commodityId + '\'' +
                ", commodityName='" + commodityName + '\'' +
                ", commodityPrice=" + commodityPrice +
                '}';
    }
}
