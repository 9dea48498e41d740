/*
 * Moves one textured bubble quad straight up from a fixed x and returns it to its start height
 * once it climbs past a limit. The constructor places it at the given x and height with a random
 * starting y offset and a random upward speed. Only y changes: each draw advances it by a
 * time-scaled step and resets it to zero past 2.8. It then builds the model matrix from offset,
 * start point and screen offset. setShader must run before draw.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Bubble  {
	private Polygon Bubble1;
	private float xTranslate; private float yTranslate; private float zTranslate;
	private float xInitCenter; private float yInitCenter; private float zInitCenter;
	private float mSpeedX; private float mSpeedY; private float mSpeedZ;
	/**
	 * An axis whose check flag stays false counts as at its limit on every frame; that is Z here.
	 */
	private boolean CheckZReached= false; private boolean CheckYReached= false; private boolean CheckXReached=false;
	private float xlimit; private float ylimit;private float zlimit;
	/**
	 * Starts at 0, so the first updateY step is capped to one full step.
	 */
	private long mLastTimeY;
	private long mTime;
	private boolean mReturnLimitIsXOn=false; private boolean mReturnLimitIsYOn=false; private boolean mReturnLimitIsZOn=false;
	private float mScreenOffset;
	public Bubble(float speedMode, float high, 
			int backGroundMode,float xMaxtranslate) {
		
			xInitCenter=0.0f;  yInitCenter=0.0f; zInitCenter=0.0f;	xTranslate=0.0f;	yTranslate=0.0f;	zTranslate=0.0f;
			float mScale=0.7f;
		Bubble1 = new Polygon(0.0f, 0.0f, 0.0f, 0.5f*mScale,1.0f*mScale,1.0f,  
	0.0f, 0.0f, 1.0f,	1.0f, 1.0f, 1.0f,	1.0f
	);	
		// start each bubble at a random height so they don't rise in lockstep
		yTranslate=(float) Math.random();
		// xMaxtranslate is the fixed x of this bubble, since x is never updated.
		SetInitTranslateOffsetXYZ(xMaxtranslate,high,-0.0001000999f);
			SetSpeed();
			
		// Both axes snap back instead of bouncing, so past the limit the bubble restarts at its
		// center height.
		SetRenturnFromLimitX(false);
		SetRenturnFromLimitY(false);
		SetLimit();
		SetCheckLimit();

	}
	public void draw(GL10 gl,
			float xCamera, float yCamera, float zCamera, 
		    float xLightPosition, float yLightPosition, float zLightPosition,
			float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix
			) {
		updatephisics(mTime);
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter-mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
		// Polygon.rotateZ(180) is applied on every draw, after the translation.
		Bubble1.rotateZ(180,modelMatrix);
		Bubble1.draw( gl,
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
	public void SetSpeed() {		
		// The y speed lies in [0.004, 0.005) per full step and always points upward; x and z
		// speeds are zero.
		float h=0.0035f+0.001f*(float) Math.random();
		float y=0.00050f;
		
		setSpeedXYZ(0.00f, h+y,0.00f);
		}
	public void SetMirrorXMode(boolean mirrorXMode) {		
	}
	public void SetLimit() {
		// With x limit -0 and checking on, X never counts as reached: x stays at 0, which is
		// neither below -0 nor above 0.
		float x = -0.0f; 
		// An offset above 2.8 resets; at 0.0045 per full step the climb from 0 takes about 623
		// steps, and the first climb starts partway up from the random offset in [0, 1).
		float y =-2.8f;
		setLimitXYZ(x,y,0.0f);
		}
	public void SetCheckLimit() {	
		setCheckLimitX(true);			
		setCheckLimitY(true);
		}

	public void setShader(int text1Name,
			String vertexShaderCode, String fragmentShaderCode) {
		
		Bubble1.setTexture(text1Name);
		Bubble1.setShader(vertexShaderCode, fragmentShaderCode);
		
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
		updateY();
		ifLimitZoneReached();
	}
	private void ifLimitZoneReached() {
		boolean limitReachedX=false, limitReachedY=false, limitReachedZ=false;
		if (xTranslate<xlimit||xTranslate>-xlimit){limitReachedX=true;}
		if (CheckXReached==false) limitReachedX=true;
		if (yTranslate<ylimit||yTranslate>-ylimit) {limitReachedY=true;}
		if (CheckYReached==false) limitReachedY=true;
		if (zTranslate<zlimit||zTranslate>-zlimit) limitReachedZ=true;
		if (CheckZReached==false) limitReachedZ=true;

		// Unlike in Bird, the Y branch runs without checking the Y return flag, so passing the
		// limit always resets y. Z counts as reached but its return flag is off, and the last
		// block needs X reached or X bouncing, so neither acts as constructed.
		if (limitReachedX) isLimitReachedX();
		else
		if (limitReachedY) isLimitReachedY();
		else				
		if (limitReachedZ&&	mReturnLimitIsZOn) isLimitReachedZ();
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
		// Zero puts the bubble back at yInitCenter, at or below the random start offset of its
		// first climb.
		if (!mReturnLimitIsYOn) yTranslate=0.0f; else mSpeedY=-mSpeedY;
	}
	private void isLimitReachedX() {		
		if (!mReturnLimitIsXOn) {
			xTranslate=0.0f;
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
		// Under 10 ms moves that fraction of a step, and 10 ms or more gives a full step (k capped
		// at 1).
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
	}
	public void setScreenOffset(float mCamDevOffset) {	
		// Holds half the given offset; draw subtracts it from x.
		mScreenOffset=mCamDevOffset/2.0f;		
	}

}
