/*
 * Receives each connection status change that a device reports.
 */
package com.lorvomex.card.device;

public interface ConnectCallBack {

    void callBack(DeviceStatus status);

}
