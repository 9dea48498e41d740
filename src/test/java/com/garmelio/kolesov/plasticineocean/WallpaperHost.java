package com.garmelio.kolesov.plasticineocean;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Does the system's part for a wallpaper: binds the service, takes its engine, gives it a surface
 * and makes it visible; then waits for what the GL thread draws, as GLRecorder records it.
 */
public class WallpaperHost {
	public final PlasticineOcean.WallpaperEngine engine;
	private final SurfaceHolder holder;

	public WallpaperHost(int width, int height) {
		GLRecorder.reset();
		PlasticineOcean service = Robolectric.setupService(PlasticineOcean.class);
		engine = (PlasticineOcean.WallpaperEngine) service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		resize(width, height);
		engine.onVisibilityChanged(true);
	}

	public void resize(int width, int height) {
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
	}

	/** Waits for n more whole frames, at most ten seconds, and returns the last one's quads. */
	public List<GLRecorder.Quad> frames(int n) throws InterruptedException {
		int target = GLRecorder.frameCount() + n;
		long end = System.nanoTime() + 10_000_000_000L;
		while (GLRecorder.frameCount() <= target) {
			if (System.nanoTime() > end) throw new AssertionError("no frame drawn");
			Thread.sleep(5);
		}
		return GLRecorder.frame(target - 1);
	}

	public void destroy() {
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
	}
}
