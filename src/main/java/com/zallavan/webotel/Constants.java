/*
 * Holds three shared text constants naming the item, quantity and amount columns.
 */
package com.zallavan.webotel;

public class Constants {

    public static final String FIRST_COLUMN = "Items";
    public static final String SECOND_COLUMN = "Qty";
    public static final String THIRD_COLUMN = "Amount";
}
