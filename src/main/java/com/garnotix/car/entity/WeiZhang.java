/*
 * Holds three strings for one vehicle, each read and set through plain accessors with no format or
 * length checks. Unset fields read null.
 */
package com.garnotix.car.entity;

public class WeiZhang {
    private String car_number;// '车牌号码',
    private String car_cj;// '车架号',
    private String car_fdj;// '发动机号',


    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_cj() {
        return car_cj;
    }

    public void setCar_cj(String car_cj) {
        this.car_cj = car_cj;
    }

    public String getCar_fdj() {
        return car_fdj;
    }

    public void setCar_fdj(String car_fdj) {
        this.car_fdj = car_fdj;
    }


}
