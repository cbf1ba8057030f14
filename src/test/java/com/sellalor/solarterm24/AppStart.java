package com.sellalor.solarterm24;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.UncheckedIOException;

import backend.BackendServer;

/**
 * Starts the app in its host, Robolectric, from its launcher activity SplashActivity, follows
 * the activities it starts and prints what each screen shows, against the backend replacement
 * on 127.0.0.1:18024 (started here in-process when none runs there). Steps are given with -Dapp.do="step;step;…", each one of:
 * tap TEXT, longtap TEXT, tapid ID, tapin ID TEXT (the view ID in the row showing TEXT),
 * scroll ID / scrolltop ID (a ScrollView to its bottom / top), pullid ID (pulls that SwipeRefreshLayout, if it can be pulled), type ID TEXT, back, wait MS, allow, deny,
 * net wifi|mobile|none, select ID TEXT (a drop-down entry), restart (a new launch from SplashActivity, with what the app stored),
 * profile OPENID [NICK] (the next QQ/WeChat sign-in uses this account), push reg ID | push open [EXTRA]
 * (the push service's broadcast to BaiDuPushRevicer), state ID (prints whether it shows, on/off for a switch),
 * extras (prints the extras the current screen was started with), photo [#RRGGBB] (answers the latest camera/gallery/crop intent with a made picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() {
        try {
            BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (UncheckedIOException running) {
            // the one README starts is answering already
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) { // the app's own exit only, not the test runner's
                for (StackTraceElement f : new Throwable().getStackTrace()) {
                    if (f.getClassName().startsWith("com.sellalor.") && !f.getClassName().endsWith("AppStart")) {
                        throw new SecurityException("System.exit(" + status + ")");
                    }
                }
            }
        });
        try {
            steps(new AppDriver());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void steps(AppDriver d) {
        d.start(SplashActivity.class, null);
        d.run(4000);
        System.out.println(d.screen());
        int shown = 0;
        for (String step : System.getProperty("app.do", "").split(";")) {
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            try { // a System.exit of the app (unregister, 退出应用) is shown, and the run goes on
                switch (w[0]) {
                    case "tap": d.tap(step.trim().substring(4)); break;
                    case "longtap": d.longTap(step.trim().substring(8)); break;
                    case "tapid": d.tapId(w[1]); break;
                    case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "tapin": d.tapIn(w[2], w[1]); break;
                    case "scroll": d.scrollToBottom(w[1]); break;
                    case "scrolltop": d.scrollToTop(w[1]); break;
                    case "pullid": d.pull(w[1]); break;
                    case "back": d.back(); break;
                    case "wait": d.run(Long.parseLong(w[1])); break;
                    case "allow": d.answerPermissions(true); break;
                    case "deny": d.answerPermissions(false); break;
                    case "net": d.network(w[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI
                            : w[1].equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1); break;
                    case "photo": d.answerImage(android.graphics.Color.parseColor(w.length > 1 ? w[1] : "#3a7d44")); break;
                    case "select": d.select(w[1], w[2]); break;
                    case "profile": com.umeng.socialize.UMShareAPI.nextProfile = java.util.Map.of("openid", w[1],
                            "screen_name", w.length > 2 ? w[2] : "用户" + w[1], "unionid", "",
                            "profile_image_url", "http://127.0.0.1:18024/pic/avatar_default.png"); break;
                    case "state": { // shown or not, and on/off for a switch
                        android.view.View v = d.view(w[1]);
                        System.out.println("  (" + w[1] + (v == null ? " absent" : (v.isShown() ? " shown" : " hidden")
                                + (v instanceof android.widget.CompoundButton ? ", on=" + ((android.widget.CompoundButton) v).isChecked() : "")) + ")");
                        break;
                    }
                    case "extras": System.out.println("  (started with " + d.current().getIntent().getExtras() + ")"); break;
                    case "push": { // the push service's broadcast: push reg ID | push open [EXTRA]
                        android.content.Intent in = new android.content.Intent("com.baidu.techain.push.action.PUSH_EVENT")
                                .putExtra("event_type", w[1].equals("reg") ? 1 : 5);
                        if (w.length > 2) in.putExtra(w[1].equals("reg") ? "push_uid" : "extra", w[2]);
                        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(in);
                        break;
                    }
                    case "restart": d.start(SplashActivity.class, null); d.run(4000); break;
                    default: throw new IllegalArgumentException("unknown step: " + step);
                }
            } catch (SecurityException exit) {
                System.out.println("  (the app ended its process: " + exit.getMessage() + ")");
            }
            d.run(1000);
            System.out.println(d.screen());
            for (android.content.Intent i : d.outside.subList(shown, d.outside.size())) {
                System.out.println("  (to another app: " + i.getAction() + " " + i.getData() + ")");
            }
            shown = d.outside.size();
        }
    }
}
