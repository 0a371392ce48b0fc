/*
 * Calls the module's icQueryOnce JS method on a web view over a Robolectric activity and records
 * each answer the call context receives. This lets the tests check which JSON status reaches JS
 * through success and which through error.
 */
package com.lorvomex.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WLDeviceAPIModuleTest {

    /**
     * Thread-safe because answers arrive from reader threads while the test polls the size.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @After
    public void reset() {
        DeviceController.getInstance().iDevice = null;
        System.clearProperty("ble.readers");
    }

    private List<String> icQueryOnce(int answered) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The overriding context records each answer instead of printing it.
        new WLDeviceAPIModule(new UZWebView(host)).jsmethod_icQueryOnce(new UZModuleContext() {
            @Override
            public void success(JSONObject ret, boolean delete) {
                answers.add("success " + ret);
            }

            @Override
            public void error(JSONObject ret, JSONObject err, boolean delete) {
                answers.add("error " + err);
            }
        });
        Launcher.run(15000, () -> answers.size() >= answered);
        return answers;
    }

    @Test
    public void icQueryOnceAnswersTheCardUid() throws Exception {
        System.setProperty("ble.readers", "UNISMES-02/-60/4:DEADBEEF");
        // The connecting status 2 reaches JS through error, and the UID with status 1 through
        // success; both carry result and status fields.
        assertEquals(List.of("error {\"result\":\"连接中...\",\"status\":2}",
                "success {\"result\":\"DEADBEEF\",\"status\":1}"), icQueryOnce(2));
    }

    @Test
    public void icQueryOnceWithNoReaderAnswersError() throws Exception {
        // With no readers listed, the scan finds nothing, so only status -1 comes back.
        System.setProperty("ble.readers", "");
        assertEquals(List.of("error {\"result\":\"未找到设备\",\"status\":-1}"), icQueryOnce(1));
    }
}
