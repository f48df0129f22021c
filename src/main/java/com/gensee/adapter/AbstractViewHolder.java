package com.gensee.adapter;

// SKELETON
public class AbstractViewHolder {
}
