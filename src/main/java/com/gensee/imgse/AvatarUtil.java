package com.gensee.imgse;

// SKELETON
public class AvatarUtil {
}
