package com.sellalor.solarterm24;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensMainWithTab1AndTheAgreement() {
        app.start(SplashActivity.class, null);
        app.run(3500);
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("系统温馨提示：请认真阅读知悉"));
    }
}
