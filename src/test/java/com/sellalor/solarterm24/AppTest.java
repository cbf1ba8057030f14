package com.sellalor.solarterm24;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Each test runs the app against a fresh backend replacement on the app's own address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    protected AppDriver app;

    @Before
    public void startBackend() {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        app = new AppDriver();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }
}
