/*
 * Describes one category by slug, name, type and icon; AppPreferences stores lists of these as
 * Gson JSON.
 */
package com.app.padiinfo.model;

public class Category {

    public String slug;
    public String name;
    /**
     * When Gson rebuilds a Category from JSON that has no type key, this default stays, because
     * the class has a no-argument constructor.
     */
    public String type = "category";
    public String icon;

    public String getSlug() {
        return this.slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
