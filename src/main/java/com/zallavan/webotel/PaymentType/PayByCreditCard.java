/*
 * Credit-card variant of Complimentory, supplying payment type 2 and its header text.
 */
package com.zallavan.webotel.PaymentType;

public class PayByCreditCard extends Complimentory {
    @Override
    protected int paymentTypeId() {
        return 2;
    }

    @Override
    protected String header() {
        return "Pay By Credit Card";
    }
}
