package com.gensee.pacx_kzkt;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.Backend;

/** A job test's servers: the backend stand-in runs for the test class (each class is its own JVM). */
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
