package com.garmelio.kolesov.plasticineocean;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's GLES20 and GLUtils stand-ins, recording what the scene draws: a frame at each
 * clear, and for every quad the texture bound and the model-view-projection matrix.
 */
public class GLRecorder {

	/** One quad: the drawable its texture came from, and where it landed. */
	public static class Quad {
		public final int drawable;
		public final float[] mvp;

		Quad(int drawable, float[] mvp) {
			this.drawable = drawable;
			this.mvp = mvp;
		}
	}

	static final List<List<Quad>> frames = new ArrayList<>();
	static final Map<Integer, Integer> drawableOfTexture = new HashMap<>();
	static int bound;
	static float[] mvp = new float[16];

	static synchronized void reset() {
		frames.clear();
		drawableOfTexture.clear();
	}

	static synchronized int frameCount() {
		return frames.size();
	}

	/** A finished frame: one that a later clear has closed. */
	static synchronized List<Quad> frame(int index) {
		return new ArrayList<>(frames.get(index));
	}

	@Implements(GLES20.class)
	public static class Gles extends ShadowGLES20 {
		@Implementation
		protected static void glClear(int mask) {
			synchronized (GLRecorder.class) {
				frames.add(new ArrayList<>());
			}
		}

		@Implementation
		protected static void glBindTexture(int target, int texture) {
			bound = texture;
		}

		@Implementation
		protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
			System.arraycopy(value, offset, mvp, 0, 16);
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			synchronized (GLRecorder.class) {
				Integer drawable = drawableOfTexture.get(bound);
				frames.get(frames.size() - 1).add(new Quad(drawable == null ? 0 : drawable, mvp.clone()));
			}
		}
	}

	@Implements(GLUtils.class)
	public static class Utils {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			synchronized (GLRecorder.class) {
				drawableOfTexture.put(bound, shadowOf(bitmap).getCreatedFromResId());
			}
		}
	}
}
