package com.example.dell.rivocardesign.Helper;

public class Const {
    public static final String server = System.getProperty("rc.server", "http://localhost:8089/");
    public static final String image = server + "images/";   // car & offer images: Const.image + "car1.png"
    public static final String URL = server + "api/";        // backend base: URL + "Login.aspx"
    public static final String maps = server + "maps/api/";  // Google Maps web API base: maps + "directions/json?..."
    public static final String sms = server + "sms?";        // SMS gateway: sms + query
}
