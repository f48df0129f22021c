package com.gensee.chat.gif;

// SKELETON
public class SpanResource {
}
