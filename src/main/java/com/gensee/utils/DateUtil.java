package com.gensee.utils;

// SKELETON
public class DateUtil {
}
