/*
 * Connection states, each carrying a number that toString returns, so CONNECT_SUCCESS prints as
 * "1" and DEVICE_OUT as "5".
 */
package com.lorvomex.card.device;

public enum DeviceStatus{

    CONNECT_ING(2),
    CONNECT_SUCCESS(1),
    CONNECT_FAILED(0),
    DEVICE_RECOGNIZED(3),
    DEVICE_UNRECOGNIZED(4),
    DEVICE_OUT(5);

    private int symbol;

    private DeviceStatus(int symbol){
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return String.valueOf(symbol);
    }
}
