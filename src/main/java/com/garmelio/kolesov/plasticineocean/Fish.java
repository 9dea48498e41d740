/*
 * Moves one textured Polygon back and forth along x at a fixed height and draws it each frame. The
 * constructor picks a random start center, a random signed x speed and a random x band, and turns
 * on x bouncing, so motion needs no further setup. Each draw advances x by a time-scaled step
 * through updatephisics, then clamps and reverses at the band edges. It then builds the model
 * matrix from the fixed center, the translation and half the screen offset. Only x is advanced; y
 * and z speeds are zero and never applied.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Fish {
    private float mSpeedX;
    private float mSpeedY;
    private float mSpeedZ;
    private float mSpeedMode;
    private int mSpeed;
    /**
     * An axis is in range while its translation lies in [limit, -limit], so a limit of 0 counts
     * any nonzero translation as a hit.
     */
    private float xlimit, ylimit, zlimit;

    private float xInitCenter, yInitCenter, zInitCenter;
    private float xTranslate, yTranslate, zTranslate;
    private Polygon Fish1;
    private int mPrefCloudsSpeed;
    /**
     * Background mode from the constructor; mode 1 slows the speeds chosen by SetSpeed by a factor
     * of 1.3.
     */
    private int mBackGroundMode;
    private long mLastTime;
    private long mTime;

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
    /**
     * Holds half the value passed to setScreenOffset.
     */
    private float mScreenOffset;

    public Fish(float CloudSpeedMode, float high, int FieldMode, float k1, float k2) {

        mBackGroundMode = FieldMode;
        {
            mSpeedMode = CloudSpeedMode;
            mSpeed = 1;
            xInitCenter = 0.0f;
            yInitCenter = 0.0f;
            zInitCenter = 0.0f;
            xTranslate = 0.0f;
            yTranslate = 0.0f;
            zTranslate = 0.0f;
            // k1 and k2 scale the two sides separately, e.g. 1 and 0.5 give 0.9 by 0.45.
            float side1 = 0.9f*k1;
            float side2 = 0.9f*k2;
            float zTran = (-0.0001000999f);
            // high fixes the height; x starts at a random point within 3 of 0 on either side.
            float yTran = high;
            float xTran= randomSign() * 3 * (float) Math.random();
            float color1 = 1f;
            float color2 = 0f;
            float color3 = 0f;
            float ambient1 = 1.0f;
            float ambient2 = 1.0f;
            float ambient3 = 1.0f;
            float ambient4 = 1.0f;
            float transparencyPercent = 1.0f;
            float x = 0.0f;
            float y = 0.0f;
            float z = 0.0f;
            Fish1 = new Polygon(x, y, z, side1, side2, color1, color2, color3, ambient1, ambient2,  ambient3, ambient4, transparencyPercent);
            SetInitTranslateOffsetXYZ(xTran, yTran, zTran);
            // Unlike Elephant, the constructor sets speed, x bouncing, limit and check flags
            // itself.
            SetSpeed();
            SetRenturnFromLimitX(true);
            SetLimit();
            SetCheckLimit();
        }
    }

    /**
     * modelMatrix is reset on every call, so the caller's array serves only as scratch. Physics
     * runs before the translation is built.
     */
    public void draw(GL10 unused, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
        updatephisics(mTime);

        Matrix.setIdentityM(modelMatrix, 0);
        {
            // Unlike Elephant, x adds its accumulated translation, so movement along x reaches the
            // model matrix.
            Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
        	// Applied only while moving toward +x, so the drawn orientation follows the direction
        	// of travel.
        	if (mSpeedX>0) Fish1.rotateX(180,modelMatrix);
            Fish1.draw(unused, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        }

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
        // With mSpeed 1 this is 1.5 times the speed mode.
        float SpeedVal = mSpeedMode * (mSpeed + mSpeedParam3);
        float MinSpeedVal = 0.001f;
        // Mode 1 divides both the minimum and the range by 1.3, e.g. 0.001 becomes about 0.00077.
        if (mBackGroundMode == 1) {
            float mSpeedParamR = 1.3f;
            MinSpeedVal /= mSpeedParamR;
            SpeedVal /= mSpeedParamR;
        }
        float signSp = randomSign();
        float StartSpeedFactor2 = (float) Math.random() * SpeedVal;
        // With mode 0.002, background not 1 and a draw of 0.5: SpeedVal 0.003, half of it 0.0015,
        // plus 0.001 gives ±0.0025.
        float speedX = (StartSpeedFactor2 + MinSpeedVal) * signSp;
        setSpeedXYZ(speedX, 0, 0);

    }

    public void SetMirrorXMode(boolean MirrorXMode) {

    }

    public void SetLimit() {
        float mLimitXParam1 = 4;
        float mLimitXParam3 = 2;
        // The result lies in (-6, -2], so x keeps a half-width between 2 and 6 around its center.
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

    public void setShader(int textureName, String vertexShaderCode, String fragmentShaderCode) {
        Fish1.setTexture(textureName);
        Fish1.setShader(vertexShaderCode, fragmentShaderCode);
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

    public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed) {
        mSpeedX = xSpeed;
        mSpeedY = ySpeed;
        mSpeedZ = zSpeed;
    }

    public void setLimitXYZ(float xlimit1, float ylimit1, float zlimit1) {
        xlimit = xlimit1;
        ylimit = ylimit1;
        zlimit = zlimit1;
    }

    public void updatephisics(long elapsedtime) {
        // Only x is advanced, yet the limit check still runs for all three axes.
        updateX();
        ifLimitZoneReached();
    }

    private void ifLimitZoneReached() {
        boolean XLimitHit = false;
        boolean YLimitHit = false;
        boolean ZLimitHit = false;
        // Outside the band, x is pulled one step back inside: xlimit -3, speed 0.02 and x 3.05
        // give 2.98; x -3.05 with speed -0.02 gives -2.98.
        if (xTranslate < xlimit || xTranslate > -xlimit) {
            XLimitHit = true;
            if (xTranslate > -xlimit) {
                xTranslate = -xlimit - mSpeedX;
            }
            if (xTranslate < xlimit) {
                xTranslate = xlimit - mSpeedX;
            }
        }
        if (CheckXReached == false) {
            XLimitHit = true;
        }
        if (yTranslate < ylimit || yTranslate > -ylimit) {
            YLimitHit = true;
        }
        if (CheckYReached == false) {
            YLimitHit = true;
        }
        if (zTranslate < zlimit || zTranslate > -zlimit) {
            ZLimitHit = true;
        }
        if (CheckZReached == false) {
            ZLimitHit = true;
        }
        // Bouncing axes reverse speed as soon as they are hit, after the clamp above has used the
        // old speed.
        if (XLimitHit && mReturnLimitIsXOn == true) {
            isLimitReachedX();
        }
        if (YLimitHit && mReturnLimitIsYOn == true) {
            isLimitReachedY();
        }
        if (ZLimitHit && mReturnLimitIsZOn == true) {
            isLimitReachedZ();
        }
        // With the constructor's flags (x bouncing, y checked, z unchecked) this fires only once y
        // is nonzero, e.g. after SetTranslateOffsetY, and then resets y and z to 0.
        if (((XLimitHit == true) || (mReturnLimitIsXOn == true)) && ((YLimitHit == true) || (mReturnLimitIsYOn == true)) && ((ZLimitHit == true) || (mReturnLimitIsZOn == true))) {
            if (mReturnLimitIsXOn == false) {
                isLimitReachedX();
            }
            if (mReturnLimitIsYOn == false) {
                isLimitReachedY();
            }
            if (mReturnLimitIsZOn == false) {
                isLimitReachedZ();
            }
        }
    }

    /**
     * Non-bouncing axes restart from their fixed center; bouncing axes reverse direction.
     */
    private void isLimitReachedZ() {
        if (mReturnLimitIsZOn == false) {
            zTranslate = 0;
        }
        else {
            mSpeedZ = -mSpeedZ;
        }
    }

    private void isLimitReachedY() {
        if (mReturnLimitIsYOn == false) {
            yTranslate = 0;
        }
        else {
            mSpeedY = -mSpeedY;
        }
    }

    private void isLimitReachedX() {
        if (mReturnLimitIsXOn == false) {
            xTranslate = 0;
        }
        else {
            mSpeedX = -mSpeedX;
        }
    }

    public void SetTranslateOffsetY(float y) {
        yTranslate = y;
    }

    public void SetTranslateOffsetX(float x) {
        xTranslate = x;
    }

    public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
        xInitCenter = x;
        yInitCenter = y;
        zInitCenter = z;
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

    private void updateX() {
        long now = SystemClock.elapsedRealtime();
        float CloudsMode1Factor = 1.0f;
        int mPrefCloudsSpeedFactor = 3;
        float mPrefCloudsSpeedFactor2 = 1.0f;
        // Integer division steps the factor once per three levels: mPrefCloudsSpeed 0–2 gives 1,
        // 3–5 gives 2, 6 gives 3.
        mPrefCloudsSpeedFactor2 = mPrefCloudsSpeedFactor2 + (mPrefCloudsSpeed / mPrefCloudsSpeedFactor) * CloudsMode1Factor;
        xTranslate = xTranslate + normalizeToTime(mSpeedX, now, mLastTime) * mPrefCloudsSpeedFactor2;
        // Storing now after the move makes the next call measure its gap from this update.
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

    public void SetSpeedMode(int speed) {
        mPrefCloudsSpeed=speed;
    }

    public void setScreenOffset(float camDevOffset) {
        // Half the offset is stored, e.g. 0.4 gives 0.2, whereas Elephant keeps the full value.
        mScreenOffset=camDevOffset/2.0f;

    }
}
