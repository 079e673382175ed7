/*
 * Wraps one code string, fixed at construction and read back unchanged.
 */
package com.zallavan.webotel.BasicOrder;

class DisplayOrderModel {

    private String code;

    public DisplayOrderModel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
