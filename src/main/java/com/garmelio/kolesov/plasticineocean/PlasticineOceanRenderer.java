package com.garmelio.kolesov.plasticineocean;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the scene on the GL thread, back to front with no depth test: sky, sun, clouds, birds,
 * island with the elephant, waves and water, the underwater object, sea plants, bubbles and fish.
 */
public class PlasticineOceanRenderer implements GLSurfaceView.Renderer {

	/**
	 * A launcher offset of 0 or 1 moves the camera offset by half of this to either side.
	 */
	private static final float SCREEN_OFFSET_RANGE = 1.0f;
	private static final float CAMERA_Z = 3.3f;

	public Resources Res;
	public float mdensity;
	/** The launcher's horizontal offset, 0 to 1; 0.5 is the middle of the home screens. */
	public float xOffset = 0.5f;
	/** The launcher's offset step; 0 when it gives none, and then dragging scrolls. */
	public float xStep;
	public int mWidth;
	/** The last touch; no finger is down until the engine forwards a touch. */
	public int mEventAction = MotionEvent.ACTION_UP;
	public float mEventX;
	public float mEventY;
	public MotionEvent mMotionEvent;

	private final SkyBackground mSkyBackground = new SkyBackground(false);
	private final Sun mSun = new Sun(false);
	private final Clouds mClouds = new Clouds(false);
	private final Birds mBirds = new Birds(false);
	private final IslandWithElephant mIslandWithElephant = new IslandWithElephant(false);
	private final OceanWaves mOceanWaves = new OceanWaves(false);
	private final UnderSeaObjects mUnderSeaObjects = new UnderSeaObjects(false);
	private final SeaPlants mSeaPlants = new SeaPlants(false);
	private final Bubbles mBubbles = new Bubbles(false);
	private final Fishes mFishes = new Fishes(false);

	private int mUnderwaterObject;

	private final float[] mProjectionMatrix = new float[16];
	private final float[] mViewMatrix = new float[16];
	private final float[] mModelMatrix = new float[16];
	private final float[] mModelViewMatrix = new float[16];
	private final float[] mModelViewProjectionMatrix = new float[16];

	public PlasticineOceanRenderer(Context context) {
		Res = context.getResources();
	}

	public void setKM(KeyguardManager km) {
		mIslandWithElephant.myKM = km;
	}

	/** "0" the ship, "1" the castle, anything else neither. */
	public void SetUnderwaterObject(String value) {
		mUnderwaterObject = Integer.parseInt(value);
	}

	/** "0", "1" or "2": the sky backdrop ocean3, ocean2 or ocean1. */
	public void SetShadeOfOcean(String value) {
		mSkyBackground.SetShadeOfOcean(Integer.parseInt(value));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		// The parts are painted back to front, and their sprites blend by alpha.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		mSkyBackground.onSurfaceCreated(gl, Res);
		mSun.onSurfaceCreated(gl, Res);
		mClouds.onSurfaceCreated(gl, Res);
		mBirds.onSurfaceCreated(gl, Res);
		mIslandWithElephant.onSurfaceCreated(gl, Res);
		mOceanWaves.onSurfaceCreated(gl, Res);
		mUnderSeaObjects.onSurfaceCreated(gl, Res);
		mSeaPlants.onSurfaceCreated(gl, Res);
		mBubbles.onSurfaceCreated(gl, Res);
		mFishes.onSurfaceCreated(gl, Res);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		mWidth = width;
		float ratio = (float) width / height;
		Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1f, 1f, 1f, 20f);
		// 600 dp and wider is a tablet's width.
		boolean xLargeMode = width / mdensity >= 600f;

		mSkyBackground.SurfaceChanged(gl, xLargeMode, Res);
		mSun.SurfaceChanged(gl, xLargeMode, Res);
		mClouds.SurfaceChanged(gl, xLargeMode, Res);
		mBirds.SurfaceChanged(gl, xLargeMode, Res);
		mIslandWithElephant.SurfaceChanged(gl, xLargeMode, Res);
		mOceanWaves.SurfaceChanged(gl, xLargeMode, Res);
		mUnderSeaObjects.SurfaceChanged(gl, xLargeMode, Res);
		mSeaPlants.SurfaceChanged(gl, xLargeMode, Res);
		mBubbles.SurfaceChanged(gl, xLargeMode, Res);
		mFishes.SurfaceChanged(gl, xLargeMode, Res);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		float screenOffset = (xOffset - 0.5f) * SCREEN_OFFSET_RANGE;
		mSkyBackground.setScreenOffset(screenOffset);
		mSun.setScreenOffset(screenOffset);
		mClouds.setScreenOffset(screenOffset);
		mBirds.setScreenOffset(screenOffset);
		mIslandWithElephant.setScreenOffset(screenOffset);
		mOceanWaves.setScreenOffset(screenOffset);
		mUnderSeaObjects.setScreenOffset(screenOffset);
		mSeaPlants.setScreenOffset(screenOffset);
		mBubbles.setScreenOffset(screenOffset);
		mFishes.setScreenOffset(screenOffset);

		// The elephant hides on the lock screen and while a finger is on the screen.
		KeyguardManager km = mIslandWithElephant.myKM;
		boolean touched = mEventAction == MotionEvent.ACTION_DOWN || mEventAction == MotionEvent.ACTION_MOVE;
		mIslandWithElephant.SetHidenElephant((km != null && km.isKeyguardLocked()) || touched);

		float cx = 0f, cy = 0f, cz = CAMERA_Z;
		float lx = 0f, ly = 2f, lz = CAMERA_Z;
		Matrix.setLookAtM(mViewMatrix, 0, cx, cy, cz, 0f, 0f, 0f, 0f, 1f, 0f);
		// SkyBackground translates the model matrix in place; every later part resets it.
		Matrix.setIdentityM(mModelMatrix, 0);
		float[] mvp = mModelViewProjectionMatrix, p = mProjectionMatrix, mv = mModelViewMatrix,
				v = mViewMatrix, m = mModelMatrix;

		mSkyBackground.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, Res);
		mSun.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 1);
		mClouds.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m);
		mBirds.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m);
		mIslandWithElephant.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 1);
		mOceanWaves.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 1);
		mUnderSeaObjects.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, mUnderwaterObject);
		mSeaPlants.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, -1);
		mSeaPlants.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 0);
		mBubbles.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 0);
		mFishes.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 1);
		mSeaPlants.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 1);
		mBubbles.draw(gl, cx, cy, cz, lx, ly, lz, mvp, p, mv, v, m, 1);
	}
}
