/*
 * Holds a url, a title and a direction string for one image; title can be set only through the
 * three-argument constructor, while url and direction also have setters.
 */
package com.welrevik.abha.avengersapp;

public class ImageRecord {
    private String url,title,direction;

    public ImageRecord(String url,String title,String direction) {
        this.url = url;
        this.title = title;
        this.direction = direction;
    }

     public ImageRecord() {
     }

     public void setUrl(String url) {
         this.url = url;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return this.direction;
    }
 }
