/*
 * ORMLite join-table row. With foreign = true only each object's id is stored, so the feed must
 * have its generated id and the entity its url before the row is saved.
 */
package com.cyvotia.app390133.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links one entity (entity_id, its url) to one feed (feed_id).
 */
@DatabaseTable(tableName = "FeedEntity")
public class FeedEntity {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(foreign = true)
    private Feed feed;
    @DatabaseField(foreign = true)
    private Entity entity;

    public void setFeed(Feed feed) { this.feed = feed; }
    public void setEntity(Entity entity) { this.entity = entity; }
}
