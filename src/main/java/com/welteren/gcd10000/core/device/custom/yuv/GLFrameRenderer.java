package com.welteren.gcd10000.core.device.custom.yuv;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the video renderer of Monitor (a renderer is not rebuilt, README "Stand-ins"):
 * it keeps the zoom level (m_rate) and pan (m_transX/m_transY) that Monitor reads and writes, takes
 * the frames it is given and asks for a redraw, and clears the surface to black when drawing.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {

	public float m_rate = 0;
	public float m_transX = 0;
	public float m_transY = 0;

	private final GLSurfaceView targetView;

	public GLFrameRenderer(GLSurfaceView targetView) {
		this.targetView = targetView;
	}

	/** Frame type (1 bitmap, 2 YUV) or size changed. */
	public void init(int type, int width, int height) {
	}

	public void updateYuv(byte[] ydata, byte[] udata, byte[] vdata) {
		targetView.requestRender();
	}

	public void updateBmp(Bitmap bmp) {
		targetView.requestRender();
	}

	/** Clears the picture; with remove, zoom and pan go back to their start. */
	public void clearRenderer(boolean remove) {
		if (remove) {
			m_rate = 0;
			m_transX = 0;
			m_transY = 0;
		}
		targetView.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		GLES20.glViewport(0, 0, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
