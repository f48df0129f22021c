package com.gensee.view.slidepage;

// SKELETON
public class ViewPagerAdapter {
}
