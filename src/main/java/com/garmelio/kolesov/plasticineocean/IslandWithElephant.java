/*
 * Draws the island layer of the scene: an elephant, two eye layers and an island, each built in
 * the constructor at fixed positions derived from shared offsets. onSurfaceCreated must run before
 * draw, because it builds the shader sources and binds a texture to each part. Each draw call
 * gives every part one wrapped animation time and the current screen offset, and draws elephant,
 * eyes and island in that order. It then advances a blink timer whose state decides whether the
 * eyes appear on the next frame, while SetHidenElephant switches the elephant's mode and shifts
 * the eyes to match.
 */
package com.garmelio.kolesov.plasticineocean;

import android.app.KeyguardManager;
import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class IslandWithElephant {
	
	private Island     mIsland;
	private Elephant   mElephant;
	private SunEyes mEyes1;
	private SunEyes mEyes2;
	/**
	 * Clock value in ms when the blink state last changed; starts at 0.
	 */
	private long mLastTime;
	/**
	 * True during a blink; while set, draw skips both eye layers. Only UpdatePhisics changes it.
	 */
	private boolean zmuring;
	public KeyguardManager myKM;
	/**
	 * Starts true, so the eyes use the hidden-elephant offsets until SetHidenElephant(false) is
	 * called.
	 */
	private boolean mElephantHiden = true;

    // Shaders
    private static String vertexShaderCode;
    /**
     * Static, so each onSurfaceCreated on any instance rewrites the sources seen by all instances.
     */
    private static String fragmentShaderCode;
    
    /**
     * Already halved and negated by setScreenOffset; passed as-is to the elephant and the island.
     */
    private float mScreenOffset;

    public IslandWithElephant(boolean mLargeDiagonal)
    {
    	float kSpeedMode = 0.02f;
    	float sx = 1f;
    	float ElephantOffsetX = 0.13f; // сдвиг слона по оси X
    	float ElephantOffsetY = -0.043f; // сдвиг слона по оси Y
    	float SergeyKolesovOffsetY = 0.31f; // смещение всей сцены по оси Y
    	// With the scene-wide Y shift of 0.31 the island's fifth argument is 1 - 0.31 = 0.69; the
    	// island is built at twice the elephant's scale.
    	mIsland = new Island(kSpeedMode, sx*2f, 0,0.199999988f, sx-SergeyKolesovOffsetY,1.05f);
        // The elephant's arguments work out to about 0.2 - 0.13 = 0.07 and 1 + 0.043 - 0.31 =
        // 0.733, i.e. the island point moved by the elephant offsets.
        mElephant = new Elephant(kSpeedMode, sx*1f, 0,0.199999988f-ElephantOffsetX, sx-ElephantOffsetY-SergeyKolesovOffsetY,1.05f);
        // Both eye layers get identical geometry, 1.51 right of and 0.32 above the elephant's
        // point (about 1.58 and 1.053), and differ only in the texture bound in onSurfaceCreated.
        mEyes1 = new SunEyes(kSpeedMode,0.5f,0,1.51f+ 0.199999988f-ElephantOffsetX,  0.32f+ sx-ElephantOffsetY-SergeyKolesovOffsetY, 0.51f);
        mEyes2 = new SunEyes(kSpeedMode,0.5f,0,1.51f+ 0.199999988f-ElephantOffsetX,  0.32f+ sx-ElephantOffsetY-SergeyKolesovOffsetY, 0.51f);

    }

    public void onSurfaceCreated(GL10 unused, Resources Res) {
      
        
        // Prepare shaders and OpenGL program
        vertexShaderCode =
                "uniform mat4 u_modelViewProjectionMatrix;" +
                "attribute vec3 a_vertex;" +
                "attribute vec3 a_normal;" +
                "attribute vec4 a_color;" +
                "attribute vec2 a_texcoord;" +
                "varying vec3 v_vertex;" +
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {" +
                "v_vertex=a_vertex;" +
                "vec3 n_normal=normalize(a_normal);" +
                "v_normal=n_normal;" +
                "v_color=a_color;" +
                "v_texcoord=a_texcoord;" +
                "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
                "}";

        // precision mediump float is required because GLSL ES fragment shaders have no default
        // float precision; the output colour is the vertex colour times the texture sample.
        fragmentShaderCode =
        		"precision mediump float;"+ 
                "uniform sampler2D u_texture; \n"+
                "uniform vec3 u_camera;" +       
                "uniform vec3 u_lightPosition;" +
                "varying vec3 v_vertex;" +
                "varying vec3 v_normal;" +
                "varying vec4 v_color;" +
                "varying vec2 v_texcoord;" +
                "void main() {" +
                "vec3 n_normal=normalize(v_normal);" +
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
                "vec3 lookvector = normalize(u_camera - v_vertex);" +
                "float ambient=0.2;" +
                "float k_diffuse=0.8;" +
                "float k_specular=0.4;" +
                "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);" +
                "vec3 reflectvector = reflect(-lightvector, n_normal);" +
                "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );" +
                "vec4 one=vec4(1.0,1.0,1.0,1);"+
                "gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);" +
                "}";

		// Each part keeps only the texture name returned by getName, not the Texture object.
		Texture tex1 = new Texture(unused,Res,R.drawable.island,true);
		Texture tex2 = new Texture(unused,Res,R.drawable.elefant_all,true);
		Texture tex21 = new Texture(unused,Res,R.drawable.elefant_hide,true);
		Texture tex31 = new Texture(unused,Res,R.drawable.elefant_belki,true);
		Texture tex32 = new Texture(unused,Res,R.drawable.elefant_zraki,true);

		// The elephant alone takes two texture names, the elefant_all one and the elefant_hide
		// one.
		mElephant.setShader(tex2.getName(),tex21.getName(),vertexShaderCode,fragmentShaderCode);
		mIsland.setShader(tex1.getName(),vertexShaderCode,fragmentShaderCode);
		mEyes1.setShader(tex31.getName(),vertexShaderCode,fragmentShaderCode);
		mEyes2.setShader(tex32.getName(),vertexShaderCode,fragmentShaderCode);

    }

    public void draw(GL10 unused, 
    		float xCamera, float yCamera, float zCamera,    
    		float lx, float ly, float lz,
    		float[] mMVPMatrix,
    		
    		float[] mProjMatrix,
    		float[] mTemporaryMatrix,
            float[] mViewMatrix,
            float[] mRotationModelMatrix,
			int Background
    		) {
		// time wraps every 10 s (0 to 9999 ms) and drives the parts' animation; curTime stays
		// unwrapped so blink intervals never turn negative across a wrap.
		long time = SystemClock.elapsedRealtime() % 10000L;
    	long curTime = SystemClock.elapsedRealtime();

    	mElephant.SetTime(time);
    	mElephant.setScreenOffset(mScreenOffset);
        mElephant.draw(unused, xCamera,yCamera,zCamera, lx, ly,lz,
                mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix, mRotationModelMatrix );

		// Draw the elephant's eyes; they are shifted when the elephant is hidden
		  
        float EyeOffsetX=0F;
        float EyeOffsetY=0F;
        // When the elephant is hidden, the eyes move 0.38 left and 0.15 up: SunEyes subtracts
        // both offsets from its position.
        if(isElephantHidden())
        {
        	// Example: with mScreenOffset at -0.25 the eyes receive -0.25 + 0.38 = 0.13 and a Y
        	// offset of -0.15.
        	EyeOffsetX=-0.38F;
        	EyeOffsetY=-0.15F;
        }
        
		if (!isZmuring()) {			
			mEyes1.SetTime(time);
			mEyes1.setScreenOffset(mScreenOffset-EyeOffsetX, EyeOffsetY);
			mEyes1.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix, mRotationModelMatrix);
			mEyes2.SetTime(time);
			mEyes2.setScreenOffset(mScreenOffset-EyeOffsetX, EyeOffsetY);
			mEyes2.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix,
					mRotationModelMatrix);
		}

        mIsland.SetTime(time);
        mIsland.setScreenOffset(mScreenOffset);
        mIsland.draw(unused, xCamera,yCamera,zCamera, lx, ly,lz,
                mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix, mRotationModelMatrix );
        
        // Runs after drawing, so a change of blink state shows from the next frame on.
        UpdatePhisics(curTime);
    }
    
    public boolean isZmuring() {return zmuring;}

    /**
     * Blink timer: eyes stay off for at least 200 ms, then on for at least 8010 ms. Example: a
     * blink starting at 20000 ends on the first frame at or after 20200, and the next one starts
     * at or after 28210.
     */
    public void UpdatePhisics(long curTime)
    {
    	// Since mLastTime starts at 0, the first blink comes on the first frame once the clock
    	// reads 8010 ms or more.
    	if (zmuring)
		{
			if (curTime-mLastTime >= 200)
			{
				SetZmuring(false);
				mLastTime = curTime;
			}
		} else
		{
			if (curTime-mLastTime >= 8010) // слон моргает примерно каждые 8 сек
			{
				SetZmuring(true);
				mLastTime = curTime;			
			}
			else
			{
				// Keeps the state false between blinks without touching mLastTime.
				SetZmuring(false);
			}
		}
    }    
    
    private void SetZmuring(boolean zmuring)
	{
		this.zmuring = zmuring;			
	}

    private boolean isElephantHidden()
	{
		return mElephantHiden;				
	}

	public void SurfaceChanged(GL10 unused, boolean mLargeDiagonal, Resources Res) {
    }
    
    public void RotateZ(int mAngle,float[] mRotationModelMatrix) {
	}

	public void setScreenOffset(float camDevOffset)
	{
		// Example: camDevOffset 0.5 gives -0.25; OceanWaves.setScreenOffset, by contrast, forwards
		// the value unchanged.
		mScreenOffset = -camDevOffset/2;
	}

	public void SetHidenElephant(boolean hiden)
	{
		// Sets the elephant's mode and the flag that selects the eye offsets in draw together, so
		// the two stay in step.
		mElephant.setElephantMode(hiden);
		mElephantHiden = hiden;
	}
   
}
