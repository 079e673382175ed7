/*
 * Keeps order-entry state in public static maps shared across the whole process, so every screen
 * reads and writes the same instances. The getters return those live maps themselves, so changes
 * made through a returned map are seen everywhere.
 */
package com.zallavan.webotel.BasicOrder;

import java.util.HashMap;
import java.util.List;

public class ItemQuantityBean {

    /**
     * SelectServer empties this map before each move to the menu card.
     */
    public static HashMap<String, Integer> previewItemQuantity = new HashMap<>();
    public static HashMap<String, String> itemCount = new HashMap<>();

    /**
     * Values use the raw List type, so element types are not checked at compile time.
     */
    public static HashMap<String, List> passItem = new HashMap<>();
    public static HashMap<String, List> passDescription = new HashMap<>();

    public static HashMap<String,String> itemWithRate = new HashMap<>();
    public static HashMap<String,String> itemWithSDecription = new HashMap<>();
    public static HashMap<String,String> priority = new HashMap<>();
    public static HashMap<String,String> dishDescription = new HashMap<>();



    public static HashMap<String, Integer> getPreviewItemQuantity() {
        return previewItemQuantity;
    }

    public static HashMap<String, String> getitemCount() {
        return itemCount;
    }

    public static HashMap<String, List> getPassItem() {
        return passItem;
    }
    public static HashMap<String, List> getPassDescription() {
        return passDescription;
    }
    public static HashMap<String, String> getPriority() {
        return priority;
    }



    public static HashMap<String, String> getDishDescription() {
        return dishDescription;
    }
}
