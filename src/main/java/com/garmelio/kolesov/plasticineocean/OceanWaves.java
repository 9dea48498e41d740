/*
 * Draws the ocean layer: four wave strips and one water plane, built with fixed parameters in the
 * constructor. onSurfaceCreated must run first; it builds three shader sources and binds a texture
 * to each part, giving waves 1 and 2 and the water a blue, partly transparent tint and waves 3 and
 * 4 an untinted shader. draw renders only when Background is 1, passes every part the same wrapped
 * time and chains horizontal offsets from earlier waves to later ones. SurfaceChanged
 * re-initialises the wave physics for the screen size class, and setScreenOffset forwards the
 * scroll offset to all five parts.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class OceanWaves {
	
	private Waves   mWaves1;
	private Waves   mWaves2;
	private Waves   mWaves3;
	private Waves   mWaves4;	
	private Water mWater;
	
    // Shaders
    private static String vertexShaderCode;
    /**
     * Static, so shared by all instances and rewritten on each onSurfaceCreated.
     */
    private static String fragmentShaderCode;
    private static String fragmentShaderCode2;
    
    public OceanWaves(boolean mLargeDiagonal)
    {
		// All four waves share the first two arguments; they differ in the third (1 or 2) and in
		// the flag, which only mWaves1 has false.
		mWaves1 = new Waves(0.001f,0.19f,1,false);
    	mWaves2 = new Waves(0.001f,0.19f,2,true);
    	mWaves3 = new Waves(0.001f,0.19f,1,true);
    	mWaves4 = new Waves(0.001f,0.19f,2,true);
    	
     	mWater = new Water(0.0f,0.65f,2)
;
       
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

        // Multiplies the textured colour by (0.35, 0.45, 0.85, 0.6); for example a white opaque
        // texel with white vertex colour ends as (0.35, 0.45, 0.85, 0.6), so its alpha drops to
        // 60%.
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
                "vec4 one=vec4(0.35,0.45,0.85, 0.6);"+
                "gl_FragColor =  one * v_color * texture2D(u_texture, v_texcoord);" +
                "}";
      
        // Same as the first fragment shader except the multiplier is white, so vertex colour times
        // texture passes through unchanged.
        fragmentShaderCode2 =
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
                "vec4 one=vec4(1.0, 1.0 , 1.0, 1.0);"+
                "gl_FragColor =  one * v_color * texture2D(u_texture, v_texcoord);" +
                "}";
		// volna2 feeds waves 1 and 2, volna3 waves 3 and 4, and water the water plane.
		Texture tex2 = new Texture(unused,Res,R.drawable.volna2,true);
		Texture tex3 = new Texture(unused,Res,R.drawable.water,true);
		Texture tex4 = new Texture(unused,Res,R.drawable.volna3,true);
		mWaves1.setShader(tex2.getName(),vertexShaderCode,fragmentShaderCode);
		mWaves2.setShader(tex2.getName(),vertexShaderCode,fragmentShaderCode);
		mWaves3.setShader(tex4.getName(),vertexShaderCode,fragmentShaderCode2);
		mWaves4.setShader(tex4.getName(),vertexShaderCode,fragmentShaderCode2);
		mWater.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode);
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
		// Wraps every 10 s to 0 to 9999 ms; every part gets the same value, so all stay in step
		// within a frame.
		long time = SystemClock.elapsedRealtime() % 10000L;
		// Any other Background value leaves this layer undrawn for the frame.
		if (Background==1){
			mWaves1.SetTime(time);
			mWaves1.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix,
					mRotationModelMatrix);
			mWaves2.SetTime(time);
			// Each copied offset is read after its source has drawn this frame, so any change that
			// draw makes is carried over; the target must receive it before its own draw.
			mWaves2.SetTranslateOffsetX(mWaves1.getTranslateOffsetX());
			mWaves2.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix,
					mRotationModelMatrix);
			// Drawn after waves 1 and 2 and before waves 3 and 4.
			mWater.SetTime(time);
			mWater.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix,
					mRotationModelMatrix);
			mWaves3.SetTime(time);
			mWaves3.SetTranslateOffsetX(mWaves1.getTranslateOffsetX());
			mWaves3.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix,
					mRotationModelMatrix);
			mWaves4.SetTime(time);
			// mWaves4 follows mWaves2, which itself was set from mWaves1 just before drawing.
			mWaves4.SetTranslateOffsetX(mWaves2.getTranslateOffsetX());
			mWaves4.draw(unused, xCamera, yCamera, zCamera, lx, ly, lz,
					mMVPMatrix, mProjMatrix, mTemporaryMatrix, mViewMatrix,
					mRotationModelMatrix);
		}
    }
    
	public void SurfaceChanged(GL10 unused, boolean mLargeDiagonal, Resources res) {
		// Only mWaves1 is checked, since the constructor creates all four waves together; the
		// water is not re-initialised here.
		if (mWaves1!=null)
		{
			mWaves1.updatephisicsInit(mLargeDiagonal);
			mWaves2.updatephisicsInit(mLargeDiagonal);
			mWaves3.updatephisicsInit(mLargeDiagonal);
			mWaves4.updatephisicsInit(mLargeDiagonal);
		}
	}

	public void RotateZ(int mAngle,float[] mRotationModelMatrix) {
		
	}

	/**
	 * Forwards camDevOffset unchanged to every part, the water included.
	 */
	public void setScreenOffset(float camDevOffset)
	{
		mWaves1.setScreenOffset(camDevOffset);
		mWaves2.setScreenOffset(camDevOffset);
		mWaves3.setScreenOffset(camDevOffset);
		mWaves4.setScreenOffset(camDevOffset);
		mWater.setScreenOffset(camDevOffset);
	}
    
}
