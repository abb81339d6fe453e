/*
 * Draws one frame: the camera texture fills a quad, and an overlay bitmap is blended on top of it
 * by premultiplied-alpha addition. The overlay bitmap is uploaded again on each draw. The
 * constructor builds a shader program for either an external OES texture or a plain 2D one and
 * looks up its attribute and uniform locations. initTexes creates the ids that draw expects:
 * texIds[0] holds the camera image and texIds[1] the overlay. setHorizental and setVertices
 * rewrite the coordinate buffers under the same lock as draw, so a draw does not read a
 * half-written buffer. release deletes the program, and deleteTexes frees the textures separately.
 */
package com.zalraNia.nightVison.utils;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera texture (texIds[0]) over the whole surface with an overlay bitmap (uploaded to
 * texIds[1]) blended on top. Every call needs the thread's EGL context to be current.
 */
public class GLDrawer2D1 {
    /**
     * The corners in clip space run top-right, top-left, bottom-right, bottom-left, so a
     * GL_TRIANGLE_STRIP covers the whole surface with two triangles.
     */
    private static final float[] VERTICES = {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};
    /**
     * Pairs up vertex for vertex with VERTICES, so each corner of the quad takes the same corner
     * of the camera texture before uTexMatrix transforms it.
     */
    private static final float[] TEXCOORD = {1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    /** A bitmap's first row is its top, so the overlay uses the texture coordinates upside down. */
    private static final float[] OVERLAY_COORD = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    /**
     * The texture matrix is applied only to the camera coordinates. The overlay coordinates pass
     * through unchanged, so the camera's transform never moves or flips the overlay.
     */
    private static final String VSS = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nattribute vec2 aOverlayCoord;\n"
            + "varying vec2 vTextureCoord;\nvarying vec2 vOverlayCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "  vOverlayCoord = aOverlayCoord;\n}\n";
    /** The overlay is premultiplied, so it is added over what its alpha lets through. */
    private static final String FSS = "precision mediump float;\nuniform %s sTexture;\nuniform sampler2D sOverlay;\n"
            + "varying vec2 vTextureCoord;\nvarying vec2 vOverlayCoord;\n"
            + "void main() {\n  vec4 overlay = texture2D(sOverlay, vOverlayCoord);\n"
            + "  gl_FragColor = overlay + texture2D(sTexture, vTextureCoord) * (1.0 - overlay.a);\n}\n";

    /**
     * Must match the sampler type chosen in the constructor, because draw binds the camera texture
     * to this target.
     */
    private final int mTexTarget;
    /**
     * These are direct buffers in native byte order because glVertexAttribPointer reads them from
     * native memory. setVertices rewrites mVertices in place, and setHorizental rewrites mTexCoord
     * in place.
     */
    private final FloatBuffer mVertices = buffer(VERTICES);
    private final FloatBuffer mTexCoord = buffer(TEXCOORD);
    private final FloatBuffer mOverlayCoord = buffer(OVERLAY_COORD);
    /**
     * This is 0 after release, and also when GLHelper1.loadShader could not compile one of the
     * shaders.
     */
    private int mProgram;
    /**
     * These locations are looked up once; GL gives -1 for an attribute or uniform name that the
     * linked program does not use.
     */
    private final int maPosition, maTextureCoord, maOverlayCoord, muTexMatrix, muTexture, muOverlay;

    public GLDrawer2D1(boolean isOES) {
        // An external OES texture needs its own target and sampler type. Its extension directive
        // is placed first in the fragment source.
        mTexTarget = isOES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        String fss = isOES ? "#extension GL_OES_EGL_image_external : require\n" + String.format(FSS, "samplerExternalOES")
                : String.format(FSS, "sampler2D");
        mProgram = GLHelper1.loadShader(VSS, fss);
        maPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTextureCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        maOverlayCoord = GLES20.glGetAttribLocation(mProgram, "aOverlayCoord");
        muTexMatrix = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
        muTexture = GLES20.glGetUniformLocation(mProgram, "sTexture");
        muOverlay = GLES20.glGetUniformLocation(mProgram, "sOverlay");
    }

    private static FloatBuffer buffer(float[] values) {
        // Each float takes four bytes, so each eight-value array uses 32 bytes.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 so that the GL pointer starts reading at the first value.
        b.put(values).position(0);
        return b;
    }

    /** params: the count, then per texture its target, min filter, mag filter and wrap mode. */
    public int[] initTexes(int[] params) {
        // For example, {2, target, min, mag, wrap, target, min, mag, wrap} gives two ids. params
        // must hold 1 + 4 × count entries, or an ArrayIndexOutOfBoundsException is thrown.
        int[] ids = new int[params[0]];
        GLES20.glGenTextures(ids.length, ids, 0);
        for (int i = 0; i < ids.length; i++) {
            int target = params[1 + 4 * i];
            GLES20.glBindTexture(target, ids[i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, params[2 + 4 * i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, params[3 + 4 * i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, params[4 + 4 * i]);
            // The single wrap value in params is used for both the S and T axes.
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, params[4 + 4 * i]);
            // Unbinding here leaves no texture bound to the target once setup is done.
            GLES20.glBindTexture(target, 0);
        }
        return ids;
    }

    public void deleteTexes(int[] texIds) {
        GLES20.glDeleteTextures(texIds.length, texIds, 0);
    }

    /** The camera texture's coordinates, one (s, t) per vertex: swapping them mirrors the picture. */
    public synchronized void setHorizental(float[] texcoord) {
        // Only eight floats fit in this buffer, and a longer array throws BufferOverflowException.
        // The position is reset so the next draw reads from the start.
        mTexCoord.put(texcoord).position(0);
    }

    /** Scales the quad about the centre (1 fills the surface). */
    public synchronized void setVertices(float scale) {
        // Absolute puts leave the buffer position at 0. For example, scale 0.5 puts the corners at
        // ±0.5, a quad centred on the surface with half its width and half its height.
        for (int i = 0; i < VERTICES.length; i++) mVertices.put(i, VERTICES[i] * scale);
    }

    /**
     * texMatrix is read as sixteen floats starting at offset. overlay must be a usable bitmap,
     * because it is uploaded to texIds[1] on every call and its size sets that texture's size.
     */
    public synchronized void draw(int[] texIds, float[] texMatrix, int offset, Bitmap overlay) {
        GLES20.glUseProgram(mProgram);
        // The overlay goes to texture unit 1 and the camera to unit 0, and each sampler uniform is
        // set to its unit's number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[1]);
        // texImage2D re-specifies the texture from the bitmap, so anything drawn into the bitmap
        // shows up in the next frame.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay, 0);
        GLES20.glUniform1i(muOverlay, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTexTarget, texIds[0]);
        GLES20.glUniform1i(muTexture, 0);
        GLES20.glUniformMatrix4fv(muTexMatrix, 1, false, texMatrix, offset);
        attribute(maPosition, mVertices);
        attribute(maTextureCoord, mTexCoord);
        attribute(maOverlayCoord, mOverlayCoord);
        // Four vertices drawn as a strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Only the camera target on unit 0 is unbound here; the overlay texture stays bound on
        // unit 1.
        GLES20.glBindTexture(mTexTarget, 0);
        GLES20.glUseProgram(0);
    }

    private static void attribute(int location, FloatBuffer values) {
        // Each vertex has two floats with an 8-byte stride, read straight from the client-side
        // buffer.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 8, values);
        GLES20.glEnableVertexAttribArray(location);
    }

    public void release() {
        // The guard together with the reset to 0 makes a second release call harmless.
        if (mProgram != 0) GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
    }
}
