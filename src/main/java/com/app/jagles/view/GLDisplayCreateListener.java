package com.app.jagles.view;

import javax.microedition.khronos.opengles.GL10;

/** Told once a JAGLDisplay is ready to show video (gl is null: no OpenGL surface is made). */
public interface GLDisplayCreateListener {
    void onGLDisplayCreateCallBack(GL10 gl, long displayHandle, int width, int height);
}
