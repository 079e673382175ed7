package com.zallavan.webotel.BasicOrder;

/**
 * URL is not read by SelectServer, which builds its address from the SERVER_URL preference
 * instead.
 */
public class Config {

    //This is the JSON Data URL
    //make sure you are using the correct ip else it will not work
    public static final String URL = "http://192.168.1.40/WebOTel/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantServers";
    //tags used in the JSON String

    public static final String JSON_ARRAY = "SERVER";
    /**
     * TAG_NAME1 is the key for the display name in each server row and the only column the spinner
     * shows.
     */
    public static final String TAG_NAME1 = "Name";
    public static final String TAG_SERVER = "ServerID";
    public static final String TAG_NAME = "Name";


}
