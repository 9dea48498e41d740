/*
 * Places one textured Polygon in the scene and moves it with a per-axis drift model. Each draw
 * first runs updatephisics, which advances x and y by time-scaled steps and z by a fixed step;
 * ifLimitZoneReached then clamps, bounces or resets those translations. draw then builds the model
 * matrix from the init center, the y and z translations and the screen offset, and hands it to the
 * Polygon. Speeds, limits and the check and return flags are shared state set through the public
 * setters, and setShader passes the texture and shader sources through to the Polygon.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class UnderSeaObject {

    /**
     * When false, the matching axis counts as out of range on every update, so its limit test has
     * no effect.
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

    private Polygon SeaObj;
    private long mTime;
    /**
     * When true, reaching the matching limit reverses that axis's speed instead of zeroing its
     * translation.
     */
    private boolean mReturnLimitIsXOn=false;
    private boolean mReturnLimitIsYOn=false;
    private boolean mReturnLimitIsZOn=false;

    public UnderSeaObject(float mSpeedMode, float k, int backGroundNumber){

        this.mSpeedMode=mSpeedMode;
        this.mSpeed=1;

        xInitCenter=0.0f;
        yInitCenter=0.0f;
        zInitCenter=0.0f;

        xTranslate= 0.0f;
        yTranslate= 0.0f;
        zTranslate= 0.0f;

        float RightSize = 0.9f;
        float yPosition=-1.5f;

        // Background 1 places the object at y -1.65; every other number uses -1.5.
        switch (backGroundNumber){
            case 1:
                yPosition=-1.65f;
            break;
            default:
                yPosition=-1.5f;
        }

        // The two size arguments are 4 and 2 scaled by 0.9, giving 3.6 and 1.8.
        SeaObj = new Polygon(0.0f, 0.0f, 0.0f, 4.0f*RightSize, 2.0f*RightSize, 1f, 0, 0, 1, 1, 1, 1,1);

        SetInitTranslateOffsetXYZ(0.0f, yPosition, -0.0001000999f);
    }

    public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,
                     float xLightPosition, float yLightPosition, float zLightPosition,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix,
                     float[] viewMatrix, float[] modelMatrix ) {
        // Physics runs once per draw, so motion advances per frame, with x and y scaled by
        // wall-clock time inside the update.
        updatephisics(mTime);

        Matrix.setIdentityM(modelMatrix, 0);
        // the horizontal position ignores xTranslate and only follows the screen offset
        Matrix.translateM(modelMatrix, 0, 0.0f+xInitCenter-mScreenOffset, yInitCenter+yTranslate, zInitCenter+zTranslate);

        SeaObj.draw(gl, xCamera, yCamera, zCamera,
                xLightPosition, yLightPosition, zLightPosition,
                modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }

    public void SetTime(long time){
            this.mTime=time;
    }

    /**
     * Returns +1 when the draw is below 0.5 and -1 when it is above; a draw of exactly 0.5 gives
     * 0/0, which is NaN in float arithmetic.
     */
    float randomSign() {
        float a= (float) Math.random();
        return (.5f-a)/Math.abs(.5f-a);
    }

    public void SetSpeed() {
        // With mSpeed 1 and a mode of 0.02, kX is 0.03, so the x speed magnitude lies in [0.0008,
        // 0.0308) with a random sign; the y and z speeds come out as zero.
        float kX=mSpeedMode*((mSpeed+0.5f));
        float kOffsetX=0.0008f;
        float kY=0;
        float kOffset=0;
        setSpeedXYZ(randomSign()*((float) Math.random()*kX+kOffsetX), -((float) Math.random()*kY+kOffset),0);
    }

    public void SetLimit() {
        // The limit lies in (-8.7, -3.2]; the allowed x range is then [limit, -limit], for example
        // [-4, 4] for a limit of -4.
        float limit=-(float) Math.random()*5.5f-3.2f;
        setLimitXYZ(limit, 0, 0);
    }

    public void SetCheckLimit() {
        setCheckLimitX(true);
        setCheckLimitY(true);
    }

    public void setShader(int texture, String vertexShader, String fragmentShader){
        SeaObj.setTexture(texture);
        SeaObj.setShader(vertexShader, fragmentShader);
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

    /**
     * All axes move first, and only then are the new positions checked against the limits.
     */
    public void updatephisics(long elapsedtime){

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

        // Example: xlimit -4, xTranslate 4.5 and mSpeedX 0.01 give 4 - 0.01 = 3.99, which pulls
        // the object just inside. With the default limit of 0, any nonzero x counts as out of
        // range.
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
        // An axis with return on bounces by flipping its speed as soon as it is flagged.
        if (PozNegX==true && mReturnLimitIsXOn){
            isLimitReachedX();
        }
        if (PozNegY==true && mReturnLimitIsYOn){
            isLimitReachedY();
        }
        if (PozNegZ==true && mReturnLimitIsZOn){
            isLimitReachedZ();
        }
        // The reset runs only when every axis is flagged or bouncing; each non-bouncing axis is
        // then zeroed. With the default flags (checks and returns all off), every axis is flagged
        // on each call, so all three translations return to 0 every frame.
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
     * diff counts 10 ms ticks with their fraction. 8 ms gives 0.8 of a step, and 15 ms gives the
     * full step. So does the first call, which starts from a zero timestamp. One call never moves
     * more than one step.
     */
    private float normalizeToTime(float step, long now, long before)
    {
        float diff = (now - before)/10f;

        return !(diff > 1f) ? step * diff : step;
    }

    private void updateZ(){
        // z moves a fixed step per call and is not scaled by elapsed time.
        zTranslate+=mSpeedZ;
    }
    private void updateY(){
        long currentTimeY = SystemClock.elapsedRealtime();
        yTranslate+=normalizeToTime(mSpeedY, currentTimeY, mLastTimeY);
        // y keeps its own timestamp, separate from the mLastTime used by x, so each axis measures
        // its own gap between calls.
        mLastTimeY=currentTimeY;

    }
    private void updateX(){
        long currentTime = SystemClock.elapsedRealtime();
        // The integer division steps the multiplier: speed modes 0-2 give 1, 3-5 give 2 and 6
        // gives 3.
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
        // draw subtracts this value from the x position, so a camera offset of 0.2 shifts the
        // object by -0.3 in x.
        this.mScreenOffset=camDevOffset*1.5f;
    }
}
