/*
 * Holder for one list entry: an id, item text, the same item with a short code, and a priority
 * flag. Only the priority can change after construction, through setPriority. Note that the
 * constructor takes priority before the short-code text.
 */
package com.zallavan.webotel;

public class WorldPopulation {
    private String id;
    private String item;
    private String item_withshortcode;
    private boolean priority;

    public WorldPopulation(String id, String item, boolean priority, String item_withshortcode) {
        this.id = id;
        this.item = item;
        this.priority = priority;
        this.item_withshortcode = item_withshortcode;
    }


    public String getId() {
        return id;
    }


    public String getItem() {
        return item;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public String getItem_withshortcode() {
        return item_withshortcode;
    }
}
