// Stand-in for the IvrJack SDK's reader service (a device, not rebuilt). It plays the reader in the
// headset jack given by the system property hf.tags, which it meets one read at a time, ',' between
// them: "T:HEX" a tag of type T (type 0: the UID as a number; others: the UID bytes), "far" out of
// range, "low" battery low; after the list a read reports nothing. Unset: nothing is plugged in.
package rfid.ivrjack;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Queue;

public class IvrJackService {

    public int cardType;
    public int uid;
    /** The UID length, then the UID bytes. */
    public byte[] ids;

    private Queue<String> tags;
    private String tag;

    public void open(Context context, IvrJackAdapter adapter) {
        String bench = System.getProperty("hf.tags");
        if (bench == null) {
            adapter.onStatusChange(IvrJackStatus.ijsPlugout);
            return;
        }
        tags = new ArrayDeque<>(Arrays.asList(bench.split(",")));
        adapter.onStatusChange(IvrJackStatus.ijsDetecting);
        adapter.onConnect("stand-in");
    }

    /** 0 when a tag answers, -1 when the battery is low, 1 when nothing answers. */
    public synchronized int readTag() {
        tag = tags == null ? null : tags.poll();
        if (tag == null || tag.isEmpty()) {
            return 1;
        }
        return tag.equals("low") ? -1 : 0;
    }

    /** 9 when the tag read is out of range, else 0 with cardType, uid and ids set. */
    public synchronized int getTagUID() {
        if (tag.equals("far")) {
            return 9;
        }
        String[] fields = tag.split(":");
        cardType = Integer.parseInt(fields[0]);
        if (cardType == 0) {
            uid = Integer.parseUnsignedInt(fields[1], 16);
            return 0;
        }
        byte[] bytes = HexFormat.of().parseHex(fields[1]);
        ids = new byte[bytes.length + 1];
        ids[0] = (byte) bytes.length;
        System.arraycopy(bytes, 0, ids, 1, bytes.length);
        return 0;
    }

    public synchronized void close() {
        tags = null;
    }
}
