package com.welteren.gcd10000.core.device.custom.yuv;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频画面渲染（OpenGL ES 2.0）：显示 YUV420P 帧（类型 2）或位图（类型 1）。
 * m_rate 为缩放级别（0~60，画面放大到 1 + m_rate/80 倍），m_transX/m_transY 为平移量，
 * 平移范围 ±m_rate/80 与 Monitor 的边界判断一致。
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {

	public float m_rate = 0;
	public float m_transX = 0;
	public float m_transY = 0;

	private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
			+ "uniform vec2 uScale; uniform vec2 uTrans;"
			+ "void main() { gl_Position = vec4(aPos.xy * uScale + uTrans, 0.0, 1.0); vTex = aTex; }";
	private static final String FRAGMENT_YUV = "precision mediump float; varying vec2 vTex;"
			+ "uniform sampler2D tY; uniform sampler2D tU; uniform sampler2D tV;"
			+ "void main() { float y = texture2D(tY, vTex).r; float u = texture2D(tU, vTex).r - 0.5;"
			+ "float v = texture2D(tV, vTex).r - 0.5;"
			+ "gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
	private static final String FRAGMENT_BMP = "precision mediump float; varying vec2 vTex; uniform sampler2D tY;"
			+ "void main() { gl_FragColor = texture2D(tY, vTex); }";
	private static final float[] SQUARE = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	private static final float[] TEXTURE = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	private final GLSurfaceView targetView;
	private final FloatBuffer squareBuffer = floatBuffer(SQUARE);
	private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);
	private final int[] textures = new int[3];
	private int yuvProgram;
	private int bmpProgram;
	private int type;
	private int width;
	private int height;
	private ByteBuffer y, u, v;
	private Bitmap bitmap;
	private boolean hasFrame;

	public GLFrameRenderer(GLSurfaceView targetView) {
		this.targetView = targetView;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/** 帧类型（1 位图，2 YUV）或尺寸变化时调用 */
	public synchronized void init(int type, int width, int height) {
		this.type = type;
		this.width = width;
		this.height = height;
		hasFrame = false;
	}

	public synchronized void updateYuv(byte[] ydata, byte[] udata, byte[] vdata) {
		if (y == null || y.capacity() != ydata.length) {
			y = ByteBuffer.allocate(ydata.length);
			u = ByteBuffer.allocate(udata.length);
			v = ByteBuffer.allocate(vdata.length);
		}
		y.clear();
		y.put(ydata).position(0);
		u.clear();
		u.put(udata).position(0);
		v.clear();
		v.put(vdata).position(0);
		hasFrame = true;
		targetView.requestRender();
	}

	public synchronized void updateBmp(Bitmap bmp) {
		bitmap = bmp;
		hasFrame = true;
		targetView.requestRender();
	}

	/** 清除画面；remove 为 true 时同时复位缩放与平移 */
	public synchronized void clearRenderer(boolean remove) {
		hasFrame = false;
		bitmap = null;
		if (remove) {
			m_rate = 0;
			m_transX = 0;
			m_transY = 0;
		}
		targetView.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		yuvProgram = program(FRAGMENT_YUV);
		bmpProgram = program(FRAGMENT_BMP);
		GLES20.glGenTextures(3, textures, 0);
		for (int texture : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		GLES20.glViewport(0, 0, w, h);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (!hasFrame) {
			return;
		}
		int prog = type == 1 ? bmpProgram : yuvProgram;
		GLES20.glUseProgram(prog);
		if (type == 1) {
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			}
			bindTexture(prog, 0, "tY");
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			int[] w = { width, width / 2, width / 2 };
			int[] h = { height, height / 2, height / 2 };
			ByteBuffer[] planes = { y, u, v };
			String[] names = { "tY", "tU", "tV" };
			for (int i = 0; i < 3; i++) {
				bindTexture(prog, i, names[i]);
				GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w[i], h[i], 0, GLES20.GL_LUMINANCE,
						GLES20.GL_UNSIGNED_BYTE, planes[i]);
			}
		}
		float scale = 1 + m_rate / 80;
		GLES20.glUniform2f(GLES20.glGetUniformLocation(prog, "uScale"), scale, scale);
		GLES20.glUniform2f(GLES20.glGetUniformLocation(prog, "uTrans"), m_transX, m_transY);
		int pos = GLES20.glGetAttribLocation(prog, "aPos");
		int tex = GLES20.glGetAttribLocation(prog, "aTex");
		GLES20.glEnableVertexAttribArray(pos);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 8, squareBuffer);
		GLES20.glEnableVertexAttribArray(tex);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void bindTexture(int prog, int unit, String name) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(prog, name), unit);
	}

	private static int program(String fragment) {
		int prog = GLES20.glCreateProgram();
		GLES20.glAttachShader(prog, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(prog, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
		GLES20.glLinkProgram(prog);
		return prog;
	}

	private static int shader(int kind, String source) {
		int shader = GLES20.glCreateShader(kind);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
