/*
 * ORMLite-mapped row for one feed entry. The url column is the primary key and is also what
 * getIdentifier returns. Media, text and location values are plain strings as the decoder found
 * them. Status and the two dates have setters only.
 */
package com.cyvotia.app390133.feed.components;

import com.cyvotia.app390133.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, keyed by its url; status 1 marks an entry that has left its feed.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {
    /**
     * Primary key, so two entities with the same url map to one row. FeedDecoder fills it from the
     * link, or from the guid when the link is blank.
     */
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String link;
    /**
     * The description with its HTML turned into plain text; null when the item had no description.
     */
    @DatabaseField
    private String summary;
    /**
     * The item's encoded body, else its description, else an empty string.
     */
    @DatabaseField
    private String content;
    @DatabaseField
    private String authorName;
    /**
     * Null when the feed's date text could not be parsed.
     */
    @DatabaseField
    private Date pubdate;
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String thumbnailUrl;
    @DatabaseField
    private String playableAudioUrl;
    @DatabaseField
    private String playableVideoUrl;
    /**
     * Latitude and longitude are kept as the raw feed text, not as parsed numbers.
     */
    @DatabaseField
    private String geoPointLat;
    @DatabaseField
    private String geoPointLong;
    /**
     * An int column, so it is 0 until setStatus is called; FeedDecoder does not set it.
     */
    @DatabaseField
    private int status;
    @DatabaseField
    private Date dateCreated;
    @DatabaseField
    private Date dateModified;

    /**
     * Returns the url, so identity through Identifiable matches the primary key.
     */
    @Override
    public Object getIdentifier() { return url; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public Date getPubdate() { return pubdate; }
    public void setPubdate(Date pubdate) { this.pubdate = pubdate; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getPlayableAudioUrl() { return playableAudioUrl; }
    public void setPlayableAudioUrl(String playableAudioUrl) { this.playableAudioUrl = playableAudioUrl; }
    public String getPlayableVideoUrl() { return playableVideoUrl; }
    public void setPlayableVideoUrl(String playableVideoUrl) { this.playableVideoUrl = playableVideoUrl; }
    public String getGeoPointLat() { return geoPointLat; }
    public void setGeoPointLat(String geoPointLat) { this.geoPointLat = geoPointLat; }
    public String getGeoPointLong() { return geoPointLong; }
    public void setGeoPointLong(String geoPointLong) { this.geoPointLong = geoPointLong; }
    public void setStatus(int status) { this.status = status; }
    public void setDateCreated(Date dateCreated) { this.dateCreated = dateCreated; }
    public void setDateModified(Date dateModified) { this.dateModified = dateModified; }
}
