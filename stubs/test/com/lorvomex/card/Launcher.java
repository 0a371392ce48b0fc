// Stand-in for the Android launcher and the APICloud engine (hosts, not rebuilt), run with
// mvn -q test -Dtest=Launcher. It starts MainActivity under Robolectric, or with -Dlaunch=NAME it
// creates the module that module.json registers on a host activity and calls its JS method NAME;
// then it prints each toast as it shows, for launch.seconds (default 10).
package com.lorvomex.card;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch");
        if (name == null) {
            Robolectric.buildActivity(MainActivity.class).setup();
        } else {
            JSONObject module;
            try (InputStream in = Launcher.class.getResourceAsStream("/module.json")) {
                module = new JSONObject(new String(in.readAllBytes(), UTF_8));
            }
            Class<?> type = Class.forName(module.getString("class"));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Object instance = type.getConstructor(UZWebView.class).newInstance(new UZWebView(host));
            Method method;
            try {
                method = type.getMethod("jsmethod_" + name, UZModuleContext.class);
            } catch (NoSuchMethodException e) {
                System.out.println(module.getString("name") + " has no JS method " + name);
                return;
            }
            method.invoke(instance, new UZModuleContext());
        }
        run(Long.getLong("launch.seconds", 10) * 1000, () -> false);
    }

    /**
     * Runs the main looper task by task, printing each toast, until done or millis have passed.
     * Returns the toasts shown.
     */
    static List<String> run(long millis, BooleanSupplier done) throws InterruptedException {
        List<String> toasts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(10);
                continue;
            }
            int shown = ShadowToast.shownToastCount();
            looper.runOneTask();
            if (ShadowToast.shownToastCount() > shown) {
                String text = ShadowToast.getTextOfLatestToast();
                toasts.add(text);
                System.out.println("toast: " + text);
            }
        }
        return toasts;
    }
}
