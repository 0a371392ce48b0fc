/*
 * Checks which BLE reader DeviceController picks and what it reports. Each test sets the
 * ble.readers property that the Scanner plays and records every callback as "status data": 2 while
 * connecting, 1 with a card UID, 0 when a card read fails, and -1 when no reader is found or the
 * link fails.
 */
package com.lorvomex.card;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The BLE reader's rules, through DeviceController reading once as the JS call does. */
@RunWith(RobolectricTestRunner.class)
public class BleReaderTest {

    /**
     * Thread-safe because the reader answers from its own threads while the test thread polls the
     * size.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @After
    public void reset() {
        // Clearing the singleton's device makes the next test choose a reader afresh.
        DeviceController.getInstance().iDevice = null;
        System.clearProperty("ble.readers");
    }

    private List<String> readOnce(int calledTimes) throws InterruptedException {
        DeviceController.getInstance().open(RuntimeEnvironment.getApplication(),
                (status, data) -> calls.add(status + " " + data), false);
        Launcher.run(15000, () -> calls.size() >= calledTimes);
        return calls;
    }

    @Test
    public void strongestMatchingReaderIsRead() throws Exception {
        // Phone is passed over despite -40, the strongest signal; of the two other readers, the
        // one at -60 wins over the one at -70.
        System.setProperty("ble.readers",
                "BLE_NFC-01/-70/4:0A0B0C0D;UNISMES-02/-60/4:DEADBEEF;Phone/-40/4:11111111");
        assertEquals(List.of("2 连接中...", "1 DEADBEEF"), readOnce(2));
    }

    @Test
    public void noReaderInReachIsNotFound() throws Exception {
        System.setProperty("ble.readers", "Phone/-40/4:11111111");
        assertEquals(List.of("-1 未找到设备"), readOnce(1));
    }

    @Test
    public void otherCardTypeAndNoCardFail() throws Exception {
        System.setProperty("ble.readers", "BLE_NFC-01/-70/1:0A0B0C0D,none");
        // Both reads add to the same list, so the second read waits for a third entry, and no
        // second status 2 is expected.
        readOnce(2);
        assertEquals(List.of("2 连接中...", "0 请使用配套类型卡片！", "0 未找到卡片！"), readOnce(3));
    }

    @Test
    public void droppedLinkFailsTheConnection() throws Exception {
        // "off" as the first card drops the link right after connecting.
        System.setProperty("ble.readers", "BLE_NFC-01/-70/off");
        assertEquals(List.of("2 连接中...", "-1 连接失败"), readOnce(2));
    }
}
