/*
 * Shows the camera preview in a GLSurfaceView through an external OES texture. When the surface is
 * created, it makes the texture and a SurfaceTexture, opens the camera into it through
 * CameraEngine, and stores the camera size. Each new frame calls requestRender unless the camera
 * is paused. onDrawFrame then latches the frame, hands the texture to the SurfaceTextureCallback
 * for processing, creates the filters once, and draws the result with the frame's transform
 * matrix. Failures are sent through the CallbackHandler: code 600 for opening the camera and 601
 * for switching.
 */
package com.zenratro.fblive.fbavsdk.fblivemedia.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.zenratro.fblive.fbavsdk.fblivemedia.Libraries;
import com.zenratro.fblive.fbavsdk.fblivemedia.gles.GlUtil;
import com.zenratro.fblive.fbavsdk.fblivemedia.gles.TextureFactory;
import com.zenratro.fblive.fbavsdk.fblivemedia.camera.CameraEngine;
import com.zenratro.fblive.fbavsdk.fblivemedia.camera.model.CameraInfo;
import com.zenratro.fblive.fbavsdk.fblivemedia.CallbackHandler;
import com.zenratro.fblive.fbavsdk.fblivemedia.filter.test;
import com.zenratro.fblive.fbavsdk.fblivemedia.filter.test2;
import com.zenratro.fblive.fbavsdk.fblivemedia.filter.test3;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiverView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
	private final static String TAG = "LiverView";

	private CallbackHandler eventHandler;

	SurfaceTexture surfaceTexture;

	protected int cameraWidth;
	protected int cameraHeight;
	protected int viewWidth;
	protected int viewHeight;
	/**
	 * Refilled from the SurfaceTexture on every drawn frame and passed to filter.draw as the
	 * texture-coordinate transform.
	 */
	private final float[] transformMatrix = new float[16];
	/**
	 * -1 means no texture exists yet. onSurfaceCreated creates the texture and opens the camera
	 * only while this is -1, so a later onSurfaceCreated call keeps the existing id.
	 */
	protected int textureId = -1;// 摄像头显示的纹理

	/**
	 * The encoder is configured with these values in initView during construction, so changing
	 * them afterwards does not reconfigure it. They are still passed to the callback and the
	 * filter on every frame.
	 */
	protected int outputWidth = 360;// 编码输出的图像宽度
	protected int outputHeight = 640;// 编码输出的图像高度

	test filter;
	test3 overlayFilter;
	/**
	 * Set by onSurfaceChanged. The next onDrawFrame only latches a frame and returns, so nothing
	 * is drawn for that one frame.
	 */
	boolean surfaceChangePending = false;
	boolean filterInitialized = false;

	/**
	 * The texture id returned by the callback. draw is told whether it equals textureId, which
	 * means the camera texture came back unprocessed.
	 */
	int processedTexture = -1;

	//回调Renderer用于处理数据
	SurfaceTextureCallback surfaceTextureCallback;

	//是否暂停摄像头采集
	private boolean cameraPaused =false;

	public LiverView(Context context, AttributeSet attrs){
		super(context,attrs);
		initView();
	}

	public void setEventHandler(CallbackHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	/**
	 * setEGLContextClientVersion has to come before setRenderer, and setRenderMode after it.
	 * RENDERMODE_WHEN_DIRTY means frames are drawn only when onFrameAvailable calls requestRender.
	 */
	private  void initView(){
		// 设置EGL版本
		setEGLContextClientVersion(2);
		// 设置渲染器
		setRenderer(this);
		// 仅在渲染数据发生改变的时候才绘制视图
		setDebugFlags(DEBUG_LOG_GL_CALLS);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		Libraries.VIDEOEncoderConfig(outputWidth, outputHeight,
				24, 786432);
	}

	/**
	 * 设置回调对象，用于Renderer处理数据
	 *
	 * @param surfaceTextureCallback 回调
	 */
	public void setSurfaceTextureCallback(
			SurfaceTextureCallback surfaceTextureCallback) {
		this.surfaceTextureCallback = surfaceTextureCallback;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callback is told the surface is gone before the camera is released; pauseCamera
		// passes false instead.
		Log.e(TAG, "onDetachedFromWindow");
		super.onDetachedFromWindow();
		if (surfaceTextureCallback != null)
			surfaceTextureCallback.onSurfaceDestroyed();
		CameraEngine.releaseCamera(true);
	}


	/**
	 * Does nothing when no handler is set. what carries the error code and obj carries the text.
	 */
	public  void postEventMessage(int what,String message){
		if(eventHandler != null){
			eventHandler.obtainMessage(what,message).sendToTarget();
		}
	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.e(TAG, "onSurfaceCreated");
		GlUtil.init(gl);

		if (textureId == -1) {
			textureId = TextureFactory.createTexture(
					GLES11Ext.GL_TEXTURE_EXTERNAL_OES);// 生成纹理
			if (textureId != -1) {
				surfaceTexture = new SurfaceTexture(textureId);//创建纹理

				surfaceTexture.setOnFrameAvailableListener(this);//注册回调当摄像头一帧图片准备好时用于通知
				try {
					// If the camera fails to open or throws, cameraWidth and cameraHeight stay 0,
					// so onDrawFrame skips processing and filter creation.
					if (CameraEngine.openCamera(surfaceTexture)) {
						CameraInfo info = CameraEngine.getCameraInfo();
						cameraWidth = info.width;
						cameraHeight = info.height;
						if (surfaceTextureCallback != null)
							surfaceTextureCallback.onSurfaceCreated();
					} else {
					   postEventMessage(600,"openCamera fail");
					}
				} catch (Exception e) {
					postEventMessage(600,e.getMessage());
				}

			} else {
				postEventMessage(600,"createTexture fail");
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.e(TAG, "onSurfaceChanged");
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, 0, height, -10, 10);
		gl.glViewport(0, 0, width, height);

		// The surface size is stored here, but setAllInfo reads it only once, when the filters are
		// first built.
		surfaceChangePending = true;
		viewHeight = height;
		viewWidth = width;
		if (surfaceTextureCallback != null)
			surfaceTextureCallback.onSurfaceChanged(viewWidth, viewHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// surfaceTexture is null when texture creation failed, and then nothing is drawn.
		if (surfaceTexture != null) {
			if (surfaceChangePending) {
				surfaceTexture.updateTexImage();
				surfaceChangePending = false;
				return;
			}

			surfaceTexture.updateTexImage();// 获取新数据

			// For example, with no camera open (size 0x0), no callback or filter runs; draw still
			// runs if the filters already exist.
			if (cameraHeight > 0 && cameraWidth > 0) {
				if (surfaceTextureCallback != null)
					processedTexture = surfaceTextureCallback.onDrawFrame(
							textureId, cameraHeight, cameraWidth, outputWidth,
							outputHeight);
				// Filters are created on the GL thread, on the first frame that has a known camera
				// size. setAllInfo gets the view size current at that moment.
				if(!filterInitialized){
					filterInitialized =true;
					filter = new test(1);
					overlayFilter = new test3(3);
					filter.setAllInfo(outputWidth, outputHeight, viewWidth,
							viewHeight, true);
				}
			} else {
				Log.i("CameraSurfaceRenderer",
						"Drawing before incoming texture size set; skipping");
			}
			surfaceTexture.getTransformMatrix(transformMatrix);

			if (filter != null && overlayFilter != null) {
				filter.draw(test2.IDENTITY_MATRIX,
						overlayFilter.getVertexArray(), 0, overlayFilter.getVertexCount(),
						overlayFilter.getCoordsPerVertex(), overlayFilter.getVertexStride(),
						transformMatrix, overlayFilter.getTexCoordArray(), processedTexture,
						overlayFilter.getTexCoordStride(), textureId == processedTexture);
			}
		}
	}

	/**
	 * SurfaceTexture准备好之后调用这个方法显示
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture texture) {
		// While paused, frames still arrive but none triggers a draw.
		if(!cameraPaused) {
			requestRender();
		}
	}

	/**
	 * 切换摄像头
	 */
	public boolean switchCamera(boolean isRearCamera) {
		// On success the size is updated and the filter learns which camera is active. If the
		// filters don't exist yet, that direction is not passed on.
		if(CameraEngine.switchCamera(surfaceTexture,isRearCamera)) {
			CameraInfo cameraInfo = CameraEngine.getCameraInfo();
			if(cameraInfo != null) {
				cameraWidth = cameraInfo.width;
				cameraHeight = cameraInfo.height;
				if (filter != null)
					filter.updateCamera(isRearCamera);
				return true;
			} else {
				postEventMessage(601,"getCameraInfo fail");
			}
		} else {
			postEventMessage(601,"switchCamera fail");
		}
		return false;
	}

	/**
	 * 暂停摄像头
	 */
	public void pauseCamera() {
		if(!cameraPaused) {
			cameraPaused = true;
			// Returns early when already paused, so repeated calls release the camera only once.
			CameraEngine.releaseCamera(false);
		}
	}

	/**
	 * 重启摄像头
	 */
	public void resumeCamera() {
		if(cameraPaused) {
			cameraPaused = false;
			try {
				// Reopens the camera into the same SurfaceTexture created in onSurfaceCreated.
				if (CameraEngine.openCamera(surfaceTexture)) {
					CameraInfo info = CameraEngine.getCameraInfo();
					cameraWidth = info.width;
					cameraHeight = info.height;
					surfaceTextureCallback.onSurfaceCreated();
				} else {
					postEventMessage(600,"openCamera fail");
				}
			} catch (Exception e) {
				postEventMessage(600,e.getMessage());
			}
		}

	}

}
