package com.gensee.view.popwindow;

// SKELETON
public class PopShare {
}
