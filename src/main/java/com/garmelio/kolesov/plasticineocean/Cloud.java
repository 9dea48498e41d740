/*
 * Moves one textured quad along x across the sky and draws it at its current position. The
 * constructor picks a random start, speed and x limit. Each draw advances the x offset by a speed
 * scaled both to the real time since the previous draw and to the speed preference, checks the
 * limits, then builds a translation in the model matrix and hands it to the Polygon. At a limit
 * the offset either resets to zero or the speed reverses, as the per-axis return flags select.
 * setShader passes the texture and shader sources on to the Polygon.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;



public class Cloud {
	
	private Polygon Cloud1;
	/**
	 * When a check flag is false, that axis counts as at its limit on every update; z stays
	 * unchecked unless setCheckLimitZ(true) is called.
	 */
	private boolean CheckZReached=false;
	private boolean CheckYReached=false;
	private boolean CheckXReached=false;
	
	/**
	 * For each axis, false makes a reached limit reset the translation to 0, while true reverses
	 * that axis speed instead.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;
	
	/**
	 * Time of the previous updateX; it starts at 0, so the first update moves by the full speed
	 * without scaling.
	 */
	private long mLastTime;
	
	private float mSpeedMode;
	private int mSpeed;
	
	private float xlimit;
	private float ylimit;
	private float zlimit;
	
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	
	/**
	 * The drawn position on each axis is the init center plus the translation, so resetting the
	 * translation returns the cloud to its center.
	 */
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

	private float xTranslate;
	private float yTranslate;
	private float zTranslate;

	private long mTime;
	private float mScreenOffset;
	private int mPrefCloudsSpeed;
	
	public Cloud(float speedMode, float high, int backGroundMode, float k) {
		
		mSpeedMode= speedMode;
		mSpeed=1;
		xInitCenter=0.0f;
		yInitCenter=0.0f;
		zInitCenter=0.0f;
		xTranslate=0.0f;
		yTranslate=0.0f;
		zTranslate=0.0f;
		// k scales the fourth and fifth Polygon arguments.

		Cloud1 = new Polygon (0.0f, 0.0f, 0.0f,
                1.0f*k, 
                1.0f*k, 
                1.0f,
                0.0f,0.0f,
                1.0f, 1.0f,
                1.0f, 1.0f, 1.0f);

		// Math.random lies in [0,1), so the center x falls in (-7.5, -6.0] and the center y is the
		// given height.
		float xPos = -6.0f-1.5f*(float) Math.random();
		SetInitTranslateOffsetXYZ(xPos,high, -0.0001000999f);
		
		// The starting offset lies in [0.5, 10.0), which spreads the clouds along their path.
		xTranslate=9.5f*(float) Math.random()+0.5f;
		
		
		SetSpeed();
		// X return is off, so reaching the x limit snaps the cloud back to its center instead of
		// reversing it.
		SetRenturnFromLimitX(false);
		SetLimit();
		SetCheckLimit();
		
	
	}
	
	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, 
    		              float xLightPosition, float yLightPosition, float zLightPosition, 
    		              float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix,float[] modelMatrix) {
		
		// Physics runs before the matrix is built so the drawn position includes this frame's
		// step; modelMatrix is overwritten, so the same caller array serves every cloud.
		updatephisics(mTime);
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, this.xTranslate+this.xInitCenter-mScreenOffset,this.yTranslate+this.yInitCenter,this.zTranslate+this.zInitCenter);

        Cloud1.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition,  zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix,modelMatrix);
	}

	public void SetTime(long time) {
		mTime = time;
	}
	
	

	/**
	 * Returns 1 when Math.random is below 0.5 and -1 when it is above.
	 */
	float randomSign() {
		float k=0.5f - (float) Math.random();
		return (k/Math.abs(k));
	}
	
	public void SetSpeed() {
		float k;
		float kY;
		float kOffset;
		float kOffsetX;
		// With mSpeed at 1, k is 1.5 times the speed mode; for 0.004 the x speed falls in [0.0008,
		// 0.0068). kY and kOffset are zero, so the y speed is zero.
		k=mSpeedMode*(mSpeed+0.5f);
		kY=0.0f*mSpeedMode*(mSpeed+3);
		kOffset=0.0f*mSpeedMode*mSpeed;
		kOffsetX=0.0008f;
		
		setSpeedXYZ((float)Math.random()*k + kOffsetX, -((float)Math.random()*kY + kOffset), 0f);
	}
	
	public void SetMirrorXMode(boolean MirrorXMode) {
		
	}

	public void SetLimit() {
			
		float x1,y1;

		
		// The limit x falls in (-12.5, -11.5], and the check treats anything beyond its magnitude
		// on either side as out of range.
		x1=-(float) Math.random()*1.0f-11.5f;
		y1=0.0f;
		
		setLimitXYZ(x1,y1, 0);
	}
	
	public void SetCheckLimit() {
		setCheckLimitX(true);
		setCheckLimitY(true);
	}
	
	public void setShader(int textureName1,String vertexShaderCode, String fragmentShaderCode) {

		Cloud1.setTexture(textureName1);
		Cloud1.setShader( vertexShaderCode, fragmentShaderCode);
	}
	
	public void setCheckLimitX (boolean chekBoolean) {
		CheckXReached=chekBoolean;
	}
	
	public void setCheckLimitY (boolean chekBoolean) {
		CheckYReached=chekBoolean;
	}
	
	public void setCheckLimitZ (boolean chekBoolean) {
		CheckZReached=chekBoolean;
	}
	
	public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed) {
		mSpeedX=xSpeed;
		mSpeedY=ySpeed;
		mSpeedZ=zSpeed;
	}
	
	public void setLimitXYZ(float xLim, float yLim, float zLim) {
		xlimit=xLim;
		ylimit=yLim;
		zlimit=zLim;
	}
	
	
    public void updatephisics(long elapsedtime) {
    	updateX();
 
        
        ifLimitZoneReached();
  
    }
    
	    
	private void ifLimitZoneReached() {
		boolean xifLimitIsReached;
		boolean yifLimitIsReached;
		boolean zifLimitIsReached;
		xifLimitIsReached=false;
		yifLimitIsReached=false;
		zifLimitIsReached=false;
		
		// Worked example: with xlimit -12, an xTranslate of 12.003 is out of range and is clamped
		// to 12 minus the speed; isLimitReachedX then resets it to 0 because x return is off.
		if (this.xTranslate < xlimit||this.xTranslate >-xlimit){xifLimitIsReached=true;}
		if (this.xTranslate >-xlimit){xTranslate=-xlimit - mSpeedX;}
		if (this.xTranslate < xlimit){xTranslate=xlimit - mSpeedX;}
		if (!CheckXReached) {xifLimitIsReached=true;}
		
		// With ylimit and zlimit at 0, any nonzero translation on that axis counts as reached.
		if (this.yTranslate < ylimit||this.yTranslate >-ylimit){yifLimitIsReached=true;}
		if (!CheckYReached) {yifLimitIsReached=true;}
		
		if (this.zTranslate < zlimit||this.zTranslate >-zlimit){zifLimitIsReached=true;}
		if (!CheckZReached) {zifLimitIsReached=true;}
		
		if(xifLimitIsReached) {isLimitReachedX();}
		if(yifLimitIsReached && mReturnLimitIsYOn) {isLimitReachedY();}
	    if(zifLimitIsReached && mReturnLimitIsZOn) {isLimitReachedZ();}
		// The joint branch runs only when every axis is either reached or has return on, and it
		// then resets each axis whose return is off.
		if((xifLimitIsReached || mReturnLimitIsXOn) 
				&& (yifLimitIsReached || mReturnLimitIsYOn) 
				&& (zifLimitIsReached || mReturnLimitIsZOn)) {
			if(!mReturnLimitIsXOn) {isLimitReachedX();}
			if(!mReturnLimitIsYOn) {isLimitReachedY();}
		    if(!mReturnLimitIsZOn) {isLimitReachedZ();}
		}
	}
	
	private void isLimitReachedZ() {
		if (!mReturnLimitIsZOn) {
			zTranslate=0;
		}
		else {
			mSpeedZ=-mSpeedZ;
		}
	}
	
	private void isLimitReachedY() {
		if (!mReturnLimitIsYOn) {
			yTranslate=0;
		}
		else {
			mSpeedY=-mSpeedY;
		}
	}
	
	/**
	 * With return off, the offset goes to 0 and the cloud is back at its init center; with return
	 * on, only the direction flips.
	 */
	private void isLimitReachedX() {
		if (!mReturnLimitIsXOn) {
			xTranslate=0;
		}
		else {
			mSpeedX=-mSpeedX;
		}	
	}
    

	public void SetTranslateOffsetY(float y) {
		yTranslate=y;
	}

	public void SetTranslateOffsetX(float x) {
		xTranslate=x;
	}
	
	public void SetInitTranslateOffsetXYZ(float x,float y, float z) {
		xInitCenter=x;
		yInitCenter=y;
		zInitCenter=z;	
	}
	
	private float normalizeToTime(float value, long now, long lastTime) {
	    		
	// k counts 10 ms steps with their fraction, so under 10 ms the cloud moves part of a step.
	// Any longer gap leaves value unchanged, so a stall never causes a jump.
	float k = (now - lastTime) / 10f;
	
	// For example, 7 ms since the last update gives k of 0.7 and scales the value by 0.7, while 25
	// ms gives 2.5 and leaves the value whole.
	if (!(k > 1)) {
		value *= k;
	}
	return (value);
	}

	
	private void updateX() {	
		long now = SystemClock.elapsedRealtime();
		// Integer division makes the multiplier step: a preference of 0 to 2 gives 1, 3 to 5 gives
		// 2, and 6 gives 3.
		xTranslate += (normalizeToTime(mSpeedX, now, mLastTime)*(mPrefCloudsSpeed/3+1));
		// Stored after the move so that the next frame measures only its own gap.
		mLastTime = now;
	}



	public void SetRenturnFromLimitX(boolean b) {
		mReturnLimitIsXOn = b;
	}
	public void SetRenturnFromLimitY(boolean b) {
		mReturnLimitIsYOn = b;
	}
	public void SetRenturnFromLimitZ(boolean b) {
		mReturnLimitIsZOn = b;
	}

	public void SetSpeedMode(int speedMode) {
		mPrefCloudsSpeed=speedMode;
	}
	
	public void setScreenOffset(float camDevOffset) {
		// Half the given offset is subtracted from the drawn x, so 0.4 shifts the cloud by -0.2.
		mScreenOffset = camDevOffset/2;
	}
}
