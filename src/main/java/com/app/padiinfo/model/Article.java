/*
 * Holds one article's author, date, title, link, image address and number as plain values. The
 * fields are public, so callers can read or write them directly as well as through the accessors,
 * and link, which has only a setter, is read through its field.
 */
package com.app.padiinfo.model;

public class Article {

    public String author;
    public String date;
    public String title;
    public String link;
    public String imageUrl;
    /**
     * A boxed Integer, so it stays null, not zero, until setNumber is called.
     */
    public Integer number;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
