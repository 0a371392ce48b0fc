// Stand-in for the BLE NFC reader SDK's Mifare card (a device SDK, not rebuilt): holds the UID
// that the reader met.
package com.dk.bleNfc.card;

import java.util.HexFormat;

public class Mifare {

    private final byte[] uid;

    public Mifare(byte[] uid) {
        this.uid = uid;
    }

    public String uidToString() {
        return HexFormat.of().withUpperCase().formatHex(uid);
    }
}
