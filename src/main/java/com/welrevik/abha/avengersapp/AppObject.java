package com.welrevik.abha.avengersapp;

/**
 * One related app as the server lists it: its name, its package and the URL of its icon.
 */
public class AppObject {
    /**
     * The names match the keys of each JSON object in the related-apps list and its cached copy;
     * each getter gives null until set.
     */
    private String app_name, package_name, icon_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }
}
