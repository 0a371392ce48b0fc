// Stand-in for the BLE NFC reader SDK's device callback (a device SDK, not rebuilt).
package com.dk.bleNfc;

public class DeviceManagerCallback {

    public void onReceiveConnectBtDevice(boolean blnIsConnectSuc) {
    }

    public void onReceiveDisConnectDevice(boolean blnIsDisConnectDevice) {
    }

    public void onReceiveConnectionStatus(boolean blnIsConnection) {
    }

    public void onReceiveInitCiphy(boolean blnIsInitSuc) {
    }

    public void onReceiveDeviceAuth(byte[] authData) {
    }

    public void onReceiveRfnSearchCard(boolean blnIsSus, int cardType, byte[] bytCardSn, byte[] bytCarATS) {
    }

    public void onReceiveRfmSentApduCmd(byte[] bytApduRtnData) {
    }

    public void onReceiveRfmClose(boolean blnIsCloseSuc) {
    }
}
