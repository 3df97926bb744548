/*
 * Carries one post's content, metadata and flags as private fields behind getters and setters. The
 * second group of fields describes list entries, including separator rows, flagged by separator
 * and titled by separatorTitle, and password-protected posts. AppPreferences saves bookmarked
 * posts by turning whole Post objects into JSON with Gson and reading them back, so every field
 * here is part of that stored form.
 */
package com.app.padiinfo.model;

public class Post {

    /**
     * A primitive int, so it reads 0 until setCount is called.
     */
    private int count;
    /**
     * Starts as an empty string rather than null, so getKeyword returns null only after
     * setKeyword(null).
     */
    private String keyword = "";
    private String title;
    private String body;
    private String summary;
    private String footer;
    private String icon;
    private String label;
    private String date;
    private String thumbnail;
    private String url;
    private String author;
    /**
     * Boxed Booleans that start false, not null; because the setters accept null, unboxing a
     * getter's result can still throw NullPointerException.
     */
    private Boolean enabled = false;
    private Boolean featured = false;

    // List entries (PostListFragment.parseFeed, PostAdapter)
    private int id;
    private String name;
    private String category;
    private String image;
    private String profilePic;
    private String timeStamp;
    private String description;
    /**
     * Gson names JSON keys after fields, so this flag is stored in bookmark JSON under the key
     * isProtected, whatever the accessor names are.
     */
    private boolean isProtected;
    private String postPassword;
    /**
     * Starts false, so an ordinary post is not treated as a separator unless setSeparator(true) is
     * called.
     */
    private boolean separator;
    private String separatorTitle;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Stores the given content as the body that getBody returns.
     */
    public void setBody(String content) {
        this.body = content;
    }

    public String getBody() {
        return this.body;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the Boolean object itself, which is null only after setFeatured(null).
     */
    public Boolean getFeatured() {
        return this.featured;
    }

    public void setKeyword(String metaKeyword) {
        this.keyword = metaKeyword;
    }

    public String getDate() {
        return this.date;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads the isProtected field; the accessor pair is named isProtected and setProtected.
     */
    public boolean isProtected() {
        return this.isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public String getPostPassword() {
        return this.postPassword;
    }

    public void setPostPassword(String postPassword) {
        this.postPassword = postPassword;
    }

    public boolean isSeparator() {
        return this.separator;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public String getSeparatorTitle() {
        return this.separatorTitle;
    }

    public void setSeparatorTitle(String separatorTitle) {
        this.separatorTitle = separatorTitle;
    }

}
