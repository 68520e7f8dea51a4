/*
 * Parses the stream with a namespace-aware DOM builder and takes the first channel element. It
 * walks only the channel's direct children: title and link fill the Feed, and each item becomes an
 * Entity through decodeItem. Names are matched by local name, so prefixed tags such as dc:creator
 * or media:thumbnail match creator and thumbnail. Within an item, guid, description and encoded
 * are gathered first and combined after the loop. Dates go through a shared static format under
 * its lock.
 */
package com.cyvotia.app390133.feed.decode;

import android.text.Html;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.feed.FeedParser;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.util.DateFormats;
import com.cyvotia.app390133.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Decodes an RSS 2.0 document through DOM into a Feed holding one Entity per item.
 */
public final class FeedDecoder extends FeedParser {

    @Override
    public Feed parse(String url, InputStream input) throws SAXException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what gives getLocalName a name to compare in both loops below.
        factory.setNamespaceAware(true);
        Document doc;
        try {
            doc = factory.newDocumentBuilder().parse(input);
        } catch (IOException e) {
            // Read failures are rewrapped so that they surface as SAXException, like malformed
            // XML.
            throw new SAXException(e);
        }
        // Searches the whole document and takes the first channel in document order; item(0) is
        // null when there is none.
        Element channel = (Element) doc.getElementsByTagName("channel").item(0);
        if (channel == null) {
            throw new SAXException("No RSS channel in [" + url + "]");
        }
        Feed feed = new Feed();
        feed.setUrl(url);
        List<Entity> entries = new ArrayList<Entity>();
        // Only direct children are read. A repeated title or link leaves the last value.
        for (Node n = channel.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            String name = n.getLocalName();
            if ("title".equals(name)) feed.setTitle(n.getTextContent().trim());
            else if ("link".equals(name)) feed.setBaseUrl(n.getTextContent().trim());
            else if ("item".equals(name)) entries.add(decodeItem((Element) n));
        }
        // When the channel has no link, or only a blank one, the feed url itself becomes the base
        // url.
        if (Strings.isNullOrBlank(feed.getBaseUrl())) feed.setBaseUrl(url);
        feed.setEntries(entries);
        return feed;
    }

    private static Entity decodeItem(Element item) {
        Entity entity = new Entity();
        // These are held until every child is seen, because the url, content and summary depend on
        // which of them appeared, not on the order they came in.
        String guid = null, description = null, encoded = null;
        for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            Element e = (Element) n;
            String name = e.getLocalName();
            // getTextContent joins all descendant text, including CDATA.
            String text = e.getTextContent().trim();
            if ("title".equals(name)) entity.setTitle(text);
            else if ("link".equals(name)) entity.setLink(text);
            else if ("guid".equals(name)) guid = text;
            else if ("description".equals(name)) description = text;
            else if ("encoded".equals(name)) encoded = text;
            else if ("author".equals(name) || "creator".equals(name)) entity.setAuthorName(text);
            else if ("pubDate".equals(name)) entity.setPubdate(parseDate(text));
            else if ("lat".equals(name)) entity.setGeoPointLat(text);
            else if ("long".equals(name)) entity.setGeoPointLong(text);
            else if ("thumbnail".equals(name)) entity.setThumbnailUrl(e.getAttribute("url"));
            else if ("enclosure".equals(name) || "content".equals(name)) {
                // enclosure carries a type attribute; media content may carry medium instead.
                // getAttribute returns an empty string when the attribute is absent, so type is
                // never null, and an element with neither attribute matches no branch. For
                // example, type="audio/mpeg" sets the audio url.
                String type = e.hasAttribute("type") ? e.getAttribute("type") : e.getAttribute("medium");
                if (type.startsWith("image")) entity.setImageUrl(e.getAttribute("url"));
                else if (type.startsWith("audio")) entity.setPlayableAudioUrl(e.getAttribute("url"));
                else if (type.startsWith("video")) entity.setPlayableVideoUrl(e.getAttribute("url"));
            }
        }
        // Link beats guid. With a blank link and no guid, the url (the primary key) stays null.
        entity.setUrl(Strings.isNullOrBlank(entity.getLink()) ? guid : entity.getLink());
        // Encoded content beats description, and an item with neither gets an empty string, never
        // null.
        entity.setContent(encoded != null ? encoded : description != null ? description : "");
        // Html.fromHtml drops tags and decodes entities; for example, "<p>A &amp; B</p>" becomes
        // "A & B".
        if (description != null) entity.setSummary(Html.fromHtml(description).toString().trim());
        return entity;
    }

    private static Date parseDate(String text) {
        try {
            // The format is a shared static, so locking on it keeps concurrent decoders from
            // parsing with it at the same time.
            synchronized (DateFormats.httpDateFormat) {
                return DateFormats.httpDateFormat.parse(text);
            }
        } catch (ParseException e) {
            // An unreadable date is logged as a warning and left null instead of failing the whole
            // feed.
            ErrorReporter.logWarning("Unreadable pubDate [" + text + "]", e);
            return null;
        }
    }
}
