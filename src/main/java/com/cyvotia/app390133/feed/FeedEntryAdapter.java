/*
 * Builds list rows of feed entities on top of FeedAdapter. createView inflates the feed_entry
 * layout, and initHolder looks up the row's views once into a ViewHolder and applies colors.
 * bindEntity fills that holder from one Entity each time a row is shown. The media and location
 * icons, author and date are shown or collapsed depending on whether the entity has that data.
 * findImageView hands the base class the entryIcon view.
 */
package com.cyvotia.app390133.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.image.callback.ImageMessageCallback;
import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.ui.ViewHolder;
import com.cyvotia.app390133.util.DateFormats;
import com.cyvotia.app390133.util.Strings;

public final class FeedEntryAdapter extends FeedAdapter {

    public FeedEntryAdapter(Context context, ImageMessageCallback imageCallback) {
        super(context, imageCallback);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // With a null parent the root's layout parameters are not applied at inflation.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public void initHolder(View v, ViewHolder holder) {
            // Any lookup yields null if the layout lacks that id, which is why bindEntity checks
            // each field. Title, description and pubDate are dereferenced below, so the layout
            // must contain those three ids.
            holder.row = (ViewGroup) v.findViewById(R.id.list_row);

            holder.title = (TextView) v.findViewById(R.id.entryTitle);
            holder.description = (TextView) v.findViewById(R.id.entryDescription);
            holder.authorName = (TextView) v.findViewById(R.id.authorName);
            holder.pubDate = (TextView) v.findViewById(R.id.pubDate);

            holder.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
            holder.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
            holder.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);

            //Set Colors
            holder.description.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getColors().getBodyColor());
            holder.title.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getColors().getTitleColor());
            // The date gets a fixed light gray from resources, not a configured color, and
            // bindEntity never changes it.
            holder.pubDate.setTextColor(v.getResources().getColor(R.color.lightgray));
    }

    @Override
    public void bindEntity(ViewHolder holder, Entity entity) {

        // Each indicator depends only on whether its string is non-blank: a video URL, an audio
        // URL or a latitude.
        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        // Only the latitude decides whether the geo icon is shown.
        String geoTag = entity.getGeoPointLat();

        //Bind our data
        AppConfig appConfig = SystemManager.getInstance().getConfigModule().getConfig();

        // Both branches set visibility because rows are reused, so an icon shown for an earlier
        // entity has to be hidden again.
        if(holder.movieIcon != null) {
            if(!Strings.isNullOrBlank(videoUrl))
                holder.movieIcon.setVisibility(View.VISIBLE);
            else
                holder.movieIcon.setVisibility(View.GONE);
        }
        if(holder.audioIcon != null) {
            if(!Strings.isNullOrBlank(audioUrl))
                holder.audioIcon.setVisibility(View.VISIBLE);
            else
                holder.audioIcon.setVisibility(View.GONE);
        }
        if(holder.geoIcon != null) {
            if(!Strings.isNullOrBlank(geoTag))
                holder.geoIcon.setVisibility(View.VISIBLE);
            else
                holder.geoIcon.setVisibility(View.GONE);
        }
        if(holder.title != null) {
            holder.title.setText(entity.getTitle());
            // Colors are applied again on every bind, so the current config colors also reach rows
            // whose holders were set up earlier.
            holder.title.setTextColor(appConfig.getColors().getTitleColor());
        }
        if(holder.description != null) {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(appConfig.getColors().getBodyColor());
        }
        // An author name that is blank or null collapses the field; a present one uses the title
        // color.
        if(holder.authorName != null) {
            if(!Strings.isNullOrBlank(entity.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(appConfig.getColors().getTitleColor());
                holder.authorName.setText(entity.getAuthorName());
            } else
                holder.authorName.setVisibility(View.GONE);
        }
        if(holder.pubDate != null) {
            // A null pubdate hides the field instead of reaching the formatter.
            if(entity.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            } else
                holder.pubDate.setVisibility(View.GONE);
        }
    }

    @Override
    public ImageView findImageView(View v) {
        return (ImageView) v.findViewById(R.id.entryIcon);
    }
}
