/*
 * Holds two birds at heights 1.5 and 2.0 and gives both the same texture-only shader source and
 * two wing textures each. onSurfaceCreated must run before draw, since it builds the shaders and
 * assigns the textures. Each draw then pushes the current speed setting and screen offset into
 * both birds and draws them in order.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Birds {
	private Bird Bird1;
	private Bird Bird2;
	private float mScreenOffset;
	private int mPrefCloudsSpeed;

	public Birds(boolean mXLargeMode) { 
		// Both birds share speed mode 0.005 and background mode 0, so they differ only in height
		// and in the random side and speeds drawn by Bird.
		float kSpeedMode =0.005f;
		Bird1 = new Bird(kSpeedMode, 1.5f,0);
		Bird2= new Bird(kSpeedMode, 2.0f,0);
		
	}
	/**
	 * Static, so every instance shares them; each onSurfaceCreated call rebuilds both strings
	 * before handing them to the birds.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCode;
	
	public void onSurfaceCreated(GL10 glUnused, Resources res) {	
		
		vertexShaderCode="uniform mat4 u_modelViewProjectionMatrix;"
		+"attribute vec3 a_vertex;"
		+"attribute vec3 a_normal;"
		+"attribute vec4 a_color;"
		+"attribute vec2 a_texcoord;"
		+"varying vec3 v_vertex;"
		+"varying vec3 v_normal;"
		+"varying vec4 v_color;"
		+"varying vec2 v_texcoord;"
		+"void main() {"
		+"v_vertex=a_vertex;"
		+"vec3 n_normal=normalize(a_normal);"
		+"v_normal=n_normal;"
		+"v_color=a_color;"
		+"v_texcoord=a_texcoord;"
		+"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
		+"}";
		// Output colour is the interpolated vertex colour times the texture sample at v_texcoord.
		fragmentShaderCode="precision mediump float;"
        +"uniform sampler2D u_texture; \n"
        +"uniform vec3 u_camera;"
		+"uniform vec3 u_lightPosition;"
		+"varying vec3 v_vertex;"
		+"varying vec3 v_normal;"
		+"varying vec4 v_color;"
		+"varying vec2 v_texcoord;"
		+"void main() {"
		+"vec3 n_normal=normalize(v_normal);"
		+"vec3 lightvector = normalize(u_lightPosition - v_vertex);"
		+"vec3 lookvector = normalize(u_camera - v_vertex);"

		+"float ambient=0.2;"
		+"float k_diffuse=0.8;"
		+"float k_specular=0.4;"
		
	
		+"float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"
		+"vec3 reflectvector = reflect(-lightvector, n_normal);"
		+"float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"
		+"vec4 one=vec4(1.0,1.0,1.0,1);"
		+"gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);"
		
		+"}";
		
		// Each bird gets two textures, a and b, which ChangeWings alternates as wing frames.
		Texture Bird1a = new Texture(glUnused, res, R.drawable.bird1a, true);
		Texture Bird1b = new Texture(glUnused, res, R.drawable.bird1b, true);
		
		Texture Bird2a = new Texture(glUnused, res,	R.drawable.bird2a, true);
		Texture Bird2b = new Texture(glUnused, res,	R.drawable.bird2b, true);
	
		Bird1.setShader(							
				Bird1a.getName(),
				Bird1b.getName(),
				vertexShaderCode, 
				fragmentShaderCode
				);
		Bird2.setShader(						
				Bird2a.getName(),
				Bird2b.getName(),
				vertexShaderCode, fragmentShaderCode
				);
	}
	public void draw(GL10 gl,		
			float xCamera, float yCamera, float zCamera, 
		    float xLightPosition, float yLightPosition, float zLightPosition,
			float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[]  modelMatrix) {
		// Wraps every 10 s; Bird stores it with SetTime and passes it on to ChangeWings.
		long time = SystemClock.elapsedRealtime() % 10000L;
		Bird1.SetTime(time);
		// Speed and offset are pushed each frame, so setCloudsSpeed and setScreenOffset take
		// effect on the next draw.
		Bird1.SetSpeedMode(mPrefCloudsSpeed);
		Bird1.setScreenOffset(mScreenOffset);
		// Both birds draw with the same matrix arrays; each Bird.draw resets modelMatrix first, so
		// the first bird's transform does not carry over.
		Bird1.draw( gl,
				xCamera,  yCamera,  zCamera,
				xLightPosition,  yLightPosition,  zLightPosition,
			    modelViewProjectionMatrix, projectionMatrix,
				 modelViewMatrix,  viewMatrix,  modelMatrix);
		Bird2.SetTime(time);
		Bird2.SetSpeedMode(mPrefCloudsSpeed);
		Bird2.setScreenOffset(mScreenOffset);
		Bird2.draw( gl,
				xCamera,  yCamera,  zCamera,
				xLightPosition,  yLightPosition,  zLightPosition,
			    modelViewProjectionMatrix, projectionMatrix,
				 modelViewMatrix,  viewMatrix,  modelMatrix);
	}
	public void SurfaceChanged(GL10 gl, boolean mXLargeMode, Resources res) {			
		
	}
	public void RotateZ(int angle, float[] modelMatrix) {
		
	}
	public void setScreenOffset(float screenOffset) {
		// Halved here and again in Bird.setScreenOffset, so 2.0 becomes 1.0 here and 0.5
		// subtracted from each bird's x.
		mScreenOffset=screenOffset/2.0f;
	}
	public void setCloudsSpeed(int speed) {
		mPrefCloudsSpeed=speed;
	}




}
