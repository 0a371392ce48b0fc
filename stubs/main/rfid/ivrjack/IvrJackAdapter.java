// Stand-in for the IvrJack SDK's event listener (a device SDK, not rebuilt).
package rfid.ivrjack;

public interface IvrJackAdapter {

    void onConnect(String devVersion);

    void onDisconnect();

    void onStatusChange(IvrJackStatus status);
}
