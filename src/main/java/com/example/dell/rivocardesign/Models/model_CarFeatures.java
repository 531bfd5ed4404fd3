/*
 * Holds one car feature entry as four String fields with getters and setters, while also extending
 * a HashMap of String to String.
 */
package com.example.dell.rivocardesign.Models;

import java.util.HashMap;

/**
 * The four fields are kept apart from the map entries. Setting Feature puts no key into the map,
 * and a put changes no field.
 */
public class model_CarFeatures extends HashMap<String,String>{

    String Id;
    String Car_ID;
    String Feature_Id;
    String Feature;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCar_ID() {
        return Car_ID;
    }

    public void setCar_ID(String car_ID) {
        Car_ID = car_ID;
    }

    public String getFeature_Id() {
        return Feature_Id;
    }

    public void setFeature_Id(String feature_Id) {
        Feature_Id = feature_Id;
    }

    public String getFeature() {
        return Feature;
    }

    public void setFeature(String feature) {
        Feature = feature;
    }

}
