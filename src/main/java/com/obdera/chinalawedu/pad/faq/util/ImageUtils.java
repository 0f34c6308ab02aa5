/*
 * Static helpers for question pictures and timestamps. Picture input comes either as a content Uri
 * or as a camera thumbnail in the result extras. The content path reads EXIF orientation, samples
 * the image down against the display size and rotates it. resolveImageUri shows the result in an
 * ImageView and returns its Uri, while compressImageToFile writes it as a JPEG file. Other helpers
 * decode a file at a fixed target area, build the save path from a time string, show the
 * camera/gallery choice dialog, and parse and format times as relative Chinese labels.
 */
package com.obdera.chinalawedu.pad.faq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.widget.ImageView;

import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageUtils {
	/**
	 * Targets an area of about 400×300. The square root of the area ratio is rounded up to a power
	 * of two when it is at most 8, and to a multiple of 8 above that. For example, 1600×1200 gives
	 * a ratio of 16, a root of 4, and sample 4; 4000×3000 gives a root of 10, so 16. Zero
	 * dimensions give 1.
	 */
	private static int calculateSampleSize(Options options) {
		int size = (int) Math.ceil(Math.sqrt(((double) options.outWidth
				* options.outHeight / (400.0 * 300.0))));
		if (size <= 8) {
			int sampleSize = 1;
			while (sampleSize < size) {
				sampleSize <<= 1;
			}
			size = sampleSize;
		} else {
			size = ((size + 7) / 8) * 8;
		}
		return size;
	}

	/**
	 * Decodes bounds only first so the sample size is known before any pixels are allocated;
	 * running out of memory returns null.
	 */
	public static Bitmap decodeSampledBitmap(String path) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateSampleSize(options);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	// 显示选取或拍摄的图片，并返回图片的 Uri
	public static Uri resolveImageUri(String time,
			Context context, ImageView imageView,Intent data) {
		Uri imageUri = null;// 返回值
		 if (data != null) {
			 android.net.Uri uri = data.getData();
			 if (uri != null) {
				// 获取显示分辨率
				Display display = ((Activity) context)
						.getWindowManager().getDefaultDisplay();
				int maxSize = display.getWidth();
				int maxHeight = display.getHeight();
				//
				ExifInterface exifInterface = null;
				try {
					// ExifInterface表示可交换图像文件的格式
					exifInterface = new ExifInterface(uri.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 获取照片旋转的角度
				int orientation = exifInterface != null ? exifInterface
						.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1) : 1;
				// 照片旋转的角度
				int angel = 0;
				// Only the 90, 180 and 270 orientations rotate; any other value leaves the angle
				// at 0.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angel += 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angel += 90;
					angel += 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angel += 90;
					angel += 90;
					angel += 90;
					break;
				}
				try {
					// 加载图片的配置对象
					Options options = new Options();
					options.inJustDecodeBounds = true;

					// The stream is opened again for the real decode because this bounds-only pass
					// consumes it.
					android.graphics.BitmapFactory.decodeStream(
							context.getContentResolver()
									.openInputStream(uri), null, options);
					// 实际高度 / 设备显示高度
					int heightRatio = (int) Math
							.ceil(options.outHeight / (float) maxHeight);
					// 实际宽度 / 设备显示宽度
					int widthRatio = (int) Math.ceil(options.outWidth
							/ (float) maxSize);

					// Both ratios must exceed 1 to use the larger ratio plus 5. For example,
					// 3000×4000 on an 800×1280 display gives ratios 4 and 4, so the sample is 9;
					// otherwise the sample is 4, even for small images.
					if ((heightRatio > 1) && (widthRatio > 1)) {
						if (heightRatio > widthRatio)
							options.inSampleSize = heightRatio + 5;
						else
							options.inSampleSize = widthRatio + 5;
					} else
						options.inSampleSize = 4;
					options.inJustDecodeBounds = false;
					Matrix matrix = new Matrix();
					matrix.preRotate(angel);// 角度

					Bitmap bitmap = android.graphics.BitmapFactory
							.decodeStream(context
									.getContentResolver().openInputStream(uri),
									null, options);
					if (bitmap == null) {
						ToastUtil.showToast(context, "解析出错");
					} else {
						int rotateWidth = bitmap.getWidth();
						int rotateHeight = bitmap.getHeight();
						// A portrait bitmap gets a further 90 degrees on top of the EXIF angle, so
						// EXIF 90 becomes 180 in total.
						if (rotateHeight > rotateWidth) {
							matrix.postRotate(90F);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									rotateWidth, rotateHeight, matrix, false);
						} else {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									rotateWidth, rotateHeight, matrix, false);
						}
						uri.getPath();
						imageUri = uri;
						imageView.setImageBitmap(bitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// A Uri that cannot be opened is still returned, though nothing is shown.
					imageUri = uri;
				}
				
			} else {
				try {
					// 取得选取图片Bitmap对象
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photoBitmap = (Bitmap) extras.get("data");
						if (photoBitmap != null) {
							// Saved as a full-quality JPEG; the returned Uri is parsed from the
							// bare path, with no scheme.
							String imagePath = buildImageFilePath(time);
							photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									new FileOutputStream(new File(imagePath)));
							imageUri = Uri
									.parse(imagePath);
							imageView.setImageBitmap(photoBitmap);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return imageUri;
	}

	// 根据日期时间字符串生成图片保存路径
	public static String buildImageFilePath(String time) {
		// The time string is reduced to digits by removing '-', ':' and spaces; any other
		// character makes parseLong throw.
		long timeStamp = Long.parseLong(time.replace("-", "").replace(":", "")
				.replace(" ", ""));
		String imageDirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + "chinalawedu/image";// 获取文件路径
		String fileMiddleName = File.separator;// 获取文件路径中间插入的字符串
		String fileEndName = ".jpg";// 获取文件名称后缀
		String path = imageDirPath + fileMiddleName + timeStamp + fileEndName;// 连接文件路径
		return path;
	}

	/**
	 * 显示采集照片的对话框
	 * 
	 * @param activity
	 */
	public static void showImageSourceDialog(Activity activity) {
		// Positive button opens the camera and negative opens the gallery, through one shared
		// PhotoPicker.
		Builder builder = new Builder(activity);
		builder.setTitle(com.obdera.chinalawedu.pad.R.string.send_character_error);
		File tempFile = new File(
				Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "acme" + File.separator
						+ "image/temp.jpg");
		Uri.fromFile(tempFile);
		PhotoPicker photoPicker = new PhotoPicker(activity);
		builder
				.setPositiveButton(com.obdera.chinalawedu.pad.R.string.send_character_succeed,
						new CameraClickListener(photoPicker))
				.setNegativeButton(com.obdera.chinalawedu.pad.R.string.send_character_failed,
						new GalleryClickListener(photoPicker));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same orientation and sampling steps as resolveImageUri, but the sample adds 10 instead of 5.
	 * The result is written to outFilePath as a JPEG at quality 60.
	 */
	@SuppressWarnings("resource")
	public static void compressImageToFile(Activity activity, Uri sourceUri,
			String outFilePath) {
		// 获取显示分辨率
		Display display = ((Activity) activity).getWindowManager()
				.getDefaultDisplay();
		int maxSize = display.getWidth();
		int maxHeight = display.getHeight();
		//
		ExifInterface exifInterface = null;
		try {
			// ExifInterface表示可交换图像文件的格式
			exifInterface = new ExifInterface(sourceUri.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 获取照片旋转的角度
		int orientation = exifInterface != null ? exifInterface.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, 1) : 1;
		// 照片旋转的角度
		int angel = 0;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			angel += 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			angel += 90;
			angel += 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			angel += 90;
			angel += 90;
			angel += 90;
			break;
		}
		// A Uri that cannot be opened ends the method silently, with no file written.
		try {
			// 加载图片的配置对象
			Options options = new Options();
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(activity.getContentResolver()
					.openInputStream(sourceUri), null, options);
			// 实际高度 / 设备显示高度
			int heightRatio = (int) Math.ceil(options.outHeight
					/ (float) maxHeight);
			// 实际宽度 / 设备显示宽度
			int widthRatio = (int) Math.ceil(options.outWidth
					/ (float) maxSize);

			if ((heightRatio > 1) && (widthRatio > 1)) {
				if (heightRatio > widthRatio)
					options.inSampleSize = heightRatio + 10;
				else
					options.inSampleSize = widthRatio + 10;
			} else
				options.inSampleSize = 4;
			options.inJustDecodeBounds = false;
			Matrix matrix = new Matrix();
			matrix.preRotate(angel);// 角度

			Bitmap rotatedBitmap = (Bitmap) null;
			Bitmap bitmap = BitmapFactory.decodeStream(activity
					.getContentResolver().openInputStream(sourceUri), null,
					options);
			// 不是图片时不生成文件
			if (bitmap == null)
				return;
			int rotateWidth = bitmap.getWidth();
			int rotateHeight = bitmap.getHeight();
			if (rotateHeight > rotateWidth) {
				matrix.postRotate(90F);
				rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, rotateWidth,
						rotateHeight, matrix, false);
			} else {

				rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, rotateWidth,
						rotateHeight, matrix, false);
			}
			String path = sourceUri.getPath();
			// When the source path contains "tmp_cdel_contact_", the source file is deleted after
			// it has been decoded; both branches write the same output.
			if (path.contains("tmp_cdel_contact_")) {
				File srcFile = new File(path);
				if (srcFile.exists()) {
					srcFile.delete();
				}
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60,
						new FileOutputStream(new File(outFilePath)));
			} else {
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60,
						new FileOutputStream(new File(outFilePath)));
			}

			rotatedBitmap.recycle();
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss"; unparseable input returns null.
	 */
	public static Date parseDateTime(String dateTime) {
		Date date = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			date = dateFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;

		}
		return date;
	}

	/**
	 * Uses a 372-day year and a 31-day month, and integer division truncates. For example,
	 * 5,400,000 ms elapsed gives "1个小时前". Comparisons are strict, so exactly 60,000 ms or a future
	 * date gives "刚刚".
	 */
	public static String formatRelativeTime(Date date) {
		if (date == null) {
			return null;
		}
		long elapsed = new Date().getTime() - date.getTime();
		if (elapsed > 32140800000L)
			return elapsed / 32140800000L + "年前";
		if (elapsed > 2678400000L)
			return elapsed / 2678400000L + "个月前";
		if (elapsed > 86400000L)
			return elapsed / 86400000L + "天前";
		if (elapsed > 3600000L)
			return elapsed / 3600000L + "个小时前";
		if (elapsed > 60000L) {
			return elapsed / 60000L + "分钟前";
		} else {
			return "刚刚";
		}
	}
}
