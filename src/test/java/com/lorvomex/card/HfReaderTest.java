/*
 * Drives the audio-jack reader through DeviceController in auto mode, with hf.tags as the tags the
 * IvrJackService meets, and checks one callback per tag in order. With the property unset, the
 * service reports the jack unplugged.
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

/** The audio-jack HF reader, picked as a caller does and read in auto mode. */
@RunWith(RobolectricTestRunner.class)
public class HfReaderTest {

    private final List<String> calls = new CopyOnWriteArrayList<>();

    @After
    public void reset() {
        DeviceController.getInstance().iDevice = null;
        System.clearProperty("hf.tags");
    }

    private List<String> read(int calledTimes) throws InterruptedException {
        // Picks device 0 from the factory before open, as a caller does.
        DeviceController.getInstance().iDevice = DeviceFactory.getInstance().createDevice(0);
        DeviceController.getInstance().open(RuntimeEnvironment.getApplication(),
                (status, data) -> calls.add(status + " " + data), true);
        Launcher.run(15000, () -> calls.size() >= calledTimes);
        return calls;
    }

    @Test
    public void readsTagsOneAfterAnother() throws Exception {
        System.setProperty("hf.tags", "0:FF,1:0A0BFC0D,far,low");
        // Type 0 gives the UID as a number, shown as 8 hex digits (FF becomes 000000FF). "far" and
        // "low" both end in status 0, not -1.
        assertEquals(List.of("2 连接中...", "1 000000FF", "1 0A0BFC0D", "0 距离太远，请重试!",
                "0 设备电量不足！"), read(5));
    }

    @Test
    public void nothingPluggedInIsNotFound() throws Exception {
        assertEquals(List.of("-1 未找到设备"), read(1));
    }
}
