package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads a drawable into a new GL texture of the same pixel size. Needs a current GL context.
 */
public class Texture {

	private final int mName;

	/**
	 * mipmap: whether the texture also gets mipmaps, which GLES 2 allows only for sides that are a
	 * power of two.
	 */
	public Texture(GL10 gl, Resources res, int resourceId, boolean mipmap) {
		int[] names = new int[1];
		GLES20.glGenTextures(1, names, 0);
		mName = names[0];

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId, options);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mName);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmap) GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		bitmap.recycle();
	}

	public int getName() {
		return mName;
	}
}
