package com.gensee.db;

// SKELETON
public class PlayerQaDataBaseManager {
}
