/*
 * Holds an item's id, code, current and constant quantity as strings plus a checked flag, filled
 * by the constructor or setters and returned unchanged by the getters.
 */
package com.zallavan.webotel.Operations;

public class KotBeanSplitData {
    String mItemId,mItemCode,mItemQuantity,mConstantQuantity;
    /**
     * A Boolean wrapper rather than a primitive, so it can be null; unboxing it in a condition
     * then throws NullPointerException.
     */
    Boolean checkedItem;
    /**
     * Leaves every field null, including checkedItem.
     */
    public KotBeanSplitData() {
    }
    public KotBeanSplitData(String mItemId, String mItemCode, String mItemQuantity, String mConstantQuantity, Boolean checkedItem) {
        this.mItemId = mItemId;
        this.mItemCode = mItemCode;
        this.mItemQuantity = mItemQuantity;
        this.mConstantQuantity = mConstantQuantity;
        this.checkedItem = checkedItem;
    }

    /**
     * Returns the wrapper as stored, possibly null.
     */
    public Boolean getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(Boolean checkedItem) {
        this.checkedItem = checkedItem;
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
