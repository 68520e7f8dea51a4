/*
 * Handles a link by trying to open it outside the app; when IntentLauncher reports failure, it
 * shows an error dialog with the localized link-error message instead.
 */
package com.cyvotia.app390133.activity;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.web.IntentLauncher;
import com.cyvotia.app390133.web.UrlHandler;
import com.cyvotia.app390133.util.Dialogs;

final class LinkErrorHandler implements UrlHandler {
  
  private WebViewActivity activity;
  
  LinkErrorHandler(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handle(String url) {
    if (!IntentLauncher.openExternal(activity, url)) {
      Dialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
    }
  }
  
}
