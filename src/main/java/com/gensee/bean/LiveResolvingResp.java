package com.gensee.bean;

// SKELETON
public class LiveResolvingResp {
}
