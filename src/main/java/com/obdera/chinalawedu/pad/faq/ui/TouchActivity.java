/*
 * Full-screen viewer for an image file named by the "path" extra, with one-finger drag and
 * two-finger pinch zoom. onCreate decodes the file, fits it to the screen and centres it. onTouch
 * rebuilds matrix from savedMatrix, the copy taken when a gesture starts, applies the drag offset
 * or zoom ratio, clamps the zoom between minScale and 4, and calls centerImage to keep the image
 * centred or edge-aligned. The bitmap is released in onDestroy.
 */
package com.obdera.chinalawedu.pad.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;

public class TouchActivity extends Activity implements View.OnTouchListener {
	/**
	 * 定义一个矩阵来实现控制图像
	 */
	Matrix matrix = new Matrix();
	/**
	 * Matrix at the start of the current gesture; every move is applied to a fresh copy of it, so
	 * offsets and ratios are measured from the gesture start and do not accumulate.
	 */
	Matrix savedMatrix = new Matrix();
	/**
	 * 0 means no gesture, 1 a one-finger drag, 2 a pinch zoom.
	 */
	int mode = 0;
	/**
	 * 按下时的坐标点
	 */
	PointF lastPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * 按下时双指间的距离
	 */
	float oldDistance = 1f;
	ImageView imageView;
	Bitmap bitmap;
	/**
	 * 适应放大系数
	 */
	float minScale;
	DisplayMetrics displayMetrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_touch);
		imageView = (ImageView) findViewById(R.id.faq_touch_image);
		findViewById(R.id.faq_touch_close).setOnClickListener(
				new TouchActivityFinishListener(this));
		String path = getIntent().getStringExtra("path");
		// A missing file has length 0, so it takes this branch too: two toasts, then finish.
		if (new File(path).length() <= 0) {
			ToastUtil.showToast(this, R.string.no_image);
			ToastUtil.showToast(this, R.string.check_advance);
			finish();
		} else {
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				ToastUtil.showToast(this, R.string.no_image);
				finish();
				return;
			}
			imageView.setImageBitmap(bitmap);
			imageView.setOnTouchListener(this);
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Example: a 2560×1000 image on a 1280×800 screen gives min(0.5, 0.8) = 0.5, so it is
			// shown at half size.
			minScale = Math.min((float) displayMetrics.widthPixels
					/ bitmap.getWidth(), (float) displayMetrics.heightPixels
					/ bitmap.getHeight());
			// Images already smaller than the screen keep their natural size instead of being
			// enlarged.
			if (minScale < 1)
				matrix.postScale(minScale, minScale);
			centerImage();
			imageView.setImageMatrix(matrix);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (null != bitmap) {
			// Frees the bitmap's pixels once the screen is gone; bitmap stays null when the file
			// was empty or could not be decoded.
			bitmap.recycle();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits so second-finger down and up events match their
		// constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			lastPoint.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Below 10 px the fingers count as too close for a usable ratio and no zoom starts.
			oldDistance = calculateSpacing(event);
			if (calculateSpacing(event) > 10f) {
				savedMatrix.set(matrix);
				// The zoom centre is the midpoint between the two fingers when the second one
				// lands.
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - lastPoint.x, event.getY()
						- lastPoint.y);
			} else if (mode == 2) {
				float distance = calculateSpacing(event);
				if (distance > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at the start and 200 px now give scale 2,
					// applied around midPoint.
					float scale = distance / oldDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		}
		imageView.setImageMatrix(matrix);
		float[] floats = new float[9];
		matrix.getValues(floats);
		// floats[0] is the x scale. Zooming below minScale resets to a plain minScale scale
		// without translation, which centerImage then repositions; zooming past 4× restores the
		// gesture-start matrix.
		if (mode == 2) {
			if (floats[0] < minScale)
				matrix.setScale(minScale, minScale);
			if (floats[0] > 4)
				matrix.set(savedMatrix);
		}
		centerImage();
		// Returning true keeps the following move and up events of the gesture coming to this
		// listener.
		return true;
	}

	/**
	 * 多点触控时两个点之间的距离
	 */
	private static float calculateSpacing(MotionEvent event) {
		// Distance between the first two pointers, e.g. dx 30 and dy 40 give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 图片居中
	 */
	private void centerImage() {
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Maps the bitmap bounds through a copy of the matrix to get the image's current on-screen
		// rectangle.
		m.mapRect(rectF);
		float height = rectF.height();
		float width = rectF.width();
		float deltaX = 0, deltaY = 0;
		int screenHeight = displayMetrics.heightPixels;
		// An axis shorter than the screen is centred, e.g. height 600 on an 800 px screen with top
		// 50 gives deltaY = 100 - 50 = 50; a longer axis is only shifted to close a gap at one
		// edge.
		if (height < screenHeight) {
			deltaY = (screenHeight - height) / 2 - rectF.top;
		} else if (rectF.top > 0) {
			deltaY = -rectF.top;
		} else if (rectF.bottom < screenHeight) {
			deltaY = imageView.getHeight() - rectF.bottom;
		}
		int screenWidth = displayMetrics.widthPixels;
		if (width < screenWidth) {
			deltaX = (screenWidth - width) / 2 - rectF.left;
		} else if (rectF.left > 0) {
			deltaX = -rectF.left;
		} else if (rectF.right < screenWidth) {
			deltaX = screenWidth - rectF.right;
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
	}
}
