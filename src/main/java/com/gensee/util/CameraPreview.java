package com.gensee.util;

// SKELETON
public class CameraPreview {
}
