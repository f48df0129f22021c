package com.gensee.beauty.filter.utils;

// SKELETON
public class Rotation {
}
