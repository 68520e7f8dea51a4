/*
 * Screen where the user writes a message, optionally attaches a picture from the gallery or
 * camera, and posts it to the url passed in the launching intent. Listener classes in the package
 * work through its package-private fields: the text watcher toggles submitButton, the chooser
 * leads to attachmentFile being set in onActivityResult, and the submit and result listeners read
 * url, messageText, attachmentFile and locationEnabled and set errorCode. Dialogs are handled by
 * numeric id through showDialog and onCreateDialog: 2 chooser, 3 progress, 4 success, 5 failure.
 * url and the attachment path survive recreation through the saved state bundle.
 */
package com.cyvotia.app390133.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.activity.BaseActivity;
import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.cache2.ExternalFilesCheck;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity{

	/**
	 * Read by SubmitClickListener and cleared by SubmitResultListener after a successful post.
	 */
	EditText messageText;
	/**
	 * Enabled and disabled by MessageTextWatcher as the message text changes.
	 */
	Button submitButton;
	/**
	 * Made visible when an attachment is picked and hidden again after a successful post.
	 */
	ImageView attachmentIndicator;
	
	/**
	 * attachmentFile is the file uploaded, or null for none; cameraFile is the fixed path the
	 * camera writes to and becomes attachmentFile after a camera result.
	 */
	File attachmentFile, cameraFile;
	
	/**
	 * Target of the POST; onCreate throws if it ends up null or blank.
	 */
	String url;
	
	private Button attachmentButton;
	
	int errorCode; // it is set when a message submission fails
	
	/**
	 * When true, SubmitClickListener gives the task a client from ConnectivityUtil instead of its
	 * default one.
	 */
	boolean locationEnabled;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A fresh start must carry the URL extra. A recreated screen takes url and the attachment
        // path from the bundle written by onSaveInstanceState instead.
        if (savedInstanceState == null){
        	Intent i = getIntent();
            if (i.hasExtra("com.cyvotia.app390133.UiExtra.URL")){
            	url = i.getStringExtra("com.cyvotia.app390133.UiExtra.URL");
            }else{
            	throw new InvalidParameterException();
            }
        }else{
        	url = savedInstanceState.getString("com.cyvotia.app390133.UiExtra.URL");
        	String attachmentFilePath = savedInstanceState.getString("attachment_picture_file_path");
        	if (attachmentFilePath != null){
        		attachmentFile = new File(attachmentFilePath);
        	}
        }
        
        // Catches both a null or blank extra and a restored null url, e.g. a url of "  " throws
        // here.
        if(url == null || url.trim().length() == 0){
        	throw new InvalidParameterException();
        }
        
        locationEnabled = SystemManager.getInstance().getConfigModule().getConfig().isLocationEnabled();
        
        // The camera app is told to write to cameraFile, and onDestroy deletes it. It is in the
        // shared Pictures folder: from Android 11 the platform hands the camera a media uri for it,
        // and the media scanner gives none for a file under Android/data.
        if(ExternalFilesCheck.isExternalFilesAvailable()){
        	cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
        }else{
        	cameraFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }

        setContentView(R.layout.message_postage_activity);

        messageText = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        // The listeners work on this activity's fields directly, so the views are looked up before
        // the listeners are attached.
        messageText.addTextChangedListener(new MessageTextWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
	}
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Restored by the else branch of onCreate; the attachment path is saved only when set, so
    	// a missing key restores as no attachment.
    	outState.putString("com.cyvotia.app390133.UiExtra.URL", url);
    	if (attachmentFile != null){
    		outState.putString("attachment_picture_file_path", attachmentFile.getPath());
    	}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// no transition animation
		overridePendingTransition(0, 0);
	}

	/**
	 * The platform calls this once per id and caches the result for later showDialog calls until
	 * removeDialog. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		
		switch (id) {
			case 2:
				// message about if user should whether choose image from gallery or make new one from camera
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				String galleryItem = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				CharSequence[] items = new CharSequence[]{galleryItem, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
				// The item labels go to the listener so it can recognise the gallery choice by its
				// text.
				alertDialogBuilder.setCancelable(true).setTitle(getString(R.string.message_postage_activity_attachment_dialog_title)).setItems(items, new AttachmentChoiceListener(this, items, galleryItem));
				alert = alertDialogBuilder.create();
				break;
				
			case 3:
				// progress dialog with 'indeterminate' progress bar
				ProgressDialog progress = new ProgressDialog(this);
				progress.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				// Cannot be cancelled while the task runs; SubmitResultListener removes it once
				// the outcome arrives.
				progress.setCancelable(false);
				progress.setIndeterminate(true);
				alert = progress;
				break;
				
			case 4:
				// a message about successful message posting
				alert = buildMessageDialog(getString(R.string.message_postage_activity_success_notification));
				break;
				
			case 5:
				// an error occurred during message posting (with corresponded notification displayed)
				String markupText;
				// Codes come from SubmitTask through SubmitResultListener: 1 server status, 2
				// secure connection, 3 network, 4 missing picture, and anything else, including 0,
				// gives the general text.
				switch (errorCode) {
					case 1:
						markupText = getString(R.string.message_postage_activity_server_error_notification);
						break;
					case 2:
						markupText = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					case 3:
						markupText = getString(R.string.message_postage_activity_network_error_notification);
						break;
					case 4:
						markupText = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					default:
						markupText = getString(R.string.message_postage_activity_general_error_notification);
				}
				
				alert = buildMessageDialog(markupText);
				break;
			default:
				break;
		}
		return alert;
	} 
	
	private AlertDialog buildMessageDialog(String messageText){
		AlertDialog alert;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Not cancellable, so the only way out is the neutral button, which just dismisses.
		alertDialogBuilder.setCancelable(false)
						  .setMessage(messageText)
						  .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
		alert = alertDialogBuilder.create();
		
		return alert;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	    // A cancelled or failed pick changes nothing and keeps any earlier attachment.
	    if (resultCode == RESULT_OK) {  
	        switch (requestCode) {
	        	case 0:
	        		// camera
	        		attachmentFile = cameraFile;
	        		break;
	        	case 1:
	        		Uri pickedImage = imageReturnedIntent.getData();

		        	// Resolves the picked content uri to a file path through the media DATA
		        	// column; managedQuery leaves closing the cursor to the activity.
		        	String[] filePathColumn = {MediaStore.Images.Media.DATA};
		            Cursor cursor = managedQuery(pickedImage, filePathColumn, null, null, null);
		            // An empty result or a null path returns early, leaving attachmentFile and the
		            // indicator as they were.
		            if (cursor == null || !cursor.moveToFirst()) {
		            	return;
		            }
		
		            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		            String filePath = cursor.getString(columnIndex);
		            if (filePath == null) {
		            	return;
		            }
		            attachmentFile = new File(filePath);
		            break;
	        }
	        
	        attachmentIndicator.setVisibility(ImageView.VISIBLE);
        }
	}
	
	@Override
	protected void onDestroy() {
		// Any attachment that points at the camera file is deleted with it, unless the screen is
		// only recreated, e.g. on rotation, and gets that attachment back.
		if (!isChangingConfigurations()) {
			cameraFile.delete();
		}
		super.onDestroy();
	}
}
