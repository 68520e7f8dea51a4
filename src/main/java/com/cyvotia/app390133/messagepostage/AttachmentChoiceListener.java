/*
 * Handles a tap in the attachment chooser dialog. The gallery entry starts an image picker with
 * request code 1. Any other entry starts the camera, told to write into the activity's cameraFile,
 * with request code 0. MessagePostageActivity.onActivityResult switches on these two codes.
 */
package com.cyvotia.app390133.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements android.content.DialogInterface.OnClickListener{
	
	private MessagePostageActivity activity;
	private CharSequence[] options;
	private String galleryLabel;
	
	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] options, String galleryLabel){
		this.activity = activity;
		this.options = options;
		this.galleryLabel = galleryLabel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The choice is matched by label text rather than position, so options must be the same
		// array given to setItems, which is what which indexes.
		if (options[which].equals(galleryLabel)){
		    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
		    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    activity.startActivityForResult(photoPickerIntent, 1);
		}else{
		    Intent cameraOverrideIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    Uri cameraOutputUri = Uri.fromFile(activity.cameraFile);
		    cameraOverrideIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
		    activity.startActivityForResult(cameraOverrideIntent, 0);
		}
	}
}
