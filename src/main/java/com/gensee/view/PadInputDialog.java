package com.gensee.view;

// SKELETON
public class PadInputDialog {
}
