/*
 * Singleton factory that maps a numeric type to a new device: 0 builds the HF service, 1 builds
 * the Bluetooth LE service, and any other value returns null. Each call constructs a fresh
 * instance.
 */
package com.lorvomex.card;

import com.lorvomex.card.device.IDevice;
import com.lorvomex.card.service.impl.BLEServiceImpl;
import com.lorvomex.card.service.impl.HFServiceImpl;

public class DeviceFactory {

    private static DeviceFactory deviceFactory = new DeviceFactory();

    private DeviceFactory(){

    }

    public static DeviceFactory getInstance(){
        return deviceFactory;
    }

    public IDevice createDevice(int type){

        IDevice iDevice = null;

        switch (type){

            case 0: iDevice = new HFServiceImpl();
                break;

            case 1: iDevice = new BLEServiceImpl();
                break;

            default:break;
        }

        return iDevice;
    }

}
