// Stand-in for the BLE NFC reader SDK's device manager (a device, not rebuilt). It connects to a
// reader that the Scanner stand-in found and answers each card search from its own thread with the
// reader's next card: "T:HEX" a card of type T (4 is Mifare), "none" no card, "off" the link drops;
// after the list, no card.
package com.dk.bleNfc;

import android.content.Context;

import com.dk.bleNfc.card.Mifare;

import java.util.HexFormat;

public class DeviceManager {

    public interface onReceiveRfnSearchCardListener {
        void onReceiveRfnSearchCard(boolean blnIsSus, int cardType, byte[] bytCardSn, byte[] bytCarATS);
    }

    public onReceiveRfnSearchCardListener mOnReceiveRfnSearchCardListener;

    private DeviceManagerCallback callback;
    private volatile Scanner.Reader reader;
    private Object card;

    public DeviceManager(Context context) {
    }

    public void setCallBack(DeviceManagerCallback callback) {
        this.callback = callback;
    }

    public boolean isConnection() {
        return reader != null;
    }

    public void requestConnectBleDevice(final String address) {
        answer(new Runnable() {
            @Override
            public void run() {
                reader = Scanner.readers.get(address);
                callback.onReceiveConnectBtDevice(reader != null);
            }
        });
    }

    public void requestRfmSearchCard(byte cardType, onReceiveRfnSearchCardListener listener) {
        mOnReceiveRfnSearchCardListener = listener;
        answer(new Runnable() {
            @Override
            public void run() {
                Scanner.Reader met = reader;
                if (met == null) {
                    return;
                }
                String next = met.cards.poll();
                if ("off".equals(next)) {
                    reader = null;
                    callback.onReceiveDisConnectDevice(true);
                    return;
                }
                if (next == null || next.equals("none")) {
                    card = null;
                    mOnReceiveRfnSearchCardListener.onReceiveRfnSearchCard(false, 0, null, null);
                    return;
                }
                String[] fields = next.split(":");
                int type = Integer.parseInt(fields[0]);
                byte[] uid = HexFormat.of().parseHex(fields[1]);
                card = type == 4 ? new Mifare(uid) : null;
                mOnReceiveRfnSearchCardListener.onReceiveRfnSearchCard(true, type, uid, new byte[0]);
            }
        });
    }

    public Object getCard() {
        return card;
    }

    /** Answers after a short delay on a thread of its own, as the reader's radio link does. */
    private static void answer(final Runnable reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                reply.run();
            }
        }).start();
    }
}
