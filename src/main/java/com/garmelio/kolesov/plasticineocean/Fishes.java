/*
 * Holds twelve Fish objects that share one shader pair and are drawn together as a group. The
 * constructor creates them with randomised second arguments. onSurfaceCreated then loads one
 * drawable per fish into a Texture and hands its name and the shared shader source to that fish,
 * so it has to run on the GL thread before draw. Each draw takes a clock that wraps every ten
 * seconds and, only in background mode 1, pushes that time, the stored speed setting and the
 * stored screen offset into every fish before drawing it. setScreenOffset and setCloudsSpeed only
 * store values, which take effect on the next mode-1 draw.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Fishes {

    // Объекты Fish
    private Fish Fish1;
	private Fish Fish2;
	private Fish Fish3;
	private Fish Fish4;
	private Fish Fish5;
	private Fish Fish6;
	private Fish Fish7;
	private Fish Fish8;
	private Fish Fish9;
	private Fish Fish10;
	private Fish Fish11;
	private Fish Fish12;
	
	/**
	 * Camera offset copied into every fish on each mode-1 draw; it is 0.0 until setScreenOffset is
	 * called.
	 */
	private float mScreenOffset;
    /**
     * User speed setting handed to each fish through SetSpeedMode; it stays 0 until setCloudsSpeed
     * is called.
     */
    private int mPrefCloudsSpeed;
    
	/**
	 * Static, so the source built in onSurfaceCreated is shared by every Fishes instance and
	 * rebuilt each time a surface is created.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCode;

	/**
	 * Builds the fish in the order written below rather than by number, so the Math.random draws
	 * land in that order. The second argument is a base plus a negative random spread: for Fish7,
	 * -2.5 + [0,1) * -0.05 gives a value in (-2.55, -2.5], while Fish4, Fish6 and Fish8 use a
	 * spread of 2.5 and so land anywhere in (-2.8, -0.3]. The first argument is 0.002 for every
	 * fish.
	 */
	public Fishes( boolean xLargeMode ) {
    	
    	Fish7 = new Fish( 0.002f,  -2.5f + (float) Math.random() * -0.05f  , 1,1.0f,0.5f);
	 	Fish11 = new Fish( 0.002f,  -2.6f + (float) Math.random() * -0.05f , 1,0.5f,0.25f);
	 	Fish1 = new Fish( 0.002f,  -0.6f + (float) Math.random() * -0.1f , 1,1.0f,1.0f);
	 	Fish2 = new Fish( 0.002f,  -0.4f + (float) Math.random() * -0.1f , 1,1.0f,0.5f);
	 	Fish4 = new Fish( 0.002f,  -0.3f + (float) Math.random() * -2.5f  , 1,1.0f,0.5f);
	 	Fish5 = new Fish( 0.002f,  -0.9f + (float) Math.random() * -0.1f  , 1,1.0f,0.5f);
	 	Fish6 = new Fish( 0.002f,  -0.3f + (float) Math.random() * -2.5f , 1,1.0f,0.5f);
	 	Fish12 = new Fish( 0.002f,  -1.0f + (float) Math.random() * -0.1f , 1,1.0f,1.0f);
	 	Fish8 = new Fish( 0.002f,  -0.3f + (float) Math.random() * -2.5f  , 1,0.5f,0.5f);
	 	Fish3 = new Fish( 0.002f,  -1.7f + (float) Math.random() * -0.1f  , 1,1.0f,1.0f);
	 	Fish9 = new Fish( 0.002f,  -2.4f + (float) Math.random() * -0.2f , 1,0.5f,0.5f);
	 	Fish10 = new Fish( 0.002f,  -2.3f + (float) Math.random() * -0.2f  , 1,1.0f,0.5f);

	}
	
	/**
	 * Needs a current GL context, since each Texture is built from gl, and must come before the
	 * first draw so every fish already holds a texture name and shader source. The Texture objects
	 * are local; only their names are handed on.
	 */
	public void onSurfaceCreated( GL10 gl, Resources Res )
	{
		// Vertex stage: passes the position, the normalised normal, the colour and the texture
		// coordinate on to the fragment stage, and places the vertex with the single
		// model-view-projection matrix.
		vertexShaderCode = "uniform mat4 u_modelViewProjectionMatrix;" +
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

		// Fragment stage: the colour written is the interpolated vertex colour multiplied by the
		// texture sample at v_texcoord. Most pieces are joined with no line break between them, so
		// every statement keeps its own semicolon.
		fragmentShaderCode = "precision mediump float;" +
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
					"float ambient=0.2;"+
					"float k_diffuse=0.8;"+
					"float k_specular=0.4;"+
					"float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"+
					"vec3 reflectvector = reflect(-lightvector, n_normal);"+
					"float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"+
					"vec4 one=vec4(1.0,1.0,1.0,1);"+
					"gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);"+
				"}";
		// Drawable fishN becomes texture N, and the setShader calls below pair texture N with
		// FishN.
		Texture Texture1 = new Texture(gl, Res, R.drawable.fish1,true);
		Texture Texture2 = new Texture(gl, Res, R.drawable.fish2,true);
		Texture Texture3 = new Texture(gl, Res, R.drawable.fish3,true);
		Texture Texture4 = new Texture(gl, Res, R.drawable.fish4,true);
		Texture Texture5 = new Texture(gl, Res, R.drawable.fish5,true);
		Texture Texture6 = new Texture(gl, Res, R.drawable.fish6,true);
		Texture Texture7 = new Texture(gl, Res, R.drawable.fish7,true);
		Texture Texture8 = new Texture(gl, Res, R.drawable.fish8,true);
		Texture Texture9 = new Texture(gl, Res, R.drawable.fish9,true);
		Texture Texture10 = new Texture(gl, Res, R.drawable.fish10,true);
		Texture Texture11 = new Texture(gl, Res, R.drawable.fish11,true);
		Texture Texture12 = new Texture(gl, Res, R.drawable.fish12,true);
		// Each fish gets its own texture name but the same two shader sources.
		Fish1.setShader( Texture1.getName(), vertexShaderCode, fragmentShaderCode );
		Fish2.setShader( Texture2.getName(), vertexShaderCode, fragmentShaderCode );
		Fish3.setShader( Texture3.getName(), vertexShaderCode, fragmentShaderCode );
		Fish4.setShader( Texture4.getName(), vertexShaderCode, fragmentShaderCode );
		Fish5.setShader( Texture5.getName(), vertexShaderCode, fragmentShaderCode );
		Fish6.setShader( Texture6.getName(), vertexShaderCode, fragmentShaderCode );
		Fish7.setShader( Texture7.getName(), vertexShaderCode, fragmentShaderCode );
		Fish8.setShader( Texture8.getName(), vertexShaderCode, fragmentShaderCode );
		Fish9.setShader( Texture9.getName(), vertexShaderCode, fragmentShaderCode );
		Fish10.setShader( Texture10.getName(), vertexShaderCode, fragmentShaderCode );
		Fish11.setShader( Texture11.getName(), vertexShaderCode, fragmentShaderCode );
		Fish12.setShader( Texture12.getName(), vertexShaderCode, fragmentShaderCode );
	}

	/** Рисует всех рыб */
	public void draw( GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition,
			float[] modelViewProjectionMatrix,float[] projectionMatrix,float[] modelViewMatrix,float[] viewMatrix,float[] modelMatrix, int backgroundmode ) {
    	
    	// Milliseconds since boot are folded into 0..9999, so the clock wraps every ten seconds;
    	// for example, 123456 ms becomes 3456. The time is read once per frame, so every fish sees
    	// the same value.
    	final long time = SystemClock.elapsedRealtime() % 10000L;
    	
    	// Any other background mode draws nothing and leaves every fish untouched this frame.
    	if ( backgroundmode == 1 ) {
			// рыб рисуем только в режиме фона 1
	    	Fish1.SetTime( time );
	    	Fish1.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish1.setScreenOffset(mScreenOffset );
	    	Fish1.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish2.SetTime( time );
	    	Fish2.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish2.setScreenOffset(mScreenOffset );
	    	Fish2.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish3.SetTime( time );
	    	Fish3.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish3.setScreenOffset(mScreenOffset );
	    	Fish3.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish4.SetTime( time );
	    	Fish4.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish4.setScreenOffset(mScreenOffset );
	    	Fish4.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish5.SetTime( time );
	    	Fish5.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish5.setScreenOffset(mScreenOffset );
	    	Fish5.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish6.SetTime( time );
	    	Fish6.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish6.setScreenOffset(mScreenOffset );
	    	Fish6.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

	    	Fish7.SetTime( time );
	    	Fish7.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish7.setScreenOffset(mScreenOffset );
	    	Fish7.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish8.SetTime( time );
	    	Fish8.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish8.setScreenOffset(mScreenOffset );
	    	Fish8.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish9.SetTime( time );
	    	Fish9.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish9.setScreenOffset(mScreenOffset );
	    	Fish9.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish10.SetTime( time );
	    	Fish10.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish10.setScreenOffset(mScreenOffset );
	    	Fish10.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish11.SetTime( time );
	    	Fish11.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish11.setScreenOffset(mScreenOffset );
	    	Fish11.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	    	
	    	Fish12.SetTime( time );
	    	Fish12.SetSpeedMode( mPrefCloudsSpeed ); //Используем настройки пользователя
	    	Fish12.setScreenOffset(mScreenOffset );
	    	Fish12.draw( gl, xCamera,  yCamera,  zCamera, xLightPosition, yLightPosition,  zLightPosition,
					modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

    	}

	}

	
	public void setScreenOffset( float camDevOffset ) {
        //Камера
        // Stored unchanged: an offset of 0.3 is stored as 0.3 and reaches the fish on the next
        // mode-1 draw.
        mScreenOffset = camDevOffset;

	}
	
	
	public void SurfaceChanged( GL10 gl, boolean xLargeMode, Resources res ){
		
	}
	
	public void RotateZ( int angle, float[] modelMatrix ) {
	
	}
	
	/**
	 * Only stored; every fish receives it through SetSpeedMode on the next mode-1 draw, so
	 * setCloudsSpeed(2) changes nothing until then.
	 */
	public void setCloudsSpeed( int prefCloudsSpeed ) {
		mPrefCloudsSpeed = prefCloudsSpeed;
	}
	
}
