/*
 * A plain holder for one station, built from the bundled JSON by MainActivity.loadRadios and from
 * favourite rows by DatabaseHandler; RadioPlayerService streams from its url.
 */
package com.evlazo.yourradioappdemo.models;

/**
 * One radio station: its id, name, category name, stream url and logo image name.
 */
public class ItemRadio {

    private String radioId;
    private String radioName;
    private String radioCategoryName;
    private String radiourl;
    /**
     * Holds an image file name such as indie_rock.png, not a full address; LogoTest expects the
     * lists to fetch it under the station server's upload path.
     */
    private String radioImageurl;

    public ItemRadio() {
    }

    /**
     * Only the id is set; the other four fields stay null.
     */
    public ItemRadio(String radioId) {
        this.radioId = radioId;
    }

    /**
     * Argument order matters: loadRadios and DatabaseHandler both pass id, name, category, url and
     * image in this order, and swapping two of the strings would still compile.
     */
    public ItemRadio(String radioId, String radioName, String radioCategoryName, String radiourl, String radioImageurl) {
        this.radioId = radioId;
        this.radioName = radioName;
        this.radioCategoryName = radioCategoryName;
        this.radiourl = radiourl;
        this.radioImageurl = radioImageurl;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioCategoryName() {
        return radioCategoryName;
    }

    public void setRadioCategoryName(String radioCategoryName) {
        this.radioCategoryName = radioCategoryName;
    }

    public String getRadiourl() {
        return radiourl;
    }

    public void setRadiourl(String radiourl) {
        this.radiourl = radiourl;
    }

    public String getRadioImageurl() {
        return radioImageurl;
    }

    public void setRadioImageurl(String radioImageurl) {
        this.radioImageurl = radioImageurl;
    }
}
