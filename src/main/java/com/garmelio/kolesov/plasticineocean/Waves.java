/*
 * Moves one textured Polygon strip sideways and draws it at its current offset. The constructor
 * builds the polygon, picks a starting center, sets a leftward x speed and an x limit of 16 units
 * each side. Each draw call first advances xTranslate by a time-scaled step in updateX, then
 * checks limits in ifLimitZoneReached, which either snaps an axis back to 0 or flips its speed
 * depending on the return flags. Finally it builds the model matrix from the translate, the
 * initial center and the screen offset.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Waves {
	
	private Polygon mWaves;
	private long mTime;
	private boolean mPhisicsUpdateDisabled;
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	private float mScreenOffset;
	private float xlimit;
	private float ylimit;
	private float zlimit;
	/**
	 * When a Check flag is false, ifLimitZoneReached treats that axis as past its limit on every
	 * update; the constructor turns on X and Y only, so Z counts as reached unless
	 * setCheckLimitZ(true) is called.
	 */
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	private long mLastTime;
	/**
	 * updateX divides this by 3 with integer division, so settings 0 to 2 give a factor of 1 and 3
	 * to 5 give 2.
	 */
	private  int mPrefCloudsSpeed;
	/**
	 * When a return flag is on, reaching the limit reverses that axis's speed instead of setting
	 * its translate back to 0.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn =false;
	private boolean mReturnLimitIsZOn =false;
	private boolean mXLargeMode;
	private float mHigh;
	private int mBackGroundMode;
	
	
	public Waves(float speedMode, float high, int backGroundMode, boolean physicsUpdateDisabled) {
		float mWaveLength = 0.25f;
		mPhisicsUpdateDisabled = physicsUpdateDisabled;
		mBackGroundMode = backGroundMode;  
		mHigh = high;
		xInitCenter =0.0f;
		yInitCenter = 0.0f;
		zInitCenter = 0.0f;
		xTranslate=0.0f;
		yTranslate=0.0f;
		zTranslate=0.0f;
		mWaves = new Polygon(0 ,0, 0, 32*mWaveLength, 1.0f*mWaveLength, 1.0f , 
				0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1f,1.0f);
		
		float xPos=-4.5f;
	// Background mode 1 starts the strip further left, at -20.5 instead of -4.5; updatephisicsInit
	// repeats this choice.
	if(backGroundMode==1)
	{
		xPos=-20.5f;	
	}
	
	SetInitTranslateOffsetXYZ(xPos, high, -0.0001000999f);
	SetSpeed(-1.0f);
	SetRenturnFromLimitX(false);
	SetLimit();
	SetCheckLimit();
	}
	
	
	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,
			float xLightPosition, float yLightPosition, float zLightPosition, 
			float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float [] modelMatrix ) {
		
		
		// The step size comes from SystemClock inside updateX, not from mTime.
		updatephisics(mTime);
		
		Matrix.setIdentityM(modelMatrix, 0);
		// Rebuilt from identity each frame so translations don't pile up in the passed-in matrix;
		// the screen offset shifts x only.
		Matrix.translateM(modelMatrix, 0, xTranslate+xInitCenter-mScreenOffset, yTranslate+yInitCenter,  zTranslate+zInitCenter);

		
		
		mWaves.draw(gl,
				xCamera, yCamera, zCamera,
				xLightPosition, yLightPosition, zLightPosition, 
				modelViewProjectionMatrix, projectionMatrix,
				modelViewMatrix, viewMatrix, modelMatrix);
		
	}

	public void SetTime(long time) {
		mTime = time;
	}
	
	/**
	 * Gives +1 or -1 from the sign of 0.5 minus a random value.
	 */
	float randomSign(){
		float randSign = (0.5f - (float) Math.random());
		return randSign/Math.abs(randSign);
		
	}
	


	/**
	 * With both random amplitudes at zero the result is fixed: sign -1 gives x speed -0.005 per 10
	 * ms step and zero y and z speed.
	 */
	public void SetSpeed(float sign) {
	
		float mSpeedRandomA = 0;
		float mSpeedRandomB = 0;
		float mSpeedOffset = 0.000f;
		float mSpeedOffsetX = 0.005f;

			float mSpeedRandomZ = 0;
			setSpeedXYZ((sign*(mSpeedOffsetX+mSpeedRandomA*(float) Math.random())), -((mSpeedOffset+mSpeedRandomB*(float) Math.random())), mSpeedRandomZ);
			
		}

	/**
	 * An x limit of -16 means x below -16 or above 16 is out of range; y and z limits of 0 make
	 * any nonzero offset on those axes count as reached.
	 */
	public void SetLimit() {

		float mlimitX = -16f;
		float mlimitY =0.0f;
		float mlimitZ =0.0f;

			setLimitXYZ(mlimitX, mlimitY, mlimitZ );
			
		}
	
	public void SetCheckLimit() {

		setCheckLimitX(true);
		setCheckLimitY(true);
			
		}
	
	
	public void setShader(int textureName, String vchunk, String fchunk){
		mWaves.setTexture(textureName);
		mWaves.setShader(vchunk,fchunk);
	
	}


	public void setCheckLimitX(boolean chekBoolean ) {
		
				CheckXReached = chekBoolean;
	}
	public void setCheckLimitY(boolean chekBoolean ) {
		
		CheckYReached = chekBoolean;
}
	public void setCheckLimitZ(boolean chekBoolean ) {
		
		CheckZReached = chekBoolean;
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

	
	
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	
	/**
	 * While physics updates are disabled the strip stays at its current translate.
	 */
	public void updatephisics(long elapsedtime) {	

		if (!mPhisicsUpdateDisabled) {
		updateX();
	
		ifLimitZoneReached();

		}
		
	}
		
	private void ifLimitZoneReached() {
		
		boolean mxReached= false;
		boolean myReached= false;
		boolean mzReached= false;
		
		// Out of range, x is clamped one step inside: x at -16.003 with speed -0.005 becomes
		// -15.995; with the X return flag off, isLimitReachedX then overwrites it with 0.
		if(xTranslate<xlimit||xTranslate>-xlimit){ 
			mxReached= true;
			if(xTranslate>-xlimit){
			xTranslate=-xlimit-mSpeedX;
			}
			if(xTranslate<xlimit){
				xTranslate=xlimit-mSpeedX;	
			}
		}
		
		if(!CheckXReached){ 
			mxReached= true;
		}
		
		if(yTranslate<ylimit||yTranslate>-ylimit){ 
			myReached= true;
		}
	
		if(!CheckYReached){ 
			myReached= true;
		}
		
		if(zTranslate<zlimit||zTranslate>-zlimit){ 
			mzReached= true;
		}
	
		if(!CheckZReached){ 
			mzReached= true;
		}

			
	
		// Only the first matching branch runs, and X goes first; with default settings the strip
		// drifts left from 0 past -16, jumps back to 0 and repeats.
		if(mxReached){
			isLimitReachedX();

	}else if (myReached && mReturnLimitIsYOn ){
		isLimitReachedY();
		
	}else if (mzReached && mReturnLimitIsZOn ){
		isLimitReachedZ();
		
	}
	else if ((mxReached || mReturnLimitIsXOn ) && (myReached || mReturnLimitIsYOn ) && (mzReached || mReturnLimitIsZOn )){
		
		if(!mReturnLimitIsXOn ){
		isLimitReachedX();
		}
		if(!mReturnLimitIsYOn){
		isLimitReachedY();
		}
		if(!mReturnLimitIsZOn ){
		isLimitReachedZ();
		}
	}
}



	/**
	 * updateX moves only x, so a flipped Y or Z speed changes no position in this class.
	 */
	private void isLimitReachedZ() {
		if(!mReturnLimitIsZOn){
		zTranslate = 0.0f;
		}else{
			mSpeedZ=-mSpeedZ;
		}
	}



	private void isLimitReachedY() {
		if(!mReturnLimitIsYOn){
			yTranslate = 0.0f;
			}else{
				mSpeedY=-mSpeedY;
			}
		
	}



	private void isLimitReachedX() {
		if(!mReturnLimitIsXOn){
		xTranslate = 0.0f;
		
		}else{
			mSpeedX=-mSpeedX;
		}
		
	}



	public void SetTranslateOffsetY(float xCurrent) {
		yTranslate=xCurrent;
			
	}

	public void SetTranslateOffsetX(float xCurrent) {
		xTranslate=xCurrent;
			
	}
	
	public void SetInitTranslateOffsetXYZ(float xInit,float yInit,float zInit) {
		xInitCenter=xInit;
		yInitCenter=yInit;
		zInitCenter=zInit;
			
	}

	/**
	 * Movement per update never exceeds one step: under 10 ms gives part of a step, and 10 ms or
	 * more gives the plain speed.
	 */
	private float normalizeToTime(float speed, long TimeCurrent,
			long lastTime) {
		// 10 ms steps elapsed since the last update
		float steps = (TimeCurrent-lastTime)/10f;
		
		return steps>1? speed:speed*steps;
		
	}


	private void updateX() {
	
		long timeCurrent = SystemClock.elapsedRealtime();
		// Example: 5 ms since the last call, speed -0.005 and speed setting 3 give -0.005*0.5*2 =
		// -0.005. mLastTime starts at 0, so the first update takes a full step.
		xTranslate =xTranslate + normalizeToTime(mSpeedX, timeCurrent, mLastTime)*(mPrefCloudsSpeed/3 +1.0f);
		mLastTime= timeCurrent;
		
	}


	public void SetRenturnFromLimitX(boolean b) {
	
		mReturnLimitIsXOn=b;
	}

	public void SetRenturnFromLimitY(boolean b) {
		
		mReturnLimitIsYOn=b;
	}
	
	public void SetRenturnFromLimitZ(boolean b) {
		
		mReturnLimitIsZOn=b;
	}


	public void SetSpeedMode(int speed) {
		mPrefCloudsSpeed= speed;
		
	}


	public void setScreenOffset(float camDevOffset) {
		// Half of the camera offset is subtracted from x in draw; 3.0 shifts the strip 1.5 left.
		mScreenOffset=camDevOffset/2.0f;	
	}
	
	
	/**
	 * Recomputes only the initial center: large mode moves it 2.5 right, -4.5 to -2.0 or -20.5 to
	 * -18.0; translate and speeds stay as they are.
	 */
	public void updatephisicsInit(boolean xLargeMode) {

		mXLargeMode=xLargeMode;
		float xPos=-4.5f;
		if(mBackGroundMode==1){
			xPos=-20.5f;
		}
	if(mXLargeMode){
		xPos = xPos+2.5f;
	}
	SetInitTranslateOffsetXYZ(xPos, mHigh, -0.0001000999f);
	
	}

	/**
	 * Returns the moving offset alone, without the initial center or screen offset.
	 */
	public float getTranslateOffsetX() {
		return xTranslate;
		
	}
}
