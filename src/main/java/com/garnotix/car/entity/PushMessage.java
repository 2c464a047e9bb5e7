/*
 * Holds one push message: an int id with content, title and date strings. It is Serializable, so
 * it can be written to an object stream or put into a Bundle.
 */
package com.garnotix.car.entity;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * A fixed value keeps the serialized form readable for as long as this number is unchanged.
     * Changing it makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = -8398693962364826319L;
    private int pm_id;
    private String pm_content;
    private String pm_title;
    private String pm_date;

    public int getPm_id() {
        return pm_id;
    }

    public void setPm_id(int pm_id) {
        this.pm_id = pm_id;
    }

    public String getPm_content() {
        return pm_content;
    }

    public void setPm_content(String pm_content) {
        this.pm_content = pm_content;
    }

    public String getPm_title() {
        return pm_title;
    }

    public void setPm_title(String pm_title) {
        this.pm_title = pm_title;
    }

    public String getPm_date() {
        return pm_date;
    }

    public void setPm_date(String pm_date) {
        this.pm_date = pm_date;
    }


}
