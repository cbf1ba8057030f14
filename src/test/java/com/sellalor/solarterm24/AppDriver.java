package com.sellalor.solarterm24;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the app under Robolectric: starts activities the way the app asks for
 * them, lets virtual time run while the backend answers on real sockets, and reads or taps what
 * a person would see. Used by the tests and by AppStart.
 */
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents for other apps (browser, camera, installer…), in the order the app sent them. */
    public final List<Intent> outside = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    public AppDriver() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Puts the device on Wi-Fi, mobile data (ConnectivityManager.TYPE_*), or no network (-1). */
    public void network(int type) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.clearAllNetworks();
        if (type >= 0) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            cm.setNetworkInfo(type, info);
            cm.setActiveNetworkInfo(info);
        } else {
            cm.setActiveNetworkInfo(null);
        }
    }

    /** Answers the permission request the app made last, as the person would in the system's dialog. */
    public void answerPermissions(boolean grant) {
        Activity a = current();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(req.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        run(100);
    }

    public Activity start(Class<? extends Activity> cls, Intent intent) {
        push(Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent));
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the app run for about ms of virtual time, following the activities it starts and closes. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 20) {
            step(20);
        }
        step(0);
    }

    /** Runs the app until cond holds, or fails after 10 s of real time. */
    public void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen:\n" + screen());
            }
            step(20);
        }
    }

    private void step(long ms) {
        try {
            Thread.sleep(ms == 0 ? 0 : 3);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        follow();
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            if (c != null && c.getPackageName().equals(app.getPackageName())) {
                try {
                    push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(c.getClassName()), next));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            } else {
                outside.add(next);
            }
        }
        boolean popped = false;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> top = stack.pop();
            Activity gone = top.get();
            top.pause().stop().destroy();
            if (!stack.isEmpty()) {
                try {
                    shadowOf(stack.peek().get()).receiveResult(gone.getIntent(),
                            shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: nobody waits for its result
                }
            }
            popped = true;
        }
        if (popped && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    private void push(ActivityController<? extends Activity> controller) {
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
            stack.peek().pause().stop();
        }
        stack.push(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether two colours match within the rounding of a 16-bit picture (Volley loads them so) or a JPEG. */
    public static boolean sameColor(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 10) {
                return false;
            }
        }
        return true;
    }

    /** The dialog in front, if one shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == current())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Taps the shown view whose text is text (or the link with that text), as a finger would. */
    public void tap(String text) {
        click(find(text), text, false);
        run(100);
    }

    public void longTap(String text) {
        click(find(text), text, true);
        run(100);
    }

    /** Taps the view with this id name (e.g. "btnTitleRight"). */
    public void tapId(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on screen:\n" + screen());
        }
        click(v, null, false);
        run(100);
    }

    /** The view with this id name, the shown one first (tabs may hold several with one id). */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View shown = shown(root(), id);
        return shown != null ? shown : root().findViewById(id);
    }

    /** Types text into the EditText with this id name. */
    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public void back() {
        Activity a = current();
        Dialog d = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (d != null) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else if (!a.dispatchKeyEvent(down) || !a.dispatchKeyEvent(up)) {
            a.onBackPressed();
        }
        run(100);
    }

    private void click(View v, String text, boolean longClick) {
        if (text != null && v instanceof TextView && ((TextView) v).getText() instanceof Spanned
                && !((TextView) v).getText().toString().equals(text)) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
                    span.onClick(v);
                    return;
                }
            }
        }
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int pos = list.getPositionForView(at);
                if (longClick) {
                    list.getOnItemLongClickListener().onItemLongClick(list, at, pos, list.getItemIdAtPosition(pos));
                } else {
                    list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
                }
                return;
            }
            if (longClick ? at.isLongClickable() && at.performLongClick() : at.hasOnClickListeners()) {
                if (!longClick) {
                    at.performClick();
                }
                return;
            }
        }
        throw new AssertionError("nothing reacts to a tap on " + v);
    }

    /** The shown view with exactly this text, else the one with a link of this text. */
    private View find(String text) {
        View v = find(root(), text, false);
        v = v != null ? v : find(root(), text, true);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + screen());
        }
        return v;
    }

    private static View find(View v, String text, boolean link) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (link ? t instanceof Spanned && t.toString().contains(text)
                    && ((Spanned) t).getSpans(0, t.length(), ClickableSpan.class).length > 0
                    : t.toString().equals(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text, link);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees now: the activity (or the dialog over it) and the latest toast. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = current();
        b.append("[").append(a == null ? "-" : a.getClass().getSimpleName()).append("]");
        if (dialog() != null) {
            b.append(" dialog:");
        }
        if (a != null) {
            texts(root(), b);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            b.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return b.toString();
    }

    /** All shown texts, one line each. */
    public String texts() {
        StringBuilder b = new StringBuilder();
        texts(root(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
    /**
     * Plays the camera, gallery or crop app for the latest such intent the app sent: the camera
     * writes a made photo of this colour to the EXTRA_OUTPUT file, the gallery returns the file
     * Uri of one, the crop app writes its source cut to aspectX:aspectY into EXTRA_OUTPUT.
     */
    private final java.util.Set<Intent> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public void answerImage(int color) {
        for (int i = outside.size() - 1; i >= 0; i--) {
            Intent in = outside.get(i);
            String a = String.valueOf(in.getAction());
            if (!a.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE) && !a.equals(Intent.ACTION_PICK)
                    && !a.equals("com.android.camera.action.CROP") || !answered.add(in)) {
                continue;
            }
            android.net.Uri out = in.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            Intent data = null;
            try {
                android.graphics.Bitmap b;
                if (a.equals("com.android.camera.action.CROP")) {
                    android.graphics.Bitmap src = android.graphics.BitmapFactory.decodeStream(
                            app.getContentResolver().openInputStream(in.getData()));
                    int w = src.getWidth(), h = w * in.getIntExtra("aspectY", 1) / in.getIntExtra("aspectX", 1);
                    b = android.graphics.Bitmap.createBitmap(src, 0, (src.getHeight() - Math.min(h, src.getHeight())) / 2,
                            w, Math.min(h, src.getHeight()));
                } else {
                    b = android.graphics.Bitmap.createBitmap(1200, 900, android.graphics.Bitmap.Config.ARGB_8888);
                    b.eraseColor(color);
                }
                java.io.File f = out != null ? new java.io.File(out.getPath())
                        : new java.io.File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked" + i + ".jpg");
                try (java.io.FileOutputStream os = new java.io.FileOutputStream(f)) {
                    b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
                }
                if (a.equals(Intent.ACTION_PICK)) {
                    data = new Intent().setData(android.net.Uri.fromFile(f));
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            shadowOf(current()).receiveResult(in, Activity.RESULT_OK, data);
            run(100);
            return;
        }
        throw new AssertionError("no camera, gallery or crop intent to answer; screen:\n" + screen());
    }

    /** Picks the entry with this text in the drop-down (Spinner) with this id name. */
    public void select(String idName, String text) {
        android.widget.Spinner s = (android.widget.Spinner) view(idName);
        for (int i = 0; i < s.getCount(); i++) {
            if (String.valueOf(s.getItemAtPosition(i)).equals(text)) {
                s.setSelection(i);
                run(100);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + idName + "; screen:\n" + screen());
    }

    /** Recreates the activity in front, as a configuration change (e.g. a rotation) does. */
    public void recreate() {
        stack.peek().recreate();
        run(100);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id name in the row (or box) that shows text, e.g. a row's like button. */
    public void tapIn(String text, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View at = find(text); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            View v = shown(at, id);
            if (v != null) {
                click(v, null, false);
                follow();
                run(100);
                return;
            }
        }
        throw new AssertionError("no " + idName + " by \"" + text + "\" on screen:\n" + screen());
    }

    /** Scrolls the shown ScrollView with this id name to its bottom, as a finger would. */
    public void scrollToBottom(String idName) {
        android.widget.ScrollView sv = (android.widget.ScrollView) view(idName);
        scrollTo(sv, sv.getChildAt(0).getMeasuredHeight() - sv.getHeight());
    }

    /** Scrolls the shown ScrollView with this id name back to its top. */
    public void scrollToTop(String idName) {
        scrollTo(view(idName), 0);
    }

    private void scrollTo(View sv, int y) {
        sv.scrollTo(0, y);
        try {   // the next frame tells the scroll listeners; Robolectric draws no frames
            java.lang.reflect.Method m = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
            m.setAccessible(true);
            m.invoke(sv.getViewTreeObserver());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        follow();
        step(0);
    }

    /** Pulls the shown SwipeRefreshLayout with this id name down, if it lets a finger pull. */
    public void pull(String idName) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl =
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view(idName);
        if (!srl.isEnabled() || srl.canChildScrollUp()) {
            throw new AssertionError(idName + " cannot be pulled now:\n" + screen());
        }
        srl.setRefreshing(true);   // what a released pull does: spin, then tell the listener
        try {   // (the spinner's end-of-animation call needs drawn frames, which Robolectric has not)
            java.lang.reflect.Field f = srl.getClass().getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        follow();
        step(0);
    }
}
