/*
 * A plain holder for one filter choice's name and its selected flag, both Strings that stay null
 * until set.
 */
package com.example.dell.rivocardesign.Models;

/**
 * One filter choice; IsSelected is "1" or "0".
 */
public class model_Filter {

    String Name;
    String IsSelected;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(String isSelected) {
        IsSelected = isSelected;
    }
}
