/*
 * Holds one order as a flat record. It covers the order's own ids and number, the customer's name
 * and phone, scheduling strings, money amounts, status and address fields. Four more fields
 * (car_name, membrane_name, membrane_mainimg, price_price) share their names with fields in
 * Membrane and Price. Each field has a plain getter and setter with no conversion or checks, so
 * values read back exactly as set. Unset fields read 0, 0.0f or null.
 */
package com.garnotix.car.entity;

public class Order {
    private int order_id;
    private String order_no;
    private int order_membrane;
    /**
     * The name and phone are free strings with no format checks here.
     */
    private String order_username;
    private String order_phone;
    private int order_brand;
    private int order_paytype;
    private int order_timeslot;
    /**
     * Date and time are kept as three separate strings with no parsing. Nothing here links
     * order_datetime to order_date and order_time, so changing one leaves the others as they were.
     */
    private String order_datetime;
    private String order_date;
    private String order_time;
    private int order_user;
    private int order_integral;
    /**
     * This is a float, which keeps about seven significant digits. For example, 19.9f is held as
     * the nearest binary value but still prints as 19.9 through Float.toString.
     */
    private float order_money;
    private String order_introduction;
    /**
     * This is a plain int with no range check, so any value, negative included, is stored as
     * given.
     */
    private int order_status;
    private int order_address_type;
    private String order_address;
    private int order_shop;
    /**
     * This is an int, unlike the float price_price below, so a fractional amount cannot be stored
     * here.
     */
    private int order_price;
    private String car_name;
    private String membrane_name;
    private String membrane_mainimg;
    /**
     * It has the same name and float type as Price.price_price but is held directly on the order
     * rather than through a Price object.
     */
    private float price_price;

    public float getPrice_price() {
        return price_price;
    }

    public void setPrice_price(float price_price) {
        this.price_price = price_price;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getMembrane_name() {
        return membrane_name;
    }

    public void setMembrane_name(String membrane_name) {
        this.membrane_name = membrane_name;
    }

    public String getMembrane_mainimg() {
        return membrane_mainimg;
    }

    public void setMembrane_mainimg(String membrane_mainimg) {
        this.membrane_mainimg = membrane_mainimg;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_membrane() {
        return order_membrane;
    }

    public void setOrder_membrane(int order_membrane) {
        this.order_membrane = order_membrane;
    }

    public String getOrder_username() {
        return order_username;
    }

    public void setOrder_username(String order_username) {
        this.order_username = order_username;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public int getOrder_brand() {
        return order_brand;
    }

    public void setOrder_brand(int order_brand) {
        this.order_brand = order_brand;
    }

    public int getOrder_paytype() {
        return order_paytype;
    }

    /**
     * The parameter name differs from the field, but the assignment targets order_paytype, so
     * getOrder_paytype returns whatever is passed here.
     */
    public void setOrder_paytype(int order_pattype) {
        this.order_paytype = order_pattype;
    }

    public int getOrder_timeslot() {
        return order_timeslot;
    }

    public void setOrder_timeslot(int order_timeslot) {
        this.order_timeslot = order_timeslot;
    }

    public String getOrder_datetime() {
        return order_datetime;
    }

    public void setOrder_datetime(String order_datetime) {
        this.order_datetime = order_datetime;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public int getOrder_user() {
        return order_user;
    }

    public void setOrder_user(int order_user) {
        this.order_user = order_user;
    }

    public int getOrder_integral() {
        return order_integral;
    }

    public void setOrder_integral(int order_integral) {
        this.order_integral = order_integral;
    }

    public float getOrder_money() {
        return order_money;
    }

    public void setOrder_money(float order_money) {
        this.order_money = order_money;
    }

    public String getOrder_introduction() {
        return order_introduction;
    }

    public void setOrder_introduction(String order_introduction) {
        this.order_introduction = order_introduction;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_address_type() {
        return order_address_type;
    }

    public void setOrder_address_type(int order_address_type) {
        this.order_address_type = order_address_type;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public int getOrder_shop() {
        return order_shop;
    }

    public void setOrder_shop(int order_shop) {
        this.order_shop = order_shop;
    }

    public int getOrder_price() {
        return order_price;
    }

    public void setOrder_price(int order_price) {
        this.order_price = order_price;
    }

}
