/*
 * Holds one line item as plain mutable state: id, code, description, quantity and three price
 * values as strings, plus a boolean flag. Values pass in through the constructor or setters and
 * out through the getters unchanged, with no parsing or checks, so callers do any arithmetic.
 */
package com.zallavan.webotel.Operations;

public class KotBeanData {
    /**
     * Fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    String mItemId,mItemCode,mItemDescription,mItemQuantity,mAmountPrice,mConstantPrice,mPrice;
    boolean mAllow;
    /**
     * Leaves every string field null and mAllow false until the setters fill them.
     */
    public KotBeanData() {
    }

    /**
     * Price arguments come in the order constant price, price, amount price, which differs from
     * the field declaration order; each is still stored under its own name.
     */
    public KotBeanData(String mItemId, String mItemCode, String mItemDescription, String mItemQuantity, String mConstantPrice, String mPrice,String mAmountPrice, boolean allow) {
        this.mItemId = mItemId;
        this.mItemCode = mItemCode;
        this.mItemDescription = mItemDescription;
        this.mItemQuantity = mItemQuantity;
        this.mAmountPrice = mAmountPrice;
        this.mConstantPrice = mConstantPrice;
        this.mPrice = mPrice;
        this.mAllow = allow;
    }

    public boolean ismAllow() {
        return mAllow;
    }

    public void setmAllow(boolean mAllow) {
        this.mAllow = mAllow;
    }

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmItemCode() {
        return mItemCode;
    }

    public void setmItemCode(String mItemCode) {
        this.mItemCode = mItemCode;
    }

    public String getmItemDescription() {
        return mItemDescription;
    }

    public void setmItemDescription(String mItemDescription) {
        this.mItemDescription = mItemDescription;
    }

    public String getmItemQuantity() {
        return mItemQuantity;
    }

    public void setmItemQuantity(String mItemQuantity) {
        this.mItemQuantity = mItemQuantity;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmConstantPrice() {
        return mConstantPrice;
    }

    public void setmConstantPrice(String mConstantPrice) {
        this.mConstantPrice = mConstantPrice;
    }

    public String getmAmountPrice() {
        return mAmountPrice;
    }

    public void setmAmountPrice(String mAmountPrice) {
        this.mAmountPrice = mAmountPrice;
    }
}
