package com.gensee.beauty.filter;

// SKELETON
public class FilterSetting {
}
