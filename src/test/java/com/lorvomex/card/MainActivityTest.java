/*
 * Starts MainActivity, whose onCreate opens the reader in auto mode, and checks the toasts it
 * shows, in order, up to the final failure toast.
 */
package com.lorvomex.card;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void reset() {
        DeviceController.getInstance().iDevice = null;
        System.clearProperty("ble.readers");
    }

    @Test
    public void showsEachCardReadInTurn() throws Exception {
        System.setProperty("ble.readers", "BLE_NFC-01/-70/4:0A0B0C0D,4:11223344,off");
        Robolectric.buildActivity(MainActivity.class).setup();

        List<String> toasts = Launcher.run(15000, () -> ShadowToast.showedToast("连接失败！"));

        // Each card yields a success toast and then its UID. The third entry, "off", drops the
        // link and gives the last two toasts.
        assertEquals(List.of("连接中...", "连接中...", "连接成功！", "扫描成功！", "0A0B0C0D",
                "扫描成功！", "11223344", "连接失败", "连接失败！"), toasts);
    }
}
