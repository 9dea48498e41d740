/*
 * Animates one textured seagrass quad that sways back and forth. Each draw advances a hidden x
 * value at a speed scaled by frame time and bounces it between a random negative limit and that
 * limit's mirror. The value goes to the polygon's rotate call instead of shifting the quad. The
 * constructor picks size and base position from the background mode and slot, then seeds a random
 * speed and limit. setShader must run before drawing.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Seagrass {
	
	private Polygon SeaGrass1;
	
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedZ;
	
	private float mSpeedMode;
	private int mSpeed;
	
	private float xlimit;//конечная точка хода
	private float ylimit;
	private float zlimit;
	
	private boolean CheckZReached=false;
	private boolean CheckYReached=false;
	private boolean CheckXReached=false;
	
	private boolean mReturnLimitIsXOn=false;
	private boolean mReturnLimitIsYOn=false;
	private boolean mReturnLimitIsZOn=false;
	
	private long mTime; 
	private long mLastTime;
	private long mLastTimeY;
	private int mPrefCloudsSpeed;
	private int mBackGroundMode;
	private int mPos;
	
	private float mScreenOffset;
	
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
    
    /**
     * Slots 30 and 40 lower the base by 2.8, slot 50 by 2.9, and others by 2.5. Background mode 1
     * overrides these with a doubled quad, -4.2 (or -5.8 for slot 2), and a positive rather than
     * negative tiny z offset.
     */
    public Seagrass(float speedmode, float xOffset, int BackGround, int pos)
    { 
    	
    	mBackGroundMode=BackGround;
    	
    	mSpeedMode=speedmode;
		mSpeed=1;
		
		mPos=pos;
		
		xInitCenter=0;
		yInitCenter=0;
		zInitCenter=0;
		
		xTranslate=0;
		yTranslate=0;
		zTranslate=0;
		
		float kSize = 1;
		float yOffsetAdd = -2.5f;
		if (pos == 40) {
			yOffsetAdd = -2.8f;
		}
		if (pos == 30) {
			yOffsetAdd = -2.8f;
		}
		if (pos == 50) {
			yOffsetAdd = -2.9f;
		}
		float zoff=-0.0001000999f;
		
		if(BackGround==1)
		{
			zoff=0.0001000999f;
			kSize=2;
			yOffsetAdd = -4.2f;
			if(pos==2) yOffsetAdd=-5.8f;
		}
		
		SeaGrass1=new Polygon(0f,0f,0f,1f*kSize,2f*kSize,1f,0f,0f,1,1,1,1,1);
		SetInitTranslateOffsetXYZ(xOffset, yOffsetAdd, zoff);
		// SetSpeed reads mSpeedMode and mBackGroundMode, so they must be set first. X is set to
		// bounce, while Y and Z keep the reset-to-zero behaviour.
		SetSpeed();
		SetRenturnFromLimitX(true);
		SetLimit();
		SetCheckLimit();
    }
    
    public void draw(GL10 gl, 
    		float xCamera, float  yCamera, float  zCamera, float xLightPosition, float yLightPosition, float zLightPosition,
    		float[] modelViewProjectionMatrix,float[] projectionMatrix,float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix    		
    		)
    {
    	// The angle is read before updatephisics, so the drawn tilt lags the motion by one frame.
    	float angle=xTranslate;
		
		updatephisics(mTime);
		   		
		Matrix.setIdentityM(modelMatrix, 0);
		// xTranslate is not part of this shift: x placement is only the base minus the camera
		// offset, while y and z add their animated values.
		Matrix.translateM(modelMatrix, 0, 0 + xInitCenter-mScreenOffset, yTranslate+yInitCenter,  zTranslate+zInitCenter);
		SeaGrass1.rotate(angle, modelMatrix);
		
		if(mPos==10) SeaGrass1.rotateX(180, modelMatrix);
		if(mPos==60) SeaGrass1.rotateX(180, modelMatrix);
		
		SeaGrass1.draw(gl,xCamera,yCamera,zCamera,xLightPosition,yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
	
    }
    
    public void SetTime(long timeh)
    {
    	mTime=timeh;
    }
    
    float randomSign(){
		// Math.random() is in [0,1), so this lies in (-0.5, 0.5], and dividing by its magnitude
		// keeps just the sign.
		float sign = 0.5f - (float) Math.random(); //-0.5 to 0.5
		return sign / Math.abs(sign);
	}
    
    public void SetSpeed ()
    {
    	// With mSpeed fixed at 1, the cap is 1.5 times the speed mode. For example, mode 0.02
    	// gives 0.03, so the x speed is a random sign times a value in [0.0008, 0.0308).
    	// Background mode 1 divides both parts by 1.3. The y speed works out to zero.
    	float XSpeedLimit=mSpeedMode*(mSpeed+0.5f);
		float YSpeedLimit=0f;
		
    	float slowdownoffset2=0.0008f;
    	float slowdownoffsetY=0f;
    	
    	if(mBackGroundMode==1)
    	{
    		slowdownoffset2=slowdownoffset2/1.3f;
    		XSpeedLimit/=1.3f;
    	}
    	
    	setSpeedXYZ(randomSign()*((float)Math.random()*XSpeedLimit+slowdownoffset2), -((float) Math.random()*YSpeedLimit+slowdownoffsetY), 0f);
    }
    
    public void SetMirrorXMode (boolean MirrorXMode)
    {
    }
    
    public void SetLimit()
    {
    	// The limit lies in (-8.7, -3.2], and the allowed band runs from it to its negation, so
    	// the sway is symmetric around zero.
    	float x1 = -(float) Math.random() * 5.5f - 3.2f;
    	float y1 = 0f;
    	
    	setLimitXYZ(x1, y1, 0f);
    }
    
    public void SetCheckLimit()
    {
    	// Z is left unchecked, which ifLimitZoneReached treats as always locked.
    	setCheckLimitX(true);
		setCheckLimitY(true);
    }
    
    public void setShader(int textureName1, String vertexShaderCode, String fragmentShaderCode){
        SeaGrass1.setTexture(textureName1);
        SeaGrass1.setShader(vertexShaderCode, fragmentShaderCode);
    }
    
    public void setCheckLimitX(boolean chekBoolean){
    	CheckXReached=chekBoolean;
    }
    
    public void setCheckLimitY(boolean chekBoolean){
    	CheckYReached =chekBoolean;
    }
    
    public void setCheckLimitZ(boolean chekBoolean){
    	CheckZReached=chekBoolean;
    }
    
    public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed){
    	mSpeedX=xSpeed;
    	mSpeedY=ySpeed;
    	mSpeedZ=zSpeed;
    }
    
    public void setLimitXYZ(float xLim, float yLim, float zLim){
    	xlimit=xLim;
    	ylimit=yLim;
    	zlimit=zLim;
    }       
    
    public void updatephisics(long elapsedtime)
    { 
    	
    	updateX();
    	
    	updateY();
    	
    	ifLimitZoneReached();
    	
    }
    
    /**
     * An axis is locked when it is outside its band or its check flag is off. A locked axis set to
     * bounce has its speed reversed. Axes not set to bounce reset to zero only once every axis is
     * locked or bouncing, so with the constructor's settings a zero yTranslate keeps that reset
     * from running.
     */
    private void ifLimitZoneReached()
    {
    	boolean Lock=false;
    	boolean LockY=false;
    	boolean LockZ=false;
    	
    	if(xTranslate<xlimit || xTranslate>-xlimit)
    	{
    		Lock=true;
    		
    		// An x past either edge is pulled inside by one step. For example, limit -5, speed
    		// 0.01 and x 5.2 give 4.99, so after the reversal below it keeps moving inward.
    		if (xTranslate>-xlimit) xTranslate=-xlimit-mSpeedX; //autocorrection
    		if (xTranslate<xlimit) xTranslate=xlimit-mSpeedX; //autocorrection
    	}
    	
    	if(!CheckXReached) Lock=true;
    	
    	// ylimit and zlimit are zero, so any nonzero value counts as out of range.
    	if(yTranslate<ylimit || yTranslate>-ylimit)
		{
			LockY=true;
		}
    	
    	if(!CheckYReached) LockY=true;
    	
    	if(zTranslate<zlimit || zTranslate>-zlimit)
		{
			LockZ=true;
		}
    	
    	if(!CheckZReached) LockZ=true;
    	
    	if((Lock) && (mReturnLimitIsXOn)) isLimitReachedX();
    	if((LockY) && (mReturnLimitIsYOn)) isLimitReachedY();
    	if((LockZ) && (mReturnLimitIsZOn)) isLimitReachedZ();
    	
    	if((Lock || mReturnLimitIsXOn) && (LockY || mReturnLimitIsYOn) && (LockZ || mReturnLimitIsZOn))
    	{
    		if (!mReturnLimitIsXOn) isLimitReachedX();
    		if (!mReturnLimitIsYOn) isLimitReachedY();
    		if (!mReturnLimitIsZOn) isLimitReachedZ();
    	}
    }
    
    private void isLimitReachedZ() // function of Z coordinate (vectors)
    {
    	if (!mReturnLimitIsZOn) zTranslate = 0f;
    	else mSpeedZ = -mSpeedZ;
    }
    
    private void isLimitReachedY() // function of Y coordinate (vectors)
    {
    	if (!mReturnLimitIsYOn) yTranslate = 0f;
    	else mSpeedY = -mSpeedY;
    }
    
    /**
     * Without bounce the axis snaps to zero; with bounce only the speed sign flips, and the clamp
     * above has already placed the position.
     */
    private void isLimitReachedX() // function of X coordinate (vectors)
    {
    	if (!mReturnLimitIsXOn) {
    		xTranslate = 0f;//ResetXtranslate
    	}
    	else
    	{
    		mSpeedX=-mSpeedX;//reverse direction
    	}
    }
    
    public void SetTranslateOffsetY(float y) //moves each axis separately by offset
    {
    	yTranslate=y;
    }
    
    public void SetTranslateOffsetX(float x) //moves each axis separately by offset
    {
    	xTranslate=x;
    }
    
    public void SetInitTranslateOffsetXYZ(float x, float y, float z) //moves initial axis separately by offset
    {
    	xInitCenter=x;
    	yInitCenter=y;
    	zInitCenter=z;
    }
    
    private float normalizeToTime(float speed, long now, long then) {
        // The elapsed milliseconds in 10 ms steps. Under 10 ms gives part of a step, e.g. 8 ms ->
        // 0.8, and more than 10 ms gives the full speed.
        float timeFactor = (now - then) / 10f;
        return timeFactor > 1 ? speed : speed * timeFactor;
    }
    
	private void updateY() { 
	    long now = SystemClock.elapsedRealtime();
	    // Y keeps its own timestamp, so each axis measures the time since its own last update.
	    yTranslate += normalizeToTime(mSpeedY, now, mLastTimeY);
	    mLastTimeY = now;
	}
	
	private void updateX() {
	    long now = SystemClock.elapsedRealtime();
	    // Integer division makes the multiplier step: preference 0 to 2 gives 1, and 3 to 5 gives
	    // 2. On the first call mLastTime is zero, so the full speed applies.
	    xTranslate += (mPrefCloudsSpeed/3 +1)*normalizeToTime(mSpeedX, now, mLastTime);
	    mLastTime = now;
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
		mPrefCloudsSpeed=speed;
	}

	public void setScreenOffset(float camDevOffset) {
		// The scaled offset is subtracted from the base x in draw.
		mScreenOffset=1.5f*camDevOffset;
	}

    
}
