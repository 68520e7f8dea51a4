package com.cyvotia.app390133.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.cache.ResultCodes;
import com.cyvotia.app390133.callback.Callback;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.Point;
import com.cyvotia.app390133.util.Strings;
import com.cyvotia.app390133.image.cache.ImageCacheRef;
import com.cyvotia.app390133.ui.ViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The base class for adapters displaying feed entries.
 *
 */
public abstract class FeedAdapter extends BaseAdapter
{

    /** The list of feed entries being displayed. */
    private List entries;
    
    /** true, if this adapter is ready to be used */
    private boolean ready = true;

    private boolean refreshing = false;   
    
    /** The feed */
    private Feed feed;

    /** The URL */
    private String feedUrl;
    
    /** The set of image URLs that have already been requested. */
    private Set failedImageUrls = null;
    
    /** The layout inflater. */
    private LayoutInflater inflater;
    
    /** The callback object. */
    private Callback imageCallback;

    /** The activity context. */
    protected Context context;
    
    /**
     * Creates the adapter.
     * 
     * @param context the context
     * @param imageCallback the callback for image requests
     */
    public FeedAdapter(Context context, Callback imageCallback)
    {
        this.inflater = LayoutInflater.from(context);
        this.imageCallback = imageCallback;
        // Holds every image URL already requested. Each image is requested at most once, until
        // clearFailedImages runs or a recycled drawable removes its URL.
        this.failedImageUrls = new TreeSet();
        this.context = context;
    }

    /**
     * Returns this object's list of entries.
     * 
     * @return this object's list of entries.
     */
    public final List getEntries()
    {
        return entries;
    }

    /**
     * Sets the list of entries associated with this object.
     * 
     * @param entries the new list of entries associated with this object.
     */
    public final void setEntries(List entries)
    {
        this.entries = entries;
    }

    public int getCount()
    {
        // A null list counts as empty, so a list view asks getView for no positions.
        return entries == null ? 0 : entries.size();
    }

    public Object getItem(int position)
    {
        return entries == null ? null : (Entity) entries.get(position);
    }

    public long getItemId(int position)
    {
        // The position serves as the id, so ids do not stay tied to entries across setEntries.
        return position;
    }

    public final void clearFailedImages()
    {
        LoggerModule.getLogger().info("Adapter reset");
        if (failedImageUrls != null)
        {
            failedImageUrls.clear();
        }
    }
    
    /**
     * Returns a new inflated view for the feed entry.
     * 
     * @param inflater the LayoutInflater object
     * @return the new view object
     */
    public abstract View createView(LayoutInflater inflater);
    
    /**
     * Binds the supplied entity to the given view.
     * 
     * @param v the view
     * @param entity the newly fetched entity
     */
    public abstract void bindEntity(ViewHolder v, Entity entity);
  
    /**
     * Initializes the ViewHolder object using the supplied view.
     * 
     * @param view the view to use
     * @param holder the ViewHolder object
     */
    public abstract void initHolder(View view, ViewHolder holder);
    
    /**
     * Locates the image view associated with this object.
     * 
     * @param view the view to search
     * @return the image view
     */
    public abstract ImageView findImageView(View view);

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        final Entity entity = (Entity) entries.get(position);

