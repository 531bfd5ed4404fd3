/*
 * Describes one car with String fields for ids, name, seating, image and delivery data. Six price
 * values are split by with or without fuel across Lite, Classic and Xcel. It also has an int
 * selection field and a list of feature entries. Every accessor only stores or returns its field,
 * so no price is chosen or computed here. The feature list is an ArrayList and its elements extend
 * HashMap, both of which are Serializable, so the whole object graph can go through default
 * serialization.
 */
package com.example.dell.rivocardesign.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class model_car implements Serializable{


    /**
     * All fields default to null until set, and the setters accept any text without checks.
     */
    String Id;
    /**
     * Delivery_Latitude_Longitude keeps a location in one string and Delivery_Per_Km_Charge is
     * text, so any delivery cost must be parsed and computed by the caller.
     */
    String Delivery_Latitude_Longitude;
    String Delivery_Per_Km_Charge;
    String Car_ID;
    String Car_ID1;
    String Car_ID2;
    String Car_ID3;
    String Car_Name;
    /**
     * The six fuel prices form a two-by-three grid: With_ or Without_ fuel crossed with Lite,
     * Classic and Xcel. Nothing here picks one of them.
     */
    String With_Fuel_Lite;
    String With_Fuel_Classic;
    String With_Fuel_Xcel;
    String Without_Fuel_Lite;
    String Without_Fuel_Classic;
    String Without_Fuel_Xcel;
    /**
     * Extra_Km_Charge and Extra_Hr_Charge are kept as text, and applying them to extra distance or
     * time happens outside this class.
     */
    String Extra_Km_Charge;
    String Extra_Hr_Charge;
    String Seater;
    String Image;
    /**
     * selectLCX is a primitive int, so it reads 0 until set, unlike the String fields. Nothing in
     * this class links its value to any price column.
     */
    int selectLCX;

    /**
     * alFeatures is public and also reachable through its accessors, so code can replace it either
     * way. It stays null until assigned, so readers must check it before iterating.
     */
    public ArrayList<model_CarFeatures> alFeatures;

    /**
     * Returns the list itself, so any change a caller makes to it shows up in this object.
     */
    public ArrayList<model_CarFeatures> getAlFeatures() {
        return alFeatures;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to that list are seen here.
     */
    public void setAlFeatures(ArrayList<model_CarFeatures> alFeatures) {
        this.alFeatures = alFeatures;
    }


    public int getSelectLCX() {
        return selectLCX;
    }

    public void setSelectLCX(int selectLCX) {
        this.selectLCX = selectLCX;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDelivery_Latitude_Longitude() {
        return Delivery_Latitude_Longitude;
    }

    public void setDelivery_Latitude_Longitude(String delivery_Latitude_Longitude) {
        Delivery_Latitude_Longitude = delivery_Latitude_Longitude;
    }

    public String getDelivery_Per_Km_Charge() {
        return Delivery_Per_Km_Charge;
    }

    public void setDelivery_Per_Km_Charge(String delivery_Per_Km_Charge) {
        Delivery_Per_Km_Charge = delivery_Per_Km_Charge;
    }

    public String getCar_ID() {
        return Car_ID;
    }

    public void setCar_ID(String car_ID) {
        Car_ID = car_ID;
    }

    public String getCar_ID1() {
        return Car_ID1;
    }

    public void setCar_ID1(String car_ID1) {
        Car_ID1 = car_ID1;
    }

    public String getCar_ID2() {
        return Car_ID2;
    }

    public void setCar_ID2(String car_ID2) {
        Car_ID2 = car_ID2;
    }

    public String getCar_ID3() {
        return Car_ID3;
    }

    public void setCar_ID3(String car_ID3) {
        Car_ID3 = car_ID3;
    }

    public String getCar_Name() {
        return Car_Name;
    }

    public void setCar_Name(String car_Name) {
        Car_Name = car_Name;
    }

    public String getWith_Fuel_Lite() {
        return With_Fuel_Lite;
    }

    public void setWith_Fuel_Lite(String with_Fuel_Lite) {
        With_Fuel_Lite = with_Fuel_Lite;
    }

    public String getWith_Fuel_Classic() {
        return With_Fuel_Classic;
    }

    public void setWith_Fuel_Classic(String with_Fuel_Classic) {
        With_Fuel_Classic = with_Fuel_Classic;
    }

    public String getWith_Fuel_Xcel() {
        return With_Fuel_Xcel;
    }

    public void setWith_Fuel_Xcel(String with_Fuel_Xcel) {
        With_Fuel_Xcel = with_Fuel_Xcel;
    }

    public String getWithout_Fuel_Lite() {
        return Without_Fuel_Lite;
    }

    public void setWithout_Fuel_Lite(String without_Fuel_Lite) {
        Without_Fuel_Lite = without_Fuel_Lite;
    }

    public String getWithout_Fuel_Classic() {
        return Without_Fuel_Classic;
    }

    public void setWithout_Fuel_Classic(String without_Fuel_Classic) {
        Without_Fuel_Classic = without_Fuel_Classic;
    }

    public String getWithout_Fuel_Xcel() {
        return Without_Fuel_Xcel;
    }

    public void setWithout_Fuel_Xcel(String without_Fuel_Xcel) {
        Without_Fuel_Xcel = without_Fuel_Xcel;
    }

    public String getExtra_Km_Charge() {
        return Extra_Km_Charge;
    }

    public void setExtra_Km_Charge(String extra_Km_Charge) {
        Extra_Km_Charge = extra_Km_Charge;
    }

    public String getExtra_Hr_Charge() {
        return Extra_Hr_Charge;
    }

    public void setExtra_Hr_Charge(String extra_Hr_Charge) {
        Extra_Hr_Charge = extra_Hr_Charge;
    }

    public String getSeater() {
        return Seater;
    }

    public void setSeater(String seater) {
        Seater = seater;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
