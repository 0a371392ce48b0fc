/*
 * Device contract: connect and scan report through callbacks, and disConnect ends the session.
 */
package com.lorvomex.card.device;

import android.content.Context;

public interface IDevice {

    void connect(Context context,ConnectCallBack callBack);

    void disConnect();

    void scan(ScanCallBack callBack);

}
