/*
 * Moves one textured Polygon and draws it each frame at a translated model matrix. draw first runs
 * updatephisics, which advances x and y by time-scaled steps and z by a fixed per-call step, then
 * checks each axis against a band of ±limit. At a limit, each axis either reverses its speed or
 * resets its translation to 0. The constructor sets only size and fixed center; speeds, limits and
 * check flags come from SetSpeed, SetLimit, SetCheckLimit and the SetRenturnFromLimit setters.
 * setShader and setElephantMode choose between two stored textures.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Elephant {
    /**
     * Per-update step along x, written by setSpeedXYZ, scaled by updateX and negated by a bounce.
     */
    private float mSpeedX;
    private float mSpeedY;
    private float mSpeedZ;
    /**
     * Base speed scale from the constructor; SetSpeed multiplies it by 1.5 (mSpeed 1 plus 0.5).
     */
    private float mSpeedMode;
    /**
     * An axis is in range while its translation lies in [limit, -limit], so a negative limit gives
     * a symmetric band and a limit of 0 treats any nonzero translation as a hit.
     */
    private float xlimit, ylimit, zlimit;
    private int mSpeed;

    /**
     * Fixed center set by SetInitTranslateOffsetXYZ; draw adds the accumulated y and z
     * translations to it.
     */
    private float xInitCenter, yInitCenter, zInitCenter;
    private float xTranslate, yTranslate, zTranslate;
    private Polygon Elephant1;

    /**
     * Separate timestamps for y and x, so each axis measures the gap since its own last update.
     */
    private long mLastTimeY;
    private long mLastTime;
    private long mTime;

    /**
     * Set by SetSpeedMode; updateX integer-divides it by 3 before using it as a speed multiplier.
     */
    private int mPrefCloudsSpeed;
    /**
     * When a Check flag is false, ifLimitZoneReached treats that axis as always at its limit.
     */
    private boolean CheckZReached = false;
    private boolean CheckYReached = false;
    private boolean CheckXReached = false;
    /**
     * True makes an axis bounce by reversing its speed at the limit; false makes it reset its
     * translation to 0.
     */
    private boolean mReturnLimitIsXOn = false;
    private boolean mReturnLimitIsYOn = false;
    private boolean mReturnLimitIsZOn = false;
    private float mScreenOffset;
    private int mTextureName;
    private int mHiddenTextureName;
    /**
     * Selects which of the two stored textures the Polygon gets; read by setShader and
     * setElephantMode.
     */
    private boolean mElephantHiden;

    public Elephant(float CloudSpeedMode, float ElephantSize, int CloudsMode, float k1, float k2, float k3) {
        mSpeedMode = CloudSpeedMode;
        mSpeed = 1;
        xInitCenter = 0.0f;
        yInitCenter = 0.0f;
        zInitCenter = 0.0f;
        xTranslate = 0.0f;
        yTranslate = 0.0f;
        zTranslate = 0.0f;
        // Both sides are ElephantSize times k3, e.g. 0.5 and 2 give 1 for each.
        float side1 = ElephantSize * k3;
        float side2 = ElephantSize * k3;
        float x = 0.0f;
        float y = 0.0f;
        float z = 0.0f;
        // k1 and k2 shift the fixed center from a base of (1.3, 0.45); z sits just below 0.
        float yTran = 0.45f + k2;
        float xTran = 1.3f + k1;
        float zTran = (-0.0001000999f);
        float color1 = 1f;
        float color2 = 0f;
        float color3 = 0f;
        float ambient1 = 1.0f;
        float ambient2 = 1.0f;
        float ambient3 = 1.0f;
        float ambient4 = 1.0f;
        float transparencyPercent = 1.0f;
        Elephant1 = new Polygon(x, y, z, side1, side2, color1, color2, color3, ambient1, ambient2, ambient3, ambient4, transparencyPercent);
        // Speeds, limits and check flags stay 0 or false until their setters are called.
        SetInitTranslateOffsetXYZ(xTran, yTran, zTran);
    }

    /**
     * modelMatrix is reset and overwritten on every call, so the caller's array serves only as
     * scratch. Physics runs before the translation is built.
     */
    public void draw(GL10 unused, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
        updatephisics(mTime);

        Matrix.setIdentityM(modelMatrix, 0);
        // x uses only the fixed center minus the screen offset, while y and z add their
        // accumulated translations.
        Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
        Elephant1.draw(unused, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);


    }

    public void SetTime(long CurrentTime) {
        mTime = CurrentTime;
    }

    /**
     * Gives +1 when the random draw is below 0.5 and -1 when it is above.
     */
    float randomSign() {
        float rand = (float) Math.random();
        float val = 0.5f - rand;
        return val / Math.abs(val);
    }

    public void SetSpeed() {
        float mSpeedParam3 = 0.5f;
        // With mSpeed 1 this is 1.5 times the speed mode; e.g. mode 0.002 gives 0.003.
        float StartSpeed1 = mSpeedMode * (mSpeed + mSpeedParam3);
        float MinSpeedX = 0.0008f;
        // Magnitude lies in [0.0008, 0.0008 + StartSpeed1); with mode 0.002 and a draw of 0.5,
        // speedX is ±0.0023.
        float speedX = randomSign() * ((float) Math.random() * StartSpeed1 + MinSpeedX);
        float StartSpeedY = 0.0f;
        float MinSpeedY = 0.0f;
        // Both terms are 0, so the y speed set here is always zero, and z gets 0 too.
        float speedY = -((float) Math.random() * StartSpeedY + MinSpeedY);
        setSpeedXYZ(speedX, speedY, 0);
    }

    public void SetMirrorXMode(boolean MirrorXMode) {
    }

    public void SetLimit() {
        float mLimitXParam1 = 5.5f;
        float mLimitXParam3 = 3.2f;
        // The result lies in (-8.7, -3.2], giving x a half-width between 3.2 and 8.7.
        float xlimit1 = -(float) Math.random() * mLimitXParam1;
        xlimit1 = xlimit1 - mLimitXParam3;
        // Limits of 0 make y and z count as hit whenever their translation is nonzero.
        float ylimit1 = 0;
        float zlimit1 = 0;
        setLimitXYZ(xlimit1, ylimit1, zlimit1);
    }

    public void SetCheckLimit() {
        // Z stays unchecked, so ifLimitZoneReached always treats z as hit.
        setCheckLimitX(true);
        setCheckLimitY(true);
    }

    //Need to set shader and texture
    public void setShader(int textureName, int hiddenTextureName, String vertexShaderCode, String fragmentShaderCode) {
        // Both names are kept so setElephantMode can switch textures later without another
        // setShader call.
        mTextureName = textureName;
        mHiddenTextureName = hiddenTextureName;
        if (mElephantHiden)
            Elephant1.setTexture(mHiddenTextureName);
        else
            Elephant1.setTexture(mTextureName);
        Elephant1.setShader(vertexShaderCode, fragmentShaderCode);
    }

    public void setCheckLimitX(boolean chekBoolean){CheckXReached=chekBoolean;}
    public void setCheckLimitY(boolean chekBoolean){CheckYReached=chekBoolean;}
    public void setCheckLimitZ(boolean chekBoolean){CheckZReached=chekBoolean;}
    public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed)
    {
        mSpeedX=xSpeed; mSpeedY=ySpeed; mSpeedZ=zSpeed;
    }

    public void setLimitXYZ(float xlimit1, float ylimit1, float zlimit1)
    {
        xlimit=xlimit1; ylimit=ylimit1; zlimit=zlimit1;
    }

    public void updatephisics(long elapsedtime)
    {
        // All three moves run before the limit check, so it sees this update's positions.
        updateX();
        updateY();
        updateZ();
        ifLimitZoneReached();
    }

    private void ifLimitZoneReached() {
        boolean  XLimitHit =false;
        boolean  YLimitHit =false;
        boolean  ZLimitHit =false;
        // Outside the band, x is pulled one step back inside: xlimit -4, speed 0.01 and x 4.02
        // give 3.99; x -4.02 with speed -0.01 gives -3.99.
        if (xTranslate<xlimit||xTranslate>-xlimit) {XLimitHit =true;                if (xTranslate>-xlimit){xTranslate=-xlimit-mSpeedX;}                if (xTranslate<xlimit){xTranslate=xlimit-mSpeedX;}}
        if (CheckXReached==false){XLimitHit =true;}
        if (yTranslate<ylimit||yTranslate>-ylimit) {YLimitHit =true;}
        if (CheckYReached==false){YLimitHit =true;}
        if (zTranslate<zlimit||zTranslate>-zlimit) {ZLimitHit =true;}
        if (CheckZReached==false){ZLimitHit =true;}
        // Bouncing axes reverse speed as soon as they are hit, after the clamp above has used the
        // old speed.
        if (XLimitHit &&mReturnLimitIsXOn ==true){isLimitReachedX();}
        if (YLimitHit &&mReturnLimitIsYOn ==true){isLimitReachedY();}
        if (ZLimitHit &&mReturnLimitIsZOn ==true){isLimitReachedZ();}
        // Resets happen only when every axis is hit or bouncing; each non-bouncing axis then
        // returns to 0, so with no axis bouncing and z unchecked, x outside its band together with
        // a nonzero y resets all three.
        if (((XLimitHit ==true)||(mReturnLimitIsXOn==true))&&((YLimitHit ==true)||(mReturnLimitIsYOn ==true))&&((ZLimitHit ==true)||(mReturnLimitIsZOn ==true))){
            if (mReturnLimitIsXOn ==false) {isLimitReachedX();}
            if (mReturnLimitIsYOn ==false) {isLimitReachedY();}
            if (mReturnLimitIsZOn ==false) {isLimitReachedZ();}}
    }

    /**
     * Non-bouncing axes restart from their fixed center; bouncing axes reverse direction.
     */
    private void isLimitReachedZ() {if(mReturnLimitIsZOn==false) {zTranslate=0;}
    else
    {mSpeedZ=-mSpeedZ;}}

    private void isLimitReachedY() {if(mReturnLimitIsYOn==false) {yTranslate=0;}
    else
    {mSpeedY=-mSpeedY;}}

    private void isLimitReachedX() {if(mReturnLimitIsXOn==false) {xTranslate=0;}
    else
    {mSpeedX=-mSpeedX;}}

    public void SetTranslateOffsetY(float y) {
        yTranslate = y;
    }

    public void SetTranslateOffsetX(float x) {
        xTranslate = x;
    }

    public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
        xInitCenter = x;
        yInitCenter=y;
        zInitCenter=z;
    }

    /**
     * Under 10 ms since the last update gives that fraction of the value, and 10 ms or more gives
     * the full value. The first call, with the last time still 0, always gives the full value.
     */
    private float normalizeToTime(float value, long now, long lastUpdateTime) {
        // E.g. 4 ms since the last update gives k 0.4, so 40% of the value.
        final float k = (now - lastUpdateTime) / 10f;
        if (k > 1.0f)
            return value;
        else
            return value * k;
    }

    private void updateZ ()
    {
        // z moves by its full speed on each call, with no time scaling.
        zTranslate = zTranslate + mSpeedZ;
    }

    private void updateY ()
    {
        long  now = SystemClock.elapsedRealtime();
        yTranslate = yTranslate+ normalizeToTime(mSpeedY, now, mLastTimeY);
        // Storing now after the move makes the next call measure its gap from this update.
        mLastTimeY=now;
    }
    private void updateX () {
        long  now = SystemClock.elapsedRealtime();
        float CloudsMode1Factor = 1.0f;
        int mPrefCloudsSpeedFactor = 3;
        float mPrefCloudsSpeedFactor2 = 1.0f;
        // Integer division steps the factor once per three levels: mPrefCloudsSpeed 0–2 gives 1,
        // 3–5 gives 2, 6 gives 3.
        float CloudSpeedFactor =
                mPrefCloudsSpeedFactor2+(mPrefCloudsSpeed/mPrefCloudsSpeedFactor)*CloudsMode1Factor;

        xTranslate = xTranslate+ normalizeToTime(mSpeedX, now, mLastTime)*CloudSpeedFactor;
        mLastTime=now;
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

    /**
     * The full offset is stored here, whereas Fish halves it.
     */
    public void setScreenOffset(float camDevOffset) {
        mScreenOffset=camDevOffset;
    }

    public void setElephantMode(boolean valElephantHiden) {
        // The texture changes only when the flag flips, so repeating the same value leaves the
        // Polygon alone.
        if (mElephantHiden!=valElephantHiden){
            if(valElephantHiden)
                Elephant1.setTexture(mHiddenTextureName);
            else Elephant1.setTexture(mTextureName);
        }
        // Stored in every case so a later setShader picks the matching texture.
        mElephantHiden=valElephantHiden;

    }
}
