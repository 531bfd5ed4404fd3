/*
 * Holds one offer as six text fields, each with a plain getter and setter. Since every field is a
 * String, the object serializes through Java's default mechanism.
 */
package com.example.dell.rivocardesign.Models;

import java.io.Serializable;

public class modelOffer implements Serializable{

    String Id;
    String Title;
    String Code;
    /**
     * Discount is text like the others, so any numeric use needs parsing by the caller. A new
     * instance has every field null until it is set.
     */
    String Discount;
    String Description;
    String Image;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
