/*
 * Compiles and links shader programs, and deletes textures, for the camera view's drawer; every
 * call needs a current GL context on the calling thread. A shader that fails to compile is logged
 * and deleted, and loadShader then returns 0 instead of a program.
 */
package com.zalraNia.nightVison.utils;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL helpers for the camera view's drawer: shader programs and textures.
 */
public final class GLHelper1 {
    private static final String TAG = "GLHelper1";

    private GLHelper1() {
    }

    public static void deleteTex(int texId) {
        GLES20.glDeleteTextures(1, new int[]{texId}, 0);
    }

    /** Compiles and links the two shaders; 0 when either fails. */
    static int loadShader(String vss, String fss) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vss);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fss);
        if (vs == 0 || fs == 0) return 0;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        // compiled[0] is 0 (GL_FALSE) when compilation fails, and the info log logged below then
        // holds the compiler's messages.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
