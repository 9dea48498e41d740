package com.garmelio.kolesov.plasticineocean;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Starts the wallpaper as the system does, on a phone's 1080 x 2160 surface, shows it for three
 * seconds, hides and destroys it, and prints what the GL stand-in saw it draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi", shadows = {GLRecorder.Gles.class, GLRecorder.Utils.class})
public class StartWallpaper {
	@Test
	public void run() throws Exception {
		WallpaperHost host = new WallpaperHost(1080, 2160);
		Thread.sleep(3000);
		host.destroy();

		Resources res = RuntimeEnvironment.getApplication().getResources();
		TreeSet<Integer> quads = new TreeSet<>();
		TreeSet<String> drawn = new TreeSet<>();
		for (int i = 0; i < GLRecorder.frameCount(); i++) {
			List<GLRecorder.Quad> frame = GLRecorder.frame(i);
			quads.add(frame.size());
			for (GLRecorder.Quad quad : frame) drawn.add(res.getResourceEntryName(quad.drawable));
		}
		Map<Integer, Integer> textures = GLRecorder.drawableOfTexture;
		System.out.println("frames drawn: " + GLRecorder.frameCount());
		System.out.println("quads per frame: " + quads);
		System.out.println("textures loaded: " + textures.size() + ", drawn from " + drawn.size() + " drawables");
		System.out.println("drawables: " + drawn);
	}
}
