/*
 * Provides the live wallpaper: each engine it creates owns one PlasticineOceanRenderer, sets it up
 * for OpenGL ES 2.0 continuous rendering, and feeds it preferences, launcher scroll offsets and
 * touch events. Preference values are pushed once at construction and again whenever the settings
 * store changes. When the launcher reports no offset step, horizontal drags are turned into an
 * offset kept between 0 and 1.
 */
package com.garmelio.kolesov.plasticineocean;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Live wallpaper service that renders the plasticine ocean scene with OpenGL ES 2.0.
 */
public class PlasticineOcean extends GLWallpaperService {
	public static final String SHARED_PREFS_NAME = "PlasticineOceanSettings";

    @Override
    public WallpaperService.Engine onCreateEngine() {

       // Each call yields a separate engine with its own renderer.
       return new WallpaperEngine();
    }


    class WallpaperEngine extends GLEngine implements  SharedPreferences.OnSharedPreferenceChangeListener {
    	 PlasticineOceanRenderer mRenderer = null;
    	 /**
    	  * Renderer xOffset and finger X at touch-down; drags are measured from these, not from
    	  * the previous move event.
    	  */
    	 private float xStartOffset;
         private float xOffsetLast;
         private float xOffsetMove;
         private SharedPreferences mPrefs;
    	 
        public WallpaperEngine() {            
			super();

	         // The renderer's fields are filled before setRenderer hands it to the engine.
	         mRenderer=new PlasticineOceanRenderer(getApplication()); //создаем рендерер
	         mRenderer.mdensity = getResources().getDisplayMetrics().density;
	         mRenderer.setKM((KeyguardManager) getApplication().getSystemService(Context.KEYGUARD_SERVICE));
	         mRenderer.Res = getResources();
	         setEGLContextClientVersion(2);
	         setRenderer(mRenderer); //ставим рендерер
	         setRenderMode(RENDERMODE_CONTINUOUSLY);
	         mPrefs = PlasticineOcean.this.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	         mPrefs.registerOnSharedPreferenceChangeListener(this);
	         // Called with a null key to apply the stored settings right away; the listener
	         // ignores the key anyway.
	         onSharedPreferenceChanged(mPrefs, null);
        }
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
             super.onCreate(surfaceHolder);
             setTouchEventsEnabled(true);  
        }

        @Override
        public void onVisibilityChanged(boolean visible) {        
             super.onVisibilityChanged(visible);
        }

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Null after onDestroy. Both settings are re-read on every change, each only if
			// stored, so the "0" defaults are never used.
			if(mRenderer != null){
				if(sharedPreferences.contains("UnderwaterObject"))
					mRenderer.SetUnderwaterObject(sharedPreferences.getString("UnderwaterObject", "0"));
				if(sharedPreferences.contains("ShadeOfOcean"))
					mRenderer.SetShadeOfOcean(sharedPreferences.getString("ShadeOfOcean", "0"));
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mRenderer = null;
		}
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// xOffset runs from 0 to 1 across the launcher pages; an xStep of 0 or less makes
			// onTouchEvent emulate scrolling.
			mRenderer.xOffset = xOffset;
			mRenderer.xStep = xOffsetStep;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
 			super.onTouchEvent(event);
 			if (mRenderer!=null)
 			{
 				// Swipe scrolling is emulated only when the launcher does not supply offset steps
	 			if(mRenderer.xStep<=0 && event.getAction()==MotionEvent.ACTION_DOWN)
		 		{
		 		     xStartOffset=mRenderer.xOffset;
		 		     xOffsetLast=event.getX();
		 		}
		 		if(mRenderer.xStep<=0 && event.getAction()==MotionEvent.ACTION_MOVE)
		 		{
		 		    xOffsetMove=event.getX();
		 		    float delta=xOffsetMove-xOffsetLast;
		 		    // Example: on a 1080 px wide surface a 540 px drag to the right gives 540 /
		 		    // 1080 × 0.152 = 0.076, so xOffset falls by 0.076 from its start; a full-width
		 		    // drag moves it by 0.152, then it is clamped to 0..1.
		 		    delta=delta/mRenderer.mWidth;
		 		    delta=delta*0.152f;
		 		    mRenderer.xOffset=xStartOffset-delta;
		 		   if (mRenderer.xOffset>1) mRenderer.xOffset=1f;
		 		   if (mRenderer.xOffset<0) mRenderer.xOffset=0;
		 		}
		               
		 		// Every event's action, position and the event object itself reach the renderer,
		 		// whether or not scrolling was emulated.
		 		mRenderer.mEventAction = event.getAction();
			    mRenderer.mEventX = event.getX();
			    mRenderer.mEventY = event.getY();
			    mRenderer.mMotionEvent = event;
 			}
		}

    }

}
