package com.sellalor.solarterm24;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.UncheckedIOException;

import backend.BackendServer;

/**
 * Starts the app in its host, Robolectric, from its launcher activity SplashActivity, follows
 * the activities it starts and prints what each screen shows, against the backend replacement
 * on 127.0.0.1:18024 (started here in-process when none runs there). Steps are given with -Dapp.do="step;step;…", each one of:
 * tap TEXT, longtap TEXT, tapid ID, type ID TEXT, back, wait MS, allow, deny,
 * net wifi|mobile|none, restart (a new launch from SplashActivity, with what the app stored).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() {
        try {
            BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (UncheckedIOException running) {
            // the one README starts is answering already
        }
        AppDriver d = new AppDriver();
        d.start(SplashActivity.class, null);
        d.run(4000);
        System.out.println(d.screen());
        for (String step : System.getProperty("app.do", "").split(";")) {
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            switch (w[0]) {
                case "tap": d.tap(step.trim().substring(4)); break;
                case "longtap": d.longTap(step.trim().substring(8)); break;
                case "tapid": d.tapId(w[1]); break;
                case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "back": d.back(); break;
                case "wait": d.run(Long.parseLong(w[1])); break;
                case "allow": d.answerPermissions(true); break;
                case "deny": d.answerPermissions(false); break;
                case "net": d.network(w[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI
                        : w[1].equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1); break;
                case "restart": d.start(SplashActivity.class, null); d.run(4000); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            d.run(1000);
            System.out.println(d.screen());
            for (android.content.Intent i : d.outside) {
                System.out.println("  (to another app: " + i.getAction() + " " + i.getData() + ")");
            }
            d.outside.clear();
        }
    }
}
