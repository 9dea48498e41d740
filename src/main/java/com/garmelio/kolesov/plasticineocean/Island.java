/*
 * Places one textured Polygon, the island, in the scene and keeps per-axis bounds logic that can
 * reset or reverse its translation. The constructor fixes a start centre offset from the given
 * coordinates. draw first runs updatephisics, which only evaluates the limit rules, then builds
 * the model matrix from that centre, the y and z translations and the screen offset before drawing
 * the polygon. setShader has to be called before drawing so the polygon has a texture and shaders.
 * Speed, limits, checks and return-from-limit switches are plain setters that change how the limit
 * pass treats each axis.
 */
package com.garmelio.kolesov.plasticineocean;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Island {
	private long mTime;

    private float mScreenOffset;
    //скорость
	private float mSpeedX; 
    private float mSpeedY; 
    private float mSpeedZ; 
    // границы перемещения
    private float xlimit; 
    private float ylimit; 
    private float zlimit; 
    
    // Проверять ли достижение границы
    private boolean CheckZReached=false; 
    private boolean CheckYReached=false; 
    private boolean CheckXReached=false;
    //Использовать возврат от границы
    private boolean mReturnLimitIsXOn=false; 
    private boolean mReturnLimitIsYOn=false; 
    private boolean mReturnLimitIsZOn=false; 
    
    private float mSpeedMode; 
    private int mSpeed; 
    
    private float xInitCenter; 
    private float yInitCenter; 
    private float zInitCenter; 
    
    private float xTranslate; 
    private float yTranslate; 
    private float zTranslate; 
    private Polygon Island1; 


	/**
	 * size*k is passed as two of the Polygon arguments. The centre starts 0.6 to the right of and
	 * 0.72 above (xStart, yStart), so xStart 0 and yStart 0 give (0.6, 0.72).
	 */
	public Island( float speedMode, float size, int backGroundMode, float xStart, float yStart, float k ) {
		mSpeedMode = speedMode;
		mSpeed=1; 
		
		xInitCenter = 0.0f;
    	yInitCenter = 0.0f; 
    	zInitCenter = 0.0f; 
    	    	
    	xTranslate=0.0f;
    	yTranslate=0.0f; 
    	zTranslate=0.0f; 
    	    	
	    float yStart1=yStart+0.72f;
	    float xStart1=xStart+0.6f;
	    float zStart1 = -0.0001000999f; 
    	    	
		   Island1 = new Polygon(0,0,0, size*k, size*k, 1,0,0,1, 1,1,1,1);
		   SetInitTranslateOffsetXYZ( xStart1, yStart1, zStart1 );
	}

	public void draw( GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition,
					  float[] modelViewProjectionMatrix, float[] projectionMatrix,float[] modelViewMatrix,float[] viewMatrix, float[] modelMatrix ) {
		
        // The limit pass runs first, so any reset or reversal it makes is already in place when
        // the matrix is built.
        updatephisics( mTime );
        Matrix.setIdentityM(modelMatrix, 0);
        // x uses only the centre minus the screen offset, so centre 0.6 with offset 0.3 gives x
        // 0.3; y and z add the current translations to the centre.
        Matrix.translateM(modelMatrix, 0, 0.0f + xInitCenter - mScreenOffset, yTranslate+yInitCenter, zTranslate+zInitCenter );

		//рисуем остров
	   	Island1.draw( gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix );

		
	}
	//Запоминает время
	public void SetTime( long time ) {
		mTime = time;
	
	}
	
	float randomSign()
	{
		float my_rand = (float) Math.random(); 
	    // Gives +1 when the random value is below 0.5 and -1 when it is above, by dividing the
	    // difference by its own magnitude.
	    return (0.5f - my_rand) / Math.abs(0.5f - my_rand);
	}
    public void SetSpeed() {
    	// With mSpeed 1 this is 1.5 * mSpeedMode. Speed mode 0.002 gives 0.003, so the x speed
    	// magnitude falls in [0.0008, 0.0038) with a random sign, while y and z come out as zero.
    	float xSpeed = mSpeedMode*(mSpeed+0.5f); 
    	setSpeedXYZ( 
    			randomSign()*  ( (float)Math.random() * xSpeed+ 0.0008f), 
    			-((float)Math.random() * 0.0f  + 0.0f), 
    			0.0f  );
    }

    public void SetMirrorXMode( boolean MirrorXMode ) {

	}
	public void SetLimit() {
    	// The x limit lands in (-8.7, -3.2], and the y and z limits are 0.
    	setLimitXYZ( -3.2f + (float)Math.random() * -5.5f , (float)Math.random() * 0.0f  + 0.0f, 0  );
    }
    //Включает проверку границ по X и Y
    public void SetCheckLimit() {
   		setCheckLimitX(true);
   		setCheckLimitY(true);
    }
    /** 
	 * назначает текстуру объекту 
	 */
	public void setShader( int textureName1, String vertexShaderCode, String fragmentShaderCode )
	{
		Island1.setTexture(textureName1);
		Island1.setShader(vertexShaderCode,fragmentShaderCode);
	}
   
    //Включает или выключает проверку границы по X
    public void setCheckLimitX( boolean chekBoolean ) {
    	CheckXReached = chekBoolean;
    }
    //Включает или выключает проверку границы по Y
    public void setCheckLimitY( boolean chekBoolean ) {
    	CheckYReached = chekBoolean;
    }   
    //Включает или выключает проверку границы по Z
    public void setCheckLimitZ( boolean chekBoolean ) {
    	CheckZReached = chekBoolean;
    }   
    
    /** 
	 * Задает скорость 
	 */
    public void setSpeedXYZ( float xSpeed, float ySpeed, float zSpeed ) {
        mSpeedX = xSpeed;
        mSpeedY = ySpeed;
        mSpeedZ = zSpeed;
    }
    
    /** 
	 * Задает ограничение 
	 */
    public void setLimitXYZ( float xLim, float yLim, float zLim ) {
        xlimit = xLim;
        ylimit = yLim;
        zlimit = zLim;
    }
    
    /** 
	 * Обновление данных о местоположении 
	 */
    public void updatephisics(long elapsedtime) {
        // проверяем не выходит ли объект за грани экрана
        ifLimitZoneReached();
    }
    
    private void ifLimitZoneReached() {

        boolean xlimitedflag = false;
        boolean ylimitedflag = false;
        boolean zlimitedflag = false;

        // With a negative xlimit the allowed band is [xlimit, -xlimit], so xlimit -4 keeps x in
        // [-4, 4]. Above 4, x is set to 4 - mSpeedX (3.998 for speed 0.002), and the second test
        // then sees the new value.
        if (xTranslate< xlimit || xTranslate > -xlimit){
        	// вышли за границу
        	xlimitedflag = true;
        	if (xTranslate > -xlimit){
        		xTranslate = -xlimit-mSpeedX; 
        		}
        	if (xTranslate < xlimit ){
        		xTranslate = xlimit-mSpeedX; 
         	} 
        }
        //общая проверка на достижение ограничения
        if (!CheckXReached){
        	// A disabled check counts as reached, so with the default false checks every axis is
        	// flagged on every pass.
        	xlimitedflag = true;
        }
        // With the default limit of 0, this test and the z test flag any non-zero translation.
        if (yTranslate< ylimit || yTranslate > -ylimit){
            // вышли за границу
        	ylimitedflag = true;
        }
        //общая проверка на достижение ограничения
        if (!CheckYReached){
        	ylimitedflag = true;
        }
        if (zTranslate< zlimit || zTranslate > -zlimit){
            // вышли за границу
        	zlimitedflag = true;
        }
        //общая проверка на достижение ограничения
        if (!CheckZReached){
        	zlimitedflag = true;
        }
        //Проверка на достижение конечных точек игрового поля, если достигнуто, то вернуть из начала
        //или из противоположного направления
        
        if( xlimitedflag && mReturnLimitIsXOn ) isLimitReachedX();
        if( ylimitedflag && mReturnLimitIsYOn ) isLimitReachedY();
        if( zlimitedflag && mReturnLimitIsZOn ) isLimitReachedZ();
        // When every axis is either flagged or in return mode, each axis not in return mode is
        // reset to 0. With all defaults this runs on every draw, so a value set by
        // SetTranslateOffsetY is back to 0 before the matrix is built.
        if( ( xlimitedflag) || ( mReturnLimitIsXOn ) ) {
	        if( ( ylimitedflag) || ( mReturnLimitIsYOn ) ) {
	             if( ( zlimitedflag) || ( mReturnLimitIsZOn ) ) {
	            	 if( !mReturnLimitIsXOn )	isLimitReachedX();
	            	 if( !mReturnLimitIsYOn )	isLimitReachedY();
	            	 if( !mReturnLimitIsZOn )	isLimitReachedZ();
	             }
	        }
        }

        
        
    }
    //Обработка достижения предела: сброс в начало или разворот
    private void isLimitReachedZ() {
    	
    	if( !mReturnLimitIsZOn ) {
    		zTranslate = 0.0f;
    	}
    	else {
    		mSpeedZ = -mSpeedZ;
    	}
	}
    //Обработка достижения предела: сброс в начало или разворот
    private void isLimitReachedY() {


    	if( !mReturnLimitIsYOn ) {
    		yTranslate = 0.0f;	
    		}	else {
    			mSpeedY = -mSpeedY;
    		}
	}
    //Обработка достижения предела: сброс в начало или разворот
    private void isLimitReachedX() {

    	if( !mReturnLimitIsXOn )	{
    		xTranslate = 0.0f;
    		}
    	else {
    		mSpeedX = -mSpeedX;
    		}
	}
    //Задает смещение
    public void SetTranslateOffsetY( float y ) {
    	yTranslate = y;
    }

    //Задает смещение
    public void SetTranslateOffsetX( float x ) {
    	xTranslate = x;
    }
    //Задает смещение
    public void SetInitTranslateOffsetXYZ( float x, float y, float z ) {
        xInitCenter = x;
        yInitCenter = y; 
        zInitCenter = z; 
    	
    }
    public void SetRenturnFromLimitX( boolean b ) {
    	mReturnLimitIsXOn = b;
    }
    public void SetRenturnFromLimitY( boolean b ) {
    	mReturnLimitIsYOn = b;
    }
    public void SetRenturnFromLimitZ( boolean b ) {
    	mReturnLimitIsZOn = b;
    }

	public void SetSpeedMode(int speed) {

    }
    
    public void setScreenOffset( float camDevOffset ) {
        mScreenOffset = camDevOffset;
	}	
}
