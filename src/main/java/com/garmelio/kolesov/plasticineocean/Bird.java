/*
 * Moves one textured bird quad across the scene and flaps its wings by alternating two textures.
 * The constructor starts it at x = ±6 on a random side and aims its x speed at the other side. It
 * lets the x offset snap back past the limit and makes the y speed bounce. Each draw first
 * advances physics: time-scaled x and y steps, then limit handling, then the wing swap. It then
 * builds the model matrix from offset, start point and screen offset. setShader must run before
 * draw so both wing textures are set.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Bird  {
	private Polygon Bird1;
	private float xTranslate; private float yTranslate; private float zTranslate;
	private float xInitCenter; private float yInitCenter; private float zInitCenter;
	/**
	 * Velocities in world units per full 10 ms step, as scaled by normalizeToTime; mSpeed only
	 * enters the speed range in SetSpeed.
	 */
	private float mSpeedX; private float mSpeedY; private float mSpeedZ; private int mSpeed;
	/**
	 * A check flag left false makes that axis count as at its limit on every frame, which is the
	 * case for Z here.
	 */
	private boolean CheckZReached= false; private boolean CheckYReached= false; private boolean CheckXReached=false;
	private float xlimit; private float ylimit;private float zlimit;
	private long mLastTime; 
	private long mLastTimeY;
	private long mTime;
	private float mSpeedMode;
	/**
	 * True makes that axis bounce by negating its speed at the limit; false snaps its offset back
	 * to zero.
	 */
	private boolean mReturnLimitIsXOn=false; private boolean mReturnLimitIsYOn=false; private boolean mReturnLimitIsZOn=false;
	private int mBackGroundMode;
	private int mPrefCloudsSpeed;
	private float mScreenOffset;
	private int mText1Name;
	private int mText2Name;
	private float mLastChangedWingsX;
	private int mCurrentWings;
		public Bird(float speedMode, float high, 
				int backGroundMode) {
			mBackGroundMode=backGroundMode;
			mSpeedMode=speedMode;
			mSpeed=1;
		
			xInitCenter=0.0f;  yInitCenter=0.0f; zInitCenter=0.0f;	xTranslate=0.0f;	yTranslate=0.0f;	zTranslate=0.0f;
			float mScale=0.5f;
		Bird1 = new Polygon(0.0f, 0.0f, 0.0f, 1*mScale,1*mScale,1.0f,  
	0.0f, 0.0f, 1.0f,	1.0f, 1.0f, 1.0f,	1.0f
	);	
		float segmentX;
		float sign;
		sign=randomSign();
		// A bird starting at +6 gets a negative speed, so it moves left; its offset passes -12 at
		// world x -6 and then snaps back to the start.
		segmentX=sign*6;
		SetInitTranslateOffsetXYZ(segmentX,high,-0.0001000999f);
		// fly towards the opposite side of the screen
		SetSpeed(-sign);
		SetRenturnFromLimitX(false);
		SetRenturnFromLimitY(true);
		SetLimit();
		SetCheckLimit();
	}
	
	public void draw(GL10 gl,
			float xCamera, float yCamera, float zCamera, 
		    float xLightPosition, float yLightPosition, float zLightPosition,
			float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix){
		updatephisics(mTime);
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter-mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
		// Polygon.rotateX(180) is applied only for birds moving toward +x, so the two flight
		// directions get different orientations.
		if (mSpeedX>0) Bird1.rotateX(180,modelMatrix);
		Bird1.draw( gl,
					xCamera,  yCamera,  zCamera,
					xLightPosition,  yLightPosition,  zLightPosition,
				    modelViewProjectionMatrix, projectionMatrix,
					 modelViewMatrix,  viewMatrix,  modelMatrix);
				}
	public void SetTime(long timeNow) {
		mTime=timeNow;		
	}
	float randomSign(){
		float a=(float) Math.random();
		float d=0.5f-a;
		return d/Math.abs(d);
	}
	public void SetSpeed(float sign) {		
		// With speedMode 0.005 from Birds, r = 0.005 * (1 + 1.5) = 0.0125, so the x speed
		// magnitude lies in [0.01, 0.0225) and the y speed in (-0.0035, -0.0005], starting the
		// bird downward; background mode 1 divides both x terms by 1.3.
		float r=mSpeedMode*(mSpeed+1.5f);
		float z=0.01f;
		float y=0.0005f;
		float h=0.003f;
		if (mBackGroundMode==1) {z=z/1.3f; r=r/1.3f;};
		setSpeedXYZ(sign*(z+(r)*(float) Math.random()), -(y+(h)*(float) Math.random()),0.00f);
		}
	public void SetMirrorXMode(boolean mirrorXMode) {		
	}
	public void SetLimit() {
		float x = -12.0f; 
		float y =-0.3f;
		setLimitXYZ(x,y,0.0f);
		}
	public void SetCheckLimit() {	
		setCheckLimitX(true);			
		setCheckLimitY(true);
		}

	public void setShader(int text1Name, int text2Name,String vertexShaderCode, String fragmentShaderCode) {
		 mText1Name=text1Name;
		 mText2Name=text2Name;
		 mCurrentWings=0;
		Bird1.setTexture(text1Name);
		Bird1.setShader(vertexShaderCode, fragmentShaderCode);
		
	}

	public void setCheckLimitX(boolean chekBoolean) {
		CheckXReached=chekBoolean;
	}
	public void setCheckLimitY(boolean chekBoolean)	{
		CheckYReached=chekBoolean;
	}
	public void setCheckLimitZ(boolean chekBoolean)	{
		CheckZReached=chekBoolean;
	}
	
	public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed){
		mSpeedX=xSpeed;	 mSpeedY=ySpeed;	 mSpeedZ=zSpeed;
	}
	public void setLimitXYZ(float xlim, float ylim, float zlim){
		xlimit=xlim;		ylimit=ylim;		zlimit=zlim;
	}
	public void updatephisics(long timeNow) {
		updateX();
		updateY();
		ifLimitZoneReached();
		ChangeWings(timeNow);
	}
	// flap the wings by swapping textures every fixed distance travelled
	private void ChangeWings(long timeNow) {
		float k=0.125f;
		// At 0.015 per full step and multiplier 1, |xTranslate| gains 0.125 in 9 steps, so the
		// texture alternates about every 9 steps of flight.
		if (Math.abs(xTranslate)-mLastChangedWingsX>k) {
			if (mCurrentWings==0) {
				Bird1.setTexture(mText2Name);
				mCurrentWings=1;
			} else {
				Bird1.setTexture(mText1Name);
				mCurrentWings=0;
			}
			mLastChangedWingsX=Math.abs(xTranslate);
		}
		
	}
	private void ifLimitZoneReached() {
		boolean limitReachedX=false, limitReachedY=false, limitReachedZ=false;
		if (xTranslate<xlimit||xTranslate>-xlimit){limitReachedX=true;}
		if (CheckXReached==false) limitReachedX=true;
		if (yTranslate<ylimit||yTranslate>-ylimit) {limitReachedY=true;}
		if (CheckYReached==false) limitReachedY=true;
		if (zTranslate<zlimit||zTranslate>-zlimit) limitReachedZ=true;
		if (CheckZReached==false) limitReachedZ=true;

		// The chain acts on one case per frame: when x passes ±12 the offset wraps and any y
		// bounce waits for the next frame. The last block runs only when no branch above fired and
		// each axis is either reached or set to bounce, which needs X reached or X bouncing.
		if (limitReachedX) isLimitReachedX();
		else
		if (limitReachedY&&mReturnLimitIsYOn) isLimitReachedY();
		else				
		if (limitReachedZ&&mReturnLimitIsZOn) isLimitReachedZ();
		else
		if (((limitReachedX||mReturnLimitIsXOn)&&(limitReachedY||mReturnLimitIsYOn)&&(limitReachedZ||mReturnLimitIsZOn))) {
			if (!mReturnLimitIsXOn) isLimitReachedX();
			if (!mReturnLimitIsYOn) isLimitReachedY();
			if (!mReturnLimitIsZOn) isLimitReachedZ();
		}
	}
	private void isLimitReachedZ() {
		if (!mReturnLimitIsZOn) zTranslate=0.0f; else mSpeedZ=-mSpeedZ;
	}
	private void isLimitReachedY() {
		if (!mReturnLimitIsYOn) yTranslate=0.0f; else mSpeedY=-mSpeedY;
	}
	private void isLimitReachedX() {		
		if (!mReturnLimitIsXOn) {
			xTranslate=0.0f;
			// Zeroed with xTranslate because ChangeWings compares against it: left at its old
			// value, no swap would happen until |xTranslate| exceeded that old mark plus 0.125.
			mLastChangedWingsX=0.0f;
		} else mSpeedX=-mSpeedX;
	}

	public void SetTranslateOffsetY(float aState) {
		yTranslate=aState;
	}
	public void SetTranslateOffsetX(float aState) {
		xTranslate=aState;
	}
	public void SetInitTranslateOffsetXYZ(float aStateX,float aStateY,float aStateZ) {
		xInitCenter=aStateX;
		yInitCenter=aStateY;
		zInitCenter=aStateZ;
	}
	private float normalizeToTime(float value, long timeNow, long LastTime) {
		// k counts 10 ms steps with their fraction: 8 ms gives 0.8, and 16 ms gives 1.6, capped
		// to 1. A step is never larger than the speed.
		float k = (timeNow - LastTime) / 10f;
		if (k>1.0f) {
			k=1.0f;
		}
		return value * k;
	}
	private void updateY() {
		long timeNow = SystemClock.elapsedRealtime();		
		yTranslate += normalizeToTime(mSpeedY, timeNow, mLastTimeY);
		mLastTimeY = timeNow;
	}

	private void updateX() {
		long timeNow = SystemClock.elapsedRealtime();
		// mPrefCloudsSpeed / 3 is integer division, so settings 0 to 2 keep the step as is and 3
		// to 5 double it.
		xTranslate += normalizeToTime(mSpeedX, timeNow, mLastTime)*(mPrefCloudsSpeed/3+1.0f);
		mLastTime = timeNow;
	}
	public void SetRenturnFromLimitX(boolean b) {
		mReturnLimitIsXOn = b;
	}
	public void SetRenturnFromLimitY(boolean b) {
		mReturnLimitIsYOn = b;		
	}
	public void SetRenturnFromLimitZ(boolean b) {
		mReturnLimitIsZOn  = b;
	}
	public void SetSpeedMode(int speedMode) {
		mPrefCloudsSpeed=speedMode;
	}
	public void setScreenOffset(float mCamDevOffset) {	
		mScreenOffset=mCamDevOffset/2.0f;		
	}

}
