/*
 * Draws a sun from three textured parts: a round body and two SunEyes layers at the same anchor,
 * the last slightly lower and nudged sideways. onSurfaceCreated must run first to give each part
 * its texture and the shared shader. Each draw passes a 10-second looping time, the camera offset
 * and the size mode to the parts, and skips both SunEyes layers while the flag is set. It then
 * advances the flag timer, so a change shows from the next frame.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Sun {
	
	private long mLastTime;
	
	private SunParts SunRound;
	private SunEyes SunBelki;
	private SunEyes SunZraki;
	private float mScreenOffset;
	private boolean mXLargeMode;
	private boolean zmuring;

    private static String vertexShaderCode;
    private static String fragmentShaderCode;
	
    /**
     * All three parts share speed mode 0.02 and anchor x -1.1, y 2.51; the third sits 0.01 lower.
     */
    public Sun (boolean xLargeMode) {	  
    	  float kSpeedMode = 0.02f;
    	  float xOffset1 = -1.1f;
    	  float yOffset = 2.51f;
    	  
    	  SunRound = new SunParts(kSpeedMode, 1f, 0, xOffset1, yOffset);
    	  SunBelki = new SunEyes(kSpeedMode, 0.5f, 0, xOffset1, yOffset, 0.45f);
    	  SunZraki = new SunEyes(kSpeedMode, 0.5f, 0, xOffset1, yOffset-0.01f, 0.45f);
    }
    
    public void onSurfaceCreated(GL10 gl, Resources Res) {
    	  
    	  
    	  vertexShaderCode = "uniform mat4 u_modelViewProjectionMatrix;"
	            + "attribute vec3 a_vertex;"
	            + "attribute vec3 a_normal;"
	            + "attribute vec4 a_color;"
	            + "attribute vec2 a_texcoord;"
	            + "varying vec3 v_vertex;"
	            + "varying vec3 v_normal;"
	            + "varying vec4 v_color;"
	            + "varying vec2 v_texcoord;"
	            
	            + "void main() {"
	                + "v_vertex=a_vertex;"
	                + "vec3 n_normal=normalize(a_normal);"
	                + "v_normal=n_normal;"
	                + "v_color=a_color;"
	                + "v_texcoord=a_texcoord;"
	                + "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
	            + "}";
	    // The output multiplies the vertex colour by the texture; the lighting terms do not affect
	    // it.
	    fragmentShaderCode = "precision mediump float;"
	            + "uniform sampler2D u_texture; \n"
	            
	            + "uniform vec3 u_camera;"
	            + "uniform vec3 u_lightPosition;"
	            
	            + "varying vec3 v_vertex;"
	            + "varying vec3 v_normal;"
	            + "varying vec4 v_color;"
	            + "varying vec2 v_texcoord;"
	            + "void main() {"
	                + "vec3 n_normal=normalize(v_normal);"
	                
	                + "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
	                + "vec3 lookvector = normalize(u_camera - v_vertex);"
	                
	                + "float ambient=0.2;"
	                + "float k_diffuse=0.8;"
	                + "float k_specular=0.4;"
	                
	                + "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"

	                + "vec3 reflectvector = reflect(-lightvector, n_normal);"
	                + "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"
	                
	                + "vec4 one=vec4(1.0,1.0,1.0,1);" 
	              	
	                + "gl_FragColor = "
	                + " v_color * texture2D(u_texture, v_texcoord);"
	            + "}";	    
	    	    
	    Texture NewTexture_Sun = new Texture(gl, Res, R.drawable.sun, true);
	    
	    Texture NewTexture_SunBelki = new Texture(gl, Res, R.drawable.sunbelki, true);
	    
	    Texture NewTexture_SunZraki = new Texture(gl, Res, R.drawable.sunzraki, true);
	    
	    SunRound.setShader(NewTexture_Sun.getName(), vertexShaderCode, fragmentShaderCode);
	    SunBelki.setShader(NewTexture_SunBelki.getName(), vertexShaderCode, fragmentShaderCode);
	    SunZraki.setShader(NewTexture_SunZraki.getName(), vertexShaderCode, fragmentShaderCode);

    }

	public void draw(GL10 gl, float xCamera, float  yCamera, float  zCamera, float xLightPosition, float yLightPosition, float zLightPosition,
    		float[] modelViewProjectionMatrix,float[] projectionMatrix,float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, int bkMode) {
    	
		// The modulo keeps the parts' time within 0 to 9999 ms, while the unwrapped value drives
		// the flag timer.
		long time = SystemClock.elapsedRealtime() % 10000L;
		long timeCurrent = SystemClock.elapsedRealtime(); 
		SunRound.SetTime(time);
		SunRound.setScreenOffset(mScreenOffset);
		SunRound.SetXLargeParams(mXLargeMode);
		SunRound.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, 
				modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		
		// This is the extra sideways shift for the third part. For example, a camera offset of 1
		// is stored as -1 and gives -0.038 + 0.008 = -0.030.
		float offsetZrak = -0.038f - mScreenOffset * 0.008f;
		if (isZmuring() == false) {
			SunBelki.SetTime(time);
			SunBelki.setScreenOffset(mScreenOffset, 0f);
			SunBelki.SetXLargeParams(mXLargeMode);
			SunBelki.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, 
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			SunZraki.SetTime(time);
			SunZraki.setScreenOffset(mScreenOffset + offsetZrak, 0f);
			SunZraki.SetXLargeParams(mXLargeMode);
			SunZraki.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, 
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		
		UpdatePhisics(timeCurrent);
    }

	public boolean isZmuring() {
		return zmuring;
	}
		
	/**
	 * The flag stays set for at least 150 ms, then clears and restarts the clock. Once clear, it
	 * sets again after 8000 ms, so the two layers vanish briefly about every 8.15 s. Timing is
	 * checked only when a frame runs, so real times can be longer. mLastTime starts at zero, so
	 * the first call sets the flag at once unless the clock reads under 8000 ms.
	 */
	public void UpdatePhisics(long elapsedtime) {		
		
		if (zmuring) {
			if (elapsedtime - mLastTime >= 150L) {
				SetZmuring(false);
				mLastTime = elapsedtime;
			}
		}
		else {
			if (elapsedtime - mLastTime >= 8000L) {
				SetZmuring(true);
				mLastTime = elapsedtime;
			}
			else SetZmuring(false);
		}
	}
	
	private void SetZmuring (boolean b) {
		zmuring = b;
	}

	public void RotateZ(int angleInDegrees, float[] modelMatrix) {
	}
	
	public void setScreenOffset(float camDevOffset) {
		// The offset is stored negated, and each draw hands it to all parts.
		mScreenOffset=-camDevOffset;
	}

	public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources Res) {
		// The mode is only stored here; the parts receive it through SetXLargeParams on each draw.
		mXLargeMode = xLargeMode;
	}
}
