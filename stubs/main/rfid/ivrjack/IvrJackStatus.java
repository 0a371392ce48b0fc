// Stand-in for the IvrJack SDK's reader states (a device SDK, not rebuilt).
package rfid.ivrjack;

public enum IvrJackStatus {
    ijsDetecting,
    ijsRecognized,
    ijsUnRecognized,
    ijsPlugout
}
