package com.synerel.vstv.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start command (AppHost) and the tests: the shop server stand-in on
 * the port of the app's server setting, the launcher activity from the manifest, the main looper pumped
 * while the network answers, each activity the app starts followed, and TV-remote keys.
 */
public class Driver {
    private static ShopServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private final List<SurfaceView> surfaces = new ArrayList<>();
    /** The intents the app started that name no component, e.g. the package installer's, oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** The request code of each activity started for a result, to hand its result back as Android does. */
    private final java.util.Map<ActivityController<? extends Activity>, Integer> forResult = new java.util.HashMap<>();

    /** Starts the shop server stand-in once per test JVM, on the port the app's server setting names. */
    public static synchronized void startServer() {
        if (server == null) {
            String base = System.getProperty("vstv.server", "http://127.0.0.1:8600");
            int port = Integer.parseInt(base.replaceAll(".*:(\\d+).*", "$1"));
            try {
                server = ShopServer.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("the shop server stand-in did not start on " + base, e);
            }
        }
    }

    /** Stops the shop server stand-in, as when the server can't be reached; startServer() starts a new one. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The shop server stand-in started by startServer. */
    public static ShopServer server() {
        return server;
    }

    /** Starts the launcher activity that the manifest declares, as Android does. */
    public Activity launch() {
        // A TV has no touch screen: the remote's keys move focus from the first frame on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stand-in's videos (its /video/ URLs) play on Robolectric's MediaPlayer shadow, 30 s
        // long (video). A test may register other media for a URL first (ShadowMediaPlayer.addMediaInfo).
        String videos = System.getProperty("vstv.server", "http://127.0.0.1:8600") + "/video/";
        ShadowMediaPlayer.setMediaInfoProvider(source -> ReflectionHelpers.<String>getField(source, "dataSource")
                .startsWith(videos) ? video(30000) : null);
        return start(main);
    }

