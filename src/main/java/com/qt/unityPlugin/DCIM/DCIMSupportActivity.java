/*
 * Runs the head-image flow that HeadImgManage.GetPhoto starts from Unity: take a photo or pick one
 * from the gallery, crop it, recompress it, then tell Unity the file name. Each step starts the
 * next external activity with startActivityForResult. onActivityResult routes on the request code
 * to the following step. The state shared between steps lives in HeadImgManage's static fields
 * (captureFile, cropFile, FILE_CROP), which must be set before this activity is created.
 */
package com.qt.unityPlugin.DCIM;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DCIMSupportActivity  extends Activity
{
	private HeadImgManage imgManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w("TEST", "onCreate");
		super.onCreate(savedInstanceState);
		
		// The helper keeps this activity so it can launch intents whose results come back to
		// onActivityResult here; it must exist before TakePhoto runs.
		imgManage = new HeadImgManage(this);
		
		// A missing "type" reads as OPERATE_CATPURE, so the camera is the default source.
		int type = getIntent().getIntExtra("type", HeadImgManage.OPERATE_CATPURE);
		imgManage.TakePhoto(type);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result at any stage, such as the user cancelling the camera or the crop, ends
		// the flow without sending anything to Unity.
		if (resultCode != RESULT_OK) {
			imgManage.Destory();
			this.finish();
		}else{
			// The camera wrote its photo to captureFile through EXTRA_OUTPUT, so the result
			// intent's data is not read here.
			if(requestCode == HeadImgManage.PHOTO_CAPTURE)
			{
				Uri mDest = Uri.fromFile(HeadImgManage.captureFile);
				
				// Asks the media scanner to index the new DCIM photo so it shows up in the
				// gallery.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mDest);
		        this.sendBroadcast(mediaScanIntent);
		        
		        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", HeadImgManage.captureFile);
		        
				imgManage.startPhotoZoom(contentUri);
			}
			else if (requestCode == HeadImgManage.PHOTO_CROP) 
			{
				// A gallery pick returns the chosen image URI in data; if data is null no crop is
				// started and the activity stays open.
				if(data != null) 
				{
					imgManage.startPhotoZoom(data.getData());
				}
			} 
			else if (requestCode == HeadImgManage.PHOTO_RESOULT) 
			{
				// 压缩图片
				CompressPic();
				
				// Only the bare file name is sent; the file itself sits at cropFile, under
				// LormevelRes in the app's external files directory.
				UnityPlayer.UnitySendMessage("LormevelSDKHandler", "CropHeadSuccess", HeadImgManage.FILE_CROP);
				
				imgManage.Destory();
				
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Decodes cropFile fully into memory and overwrites it in place as JPEG at quality 70. If
	 * decoding returns null, the file is left as the crop app wrote it. Exceptions are only
	 * logged, so the caller still reports success to Unity.
	 */
	private void CompressPic() {
		Bitmap bitmap = null;
		OutputStream outStream = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(HeadImgManage.cropFile.getPath(), op);
			if (bitmap == null)
				return;
			// Opening the stream truncates cropFile; this works only because the whole bitmap was
			// decoded into memory first.
			outStream = new FileOutputStream(HeadImgManage.cropFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
			outStream.flush();
		} catch (Exception e) {
			Log.e("TEST", e.toString());

		} finally {
			// Runs on the success, early-return and exception paths alike, freeing the bitmap and
			// closing the stream.
			if (bitmap != null)
				bitmap.recycle();
			try {
				if (outStream != null)
					outStream.close();
			} catch (IOException e) {
				Log.e("TEST", e.toString());
			}
		}
	}
}
