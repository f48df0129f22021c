package com.gensee.adapter;

// SKELETON
public class ChatViewPageAdapter {
}
