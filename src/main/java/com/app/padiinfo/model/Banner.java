/*
 * Holds one banner's position and its text and address fields, each set through a setter; only the
 * title, label, subtitle and caption have getters.
 */
package com.app.padiinfo.model;

public class Banner {

    /**
     * A primitive int, so it starts at 0 when setPosition is never called, while the String fields
     * below start null.
     */
    private int position;
    private String url;
    private String title;
    private String subtitle;
    private String caption;
    private String label;

    public String getTitle() {
        return this.title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return this.label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

}
