package com.gensee.view;

// SKELETON
public class QaScrollTextView {
}
