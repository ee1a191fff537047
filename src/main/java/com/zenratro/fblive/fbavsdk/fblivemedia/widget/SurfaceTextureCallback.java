package com.zenratro.fblive.fbavsdk.fblivemedia.widget;

/**
 * onDrawFrame runs on the GL thread and returns the texture to display. Returning the input id is
 * handled by LiverView.
 */
public interface SurfaceTextureCallback {

	/**
	 * 有了SurfaceTexture后可以在这里进行包装
	 */
	public void onSurfaceCreated();

	/**
	 * SurfaceTexture销毁
	 */
	public void onSurfaceDestroyed();

	/**
	 * GLSurfaceView第一次显示或者切换横竖屏
	 */
	public void onSurfaceChanged(int width, int height);

	/**
	 * 处理数据
	 * @param inputTextureId 输入纹理
	 * @param inputWidth 输入纹理的高度
	 * @param inputHeight 输入纹理的宽度
	 * @param outputWidth 希望返回的纹理的高宽
	 * @return 返回输出
	 */
	public int onDrawFrame(int inputTextureId, int inputWidth,
			int inputHeight, int outputWidth, int outputHeight);


}
