/*
 * Owns four clouds with falling speed modes and distinct heights and sizes, gives each one its own
 * texture and shader sources, and draws them every frame. onSurfaceCreated fills the static shader
 * sources and loads four textures, one per cloud, which it passes on through setShader. draw reads
 * the clock once, forwards the time, the stored speed preference and the stored screen offset to
 * each cloud, and then draws it, working from Cloud4 back to Cloud1. The two setters only store
 * values, which take effect on the next draw.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;


public class Clouds {
    
	private Cloud Cloud1;
	private Cloud Cloud2;
	private Cloud Cloud3;
	private Cloud Cloud4;
	/**
	 * Both sources are static, so every instance shares them, and each onSurfaceCreated call
	 * rewrites them.
	 */
	private static String vertexShaderCode ;
	private static String fragmentShaderCode ;
	/**
	 * Holds half the offset given to setScreenOffset; each Cloud halves it again when it receives
	 * it.
	 */
	private float mScreenOffset;
	private int mPrefCloudsSpeed;
	
	
	public Clouds(boolean xLargeMode) {
		// The arguments are speed mode, height, background mode and quad scale. Cloud1 has the
		// fastest mode, the lowest height and the largest scale, with an x speed in [0.0008,
		// 0.0068), while Cloud4 with mode 0.001 moves in [0.0008, 0.0023).
		Cloud1 = new Cloud(0.004f,1.5f,0,0.85f);
		Cloud2 = new Cloud(0.003f,1.9f,0,0.75f);
		Cloud3 = new Cloud(0.002f,2.6f,1,0.65f);
		Cloud4 = new Cloud(0.001f,2.5f,1,0.585f);

	}
    
    public void onSurfaceCreated(GL10 gl, Resources Res) {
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
		    "v_normal=n_normal;"+
		    "v_color=a_color;" +
		    "v_texcoord=a_texcoord;"+
		    "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}";
		
		     
		// The fragment colour written is only the vertex colour multiplied by the texture sample
		// at v_texcoord.
		fragmentShaderCode =
		    "precision mediump float;"+
		    "uniform sampler2D u_texture; \n"+
		    "uniform vec3 u_camera;"+
		    "uniform vec3 u_lightPosition;"+
		    "varying vec3 v_vertex;"+
		    "varying vec3 v_normal;"+
		    "varying vec4 v_color;"+
		    "varying vec2 v_texcoord;"+
		
		    "void main() {"+
		    "vec3 n_normal=normalize(v_normal);"+
		    "vec3 lightvector = normalize(u_lightPosition - v_vertex);"+
		    "vec3 lookvector = normalize(u_camera - v_vertex);"+
            
		    "float ambient=0.2;"+
		    "float k_diffuse=0.8;"+
		    "float k_specular=0.4;"+
            
            
		    "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"+
		    "vec3 reflectvector = reflect(-lightvector, n_normal);"+
                
		    "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"+
		    "vec4 one=vec4(1.0,1.0,1.0,1);"+
		    "gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);}";
        
        
		// Each cloud gets its own image, with obl1 through obl4 assigned in matching order.
		Texture tex1 = new Texture(gl, Res, R.drawable.obl1, true);
		Texture tex2 = new Texture(gl, Res, R.drawable.obl2, true);
		Texture tex3 = new Texture(gl, Res, R.drawable.obl3, true);
		Texture tex4 = new Texture(gl, Res, R.drawable.obl4, true);
        
        
		Cloud1.setShader(tex1.getName(), vertexShaderCode, fragmentShaderCode);
		Cloud2.setShader(tex2.getName(), vertexShaderCode, fragmentShaderCode);
		Cloud3.setShader(tex3.getName(), vertexShaderCode, fragmentShaderCode);
		Cloud4.setShader(tex4.getName(), vertexShaderCode, fragmentShaderCode);
    }
    
    public void draw(GL10 gl,float xCamera, float yCamera, float zCamera, 
    		              float xLightPosition, float yLightPosition, float zLightPosition, 
    		              float[] modelViewProjectionMatrix, 
    		              float[] projectionMatrix, 
    		              float[] modelViewMatrix, 
    		              float[] viewMatrix,
    		              float[] modelMatrix
		) {
		
		// One wrap-around time in the range 0 to 9999 ms, shared by all four clouds this frame.
		long time=SystemClock.elapsedRealtime() % 10000L;
	
		// Cloud4 is drawn first and Cloud1 last, and all four are placed at the same z in Cloud.
		Cloud4.SetTime(time);
		// Pushed every frame, so a new preference reaches the clouds on the next draw.
		Cloud4.SetSpeedMode(mPrefCloudsSpeed);
		Cloud4.setScreenOffset(mScreenOffset);
		Cloud4.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

		
		Cloud3.SetTime(time);
		Cloud3.SetSpeedMode(mPrefCloudsSpeed);
		Cloud3.setScreenOffset(mScreenOffset);
		Cloud3.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	

		Cloud2.SetTime(time);
		Cloud2.SetSpeedMode(mPrefCloudsSpeed);
		Cloud2.setScreenOffset(mScreenOffset);
		Cloud2.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	
		
		Cloud1.SetTime(time);
		Cloud1.SetSpeedMode(mPrefCloudsSpeed);
		Cloud1.setScreenOffset(mScreenOffset);
		Cloud1.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

	    }
    
    public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources Res) {		
	}
    
	public void RotateZ(int devOrient, float[] modelViewMatrix) {
	}

	public void setScreenOffset(float camDevOffset) {
		// For example, 0.8 is stored as 0.4, and Cloud halves it again to 0.2 before subtracting
		// it from x.
		mScreenOffset = camDevOffset/2;
		
	}

	public void setCloudsSpeed(int prefCloudsSpeed) {
		// Cloud uses this as an integer step: values 0 to 2 leave the speed unchanged, and 3 to 5
		// double it.
		mPrefCloudsSpeed=prefCloudsSpeed;
	}    
}
