/*
 * Holds one price option (id, name, amount, discount, image and introduction) with plain
 * accessors. It adds a toString that joins the name and the introduction.
 */
package com.garnotix.car.entity;

public class Price {
    private int price_id;
    private String price_name;
    private float price_price;
    /**
     * This is a float like price_price. Nothing here ties the discount to the price or limits its
     * range.
     */
    private float price_discount;
    private String price_img;
    private String price_introduction;

    public String getPrice_introduction() {
        return price_introduction;
    }

    public void setPrice_introduction(String price_introduction) {
        this.price_introduction = price_introduction;
    }

    public int getPrice_id() {
        return price_id;
    }

    public void setPrice_id(int price_id) {
        this.price_id = price_id;
    }

    public String getPrice_name() {
        return price_name;
    }

    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    public float getPrice_price() {
        return price_price;
    }

    public void setPrice_price(float price_price) {
        this.price_price = price_price;
    }

    public float getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(float price_discount) {
        this.price_discount = price_discount;
    }

    public String getPrice_img() {
        return price_img;
    }

    public void setPrice_img(String price_img) {
        this.price_img = price_img;
    }

    /**
     * String concatenation writes null as the text null. So a name of Basic with no introduction
     * gives Basic:null, and an empty object gives null:null.
     */
    @Override
    public String toString() {
        return price_name + ":" + price_introduction;
    }
}
