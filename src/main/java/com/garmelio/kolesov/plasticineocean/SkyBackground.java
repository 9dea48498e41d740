/*
 * Draws one textured backdrop quad for the ocean scene. onSurfaceCreated builds the shader and
 * loads one of three ocean textures chosen by the shade preference. SurfaceChanged resizes the
 * quad and reruns that setup. SetShadeOfOcean only flags a reload, which the next draw performs
 * because it receives the GL handle that Texture needs. draw then shifts the caller's model matrix
 * by the camera and position offsets and renders.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class SkyBackground {
	
	/**
	 * This field is static, so a second instance's constructor replaces the quad that the first
	 * one draws.
	 */
	private static Polygon polygon;

    private static String vertexShaderCode;
    private static String fragmentShaderCode;
   
    private float offsetX;
    private float offsetY;
    
    private boolean mXLargeMode;
    
    private boolean RenewTextures;
    private int prefShadeOfOcean=0;
    
    private int val1;
    private int val2;
    private int val3;
    
    private float mScreenOffset;
    
	public SkyBackground(boolean xlargemode) {
		
		float kSizeFactor=3.5f;
		float size=1.0f*kSizeFactor;
		offsetY=0;
		
		mXLargeMode=xlargemode;
		if(mXLargeMode) kSizeFactor=5.7f;
		if(mXLargeMode) size=1.0f*kSizeFactor;
		if(mXLargeMode) offsetY=-1;
		
		polygon = new Polygon( 0f, 0f, -0.0001001f, size, size, 1, 0f, 0f, 1);
	    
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
		    // Lighting terms are computed here, but the output is the texture sample alone, so the
		    // backdrop is unlit.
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
		                
		                + "vec4 one=vec4(1.0,1.0,1.0,1.0);" 
		              	
		                + "gl_FragColor ="
		                + "texture2D(u_texture, v_texcoord);"
		            + "}";
		                                      		    
			  val1=R.drawable.ocean1;
			  val2=R.drawable.ocean2;
			  val3=R.drawable.ocean3;
			  
			  // Shade 0 maps to ocean3, 1 to ocean2 and 2 to ocean1; any other value falls back to
			  // ocean3.
			  int selVal=val3;
			  if(prefShadeOfOcean==0) selVal=val3;
			  if(prefShadeOfOcean==1) selVal=val2;
			  if(prefShadeOfOcean==2) selVal=val1; 
			  
		    Texture tex1 = new Texture(gl, Res, selVal, true);
		    polygon.setTexture(tex1.getName());
		    polygon.setShader(vertexShaderCode, fragmentShaderCode);
	}

	public void draw(GL10 gl, float xCamera, float  yCamera, float  zCamera, float xLightPosition, float yLightPosition, float zLightPosition,
    		float[] modelViewProjectionMatrix,float[] projectionMatrix,float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, Resources res) {
		
		  if(RenewTextures)
		  {
			  // val1 to val3 are filled only in onSurfaceCreated, so that must run before a shade
			  // change is applied here.
			  int selVal=val3;
			  if(prefShadeOfOcean==0) selVal=val3;
			  if(prefShadeOfOcean==1) selVal=val2;
			  if(prefShadeOfOcean==2) selVal=val1; 
			  
			Texture tex1 = new Texture(gl, res, selVal, true);
		    polygon.setTexture(tex1.getName());
		    RenewTextures=false;
		  }
	    	
    		// Both translations compose onto whatever the caller left in modelMatrix, since it is
    		// not reset to identity here. The camera offset is halved: 0.4 shifts the sky by 0.2.
    		Matrix.translateM(modelMatrix, 0, mScreenOffset, 0.0f, 0.0f);
    		Matrix.translateM(modelMatrix, 0, offsetX, offsetY, 0.0f);
    	    polygon.draw(gl,xCamera,yCamera,zCamera,xLightPosition,yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
	  }

	public void setScreenOffset(float camDevOffset) {
		mScreenOffset=camDevOffset/2f;
	}

	public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources Res) {
		
		// Normal screens get a 3.8 square and xlarge gets 7.6 wide by 3.8 tall. Both reset offsetY
		// to 0, replacing the constructor's -1.
		float kSizeFactor=3.8f;
		float Width=1.0f*kSizeFactor;
		float Height=1.0f*kSizeFactor;
		offsetY=0;
		offsetX=0;
		
		mXLargeMode=xLargeMode;
		if(mXLargeMode) kSizeFactor=3.8f;
		if(mXLargeMode) Width=2.0f*kSizeFactor;
		if(mXLargeMode) Height=1.0f*kSizeFactor;

		polygon.ReInit( 0f, 0.25f, -0.0001001f, Width, Height, 1, 0f, 0f, 1);
		
		// Rerunning setup reloads the texture for the current shade and reapplies the shader to
		// the resized quad.
		onSurfaceCreated(gl, Res);
		
	}

	public void SetShadeOfOcean(int prefVal) {
		// Only a different value triggers a reload, so repeated calls with the same shade load
		// nothing.
		if(prefVal!=prefShadeOfOcean) RenewTextures=true;
		prefShadeOfOcean=prefVal;
	}
	
	}
