/*
 * ORMLite row for one feed with a generated integer id. The url, title, base url and last-updated
 * date are columns. The entries list is a plain field that the parser fills and findByUrl
 * searches.
 */
package com.cyvotia.app390133.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * One feed row, found by its url; the entries are not stored with it but set after a load.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {
    /**
     * Assigned by the database on insert; it is 0 on a newly built Feed.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String baseUrl;
    @DatabaseField
    private Date lastUpdated;
    /**
     * Has no DatabaseField, so a Feed read back from the database has null entries until
     * setEntries is called.
     */
    private List<Entity> entries;

    public int getId() { return id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }
    public List<Entity> getEntries() { return entries; }
    public void setEntries(List<Entity> entries) { this.entries = entries; }

    /**
     * Linear scan. Returns null for a null url, a null list or no match, and returns the first
     * match when urls repeat.
     */
    public Entity findByUrl(String url) {
        if (entries != null) {
            for (Entity entity : entries) {
                if (url != null && url.equals(entity.getUrl())) {
                    return entity;
                }
            }
        }
        return null;
    }
}
