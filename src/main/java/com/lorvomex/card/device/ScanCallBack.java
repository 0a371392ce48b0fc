/*
 * Receives the outcome of one card read together with its text result.
 */
package com.lorvomex.card.device;

public interface ScanCallBack {

    void callBack(ScanStatus scanStatus,String data);

}
