package com.gensee.rtlib;

// SKELETON
public class ChatResourceEx {
}
