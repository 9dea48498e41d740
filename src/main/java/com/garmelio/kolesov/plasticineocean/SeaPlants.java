/*
 * Holds nine animated Seagrass plants in three groups and draws one group per frame, chosen by the
 * bkMode argument. The constructor creates every plant with the same speed. onSurfaceCreated
 * builds the GLSL sources, loads three textures and hands each plant its texture and shader pair,
 * so it runs before draw. Each draw call computes one time value, shared by every plant drawn in
 * that frame. setScreenOffset stores a halved offset that only the third group receives.
 */
package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class SeaPlants 
{
        // Geometric variables

        private Seagrass Grass1;
        /**
         * Grass1, Grass2, Grass5 and Grass6 are drawn when bkMode is -1, the last two only in
         * XLarge mode. Grass3 and Grass4 are drawn when bkMode is 0.
         */
        private Seagrass Grass2;
        private Seagrass Grass3;
        private Seagrass Grass4;
        private Seagrass Grass5;
        private Seagrass Grass6;

        /**
         * The third group is drawn only when bkMode is 1, and it is the only group that receives
         * mScreenOffset.
         */
        private Seagrass Grass10;
        private Seagrass Grass20;
        private Seagrass Grass30;

		/**
		 * Set by the constructor and by SurfaceChanged; read only in the bkMode -1 branch of draw.
		 */
		private boolean mXLargeMode;
        
        /**
         * These sources are static, so they are shared by every instance and rebuilt on each
         * onSurfaceCreated call.
         */
        private static String vertexShaderCode;
        private static String fragmentShaderCode;
        private static String fragmentShaderCode2;
        
        /**
         * Holds half of the last value passed to setScreenOffset and stays 0 until that method is
         * called.
         */
        private float mScreenOffset;
        
        public SeaPlants(boolean XLargeMode)
        {
        	// One speed is shared by all nine plants. The third argument is 0 for the first two
        	// groups and 1 for the third, and the last argument differs for each plant.
        	final float kSpeedMode=0.02f;
        	mXLargeMode=XLargeMode;
        	Grass1 = new Seagrass(kSpeedMode, -2.2f,  0, 10);
        	Grass4 = new Seagrass(kSpeedMode, -1.6f,  0, 40);
        	Grass2 = new Seagrass(kSpeedMode, 1.8f,  0, 20);
        	Grass3 = new Seagrass(kSpeedMode, 3.2f,  0, 30);
        	Grass5 = new Seagrass(kSpeedMode,-4.4f, 0, 50);
        	Grass6 = new Seagrass(kSpeedMode,4.6f,  0, 60);
        	
        	Grass10 = new Seagrass(kSpeedMode, -3.4f,  1, 1);
        	Grass20 = new Seagrass(kSpeedMode, -0.5f,  1, 2);
        	Grass30 = new Seagrass(kSpeedMode, 3.0f,  1, 3);
        }
        
        public void onSurfaceCreated(GL10 gl,Resources Res)
        {
    		// A vertex shader
            vertexShaderCode =
               "uniform mat4 u_modelViewProjectionMatrix;"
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
            
           // The output colour is the vertex colour multiplied by the texture sample at
           // v_texcoord. This full-brightness variant is used only by the third group.
           fragmentShaderCode =
                "precision mediump float;"
               +"uniform sampler2D u_texture; \n" // объявление текстуры
               +"uniform vec3 u_camera;"
               +"uniform vec3 u_lightPosition;" // позиция света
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
                		
                + "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"
                +"vec3 reflectvector = reflect(-lightvector, n_normal);"
                +"float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"
                
                +"vec4 one=vec4(1.0,1.0,1.0,1);"		
                +"gl_FragColor =  v_color * texture2D(u_texture, v_texcoord)" +
                ";"
      	                 + "}";
           
           // Same as the shader above, except the result is scaled by 0.6 on red, green and blue
           // with alpha left at 1. For example, a white vertex colour and a white texel give (0.6,
           // 0.6, 0.6, 1). Every plant in the first two groups uses it.
           fragmentShaderCode2 =
           		"precision mediump float;"
                     +"uniform sampler2D u_texture; \n" // объявление текстуры
                     +"uniform vec3 u_camera;"
                     +"uniform vec3 u_lightPosition;" // позиция света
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
                      		
                      + "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"
                      +"vec3 reflectvector = reflect(-lightvector, n_normal);"
                      +"float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"
                      
                      +"vec4 one=vec4(0.6, 0.6, 0.6, 1.0);"		
                      +"gl_FragColor =  one * v_color * texture2D(u_texture, v_texcoord)" +
                      ";"
            	                 + "}";
           	
           // Of the three textures, tex1 goes only to Grass10 and tex2 only to Grass30. tex3 goes
           // to every other plant.
           Texture tex1 = new Texture(gl,Res,R.drawable.rast,true);
           Texture tex2 = new Texture(gl,Res,R.drawable.rast_mir,true);
           Texture tex3 = new Texture(gl,Res,R.drawable.rast2_vid,true);
           
           // All six plants of the bkMode -1 and 0 groups share tex3 and the dimmed shader.
           Grass1.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode2);
           Grass2.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode2);
           Grass3.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode2);
           Grass4.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode2);
           Grass5.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode2);
           Grass6.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode2);

           // The third group uses the full-brightness shader, with a separate texture for each
           // plant except Grass20, which shares tex3.
           Grass10.setShader(tex1.getName(),vertexShaderCode,fragmentShaderCode);
           Grass20.setShader(tex3.getName(),vertexShaderCode,fragmentShaderCode);
           Grass30.setShader(tex2.getName(),vertexShaderCode,fragmentShaderCode);
                 
          	
        }
            
            /**
             * Encapsulates the OpenGL ES instructions for drawing this shape.
             *
             * @param gl - The OpenGL ES context in which to draw
             * this shape.
             */
                public void draw(GL10 gl,
                                 float xCamera, float yCamera, float zCamera,
                                 float  xLightPosition, float yLightPosition, float zLightPosition,
                                   float[] modelViewProjectionMatrix,
                                     float[] projectionMatrix, float[] modelViewMatrix,
                                     float[] viewMatrix, float[] modelMatrix, int bkMode)
                {
                // Elapsed time in milliseconds, wrapped every 10 seconds. For example, 123456 ms
                // gives 3456. Computing it once keeps all plants drawn in this frame on the same
                // time value.
                long time = SystemClock.elapsedRealtime() % 10000L;         
                
                // The three checks are separate ifs, but the values exclude each other, so at most
                // one group is drawn. Any bkMode other than -1, 0 or 1 draws nothing.
                if (bkMode == -1)
                {
                Grass1.SetTime(time);
                Grass1.draw(gl,xCamera,yCamera,zCamera,
                           xLightPosition, yLightPosition, zLightPosition,
                           modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);      
                Grass2.SetTime(time);
                Grass2.draw(gl,xCamera,yCamera,zCamera,
                        xLightPosition, yLightPosition, zLightPosition,
                        modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    
                // XLarge mode adds the two plants built with the outermost second arguments, -4.4
                // and 4.6.
                if (mXLargeMode)
                {
                Grass5.SetTime(time);
                Grass5.draw(gl,xCamera,yCamera,zCamera,
                        xLightPosition, yLightPosition, zLightPosition,
                        modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    
                Grass6.SetTime(time);
                Grass6.draw(gl,xCamera,yCamera,zCamera,
                        xLightPosition, yLightPosition, zLightPosition,
                        modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    
                }
                }
                       
                if (bkMode == 0)
                {
                Grass3.SetTime(time);
                Grass3.draw(gl,xCamera,yCamera,zCamera,
                    xLightPosition, yLightPosition, zLightPosition,
                    modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);    
                Grass4.SetTime(time);
                Grass4.draw(gl,xCamera,yCamera,zCamera,
                            xLightPosition, yLightPosition, zLightPosition,
                            modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);                
                }
                
                if (bkMode == 1)
                {
                Grass10.SetTime(time);
                // The offset is pushed every frame before drawing, so a new setScreenOffset value
                // shows up on the next frame.
                Grass10.setScreenOffset(mScreenOffset);
                Grass10.draw(gl,xCamera,yCamera,zCamera,
                            xLightPosition, yLightPosition, zLightPosition,
                            modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);         
                Grass20.SetTime(time);
                Grass20.setScreenOffset(mScreenOffset);
                Grass20.draw(gl,xCamera,yCamera,zCamera,
                xLightPosition, yLightPosition, zLightPosition,
                modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);                
                Grass30.SetTime(time);
                Grass30.setScreenOffset(mScreenOffset);
                Grass30.draw(gl,xCamera,yCamera,zCamera,
                        xLightPosition, yLightPosition, zLightPosition,
                        modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);                            
                        }
                }
                
                
                /**
                 * Only the XLarge flag changes here. It takes effect on the next draw with bkMode
                 * -1.
                 */
                public void SurfaceChanged(GL10 gl,boolean XLargeMode,Resources res)
                {
                	mXLargeMode=XLargeMode;
                }
                
                public void RotateZ(int angleInDegrees,float modelMatrix[]){  
                  }

                public void setScreenOffset(float camDevOffset)
                {
                	// Halves the offset before storing it. For example, 0.8 is stored as 0.4 and
                	// later handed to Grass10, Grass20 and Grass30.
                	mScreenOffset=camDevOffset/2.0f;	
                }
                

}
