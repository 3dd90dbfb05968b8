/*
 * Shared constants: API base for request paths, request version, and a notification id.
 */
package com.lanterel.disdukcapil.utils;

public class Config {
    //ROOT
    public static final String server = "https://server.example/api/";
    public static final String versi = "8";

    //NOTIFICATION
    public static final int notification_id = 100;
}
