package com.zallavan.webotel.BasicOrder;

// One KOT item priority (course) from JSONGetRestaurantMenuPriorities: the id sent with the order and the label shown.
public class ItemPriority {

    private String priorityID;
    private String priority;

    /**
     * Both values are stored as given, and neither is checked for null or empty.
     */
    public ItemPriority(String priorityID, String priority) {
        this.priorityID = priorityID;
        this.priority = priority;
    }

    public String getPriorityID() {
        return priorityID;
    }

    public String getPriority() {
        return priority;
    }
}
