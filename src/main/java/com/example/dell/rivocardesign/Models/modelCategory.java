/*
 * Holds one category as an Id, a Category_Name and a Free_Km count, with a getter and setter for
 * each.
 */
package com.example.dell.rivocardesign.Models;

import java.io.Serializable;

public class modelCategory implements Serializable{

    String Id;
    String Category_Name;
    /**
     * Free_Km is a primitive int, so unlike the String fields it reads as 0, not null, before it
     * is set.
     */
    int Free_Km;

    public String getCategory_Name() {
        return Category_Name;
    }

    public void setCategory_Name(String category_Name) {
        Category_Name = category_Name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getFree_Km() {
        return Free_Km;
    }

    public void setFree_Km(int free_Km) {
        Free_Km = free_Km;
    }
}
