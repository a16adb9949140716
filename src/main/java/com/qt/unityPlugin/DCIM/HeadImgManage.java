/*
 * Holds the shared state and the intent building for the head-image flow. GetPhoto, called from
 * Unity, stores the crop file name and the desired size in static fields and starts
 * DCIMSupportActivity. That activity wraps itself in an instance and calls TakePhoto, which fixes
 * cropFile and launches either the camera or the gallery. Later, startPhotoZoom launches the crop
 * intent that writes into cropFile. Because the fields are static, a later GetPhoto call
 * overwrites FILE_CROP and the size used by a flow that is still running.
 */
package com.qt.unityPlugin.DCIM;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

public class HeadImgManage 
{
	/**
	 * Set only by StartCapture and read when the camera result arrives; on the gallery path it
	 * keeps whatever value it had before.
	 */
	public static File captureFile = null;
	/**
	 * Set in TakePhoto; it is both the crop output target and the file CompressPic rewrites.
	 */
	public static File cropFile = null;
	public static String FILE_CROP;// 裁剪后所存放的文件名;

	public static final String CROP_FLODER = "LormevelRes";  //裁剪文件保存目录
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	public static final int NONE = 0;
	
	/**
	 * These are values of the "type" extra: any value other than OPERATE_CATPURE, such as 1 or 5,
	 * takes the gallery branch.
	 */
	public static final int OPERATE_CATPURE = 0;
	public static final int OPERATE_PICK = 1;
	
	/**
	 * These are request codes matched in DCIMSupportActivity.onActivityResult: PHOTO_CROP marks
	 * the gallery pick, and PHOTO_RESOULT marks the finished crop.
	 */
	public static final int PHOTO_CAPTURE = 1;// 调用相机拍照
	public static final int PHOTO_CROP = 2; // 调用系统图库
	public static final int PHOTO_RESOULT = 3;// 结果
	
	/**
	 * Set by GetPhoto and used as the crop output size only when they are equal and nonzero.
	 */
	public static int mWidth;
	public static int mHeight;
	
	private Activity supportActivity;

	public HeadImgManage(Activity activity) {
		supportActivity = activity;
	}

	/**
	 * Any later call that uses supportActivity on this instance would throw NullPointerException.
	 */
	public void Destory(){
		supportActivity = null;
	}
	
	public void TakePhoto(int choose) {
		File filePath = new File(supportActivity.getExternalFilesDir(""), CROP_FLODER);

		if (!filePath.exists())
			filePath.mkdirs();// 创建一个目录

		// If FILE_CROP was never set, string concatenation makes the path end in
		// "LormevelRes/null".
		cropFile = new File(supportActivity.getExternalFilesDir(""), CROP_FLODER+"/" + FILE_CROP);
		
		if (choose == OPERATE_CATPURE) {
			StartCapture();// 开始拍照
		} else {
			// The result returns under PHOTO_CROP, and the activity then passes the picked URI to
			// startPhotoZoom.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
			supportActivity.startActivityForResult(intent, PHOTO_CROP);
		}
	}
	
	private void StartCapture() {
		// The name is fixed, so each capture overwrites the previous photo in the public DCIM
		// folder.
		String mFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
		String fileName = "QTSnakeCapture.jpg";
		captureFile = new File(mFilePath, fileName);
		
		Uri contentUri = FileProvider.getUriForFile(supportActivity, supportActivity.getApplicationContext().getPackageName() + ".fileprovider", captureFile);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// These flags let the camera app write the photo into the FileProvider URI.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

		Intent queryIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// An explicit grant is also made to the system camera package when one is found; if none
		// is found, only an error is logged and the capture still starts.
		String packageName = GetSystemPackageName(queryIntent);
		if (packageName != "")
			supportActivity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		else
			Log.e("TEST","No system Crop Action Activity Exist!");
	
		supportActivity.startActivityForResult(intent, PHOTO_CAPTURE);
	}

	/**
	 * Returns the package of the last system app (FLAG_SYSTEM) among the activities that resolve
	 * the intent, or "" if there is none. For example, with activities from [userApp, sysA, sysB]
	 * the result is sysB.
	 */
	private String GetSystemPackageName(Intent intent) {
		String systemCapturePackageName = "";
		
		PackageManager packageManager = supportActivity.getPackageManager();
		
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		
		if (resolveInfoList.size() != 0) 
		{
			int size = resolveInfoList.size();
			for (int i = 0; i < size; i++) 
			{
				String resolveInfoPackageName = resolveInfoList.get(i).activityInfo.packageName;
				
				try {
					PackageInfo info = packageManager.getPackageInfo(resolveInfoPackageName, 0);
					if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
						systemCapturePackageName = resolveInfoPackageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		} 
		
		return systemCapturePackageName;	
	}
	
	/**
	 * Launches the crop action on srcFile with a 1:1 aspect ratio, writing the output to cropFile
	 * through a content URI instead of returning the image data.
	 */
	public void startPhotoZoom(Uri srcFile) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(srcFile, IMAGE_UNSPECIFIED);
		
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// For example, 256x256 sets a 256x256 output; 256x128, or 0x0, sets no output size, so the
		// crop app chooses one.
		if ((mWidth == mHeight) && (mWidth != 0)) {
			cropIntent.putExtra("outputX", mWidth);
			cropIntent.putExtra("outputY", mHeight);
		}

		// 输出格式
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 关闭人脸识别
		cropIntent.putExtra("noFaceDetection", true);
		// 不用返回数据
		cropIntent.putExtra("return-data", false);
		// 设置输出文件的uri,没设置此项截取图片返回的不是原始图片，而是略缩图
		
		Uri contentUri = FileProvider.getUriForFile(supportActivity, supportActivity.getApplicationContext().getPackageName() + ".fileprovider", cropFile);
		cropIntent.putExtra("output", contentUri);

		String packageName = "";
        PackageManager packageManager = supportActivity.getPackageManager();
        Intent queryIntent = new Intent("com.android.camera.action.CROP");
        queryIntent.setType("image/*");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(queryIntent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList.size() != 0) 
        {
            int size = resolveInfoList.size();
            for (int i = 0; i < size; i++) 
            {
                String resolveInfoPackageName = resolveInfoList.get(i).activityInfo.packageName;
                
                try {
                    PackageInfo info = packageManager.getPackageInfo(resolveInfoPackageName, 0);
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    	packageName = resolveInfoPackageName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
		
        if (packageName != "")
            supportActivity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        else
			Log.e("TEST","No system Crop Action Activity Exist!");
        
		// The result comes back as PHOTO_RESOULT, which triggers compression and the Unity
		// notification.
		supportActivity.startActivityForResult(cropIntent, PHOTO_RESOULT);
	}
	
	// 供C#调用的入口
	public static void GetPhoto(int type, String fileName, int width, int height) {
		
		Log.w("TEST", "current build sdk is : " + Build.VERSION.SDK_INT);
		
		// These must be stored before the activity starts, because TakePhoto reads FILE_CROP
		// during its onCreate.
		HeadImgManage.FILE_CROP = fileName;
		HeadImgManage.mWidth = width;
		HeadImgManage.mHeight = height;
		
		Intent intent = new Intent(UnityPlayer.currentActivity, DCIMSupportActivity.class);
		intent.putExtra("type", type);
		UnityPlayer.currentActivity.startActivity(intent);
	}
}
