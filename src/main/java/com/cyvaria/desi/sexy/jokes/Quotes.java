/*
 * Holds one favourite row as a mutable bean, filled either through the full constructor or through
 * the no-argument constructor and setters.
 */
package com.cyvaria.desi.sexy.jokes;

/**
 * One favourite row: a message (isImage 1) or an image (isImage 2).
 */
public class Quotes {
    /**
     * The tests pass 0 for every new row and still get two separate rows stored, so the stored id
     * does not come from this value.
     */
    private int id;
    private String title;
    /**
     * Carries the category tag, such as "school". getAllMessages(tag) filters on it.
     */
    private String desc;
    /**
     * An image URL for image rows; the tests leave it null for message rows.
     */
    private String thumbnail;
    private int isImage;

    public Quotes() {
    }

    public Quotes(int id, String title, String desc, String thumbnail, int isImage) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.thumbnail = thumbnail;
        this.isImage = isImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getIsImage() {
        return isImage;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }
}
