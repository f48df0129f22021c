/*
 * A singly linked list node holding one Bitmap and the next node.
 */
package com.gensee.commonlib.widget.framesurfaceview;

import android.graphics.Bitmap;

public class LinkedBitmap {
    //链表
    public Bitmap bitmap;
    public LinkedBitmap next;
}
