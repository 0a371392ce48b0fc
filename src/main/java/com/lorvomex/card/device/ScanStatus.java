/*
 * Card read outcomes whose toString returns their number, so SUCCESS prints as "1" and LOW_POWER
 * as "-1".
 */
package com.lorvomex.card.device;

public enum ScanStatus{

    SUCCESS(1),
    FAILED(0),
    OUT_DISTANCE(2),
    LOW_POWER(-1);

    private int symbol;

    ScanStatus(int symbol){
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return String.valueOf(symbol);
    }
}
