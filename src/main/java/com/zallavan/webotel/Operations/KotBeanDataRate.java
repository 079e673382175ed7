/*
 * Holds one item's id, code, description and two quantities as mutable strings, set through the
 * full constructor or setters and read back unchanged through the getters.
 */
package com.zallavan.webotel.Operations;

public class KotBeanDataRate {
    /**
     * Package-private fields; nothing here ties mItemQuantity to mConstantQuantity, so keeping the
     * two consistent is up to callers.
     */
    String mItemId,mItemCode,mItemDescription,mItemQuantity,mConstantQuantity;

    /**
     * Leaves all five fields null.
     */
    public KotBeanDataRate() {
    }
    /**
     * Arguments map to fields in declaration order, with the constant quantity last.
     */
    public KotBeanDataRate(String mItemId, String mItemCode, String mItemDescription, String mItemQuantity, String mConstantQuantity) {
        this.mItemId = mItemId;
        this.mItemCode = mItemCode;
        this.mItemDescription = mItemDescription;
        this.mItemQuantity = mItemQuantity;
        this.mConstantQuantity = mConstantQuantity;
    }

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmItemDescription() {
        return mItemDescription;
    }

    public void setmItemDescription(String mItemDescription) {
        this.mItemDescription = mItemDescription;
    }

    public String getmItemCode() {
        return mItemCode;
    }

    public void setmItemCode(String mItemCode) {
        this.mItemCode = mItemCode;
    }

    public String getmItemQuantity() {
        return mItemQuantity;
    }

    public void setmItemQuantity(String mItemQuantity) {
        this.mItemQuantity = mItemQuantity;
    }

    public String getmConstantQuantity() {
        return mConstantQuantity;
    }

    public void setmConstantQuantity(String mConstantQuantity) {
        this.mConstantQuantity = mConstantQuantity;
    }
}