    /**
     * A video of the given length for one load on Robolectric's MediaPlayer shadow: prepared 0.5 s
     * after prepareAsync, its first frame shown when playing starts, as Android shows it, also when
     * it starts where it was sought to (the shadow plays only the events after that position).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ShadowMediaPlayer.MediaInfo video(int millis) {
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(millis, 500);
        video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Object firstFrame = video.events.get(1);
        video.events = new java.util.TreeMap(video.events) {
            private boolean shown;

            @Override
            public Map.Entry higherEntry(Object position) {
                boolean first = !shown && (Integer) position >= 1;
                shown = true;
                return first ? new java.util.AbstractMap.SimpleEntry(position, firstFrame) : super.higherEntry(position);
            }
        };
        return video;
    }

    /** Starts the activity an intent names and brings it to the front. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity front = front();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (front != null && !front.isFinishing()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.pause();
                controller.setup();
                below.stop();
                stopped.add(below);
            } else {
                controller.setup();
            }
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front, or null once every activity has finished. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper for about {@code millis} ms of wall time, so that answers from the network
     * threads are handled, and follows the activities that are started or finished meanwhile.
     */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (front() != null) {
                frame(front().getWindow().getDecorView());
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * What drawing a frame does besides painting, as Robolectric does not draw the windows: each shown
     * view's computeScroll, which moves on the scrolls of ViewPager, ScrollView and the like.
     */
    private static void frame(View v) {
        if (v == null || !v.isShown()) {
            return;
        }
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                frame(g.getChildAt(i));
            }
        }
    }

    /** The texts of the shown TextViews with the given id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Pumps until the condition holds, at most {@code millis} ms; on time-out tells what was awaited and what is shown. */
    public void until(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; in front:\n" + dump());
            }
            pump(50);
        }
    }

    /**
     * The text of a QR code, read as a phone's camera reads it. The app draws its codes edge to edge,
     * without a quiet zone: they are read as bare codes.
     */
    public static String qrText(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels))), hints).getText();
    }

    /** Pumps until the front activity is of the given class, at most {@code millis} ms. */
    public <T extends Activity> T waitFor(Class<T> cls, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump(100);
            if (cls.isInstance(front())) {
                return cls.cast(front());
            }
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " in front, found " + name(front()));
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        for (int guard = 0; guard < 20; guard++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            for (int i = stack.size() - 1; next == null && i >= 0; i--) {
                next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = stack.isEmpty() ? null
                    : shadowOf(stack.get(0).get()).peekNextStartedActivityForResult();
            start(next);
            if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(next)) {
                shadowOf(stack.get(0).get()).getNextStartedActivityForResult();
                forResult.put(stack.get(stack.size() - 1), asked.requestCode);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                Integer requestCode = forResult.remove(c);
                if (requestCode != null && i > 0) {
                    // The result goes to the activity that asked for it before that one comes back.
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode,
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                if (!stopped.remove(c)) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).restart().start().resume().windowFocusChanged(true);
        }
        // The window in front has the input focus, as the window manager gives it back when a dialog
        // in front of it is dismissed.
        View window = root();
        if (window != null && window.getViewRootImpl() != null && !window.hasWindowFocus()) {
            window.getViewRootImpl().windowFocusChanged(true);
        }
        surfaces();
    }

    /** Presses and releases a key on the showing dialog, else on the activity in front. */
    public void key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, keyCode, 0);
        View window = root();
        if (window != null && window.getViewRootImpl() != null) {
            // Through the window's input stages, as Android delivers keys: the view hierarchy and the
            // activity or dialog first, then the framework's D-pad focus navigation for unhandled keys.
            window.getViewRootImpl().dispatchInputEvent(down);
            window.getViewRootImpl().dispatchInputEvent(up);
        }
        pump(400);
        // A user presses a key each 0.4 s at most: the app's clock, by which screens drop keys pressed
        // too fast, moves on that far however few rounds a busy machine ran meanwhile.
        long left = now + 400 - SystemClock.uptimeMillis();
        if (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(left));
            follow();
        }
    }

    /** Presses the keys named as in KeyEvent.KEYCODE_* without the prefix, e.g. "DPAD_DOWN". */
    public void keys(String names) {
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                key(KeyEvent.keyCodeFromString("KEYCODE_" + name.trim()));
            }
        }
    }

    /** The root view shown in front: the showing dialog's, else the front activity's window. */
    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : front() == null ? null : front().getWindow().getDecorView();
        // A popup window (PopupWindow) shown after that window is in front of it, unless it takes no
        // focus (a tip drawn over the screen, which never gets the remote's keys).
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && windows.get(i) != shown; i--) {
            if (windows.get(i).getClass().getName().endsWith("PopupDecorView") && windows.get(i).isShown()
                    && (((android.view.WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags
                    & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return shown;
    }

    /** The root views of the windows shown, oldest first (WindowManagerGlobal's list). */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    /** Finds a shown view by its id in front, or null. */
    public View find(int id) {
        View root = root();
        View v = root == null ? null : root.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    /** The texts of the shown TextViews in front, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out, null);
        return out;
    }

    /** The activity in front and the ids and texts of its shown views, a line each. */
    public String dump() {
        StringBuilder sb = new StringBuilder("== ").append(name(front())).append('\n');
        collect(root(), null, sb);
        return sb.toString();
    }

    private void collect(View v, List<String> texts, StringBuilder sb) {
        if (v == null || !v.isShown()) {
            return;
        }
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (texts != null && text != null && !text.isEmpty()) {
            texts.add(text);
        }
        if (sb != null && (v.getId() != View.NO_ID || v.isFocused() || (text != null && !text.isEmpty()))) {
            sb.append("  ").append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    sb.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException e) {
                    sb.append(" #").append(v.getId());
                }
            }
            if (v.isFocused()) {
                sb.append(" [focused]");
            }
            if (text != null && !text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts, sb);
            }
        }
    }

    /** Draws the window in front into a PNG file, where Robolectric can draw; false where it can't. */
    public boolean screenshot(File file) {
        View root = root();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return false;
        }
        try {
            View below = root.getClass().getName().endsWith("PopupDecorView") && front() != null
                    ? front().getWindow().getDecorView() : null; // a popup window is drawn over its activity
            View size = below != null ? below : root;
            Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (below != null) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                below.draw(canvas);
                canvas.translate(at[0], at[1]);
            }
            root.draw(canvas);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    private static String name(Activity a) {
        return a == null ? "(no activity)" : a.getClass().getName();
    }

    /**
     * Plays the window manager's part for SurfaceViews, which Robolectric never gives a surface: a
     * SurfaceView shown in the activity in front gets surfaceCreated and surfaceChanged (its size),
     * and surfaceDestroyed once it is hidden or gone or its activity is no longer in front.
     */
    private void surfaces() {
        List<SurfaceView> shown = new ArrayList<>();
        collectSurfaces(front() == null ? null : front().getWindow().getDecorView(), shown);
        for (SurfaceView view : new ArrayList<>(surfaces)) {
            if (!shown.contains(view)) {
                surfaces.remove(view);
                for (SurfaceHolder.Callback callback : surfaceCallbacks(view)) {
                    callback.surfaceDestroyed(view.getHolder());
                }
            }
        }
        for (SurfaceView view : shown) {
            if (!surfaces.contains(view)) {
                surfaces.add(view);
                for (SurfaceHolder.Callback callback : surfaceCallbacks(view)) {
                    callback.surfaceCreated(view.getHolder());
                    callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        }
    }

    private static void collectSurfaces(View v, List<SurfaceView> into) {
        if (v instanceof SurfaceView && v.isShown() && v.isAttachedToWindow()) {
            into.add((SurfaceView) v);
        } else if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectSurfaces(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static List<SurfaceHolder.Callback> surfaceCallbacks(SurfaceView view) {
        ShadowSurfaceView shadow = Shadow.extract(view);
        return new ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks());
    }
}
