/*
 * Holds one membrane record along with nested lists of Img, MemDetailImg and Price objects. A
 * further list of Membrane objects sits under recommend, so one instance can carry a small tree of
 * related records. Every accessor is a plain get or set with no validation. The list setters store
 * the caller's list reference, so later changes to that list show through the getter. Fields
 * default to 0, null or false until they are set.
 */
package com.garnotix.car.entity;

import java.util.List;

public class Membrane {
    private int membrane_id;
    private String membrane_name;
    private int membrane_type;
    private int membrane_style;
    private String membrane_mainimg;
    private String membrane_introduction;
    private int membrane_collection;
    /**
     * This is null until setImg is called, not an empty list, so code that iterates it must check
     * first.
     */
    private List<Img> img;
    private List<MemDetailImg> detail_img;
    /**
     * Holds the price options as Price objects, keeping the reference exactly as given.
     */
    private List<Price> membrane_price;
    private int membrane_salenum;
    /**
     * These are nested records of the same type, and each may hold its own recommend list. Code
     * that walks them recursively should expect null at any level.
     */
    private List<Membrane> recommend;
    private String membrane_top_img;
    private String membrane_image_text;

    /**
     * This sits outside the membrane_ fields. Its getter is named isCollect, so JavaBeans-style
     * tools treat it as a boolean property called collect.
     */
    private boolean isCollect;

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getMembrane_image_text() {
        return membrane_image_text;
    }

    public void setMembrane_image_text(String membrane_image_text) {
        this.membrane_image_text = membrane_image_text;
    }

    public String getMembrane_top_img() {
        return membrane_top_img;
    }

    public void setMembrane_top_img(String membrane_top_img) {
        this.membrane_top_img = membrane_top_img;
    }

    public List<Membrane> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<Membrane> recommend) {
        this.recommend = recommend;
    }

    public int getMembrane_salenum() {
        return membrane_salenum;
    }

    public void setMembrane_salenum(int membrane_salenum) {
        this.membrane_salenum = membrane_salenum;
    }

    public List<Img> getImg() {
        return img;
    }

    public void setImg(List<Img> img) {
        this.img = img;
    }

    public List<MemDetailImg> getDetail_img() {
        return detail_img;
    }

    public void setDetail_img(List<MemDetailImg> detail_img) {
        this.detail_img = detail_img;
    }

    public int getMembrane_collection() {
        return membrane_collection;
    }

    public void setMembrane_collection(int membrane_collection) {
        this.membrane_collection = membrane_collection;
    }

    public List<Price> getMembrane_price() {
        return membrane_price;
    }

    public void setMembrane_price(List<Price> membrane_price) {
        this.membrane_price = membrane_price;
    }

    public int getMembrane_id() {
        return membrane_id;
    }

    public void setMembrane_id(int membrane_id) {
        this.membrane_id = membrane_id;
    }

    public String getMembrane_name() {
        return membrane_name;
    }

    public void setMembrane_name(String membrane_name) {
        this.membrane_name = membrane_name;
    }

    public int getMembrane_type() {
        return membrane_type;
    }

    public void setMembrane_type(int membrane_type) {
        this.membrane_type = membrane_type;
    }

    public int getMembrane_style() {
        return membrane_style;
    }

    public void setMembrane_style(int membrane_style) {
        this.membrane_style = membrane_style;
    }

    public String getMembrane_mainimg() {
        return membrane_mainimg;
    }

    public void setMembrane_mainimg(String membrane_mainimg) {
        this.membrane_mainimg = membrane_mainimg;
    }

    public String getMembrane_introduction() {
        return membrane_introduction;
    }

    public void setMembrane_introduction(String membrane_introduction) {
        this.membrane_introduction = membrane_introduction;
    }


}
