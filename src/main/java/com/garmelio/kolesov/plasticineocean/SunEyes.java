/*
 * Moves one textured Polygon as a drifting sprite and draws it. Each draw call first advances the
 * position through updatephisics, then builds the model matrix. updateX and updateY add a
 * time-scaled step of the current speed, and updateZ adds the raw Z speed. ifLimitZoneReached then
 * clamps X to the band between xlimit and -xlimit, and either reverses an axis's speed or resets
 * its position. The drawn position adds the Y and Z drift to the fixed center, minus the screen
 * offsets, plus the large-layout shift; setShader hands the texture and shader names to the
 * Polygon.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class SunEyes {
   
   /**
    * Timestamps from SystemClock.elapsedRealtime for the last X and Y steps. Both start at 0, so
    * the first step sees a huge gap and moves by a full speed step.
    */
   private long mLastTime;
   private long mLastTimeY;
   private Polygon SunPart;

   /**
    * When one of these flags is false, its axis counts as having reached its limit on every
    * update.
    */
   private boolean CheckZReached = false;
   private boolean CheckYReached = false;
   private boolean CheckXReached = false;
   // =========other options
   private boolean mReturnLimitIsXOn = false;
   private boolean mReturnLimitIsYOn = false;
   private boolean mReturnLimitIsZOn = false;
   
   /**
    * updateX multiplies the X step by 1 + mPrefCloudsSpeed/3 using integer division, so values 0
    * to 2 give 1x and 3 to 5 give 2x.
    */
   private int mPrefCloudsSpeed;
   private int mSpeed;
   private long mTime;
   private float mSpeedMode;

   private float xInitCenter;
   private float yInitCenter;
   private float zInitCenter;


   /**
    * Drift accumulated on top of the init center; only Y and Z feed the translation in draw.
    */
   private float xTranslate;
   private float yTranslate;
   private float zTranslate;

   private float mSpeedX;
   private float mSpeedY;
   private float mSpeedZ;

   /**
    * SetLimit makes xlimit negative, so the allowed X band is [xlimit, -xlimit]. ylimit and zlimit
    * stay 0 unless setLimitXYZ sets them.
    */
   private float xlimit;
   private float ylimit;
   private float zlimit;
   private float mScreenOffset;
   private float mScreenOffsetY;
   private float mXLargeOffsetX;

   public void draw(GL10 gl, float xCamera,float yCamera, float zCamera, 
		   float xLightPosition,float yLightPosition, float zLightPosition,
           float [] modelViewProjectionMatrix, float[] projectionMatrix,float[] modelViewMatrix,
           float[] viewMatrix,float[] modelMatrix) {   

	  
	   // Position advances once per frame, and the step sizes come from SystemClock inside updateX
	   // and updateY.
	   updatephisics(mTime);
	   Matrix.setIdentityM(modelMatrix, 0);
	   // the horizontal position ignores xTranslate
	   Matrix.translateM(modelMatrix, 0, xInitCenter +0 - mScreenOffset + mXLargeOffsetX, yTranslate+ yInitCenter - mScreenOffsetY, zTranslate + zInitCenter);
	   SunPart.draw(gl, xCamera, yCamera, zCamera, 
			   xLightPosition, yLightPosition, zLightPosition,
			   modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);	   

   }
   
   /**
    * Starts with zero drift and mSpeed 1, and centers the sprite at (X, Y) with a small fixed
    * negative Z. SpeedMode later scales the random X speed in SetSpeed.
    */
   public SunEyes(float SpeedMode ,float CloudSize,int BackGround,float X, float Y,float CloudSizeK) {
	  mSpeedMode = SpeedMode;
	  
	  mSpeed = 1;
      
      xInitCenter = 0;
      yInitCenter = 0;
	  zInitCenter = 0;

      xTranslate = 0;	  
	  yTranslate = 0;	  
	  zTranslate = 0;
	  // Both size arguments become CloudSize*CloudSizeK; e.g. 2 and 0.5 give 1.
	  SunPart = new Polygon(0, 0, 0, CloudSize*CloudSizeK, CloudSize*CloudSizeK, 1,0,0f,1f,1f,1f,1,1);
	  
	 float z = -0.0001000999000f;
	  
	 SetInitTranslateOffsetXYZ(X,Y,z);
   }
   
   
   public void SetTime(long CurTime) {
		  mTime = CurTime;
   }
  
   /**
    * Divides 0.5 - rand by its absolute value, giving +1 or -1; a rand above 0.5 gives -1.
    */
   float randomSign() {
	   float ret = 0;
	   float rand = (float) Math.random();// <0.5 -> ret=1
	   ret = (0.5f - rand);
	   ret = ret/Math.abs(ret);
	   return ret;
   }
   
   /**
    * Since mSpeed is 1, the X speed magnitude falls in [0.0008, 0.0008 + 1.5*mSpeedMode) with a
    * random sign; e.g. 0.002 gives [0.0008, 0.0038). Both Y terms are zero, so the Y speed is
    * zero.
    */
   public void SetSpeed() {
	   float MaxSpeedY = 0;
	   float MaxSpeedX = mSpeedMode*(mSpeed + 0.5f);
	   float constSpeedY = 0;
	   float constSpeedX = 0.0008f;
	   
	   setSpeedXYZ(randomSign()*((float) Math.random()*MaxSpeedX + constSpeedX), -((float) Math.random()*MaxSpeedY + constSpeedY), 0);	   
   }
   
   public void SetMirrorXMode(boolean MirrorXMode) {
	   
   }
   
   /**
    * Picks xlimit in (-8.7, -3.2] and sets the Y and Z limits to 0.
    */
   public void SetLimit() {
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
    * All three axes move first, so the limit check sees the new positions before it clamps,
    * reverses or resets them.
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
	   
	   // X outside [xlimit, -xlimit] is pulled back to the nearer edge minus one raw speed step;
	   // e.g. xlimit -5, speed 0.01 and x 5.2 give 4.99. While xlimit is still 0, any nonzero x
	   // qualifies.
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

	   // With ylimit 0 this holds for any nonzero yTranslate, and a zero Y speed keeps it false.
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
	   
	   // Axes with return off reset only together. If any of them has not reached its limit the
	   // method returns, so X reached and Y not, with both returns off, leaves X at its clamped
	   // value.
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
    * With return off the axis jumps back to 0, which is the init center; with it on, the speed's
    * sign flips so the sprite heads back.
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
    * The factor counts 10 ms steps with their fraction: 7 ms gives 0.7 of a step, and more than
    * 10 ms returns the plain speed.
    */
   private float normalizeToTime(float speed, long currentTime, long lastTimeProperty) {
	   long stepLength = 10;
	   // An elapsed time of 0, from two steps in the same millisecond, gives no movement.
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
	   // The timestamp is stored after the step, so the next frame measures only its own gap.
	   mLastTimeY = curTime;
   }

   private void updateX() {
	   long curTime = SystemClock.elapsedRealtime();
	   // e.g. speed 0.002, 5 ms since the last step and mPrefCloudsSpeed 3 give 0.002*0.5*2 =
	   // 0.002.
	   xTranslate = xTranslate + normalizeToTime(mSpeedX, curTime, mLastTime)*(1 + mPrefCloudsSpeed/3);
	   mLastTime = curTime;
   }

	/**
	 * These choose, per axis, between bouncing and resetting at a limit; ifLimitZoneReached
	 * decides when each action fires.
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
	 * Both offsets are subtracted from the drawn position, so positive values shift the sprite
	 * toward negative X and Y.
	 */
	public void setScreenOffset(float x, float y) {
		mScreenOffset = x;
		mScreenOffsetY = y;
	}

	/**
	 * Large mode shifts the drawn X by -2.2; otherwise there is no shift.
	 */
	public void SetXLargeParams(boolean mXLargeMode) {
		if (mXLargeMode) { 
			mXLargeOffsetX = -2.2f;
		} else {
			mXLargeOffsetX = 0f;
		}
		
	}
}
