/*
 * Cash variant of Complimentory, supplying payment type 1 and its header text.
 */
package com.zallavan.webotel.PaymentType;

public class PayByCash extends Complimentory {
    @Override
    protected int paymentTypeId() {
        return 1;
    }

    @Override
    protected String header() {
        return "Pay By Cash";
    }
}
