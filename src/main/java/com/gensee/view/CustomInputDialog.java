package com.gensee.view;

// SKELETON
public class CustomInputDialog {
}
