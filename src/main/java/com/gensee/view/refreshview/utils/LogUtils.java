package com.gensee.view.refreshview.utils;

// SKELETON
public class LogUtils {
}
