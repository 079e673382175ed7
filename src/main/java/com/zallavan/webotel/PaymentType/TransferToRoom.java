/*
 * Room-transfer variant of Complimentory, supplying payment type 4 and its header text.
 */
package com.zallavan.webotel.PaymentType;

public class TransferToRoom extends Complimentory {
    @Override
    protected int paymentTypeId() {
        return 4;
    }

    @Override
    protected String header() {
        return "Transfer To Room";
    }
}
