/*
 * Carries one booking record as a flat set of text fields, each with a plain getter and setter and
 * no logic between them. Every value is held as a String, including amounts, dates, hour counts,
 * coordinates and yes/no flags. Any parsing, arithmetic or comparison therefore happens in the
 * code that reads the object. Because every field is a String, the whole record goes through
 * default Java serialization.
 */
package com.example.dell.rivocardesign.Models;

import java.io.Serializable;

/**
 * A new instance has every field null until a setter runs. No setter checks for null, empty text
 * or format, so a getter may hand back any of those.
 */
public class modelBooking implements Serializable {

    /**
     * Id and Booking_ID are separate fields, and nothing here keeps them equal or links one to the
     * other.
     */
    String Id;
    String Booking_ID;
    String Car_ID;
    String Car_Name;
    String Image;
    String Car_Type;
    String Color;
    String Seater;
    /**
     * Car_ID1 to Car_ID3 sit beside Car_ID with no rule tying them together; each one is set and
     * read on its own.
     */
    String Car_ID1;
    String Car_ID2;
    String Car_ID3;
    String Drop_Location;
    /**
     * The dates and Total_Hours are text, so nothing checks that End_Date follows Start_Date or
     * that the hours match the span between them.
     */
    String Start_Date;
    String End_Date;
    String Total_Hours;
    String User_Id;
    String Coupon_Code;
    /**
     * Amount, Discount, Discount_Price and Grand_Total are stored as given. The class never
     * computes Grand_Total from the others, so a caller that changes one must update the rest
     * itself.
     */
    String Amount;
    String Discount;
    String Discount_Price;
    String Grand_Total;
    String Pick_Up;
    String Paid;
    String Status;
    String Reason;
    /**
     * Is_With_Fuel and Is_LCX are strings rather than booleans, so readers must compare their text
     * to decide a case.
     */
    String Is_With_Fuel;
    String Is_LCX;
    /**
     * Lat_Long keeps a location in one string, and splitting it is left to the caller.
     */
    String Lat_Long;
    /**
     * End_Journey_Date through Final_Grand_Total are also stored independently. Final_Grand_Total
     * is not derived here from Grand_Total, Extra_Hr or Extra_Km.
     */
    String End_Journey_Date;
    String Extra_Hr;
    String Extra_Km;
    String Final_Grand_Total;

    public String getEnd_Journey_Date() {
        return End_Journey_Date;
    }

    public void setEnd_Journey_Date(String end_Journey_Date) {
        End_Journey_Date = end_Journey_Date;
    }

    public String getExtra_Hr() {
        return Extra_Hr;
    }

    public void setExtra_Hr(String extra_Hr) {
        Extra_Hr = extra_Hr;
    }

    public String getExtra_Km() {
        return Extra_Km;
    }

    public void setExtra_Km(String extra_Km) {
        Extra_Km = extra_Km;
    }

    public String getFinal_Grand_Total() {
        return Final_Grand_Total;
    }

    public void setFinal_Grand_Total(String final_Grand_Total) {
        Final_Grand_Total = final_Grand_Total;
    }

    /**
     * Accessor names keep the field's exact casing, so getFree_Km_Per_hr ends in lowercase hr,
     * unlike getExtra_Hr.
     */
    public String getFree_Km_Per_hr() {
        return Free_Km_Per_hr;
    }

    public void setFree_Km_Per_hr(String free_Km_Per_hr) {
        Free_Km_Per_hr = free_Km_Per_hr;
    }

    public String getPrice_Per_Extra_Km() {
        return Price_Per_Extra_Km;
    }

    public void setPrice_Per_Extra_Km(String price_Per_Extra_Km) {
        Price_Per_Extra_Km = price_Per_Extra_Km;
    }

    public String getPrice_Per_Extra_Hr() {
        return Price_Per_Extra_Hr;
    }

    public void setPrice_Per_Extra_Hr(String price_Per_Extra_Hr) {
        Price_Per_Extra_Hr = price_Per_Extra_Hr;
    }

    /**
     * These three fields are declared after their accessors, which Java allows. Like the rest,
     * they start as null and are included in default serialization.
     */
    String Free_Km_Per_hr;
    String Price_Per_Extra_Km;
    String Price_Per_Extra_Hr;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBooking_ID() {
        return Booking_ID;
    }

    public void setBooking_ID(String booking_ID) {
        Booking_ID = booking_ID;
    }

    public String getCar_ID() {
        return Car_ID;
    }

    public void setCar_ID(String car_ID) {
        Car_ID = car_ID;
    }

    public String getCar_Name() {
        return Car_Name;
    }

    public void setCar_Name(String car_Name) {
        Car_Name = car_Name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getCar_Type() {
        return Car_Type;
    }

    public void setCar_Type(String car_Type) {
        Car_Type = car_Type;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getSeater() {
        return Seater;
    }

    public void setSeater(String seater) {
        Seater = seater;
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

    public String getDrop_Location() {
        return Drop_Location;
    }

    public void setDrop_Location(String drop_Location) {
        Drop_Location = drop_Location;
    }

    public String getStart_Date() {
        return Start_Date;
    }

    public void setStart_Date(String start_Date) {
        Start_Date = start_Date;
    }

    public String getEnd_Date() {
        return End_Date;
    }

    public void setEnd_Date(String end_Date) {
        End_Date = end_Date;
    }

    public String getTotal_Hours() {
        return Total_Hours;
    }

    public void setTotal_Hours(String total_Hours) {
        Total_Hours = total_Hours;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(String user_Id) {
        User_Id = user_Id;
    }

    public String getCoupon_Code() {
        return Coupon_Code;
    }

    public void setCoupon_Code(String coupon_Code) {
        Coupon_Code = coupon_Code;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getDiscount_Price() {
        return Discount_Price;
    }

    public void setDiscount_Price(String discount_Price) {
        Discount_Price = discount_Price;
    }

    public String getGrand_Total() {
        return Grand_Total;
    }

    public void setGrand_Total(String grand_Total) {
        Grand_Total = grand_Total;
    }

    public String getPick_Up() {
        return Pick_Up;
    }

    public void setPick_Up(String pick_Up) {
        Pick_Up = pick_Up;
    }

    public String getPaid() {
        return Paid;
    }

    public void setPaid(String paid) {
        Paid = paid;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getIs_With_Fuel() {
        return Is_With_Fuel;
    }

    public void setIs_With_Fuel(String is_With_Fuel) {
        Is_With_Fuel = is_With_Fuel;
    }

    public String getIs_LCX() {
        return Is_LCX;
    }

    public void setIs_LCX(String is_LCX) {
        Is_LCX = is_LCX;
    }

    public String getLat_Long() {
        return Lat_Long;
    }

    public void setLat_Long(String lat_Long) {
        Lat_Long = lat_Long;
    }
}
