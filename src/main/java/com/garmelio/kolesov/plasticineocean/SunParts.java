/*
 * Drifts and spins one textured Polygon, advancing its position on each draw before building the
 * model matrix. updateX and updateY add a time-scaled speed step, and updateZ adds the raw Z
 * speed. ifLimitZoneReached then clamps X to the band between xlimit and -xlimit, and either
 * reverses an axis's speed or resets it to 0. The matrix is translated to the center minus the
 * screen offset, then rotated by an angle that grows with the time set by SetTime. Background mode
 * 1 slows the random X speed, and setShader hands the texture and shader names to the Polygon.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class SunParts {
   
   /**
    * Last step times from SystemClock.elapsedRealtime; starting at 0 makes the first step a full
    * speed step.
    */
   private long mLastTime;
   private long mLastTimeY;
   private Polygon SunPart;

   /**
    * False means the axis counts as at its limit on every update.
    */
   private boolean CheckZReached = false;
   private boolean CheckYReached = false;
   private boolean CheckXReached = false;
   // =========other options
   private boolean mReturnLimitIsXOn = false;
   private boolean mReturnLimitIsYOn = false;
   private boolean mReturnLimitIsZOn = false;
   
   private int mBackGroundMode;
   /**
    * The X step is multiplied by 1 + mPrefCloudsSpeed/3 using integer division, e.g. 4 gives 2x.
    */
   private int mPrefCloudsSpeed;
   private int mSpeed;
   private long mTime;
   private float mSpeedMode;

   private float xInitCenter;
   private float yInitCenter;
   private float zInitCenter;


   private float xTranslate;
   private float yTranslate;
   private float zTranslate;

   private float mSpeedX;
   private float mSpeedY;
   private float mSpeedZ;

   /**
    * SetLimit makes xlimit negative, giving the X band [xlimit, -xlimit]; ylimit and zlimit stay 0
    * unless set.
    */
   private float xlimit;
   private float ylimit;
   private float zlimit;
   private float mScreenOffset;
   private float mXLargeOffsetX;

   public void draw(GL10 gl, float xCamera,float yCamera, float zCamera, 
		   float xLightPosition,float yLightPosition, float zLightPosition,
           float [] modelViewProjectionMatrix, float[] projectionMatrix,float[] modelViewMatrix,
           float[] viewMatrix,float[] modelMatrix) {   

	   // The angle is 0.036 per unit of the time set by SetTime, truncated to int first; e.g.
	   // 10000 gives 360. A long beyond int range wraps in the cast before scaling.
	   float angle = 0.036f*(int) mTime;
	  
	   updatephisics(mTime);
	   Matrix.setIdentityM(modelMatrix, 0);
	   // the horizontal position ignores xTranslate
	   Matrix.translateM(modelMatrix, 0, xInitCenter +0 - mScreenOffset + mXLargeOffsetX, yTranslate+ yInitCenter, zTranslate + zInitCenter);

	   // The rotation follows the translation and precedes draw, on the same modelMatrix that draw
	   // receives.
	   SunPart.rotate(angle, modelMatrix);
	   
	   SunPart.draw(gl, xCamera, yCamera, zCamera, 
			   xLightPosition, yLightPosition, zLightPosition,
			   modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);	   

   }
   
   public SunParts(float SpeedMode ,float CloudSize,int BackGround,float X, float Y) {
	  // SetSpeed reads the background mode, and mode 1 slows the drift.
	  mBackGroundMode = BackGround;   
	  mSpeedMode = SpeedMode;
	  
	  mSpeed = 1;
      
      xInitCenter = 0;
      yInitCenter = 0;
	  zInitCenter = 0;

      xTranslate = 0;	  
	  yTranslate = 0;	  
	  zTranslate = 0;
	  // e.g. CloudSize 2 gives a 0.9-sized polygon in both dimensions.
	  float K = 0.45f;//for thick
      
	  SunPart = new Polygon(0, 0, 0, CloudSize*K, CloudSize*K, 1,0,0f,1f,1f,1f,1,1);
	 
	 float z = -0.0001000999000f;
	  
	 SetInitTranslateOffsetXYZ(X,Y,z);
   }
   
   
   public void SetTime(long CurTime) {
		  mTime = CurTime;
   }
  
   /**
    * Returns +1 when rand is below 0.5 and -1 when it is above.
    */
   float randomSign() {
	   float ret = 0;
	   float rand = (float) Math.random();// <0.5 -> ret=1
	   ret = (0.5f - rand);
	   ret = ret/Math.abs(ret);
	   return ret;
   }
   
   /**
    * Because mSpeed is 1, the X magnitude is 0.0008 plus a random part below 1.5*mSpeedMode, and
    * the sign is random. The Y terms are zero, so Y does not drift.
    */
   public void SetSpeed() {
	   float MaxSpeedY = 0;
	   float MaxSpeedX = mSpeedMode*(mSpeed + 0.5f);
	   float constSpeedY = 0;
	   float constSpeedX = 0.0008f;
       
       // Mode 1 divides both the floor and the random range by 1.3; e.g. the floor 0.0008 becomes
       // about 0.000615.
       if (mBackGroundMode == 1) {
    	   constSpeedX = constSpeedX/1.3f;
           MaxSpeedX = MaxSpeedX/1.3f;
    	   
       }
       
       setSpeedXYZ(randomSign()*((float) Math.random()*MaxSpeedX + constSpeedX), -((float) Math.random()*MaxSpeedY + constSpeedY), 0);	   
   }
   
   public void SetMirrorXMode(boolean MirrorXMode) {
	   
   }
   
   public void SetLimit() {
	   // xlimit lands in (-8.7, -3.2], and the Y and Z limits become 0.
	   setLimitXYZ(-(float) Math.random()*5.5f - 3.2f, 0,0);  
   }
   
   public void SetCheckLimit() { // do check
	   setCheckLimitX(true);
	   setCheckLimitY(true);
   }
   
   public void setShader(int texture1, String texturename,String namelight) {
	   SunPart.setTexture(texture1);
	   SunPart.setShader(texturename, namelight);
   }
   
   public void setCheckLimitX(boolean chekBoolean) {
	   CheckXReached = chekBoolean;
   }
   
   public void setCheckLimitY(boolean chekBoolean) {
	   CheckYReached = chekBoolean;
   }
   
   public void setCheckLimitZ(boolean chekBoolean) {
	   CheckZReached = chekBoolean;
   }
   
   public void setSpeedXYZ(float x,float y,float z) {
	   mSpeedX = x;
	   mSpeedY = y;
	   mSpeedZ = z;
   }

   public void setLimitXYZ(float x,float y,float z) {
	   xlimit = x;
	   ylimit = y;
	   zlimit = z;
   }

   /**
    * Moving every axis before the check lets the limits act on this frame's positions.
    */
   public void updatephisics(long elapsedtime) {
	   updateX();
	   updateY();
	   updateZ();
       ifLimitZoneReached();	   
   }
   
   private void ifLimitZoneReached() {
	   boolean CheckX = false;
	   boolean CheckY = false;
	   boolean CheckZ = false;
	   
	   // Out-of-band X snaps to the nearer edge minus one speed step; e.g. xlimit -4, speed -0.01
	   // and x -4.3 give -3.99. With xlimit 0, any nonzero x qualifies.
	   if (xTranslate < xlimit || xTranslate > -xlimit) {
		   CheckX = true;
		   if (xTranslate > -xlimit) {
			   xTranslate = -xlimit - mSpeedX;
		   }
		   if (xTranslate < xlimit) {
			   xTranslate = xlimit - mSpeedX;
		   }
	   }
	   
	   if (CheckXReached == false) CheckX = true;

	   // With ylimit 0 only a nonzero yTranslate qualifies, and a zero Y speed never produces one.
	   if (yTranslate < ylimit || yTranslate > -ylimit) {
		   CheckY = true;
	   }
	   
	   if (CheckYReached == false) CheckY = true;

	   if (zTranslate < zlimit || zTranslate > -zlimit) {
		   CheckZ = true;
	   }
	   
	   if (CheckZReached == false) CheckZ = true;
	   
	   //actions with position
	   if (CheckX == true && mReturnLimitIsXOn == true) {
		   isLimitReachedX();
	   }
	   if (CheckY == true && mReturnLimitIsYOn == true) {
		   isLimitReachedY();
	   }
	   if (CheckZ == true && mReturnLimitIsZOn == true) {
		   isLimitReachedZ(); 	   
	   }
	   
	   // Reset-mode axes are zeroed only when every one of them has reached its limit; one
	   // unreached reset axis returns early and blocks them all.
	   if (CheckX == false && mReturnLimitIsXOn == false) return;
	   if (CheckY == false && mReturnLimitIsYOn == false) return;
	   if (CheckZ == false && mReturnLimitIsZOn == false) return;
	   

	   if (mReturnLimitIsXOn == false) isLimitReachedX();
	   if (mReturnLimitIsYOn == false) isLimitReachedY();
	   if (mReturnLimitIsZOn == false) isLimitReachedZ();
	   

   }
   

   private void isLimitReachedZ() {
	  if (mReturnLimitIsZOn == false) {
      zTranslate = 0;
	  } else {
	  mSpeedZ = -mSpeedZ;
	  }
   }

   private void isLimitReachedY() {
	   if (mReturnLimitIsYOn == false) {
		   yTranslate = 0;
	   } else {
		   mSpeedY = -mSpeedY;
	   }
   }

   /**
    * Reset mode returns the axis to the init center; bounce mode negates the speed.
    */
   private void isLimitReachedX() {
	   if (mReturnLimitIsXOn == false) {
		   xTranslate = 0;
	   } else {
		   mSpeedX = -mSpeedX;
	   }
   }
   
   public void SetTranslateOffsetY(float y) {
	   yTranslate = y;
   }
   
   public void SetTranslateOffsetX(float x) {
	   xTranslate = x;
   }

   public void SetInitTranslateOffsetXYZ(float x ,float y, float z) {
	  xInitCenter = x;
	  yInitCenter = y;
      zInitCenter = z;
   }
   
   /**
    * The factor counts 10 ms steps with their fraction. Under 10 ms it moves that part of a step,
    * and more than 10 ms uses the speed unchanged.
    */
   private float normalizeToTime(float speed, long currentTime, long lastTimeProperty) {
	   long stepLength = 10;
	   // Same-millisecond calls give elapsed 0 and therefore no movement.
	   long elapsed = currentTime - lastTimeProperty;
	   float timeFactor = (float) elapsed/stepLength;
	   
	   if (timeFactor > 1) {
		   return  speed ; 
	   } else {
		    return   speed*timeFactor;	   
	   }
   }

   private void updateZ() {
	   zTranslate = zTranslate +  mSpeedZ;
   }

   private void updateY() {
	   long curTime = SystemClock.elapsedRealtime();
	   yTranslate = yTranslate + normalizeToTime(mSpeedY, curTime, mLastTimeY);
	   // The time is saved after moving, so each step covers only the gap since the previous one.
	   mLastTimeY = curTime;
   }

   private void updateX() {
	   long curTime = SystemClock.elapsedRealtime();
	   // e.g. speed 0.004, 10 ms since the last step and mPrefCloudsSpeed 0 give 0.004*1*1 =
	   // 0.004.
	   xTranslate = xTranslate + normalizeToTime(mSpeedX, curTime, mLastTime)*(1 + mPrefCloudsSpeed/3);
	   mLastTime = curTime;
   }

	/**
	 * These pick bounce (true) or reset (false) handling for each axis in ifLimitZoneReached.
	 */
	public void SetRenturnFromLimitX(boolean enabled) {
		mReturnLimitIsXOn = enabled;
	}
	
	public void SetRenturnFromLimitY(boolean enabled) {
		mReturnLimitIsYOn = enabled;
	}
	
	public void SetRenturnFromLimitZ(boolean enabled) {
		mReturnLimitIsZOn = enabled;
	}
	
	public void SetSpeedMode(int CloudsSpeedMode) {
		mPrefCloudsSpeed = CloudsSpeedMode;
	}
	
	/**
	 * Subtracted from the drawn X, so a positive value shifts the sprite toward negative X.
	 */
	public void setScreenOffset(float x) {
		mScreenOffset = x;
	}

	/**
	 * Large mode adds -2.2 to the drawn X.
	 */
	public void SetXLargeParams(boolean mXLargeMode) {
		if (mXLargeMode) { 
			mXLargeOffsetX = -2.2f;
		} else {
			mXLargeOffsetX = 0f;
		}
		
	}
}
