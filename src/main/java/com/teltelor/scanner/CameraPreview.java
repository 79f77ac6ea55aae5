package com.teltelor.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview once its surface exists. Every frame goes to the preview callback, and
 * the first focus starts the activity's focus loop.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	private PreviewCallback previewCallback;
	private AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, PreviewCallback previewCb,
			AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The preview restarts on every change, so its display always matches the surface.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The activity may have released the camera already, in which case there is nothing to stop.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		} catch (Exception e) {
		}
	}
}
