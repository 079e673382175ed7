/*
 * Mutable record of one feedback point: an id, a star rating, a name, an active flag, a flag for
 * whether it takes descriptive text, and that text. Every field has a plain getter and setter. The
 * two Boolean fields are wrapper objects and may hold null.
 */
package com.zallavan.webotel;

public class FeedbackData {
    private int PointsID;
    private float ratingStar;
    private String Name;
    private Boolean isActive;
    private Boolean IsDescriptive;
    private String descroption;

    /**
     * The rating arrives as an int and is widened to float, so a freshly built object always holds
     * a whole rating. setRatingStar can later store a fraction such as 3.5.
     */
    public FeedbackData(int PointsID, int ratingStar, String name, Boolean isActive, Boolean IsDescriptive, String descroption) {
        this.PointsID = PointsID;
        this.ratingStar = ratingStar;
        this.Name = name;
        this.isActive = isActive;
        this.IsDescriptive = IsDescriptive;
        this.descroption = descroption;

    }

    public int getPointsID() {
        return PointsID;
    }

    public void setPointsID(int pointsID) {
        this.PointsID = pointsID;
    }

    public float getRatingStar() {
        return ratingStar;
    }

    public void setRatingStar(float ratingStar) {
        this.ratingStar = ratingStar;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean active) {
        isActive = active;
    }

    public Boolean getIsDescriptive() {
        return IsDescriptive;
    }

    public void setIsDescriptive(Boolean isDescriptive) {
        IsDescriptive = isDescriptive;
    }

    public String getDescroption() {
        return descroption;
    }

    public void setDescroption(String descroption) {
        this.descroption = descroption;
    }
}
