package com.gensee.beauty;

// SKELETON
public class PixelBuffer {
}
