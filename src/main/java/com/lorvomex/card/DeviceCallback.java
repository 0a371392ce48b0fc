/*
 * Receives an integer status and a text result from a device operation.
 */
package com.lorvomex.card;

public interface DeviceCallback {

    void callback(int status,String data);

}
