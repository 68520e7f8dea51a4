/*
 * Shows one feed entry, found through the 'url' and 'entry_url' intent extras, as generated HTML
 * in a WebView, with an optional audio bar and ad. onCreate either hands off to YouTube or the map
 * screen and finishes when that returns, or it builds the page. The page is made of main.css, the
 * section's header and banner HTML, a style block, header fields, media buttons and the linkified
 * body. The package-private fields are shared with the listener and handler classes: audioShown
 * gates the audio controls, seeking pauses progress updates, and seekBar and audioPlayer stay null
 * until audio playback starts. Any setup failure sends the user back to MainActivity.
 */
package com.cyvotia.app390133.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.ads.AdCallback;
import com.cyvotia.app390133.actionbar.ActionBarFactory;
import com.cyvotia.app390133.feed.components.Entity;
import com.cyvotia.app390133.feed.components.Feed;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.web.IntentLauncher;
import com.cyvotia.app390133.web.UrlOverrideClient;
import com.cyvotia.app390133.media.audio.AudioPlayer;
import com.cyvotia.app390133.config.Section;
import com.cyvotia.app390133.util.DateFormats;
import com.cyvotia.app390133.util.Dialogs;
import com.cyvotia.app390133.util.Streams;
import com.cyvotia.app390133.util.Strings;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

	/* package */Entity	entry;

	private WebView									webView;

	/**
	 * The ad view is created only when ads are enabled. AdViewCallback adds it to the ad layout
	 * once it loads, and onDestroy detaches it.
	 */
	View adView;

	/**
	 * The feed URL from the 'url' extra. It also keys the section config lookup and is passed to
	 * the audio player.
	 */
	private String feedUrl;
	/**
	 * The entry URL from 'entry_url'. It is used to find the entry, is given to the action bar
	 * factory, and serves as the parent URL for audio playback.
	 */
	private String entryUrl;

	/* package */boolean						audioShown				= false;

	/* package */boolean									seeking					= false;

	/* package */SeekBar								seekBar					= null;
	/* package */AudioPlayer							audioPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InputStream is = null;

		try {
			// If getExtras() returns null this line throws, and the outer catch turns that into a
			// return to MainActivity.
			feedUrl = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");

			// The system manager and its database module are started before any feed, config or ad
			// module is used below.
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseModule().start(this);

			setContentView(ActionBarFactory.createActionBar(this, R.layout.feed_web_view, entryUrl));

            webView = (WebView) findViewById(R.id.feed_entry_webview);

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);
			webSettings.setGeolocationEnabled(true);

			LoggerModule.getLogger().debug("Loading entry for URL " + entryUrl);

			if (feedUrl != null) {
				// The feed is resolved first so that the entry lookup uses its stored URL, and
				// later the page load uses its base URL.
				Feed feed = SystemManager.getInstance().getFeedModule().getFeedProvider().getFeed(feedUrl);

				entry = SystemManager.getInstance().getFeedModule().getFeedProvider().getEntity(feed.getUrl(),
						entryUrl);

				if (entry != null) {

					Entity currentEntry = entry;

					boolean populate = true;

					// A YouTube watch link, matched case-insensitively, is opened with an external
					// view intent instead of being rendered. Request code 9000 makes
					// onActivityResult finish this activity when it returns. If no intent is
					// built, the WebView is left empty.
					if (!Strings.isNullOrBlank(entry.getLink())
							&& entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
						populate = false;
						Intent myIntent = IntentLauncher.buildViewIntent(this, entry.getLink());
						if (myIntent != null)
							startActivityForResult(myIntent, 9000);
					}

					// An entry with a latitude but no content is shown on the map screen instead,
					// also under request code 9000.
					if (populate && !Strings.isNullOrBlank(entry.getGeoPointLat())
							&& Strings.isNullOrBlank(entry.getContent())) {
						populate = false;
						Intent mapIntent = new Intent(this, MapViewActivity.class);
						mapIntent.putExtra("lat", entry.getGeoPointLat());
						mapIntent.putExtra("long", entry.getGeoPointLong());
						mapIntent.putExtra("caption", entry.getTitle());

						startActivityForResult(mapIntent, 9000);
					}

					if (populate) {
			      // Audio setup creates the player and seek bar that the audio link handler and
			      // handleMessage use. Without an audio URL, both stay null.
			      if (!Strings.isNullOrBlank(entry.getPlayableAudioUrl())) {
			        startAudioPlayback(entryUrl);
			      }

						StringBuilder htmlBuffer = new StringBuilder();

	          // The header style gives all three header lines the configured text color, at 16, 12
	          // and 10 points.
	          htmlBuffer.append("<style>");
	          htmlBuffer.append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getColors().getTextColor()).append("}");
	          htmlBuffer.append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getColors().getTextColor()).append("}");
	          htmlBuffer.append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getColors().getTextColor()).append("}");
	          htmlBuffer.append("</style>");

			      // Title, author and date are each emitted only when present, and their values
			      // are inserted as raw HTML.
			      if (!Strings.isNullOrBlank(currentEntry.getTitle())) {
			        htmlBuffer.append("<p id='cyvotia-header-title'>");
			        htmlBuffer.append(currentEntry.getTitle());
			        htmlBuffer.append("</p>");
			      }

			      if (!Strings.isNullOrBlank(currentEntry.getAuthorName())) {
			        htmlBuffer.append("<p id='cyvotia-header-author'>");
			        htmlBuffer.append(currentEntry.getAuthorName());
			        htmlBuffer.append("</p>");
			      }

			      if (currentEntry.getPubdate() != null) {
			        htmlBuffer.append("<p id='cyvotia-header-date'>");
			        htmlBuffer.append(DateFormats.dateTimeFormat.format(currentEntry.getPubdate()));
			        htmlBuffer.append("</p>");
			      }

						// Each media button is a link whose scheme (playaudio, playvideo or
						// showmap) marks its kind. The WebView client installed below receives the
						// navigation.
						if (!Strings.isNullOrBlank(currentEntry.getPlayableAudioUrl())) {
  					  htmlBuffer
  							.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton ")
  							.append("UIButton-audio").append("'><span>")
  							.append(getString(R.string.button_audio))
  							.append("</span></a>");
  					}

  					if (!Strings.isNullOrBlank(currentEntry.getPlayableVideoUrl())) {
  					  htmlBuffer
  							.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton ")
  							.append("UIButton-video").append("'><span>")
  							.append(getString(R.string.button_video))
  							.append("</span></a>");
  					}

  					if (!Strings.isNullOrBlank(currentEntry.getGeoPointLat())) {
  					  htmlBuffer
  							.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton ")
  							.append("UIButton-geo").append("'><span>")
  							.append(getString(R.string.button_map))
  							.append("</span></a>");
  					}

						// Null content becomes empty, and newlines become spaces before parsing.
						String body = currentEntry.getContent() == null ? "" : currentEntry.getContent();

            body = body.replaceAll("\n", " ");
						
            // The HTML is flattened to plain text. When Linkify finds any web or email address,
            // that text, with only the added links, is converted back to HTML, so other markup
            // from the body is not kept. With no match, the original body HTML is used unchanged.
            Spanned spanned = Html.fromHtml(body);

            SpannableString ss = new SpannableString(spanned.toString());
            boolean matched = Linkify.addLinks(ss, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

            String str = null;

            if (matched) {
              str = Html.toHtml(ss);
            } else {
              str = body;
            }

						htmlBuffer.append(str);

						String html = htmlBuffer.toString();

						// In the final document main.css comes first, followed by the section
						// header and banner HTML, and then the entry page.
						StringBuilder cssBuffer = new StringBuilder();
						try {
							is = this.getAssets().open("main.css");
							String css = Streams.readText(is, "UTF-8");
							cssBuffer.append("<style>");
							cssBuffer.append(css);
							cssBuffer.append("</style>");

		          // The link handlers and the client are set only if main.css was read; an
		          // IOException leaves no client set.
		          AudioLinkHandler audioLinkHandler = new AudioLinkHandler(this);
              VideoLinkHandler videoLinkHandler = new VideoLinkHandler(this, this, entry);
              MapLinkHandler mapLinkHandler = new MapLinkHandler(this, this, entry);
              LinkErrorHandler linkErrorHandler = new LinkErrorHandler(this);

              UrlOverrideClient client = new UrlOverrideClient(audioLinkHandler, videoLinkHandler, mapLinkHandler, linkErrorHandler);
              webView.setWebViewClient(client);

			      	} catch (IOException ioe) {
			      	  ErrorReporter.logException(ioe);
			      	} finally {
			          // The asset stream is closed whether or not reading succeeded, and a failure
			          // to close is only logged.
			          if (is != null) {
			              try {
			                  is.close();
			              } catch (IOException ioe) {
			                  ErrorReporter.logException(ioe);
			              }
			          }
			      	}

						// Section settings are keyed by the feed URL, and blank header or banner
						// HTML is skipped.
						Section section = SystemManager.getInstance().getConfigModule().getConfig().getSections().get(feedUrl);

						if (section != null) {
							if (!Strings.isBlank(section.getHeaderHtml())) {
								cssBuffer.append(section.getHeaderHtml());
							}
							if (!Strings.isBlank(section.getBannerHtml())) {
								cssBuffer.append(section.getBannerHtml());
							}
						}

						cssBuffer.append(html);

						final LinearLayout adLayout = (LinearLayout) findViewById(R.id.web_ad_marker);
						// AdViewCallback adds the ad view to adLayout and shows that layout after
						// the ad loads.
						if (SystemManager.getInstance().getAdModule().isAdsEnabled()) {
							adView = SystemManager.getInstance().getAdModule().createAdView(this, adLayout);

							AdCallback callback = new AdViewCallback(this, adLayout);

							SystemManager.getInstance().getAdModule().loadAd(adView, callback);
						}

						// The feed's base URL lets relative links and images in the content
						// resolve against the feed's site.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), cssBuffer.toString(),
								"text/html", "utf-8", null);
					}
				} else {
          // An entry that can't be found sends the user back to the main screen.
          returnToMain();
				}
			} else {
			  returnToMain();
			}

		} catch (Exception e) {
      // Any exception during setup is logged, and the user goes back to the main screen.
      ErrorReporter.logException(e);
      
      returnToMain();
		}
	}

  @Override
  public void onBackPressed() {
    // Without a 'section' extra, back goes to MainActivity rather than to the previous screen.
    String section = getIntent().getExtras().getString("section");
    
    if (Strings.isBlank(section)) {
      returnToMain();
    } else {
      super.onBackPressed();
    }
  }
  
  /**
   * Starts MainActivity with animations suppressed by both the intent flag and
   * overridePendingTransition(0, 0), then finishes this activity so it leaves the back stack.
   */
  private final void returnToMain() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    overridePendingTransition(0, 0);

    startActivity(intent);
    finish();
  }

	/**
	 * Slides the audio bar up and stops progress tracking. audioShown is cleared at once, before
	 * the animation ends, so the bar's listeners stop acting immediately. Calling this while the
	 * bar is hidden does nothing.
	 */
	final void hideAudioBar() {
		if (audioShown) {
			View audioBar = findViewById(R.id.audio_player);

			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			animation.setAnimationListener(new AudioBarHideListener(this, audioBar));
			animation.setFillAfter(true);
			audioBar.startAnimation(animation);
			audioShown = false;

			audioPlayer.stopProgressTracking();
		}
	}

	/**
	 * Creates the player, puts the audio bar's controls into the spinner-only loading state,
	 * starts the player for the entry's audio with an AudioPlayerListener, and wires the seek,
	 * play, pause and close listeners. It returns true only when every step ran; any exception is
	 * logged and it returns false.
	 */
	private final boolean startAudioPlayback(final String parentEntryUrl) {
	  boolean success = false;
	  
		try {
			audioPlayer = new AudioPlayer();

			View audioBar = findViewById(R.id.audio_player);
			ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ImageView close = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			// seekBar is assigned before the player starts because AudioPlayerListener reads the
			// bar's maximum when scaling progress.
			seekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);

			spinner.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);

			audioPlayer.start(this, feedUrl, entry.getTitle(), parentEntryUrl,
					entry.getPlayableAudioUrl(), new AudioPlayerListener(this, spinner,
							playButton, pauseButton));

			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

			playButton.setOnClickListener(new PlayClickListener(this));

			pauseButton.setOnClickListener(new PauseClickListener(this));

			close.setOnClickListener(new CloseClickListener(this));
			
			success = true;
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
		
		return success;
	}

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.entry_context_menu, menu);

    // Without an entry or link, the first two items by position in entry_context_menu are
    // disabled.
    if (entry == null || Strings.isNullOrBlank(entry.getLink())) {
    	menu.getItem(0).setEnabled(false);
    	menu.getItem(1).setEnabled(false);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;

    switch (item.getItemId()) {
    case R.id.mnu_share: {
      // The share text fills the share_content string with the entry title, entry URL and
      // configured app name, and it is sent through a chooser.
      String shareSubj = entry.getTitle();
      String shareBody = getString(R.string.share_content, entry.getTitle(), entry.getUrl(), SystemManager.getInstance().getConfigModule().getConfig().getAppName());
    	  
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubj);
      startActivity(Intent.createChooser(sendIntent, "Share"));

      break;
    }
    case R.id.mnu_link:
      // If the entry URL can't be opened, an error dialog shows it and the item is reported as not
      // consumed.
      if (!IntentLauncher.openExternal(this, entry.getUrl())) {
        Dialogs.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
        consumed = false;
      }
      break;
    default:
      consumed = false;
    }

    return consumed;
  }

  @Override 
  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
     super.onActivityResult(requestCode, resultCode, data); 

     // 9000 is the request code onCreate uses for the YouTube and map hand-offs, so returning from
     // either one closes this activity too.
     if (requestCode == 9000) {
    	 finish();
     }
  }

  @Override
  protected void onDestroy() {
    // The bar is hidden before the player is released, because hideAudioBar calls
    // stopProgressTracking on the player.
    hideAudioBar();

    if (audioPlayer != null) {
      audioPlayer.release();
      audioPlayer = null;
    }

    // The WebView is removed from its parent before it is destroyed. The ad view is detached the
    // same way and destroyed only when it is a WebView.
    if (webView != null) {
      ((ViewGroup) webView.getParent()).removeView(webView);

      webView.destroy();
      webView = null;
    }

    if (adView != null) {
      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeView(adView);
      }
      
      if (adView instanceof WebView) {
        ((WebView) adView).destroy();
      }
      adView = null;
    }
    
    super.onDestroy();
  }

  @Override
  protected final void handleMessage(Message msg) {
    switch (msg.what) {
    case 10001:
      if (seekBar != null) {
        int progress = msg.getData().getInt("progress");
        seekBar.setProgress(progress);
      }
      break;
    case 10002:
      LoggerModule.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));

      if (seekBar != null) {
        int secondaryProgress = msg.getData().getInt("progress");
        seekBar.setSecondaryProgress(secondaryProgress);
      }
      break;
    }
  }
  
}
