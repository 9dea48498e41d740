/*
 * Stand-in for the outside GLWallpaperService library that PlasticineOcean extends, which no
 * package registry serves: a small working replacement written from its callers. Its GLEngine
 * runs a GLSurfaceView.Renderer on a GL thread of its own, with an EGL14 context on the engine's
 * surface.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {
		/**
		 * Only the continuous mode is defined here, and there is no requestRender(), unlike the
		 * library's engine, which also has a when-dirty mode redrawn on request; in this stub any
		 * other mode value draws once after each size or visibility change.
		 */
		public static final int RENDERMODE_CONTINUOUSLY = 1;

		private int mClientVersion = 1;
		private GLSurfaceView.Renderer mRenderer;
		private int mRenderMode = RENDERMODE_CONTINUOUSLY;
		private GLThread mThread;
		private boolean mVisible;

		public void setEGLContextClientVersion(int version) {
			mClientVersion = version;
		}

		public void setRenderer(GLSurfaceView.Renderer renderer) {
			mRenderer = renderer;
		}

		public void setRenderMode(int renderMode) {
			mRenderMode = renderMode;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			stopThread();
			mThread = new GLThread(holder);
			mThread.setPaused(!mVisible);
			mThread.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			if (mThread != null) mThread.setSize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mVisible = visible;
			if (mThread != null) mThread.setPaused(!visible);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			stopThread();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			stopThread();
			super.onDestroy();
		}

		private void stopThread() {
			if (mThread == null) return;
			mThread.finish();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mThread = null;
		}

		/**
		 * Draws while visible and sized: every frame in continuous mode, else once after each
		 * change. Frames are paced at about 60 a second, as a display's refresh would.
		 */
		private class GLThread extends Thread {
			private final SurfaceHolder mHolder;
			private int mWidth;
			private int mHeight;
			private boolean mSizeChanged;
			private boolean mPaused = true;
			private boolean mDirty = true;
			private boolean mDone;

			GLThread(SurfaceHolder holder) {
				super("GLThread");
				mHolder = holder;
			}

			synchronized void setSize(int width, int height) {
				mWidth = width;
				mHeight = height;
				mSizeChanged = true;
				mDirty = true;
				notifyAll();
			}

			synchronized void setPaused(boolean paused) {
				mPaused = paused;
				mDirty = true;
				notifyAll();
			}

			synchronized void finish() {
				mDone = true;
				notifyAll();
			}

			@Override
			public void run() {
				EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
				int[] version = new int[2];
				EGL14.eglInitialize(display, version, 0, version, 1);
				int[] configAttributes = {
						EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
						EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE,
						mClientVersion >= 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT,
						EGL14.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] count = new int[1];
				EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0);
				EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
						new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, mClientVersion, EGL14.EGL_NONE }, 0);
				EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], mHolder,
						new int[] { EGL14.EGL_NONE }, 0);
				EGL14.eglMakeCurrent(display, surface, surface, context);
				try {
					// An ES 2 renderer draws through GLES20's static calls: no GL10 is handed on.
					mRenderer.onSurfaceCreated(null, null);
					while (true) {
						int width, height;
						boolean sizeChanged;
						synchronized (this) {
							while (!mDone && (mPaused || mWidth == 0 || !mDirty)) wait();
							if (mDone) break;
							width = mWidth;
							height = mHeight;
							sizeChanged = mSizeChanged;
							mSizeChanged = false;
							mDirty = mRenderMode == RENDERMODE_CONTINUOUSLY;
						}
						if (sizeChanged) mRenderer.onSurfaceChanged(null, width, height);
						mRenderer.onDrawFrame(null);
						EGL14.eglSwapBuffers(display, surface);
						Thread.sleep(16);
					}
				} catch (InterruptedException e) {
					// finishing
				} finally {
					EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
					EGL14.eglDestroySurface(display, surface);
					EGL14.eglDestroyContext(display, context);
					EGL14.eglTerminate(display);
				}
			}
		}
	}
}
