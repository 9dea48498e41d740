/*
 * Keeps four bubble sprites, gives each one a texture and shader sources, and draws two of them
 * per frame. The constructor builds all four with the same speed factor and the same first three
 * arguments; only the last argument differs. onSurfaceCreated fills the shared shader sources and
 * loads two textures, each used by two bubbles, and it is the only place the bubbles get their
 * texture and shaders. draw passes the current time, the stored speed preference and the stored
 * screen offset to each bubble it draws, then draws it with the caller's camera, light and matrix
 * data.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;


public class Bubbles {
    
	/**
	 * Bubble1 and Bubble3 are the pair drawn in background mode 0, and Bubble2 and Bubble4 are the
	 * pair drawn in mode 1.
	 */
	private Bubble Bubble1, Bubble2, Bubble3, Bubble4;
	/**
	 * Both shader sources are static, so all instances share them, and each onSurfaceCreated call
	 * rewrites them before they are used.
	 */
	private static String vertexShaderCode ;
	private static String fragmentShaderCode ;
	/**
	 * Holds the last value given to setCloudsSpeed and is copied into each drawn bubble every
	 * frame; it is 0 until set.
	 */
	private int mPrefCloudsSpeed;
	/**
	 * Holds half of the last camera offset given to setScreenOffset; it is 0 until set.
	 */
	private float mScreenOffset;
	
	
	public Bubbles(boolean xLargeMode) {

		float kSpeedMode= 0.005f;
		
		Bubble1 = new Bubble (kSpeedMode,-3.3f,0,-1.1f);
		
		Bubble2 = new Bubble (kSpeedMode,-3.3f,0,2f);
		Bubble3 = new Bubble (kSpeedMode,-3.3f,0,-4.1f);
		Bubble4 = new Bubble (kSpeedMode,-3.3f,0,4f);		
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
		
		     
		// The fragment colour written is only the interpolated vertex colour multiplied by the
		// texture sample at v_texcoord.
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
        
        
		// Both images are loaded with the final flag set to true, and getName supplies the id
		// handed to each bubble.
		Texture Bubble1T = new Texture(gl, Res, R.drawable.bubl1, true);
		Texture Bubble2T = new Texture(gl, Res, R.drawable.bubl2, true);
		
		
		Bubble1.setShader(Bubble1T.getName(), vertexShaderCode, fragmentShaderCode);
		Bubble2.setShader(Bubble2T.getName(), vertexShaderCode, fragmentShaderCode);
		
		// The textures cross over between the pairs: Bubble1 and Bubble4 take bubl1, and Bubble2
		// and Bubble3 take bubl2, so each pair drawn together shows both images.
		Bubble4.setShader(Bubble1T.getName(), vertexShaderCode, fragmentShaderCode);
		Bubble3.setShader(Bubble2T.getName(), vertexShaderCode, fragmentShaderCode);
    }
    
    public void draw(GL10 gl,float xCamera, float yCamera, float zCamera, 
    		              float xLightPosition, float yLightPosition, float zLightPosition, 
    		              float[] modelViewProjectionMatrix, 
    		              float[] projectionMatrix, 
    		              float[] modelViewMatrix, 
    		              float[] viewMatrix,
    		              float[] modelMatrix,
    		              int BKMode) {
		
		// Time wraps every 10 seconds into the range 0 to 9999 ms; for example, an uptime of
		// 123456 ms gives 3456.
		long time=SystemClock.elapsedRealtime() % 10000L;
		
		// BKMode 0 draws Bubble1 and then Bubble3, mode 1 draws Bubble2 and then Bubble4, and any
		// other value draws nothing.
		if (BKMode == 0 ) {
		
			// Per-frame state is set before draw so that each bubble renders with this frame's
			// time, speed and offset.
			Bubble1.SetTime(time);
			Bubble1.SetSpeedMode(mPrefCloudsSpeed);
			Bubble1.setScreenOffset(mScreenOffset);
			Bubble1.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	
			Bubble3.SetTime(time);
			Bubble3.SetSpeedMode(mPrefCloudsSpeed);
			Bubble3.setScreenOffset(mScreenOffset);
			Bubble3.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
		
		if (BKMode == 1) {
	
		Bubble2.SetTime(time);
		Bubble2.SetSpeedMode(mPrefCloudsSpeed);
		Bubble2.setScreenOffset(mScreenOffset);
		Bubble2.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

		Bubble4.SetTime(time);
		Bubble4.SetSpeedMode(mPrefCloudsSpeed);
		Bubble4.setScreenOffset(mScreenOffset);
		Bubble4.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}
	    }
    
    public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources Res) {		
	}
    
	public void RotateZ(int devOrient, float[] modelViewMatrix) {
	}

	public void setScreenOffset(float camDevOffset) {
		// Halves the offset, so 0.8 is stored as 0.4 and later given to each drawn bubble.
		mScreenOffset = camDevOffset/2;
	}

	public void setCloudsSpeed(int prefCloudsSpeed) {
		// The value is only stored here and takes effect on the next draw, which forwards it to
		// the bubbles.
		mPrefCloudsSpeed=prefCloudsSpeed;
	}    
}
