package com.serenegiant.glutils;

/**
 * Stand-in for libcommon's EGLBase (an EGL14 wrapper; EGL needs a GPU driver, which the JVM host
 * lacks). A renderer with no display: contexts and window surfaces exist, making one current and
 * swapping do nothing, so the render and encoder threads run their GL code paths.
 */
public class EGLBase {
    /** An EGL context that other EGLBase instances may share. */
    public interface IContext {
    }

    public interface IEglSurface {
        void makeCurrent();

        void swap();

        IContext getContext();

        void release();
    }

    private final IContext context = new IContext() {
    };

    public static EGLBase createFrom(IContext sharedContext, boolean withDepthBuffer, boolean isRecordable) {
        return new EGLBase();
    }

    /** A window surface on a Surface, SurfaceTexture or SurfaceHolder. */
    public IEglSurface createFromSurface(Object surface) {
        return new IEglSurface() {
            @Override
            public void makeCurrent() {
            }

            @Override
            public void swap() {
            }

            @Override
            public IContext getContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    public void release() {
    }
}