        // Views are recycled. A new view is built only when none is offered, and its thumbnail
        // starts hidden.
        if (convertView == null)
        {
            convertView = createView(inflater);
            holder = new ViewHolder();

            // initialize the referenced view
            initHolder(convertView, holder);
            holder.thumbnail = findImageView(convertView);
            holder.thumbnail.setVisibility(View.GONE);
            
            // The holder is kept on the view so that recycled views skip initHolder and
            // findImageView.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // bind the entry to this view set
        holder.entity = entity;
        
        // A failing bind is reported but does not stop the thumbnail handling below.
        try
        {        
            // update the view's contents using the entity contents
            bindEntity(holder, entity);
        }
        catch (Exception e)
        {
            ErrorReporter.logException(e);
        }

        // The thumbnail URL is preferred. The full image URL is used when it is blank.
        String url = entity.getThumbnailUrl();
        if (Strings.isNullOrBlank(url))
        {
            url = entity.getImageUrl();
        }

        if (!Strings.isNullOrBlank(url))
        {
            LoggerModule.getLogger().debug("Feed entry has image [" + url + "]");

            ImageCacheRef ref = null;
            boolean valid = false;
            // A missing cache record is logged as unexpected, and no image is requested for it.
            ref = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().get(url);
            
            if (ref != null && ref.getDrawable() != null)
            {
                // A recycled drawable can't be shown; forget the earlier request
                // so that the image is requested again.
                if (ref.getDrawable().isRecycled())
                {
                    failedImageUrls.remove(url);
                }
                else
                {
                    valid = true;
                }
            }

            if (valid)
            {
                Point p = ref.getImageSize();
                // An image whose width plus height is under 100 is treated as missing. For
                // example, 40x50 gives 90 and stays hidden, and it is requested only if its URL is
                // not already in the set.
                valid = ((p.x + p.y) >= 100);
                if (!valid)
                {
                    LoggerModule.getLogger().debug("image is too small [" + (p.x + p.y) + "], ");
                }
            }

            // Cleared first, because a recycled view may still show a previous entry's image.
            holder.thumbnail.setImageBitmap(null);
            holder.thumbnail.setVisibility(View.GONE);
            
            if (valid)
            {
                // make the image visible, and assign its drawable
                holder.thumbnail.setImageDrawable(ref.getDrawable());
                holder.thumbnail.setVisibility(View.VISIBLE);
            }
            else if (ref == null || failedImageUrls.contains(url))
            {
                // Nothing is requested when there is no record or the URL was already requested,
                // so the thumbnail stays hidden.
                if (ref == null)
                {
                    LoggerModule.getLogger().warn("No cache record for [" + url + "].  This should not happen. "
                             + "Check the cache factory for this type.");
                }
                // already requested; nothing to do
            }
            else
            {
                // request the image, and remember the URL so it isn't requested again
                LoggerModule.getLogger().debug("No image for [" + url + "], last result was ["
                         + ResultCodes.getDescription(ref.getStatus())
                         + "]. Requesting...");
                
                // Added before the request, so later getView calls for the same URL do not request
                // it again while it loads.
                failedImageUrls.add(url);
                SystemManager.getInstance().getImageModule().getImageCache().load(url, imageCallback);
            }
        }
        else
        {
            LoggerModule.getLogger().debug("Feed entry has NO image");
            // reset the thumbnail image
            holder.thumbnail.setImageBitmap(null);
            holder.thumbnail.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * ready starts as true, and subclasses change it through setReady.
     */
    public final synchronized boolean isReady()
    {
        return ready;
    }

    protected final synchronized void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public final synchronized void beginRefresh()
    {
        refreshing = true;   
    }
    
    public final synchronized void endRefresh()
    {
        refreshing = false;
    }
    
    public final boolean isRefreshing()
    {
        return refreshing;
    }
    
    /**
     * Returns this object's feed.
     * 
     * @return this object's feed.
     */
    public final Feed getFeed()
    {
        return feed;
    }

    /**
     * Assigns the "feed" property for this object.
     * 
     * @param feed the new "feed" property for this object.
     */
    public final void setFeed(Feed feed)
    {
        this.feed = feed;
    }

    /**
     * Returns this object's URL.
     * 
     * @return this object's URL.
     */
    public final String getFeedUrl()
    {
        return feedUrl;
    }

    /**
     * Assigns the "feedUrl" property for this object.
     * 
     * @param feedUrl the new "feedUrl" property for this object.
     */
    public final void setFeedUrl(String feedUrl)
    {
        this.feedUrl = feedUrl;
    }
    
}
