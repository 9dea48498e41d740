/*
 * Places one textured Polygon at a fixed height and draws it with a model matrix built from its
 * init center, its y and z translations and the screen offset. The drift model lives in the same
 * fields: time-scaled x and y steps and a fixed z step, followed by limit clamping, bouncing or
 * resetting. It runs only when updatephisics is called; draw does not call it and SetTime stores
 * nothing. setShader hands the texture and shader sources to the Polygon.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Water {

    /**
     * When false, that axis is treated as out of range on every limit check.
     */
    private boolean CheckZReached=false;
    private boolean CheckYReached=false;
    private boolean CheckXReached=false;

    private float mSpeedY;
    private float zlimit;
    private float zTranslate;
    private float mSpeedZ;
    private long mLastTimeY;
    private float ylimit;
    private float yTranslate;
    private float mSpeedX;
    private float xlimit;
    private int mSpeed;
    private float mSpeedMode;
    private float xInitCenter;
    private float yInitCenter;
    private float zInitCenter;
    private long mLastTime;
    private int mPrefCloudsSpeed;
    private float xTranslate;
    private float mScreenOffset;

    private Polygon Water1;

    /**
     * When true, an axis that hits its limit has its speed reversed; when false, the translation
     * is zeroed instead.
     */
    private boolean mReturnLimitIsXOn=false;
    private boolean mReturnLimitIsYOn=false;
    private boolean mReturnLimitIsZOn=false;

    public Water(float mSpeedMode, float k, int backGroundNumber){

        this.mSpeedMode=mSpeedMode;
        this.mSpeed=1;

        xInitCenter=0.0f;
        yInitCenter=0.0f;
        zInitCenter=0.0f;

        xTranslate= 0.0f;
        yTranslate= 0.0f;
        zTranslate= 0.0f;

        float RightSize = 1f;
        float yPosition=-2.06f;

        // The two size arguments are 6.5 and 2 at scale 1, and the object sits at y -2.06.
        Water1 = new Polygon(0.0f, 0.0f, 0.0f, 6.5f*RightSize, 2.0f*RightSize, 1f, 0, 0, 1, 1, 1, 1,1);

        SetInitTranslateOffsetXYZ(0.0f, yPosition, -0.0001000999f);
    }

    public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,
                     float xLightPosition, float yLightPosition, float zLightPosition,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,
                     float[] viewMatrix, float[] modelMatrix ) {

        // The model matrix is rebuilt from identity on each draw, so the caller's array carries no
        // earlier transform into this one.
        Matrix.setIdentityM(modelMatrix, 0);
        // the horizontal position ignores xTranslate and only follows the screen offset
        Matrix.translateM(modelMatrix, 0, 0.0f+xInitCenter-mScreenOffset, yInitCenter+yTranslate, zInitCenter+zTranslate);

        Water1.draw(gl, xCamera, yCamera, zCamera,
                xLightPosition, yLightPosition, zLightPosition,
                modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }

    public void SetTime(long time){
    }

    /**
     * Yields +1 for a draw under 0.5 and -1 for one over it; exactly 0.5 gives 0/0, which is NaN.
     */
    float randomSign() {
        float a= (float) Math.random();
        return (.5f-a)/Math.abs(.5f-a);
    }

    public void SetSpeed() {
        // kX is mSpeedMode times 1.5. With mode 0.02, the x speed magnitude is between 0.0008 and
        // 0.0308 with a random sign, while the y and z speeds are zero.
        float kX=mSpeedMode*((mSpeed+0.5f));
        float kOffsetX=0.0008f;
        float kY=0;
        float kOffset=0;
        setSpeedXYZ(randomSign()*((float) Math.random()*kX+kOffsetX), -((float) Math.random()*kY+kOffset),0);
    }

    public void SetLimit() {
        // Gives a negative limit between -8.7 and -3.2, so x may range from limit to -limit.
        float limit=-(float) Math.random()*5.5f-3.2f;
        setLimitXYZ(limit, 0, 0);
    }

    public void SetCheckLimit() {
        setCheckLimitX(true);
        setCheckLimitY(true);
    }

    public void setShader(int texture, String vertexShader, String fragmentShader){
        Water1.setTexture(texture);
        Water1.setShader(vertexShader, fragmentShader);
    }

    public void setCheckLimitX(boolean chekBoolean){
        CheckXReached=chekBoolean;
    }
    public void setCheckLimitY(boolean chekBoolean){
        CheckYReached=chekBoolean;
    }
    public void setCheckLimitZ(boolean chekBoolean){
        CheckZReached=chekBoolean;
    }

    public void setSpeedXYZ(float xS,float yS,float zS){
        mSpeedX=xS;
        mSpeedY=yS;
        mSpeedZ=zS;
    }

    public void setLimitXYZ(float xL,float yL,float zL){
        xlimit=xL;
        ylimit=yL;
        zlimit=zL;
    }

    public void updatephisics(long elapsedTime){

        // Movement on all three axes happens before the limit check, so the check sees the
        // positions from this update.
        updateX();
        updateY();
        updateZ();
        ifLimitZoneReached();
    }

    private void ifLimitZoneReached(){
        //xlimit
        boolean PozNegX=false;
        boolean PozNegY=false;
        boolean PozNegZ=false;

        // An out-of-range x is pulled back to the crossed bound minus one speed step: xlimit -5, x
        // -5.2 and mSpeedX -0.02 give -5 + 0.02 = -4.98.
        if (xTranslate< xlimit || xTranslate>-xlimit){
            PozNegX=true;
            if (xTranslate>-xlimit){
                xTranslate=-xlimit -mSpeedX;
            }
            if (xTranslate< xlimit){
                xTranslate= xlimit -mSpeedX;
            }
        }
        if (CheckXReached==false){
            PozNegX=true;
        }
        if (yTranslate< ylimit || yTranslate>-ylimit){
            PozNegY=true;
        }
        if (CheckYReached==false){
            PozNegY=true;
        }
        if (zTranslate< zlimit || zTranslate>-zlimit){
            PozNegZ=true;
        }
        if (CheckZReached==false){
            PozNegZ=true;
        }
        // A flagged axis with return on bounces at once.
        if (PozNegX==true && mReturnLimitIsXOn){
            isLimitReachedX();
        }
        if (PozNegY==true && mReturnLimitIsYOn){
            isLimitReachedY();
        }
        if (PozNegZ==true && mReturnLimitIsZOn){
            isLimitReachedZ();
        }
        // Each non-bouncing axis is zeroed only when all three are flagged or bouncing. The
        // default flags mark every axis on every call, so a call with the defaults resets all
        // translations to 0.
        if ((PozNegX==true||mReturnLimitIsXOn) && (PozNegY==true||mReturnLimitIsYOn) && (PozNegZ==true||mReturnLimitIsZOn)){
            if (!mReturnLimitIsXOn) {
                isLimitReachedX();
            }
            if (!mReturnLimitIsYOn){
                isLimitReachedY();
            }
            if (!mReturnLimitIsZOn) {
                isLimitReachedZ();
            }
        }
    }
    private void isLimitReachedZ(){
        if (mReturnLimitIsZOn==false) {
            zTranslate = 0;
        }
        else {
            mSpeedZ=-mSpeedZ;
        }
    }
    private void isLimitReachedY(){
        if (mReturnLimitIsYOn==false) {
            yTranslate = 0;
        }
        else {
            mSpeedY=-mSpeedY;
        }
    }
    private void isLimitReachedX(){
        if (mReturnLimitIsXOn==false) {
            xTranslate = 0;
        }
        else {
            mSpeedX=-mSpeedX;
        }
    }

    public void SetTranslateOffsetY(float y){
        yTranslate=y;
    }
    public void SetTranslateOffsetX(float x){
        xTranslate=x;
    }
    public void SetInitTranslateOffsetXYZ(float x, float y, float z){
        xInitCenter =x;
        yInitCenter =y;
        zInitCenter =z;
    }

    /**
     * diff is in 10 ms ticks with their fraction. Under 10 ms gives part of a step, and a larger
     * gap is capped at one step.
     */
    private float normalizeToTime(float step, long now, long before)
    {
        float diff = (now - before)/10f;

        return !(diff > 1f) ? step * diff : step;
    }

    private void updateZ(){
        // z adds its speed once per call, regardless of the time gap.
        zTranslate+=mSpeedZ;
    }
    private void updateY(){
        long currentTimeY = SystemClock.elapsedRealtime();
        yTranslate+=normalizeToTime(mSpeedY, currentTimeY, mLastTimeY);
        // y and x keep separate timestamps, so each axis measures the time since its own last
        // update.
        mLastTimeY=currentTimeY;

    }
    private void updateX(){
        long currentTime = SystemClock.elapsedRealtime();
        // (mPrefCloudsSpeed/3) is integer division, so the multiplier is 1 for speed modes 0-2 and
        // 2 for modes 3-5.
        xTranslate+=normalizeToTime(mSpeedX, currentTime, mLastTime)*((mPrefCloudsSpeed/3)+1f);
        mLastTime=currentTime;
    }

    public void SetRenturnFromLimitX(boolean ret){
        mReturnLimitIsXOn =ret;
    }
    public void SetRenturnFromLimitY(boolean ret){
        mReturnLimitIsYOn =ret;
    }
    public void SetRenturnFromLimitZ(boolean ret){
        mReturnLimitIsZOn =ret;
    }

    public void SetSpeedMode(int speedmode){
        mPrefCloudsSpeed =speedmode;
    }

    public void setScreenOffset(float camDevOffset) {
        // The offset is scaled by 1.5 and subtracted from x in draw, so an offset of 0.4 moves the
        // object by -0.6.
        this.mScreenOffset=camDevOffset*1.5f;
    }
}
