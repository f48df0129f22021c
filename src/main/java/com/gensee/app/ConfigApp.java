package com.gensee.app;

// SKELETON
public class ConfigApp {
}
