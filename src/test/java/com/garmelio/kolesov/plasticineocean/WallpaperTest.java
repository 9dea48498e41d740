/*
 * Runs the whole wallpaper through WallpaperHost and checks, from the quads GLRecorder saw in each
 * frame, what gets drawn and where. It covers the back-to-front order, motion between close
 * frames, panning by launcher offset and by dragging, the sky and underwater settings, the
 * elephant hiding and blinking, the wide layout, and that drawing stops when hidden or destroyed.
 * Quads are told apart by drawable and placed by their matrices. tearDown destroys each test's
 * host unless the test already did and set the field to null.
 */
package com.garmelio.kolesov.plasticineocean;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi", shadows = {GLRecorder.Gles.class, GLRecorder.Utils.class})
public class WallpaperTest {

	// Same file the engine reads, so a commit here while a host runs changes the wallpaper, and
	// one before it sets the starting state.
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(PlasticineOcean.SHARED_PREFS_NAME, 0);
	private WallpaperHost host;

	@After
	public void tearDown() {
		if (host != null) host.destroy();
	}

	// In draw order; a quad whose texture came from no recorded bitmap shows as 0.
	static List<Integer> drawables(List<GLRecorder.Quad> frame) {
		List<Integer> drawables = new ArrayList<>();
		for (GLRecorder.Quad quad : frame) drawables.add(quad.drawable);
		return drawables;
	}

	/** The model-view-projection matrix of the first quad drawn with this drawable. */
	static float[] mvp(List<GLRecorder.Quad> frame, int drawable) {
		// For a drawable drawn twice, such as volna2, this is the first of them.
		for (GLRecorder.Quad quad : frame) if (quad.drawable == drawable) return quad.mvp;
		throw new AssertionError("not drawn: " + drawable);
	}

	/** Its clip-space x. */
	static float x(List<GLRecorder.Quad> frame, int drawable) {
		// Element 12 of the column-major matrix, where the model origin lands in x before the
		// divide by w; a shift baked into the vertices does not show here, only one applied
		// through the model matrix.
		return mvp(frame, drawable)[12];
	}

	private void touch(int action, float x) {
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	@Test
	public void drawsEveryPartBackToFrontOnEveryFrameUntilHidden() throws Exception {
		host = new WallpaperHost(1080, 2160);
		for (int i = 0; i < 3; i++) {
			// Three frames in a row must each give this list, the ship being drawn when no setting
			// is stored and the sea plants in three passes around the bubbles and fish.
			assertEquals(Arrays.asList(R.drawable.ocean3, R.drawable.sun, R.drawable.sunbelki, R.drawable.sunzraki,
					R.drawable.obl4, R.drawable.obl3, R.drawable.obl2, R.drawable.obl1, R.drawable.bird1a,
					R.drawable.bird2a, R.drawable.elefant_all, R.drawable.elefant_belki, R.drawable.elefant_zraki,
					R.drawable.island, R.drawable.volna2, R.drawable.volna2, R.drawable.water, R.drawable.volna3,
					R.drawable.volna3, R.drawable.korabl, R.drawable.rast2_vid, R.drawable.rast2_vid,
					R.drawable.rast2_vid, R.drawable.rast2_vid, R.drawable.bubl1, R.drawable.bubl2,
					R.drawable.fish1, R.drawable.fish2, R.drawable.fish3, R.drawable.fish4, R.drawable.fish5,
					R.drawable.fish6, R.drawable.fish7, R.drawable.fish8, R.drawable.fish9, R.drawable.fish10,
					R.drawable.fish11, R.drawable.fish12, R.drawable.rast, R.drawable.rast2_vid,
					R.drawable.rast_mir, R.drawable.bubl2, R.drawable.bubl1), drawables(host.frames(1)));
		}

		host.engine.onVisibilityChanged(false);
		Thread.sleep(100); // a frame begun before the hiding may still end
		// From here the count must hold for 200 ms while hidden, and showing again must bring
		// frames back.
		int hidden = GLRecorder.frameCount();
		Thread.sleep(200);
		assertEquals(hidden, GLRecorder.frameCount());
		host.engine.onVisibilityChanged(true);
		host.frames(2);

		host.destroy();
		host = null;
		int destroyed = GLRecorder.frameCount();
		Thread.sleep(200);
		assertEquals(destroyed, GLRecorder.frameCount());
	}

	@Test
	public void partsMoveOnFramesLessThanTenMillisecondsApart() throws Exception {
		host = new WallpaperHost(1080, 2160);
		List<GLRecorder.Quad> before = host.frames(2);
		// Robolectric's SystemClock.sleep moves its clock on 8 ms without waiting, so each part
		// must move on that small a step of time.
		SystemClock.sleep(8);
		List<GLRecorder.Quad> after = host.frames(2);
		for (int part : new int[] {R.drawable.bird1a, R.drawable.obl1, R.drawable.bubl1, R.drawable.fish1,
				R.drawable.rast, R.drawable.volna2})
			assertFalse(Arrays.equals(mvp(before, part), mvp(after, part)));
	}

	@Test
	public void launcherOffsetPansEachLayerAtItsOwnRate() throws Exception {
		host = new WallpaperHost(1080, 2160);
		// With xOffset 0 the renderer's screen offset is -0.5 and with 1 it is 0.5, a change of 1;
		// the sky's shift in x is the unit the other layers are measured in.
		host.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		List<GLRecorder.Quad> left = host.frames(2);
		host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		List<GLRecorder.Quad> right = host.frames(2);

		float sky = x(right, R.drawable.ocean3) - x(left, R.drawable.ocean3);
		assertNotEquals(0f, sky, 1e-3f);
		// The sun moves twice as far as the sky and the island as far; clouds, fish, plants,
		// waves, water and ship go the other way at 0.5, 1, 1.5, 1, 3 and 3 times.
		assertEquals(2 * sky, x(right, R.drawable.sun) - x(left, R.drawable.sun), 1e-3f);
		assertEquals(-sky / 2, x(right, R.drawable.obl1) - x(left, R.drawable.obl1), 1e-3f);
		assertEquals(sky, x(right, R.drawable.island) - x(left, R.drawable.island), 1e-3f);
		assertEquals(-sky, x(right, R.drawable.fish1) - x(left, R.drawable.fish1), 1e-3f);
		assertEquals(-1.5f * sky, x(right, R.drawable.rast) - x(left, R.drawable.rast), 1e-3f);
		assertEquals(-sky, x(right, R.drawable.volna2) - x(left, R.drawable.volna2), 1e-3f);
		assertEquals(-3 * sky, x(right, R.drawable.water) - x(left, R.drawable.water), 1e-3f);
		assertEquals(-3 * sky, x(right, R.drawable.korabl) - x(left, R.drawable.korabl), 1e-3f);
	}

	@Test
	public void draggingScrollsOnlyWhereTheLauncherGivesNoStep() throws Exception {
		host = new WallpaperHost(1080, 2160);
		host.frames(1);
		// The renderer starts with xStep 0, so dragging scrolls.
		PlasticineOceanRenderer renderer = host.engine.mRenderer;

		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 1080);
		// A drag of one full width, 1080 px, to the right lowers the offset by 0.152 from the 0.5
		// start.
		assertEquals(0.5f - 0.152f, renderer.xOffset, 1e-5f);
		touch(MotionEvent.ACTION_MOVE, 540);
		// Back at 540 px the drag is half a width from where the finger went down, so the offset
		// is lowered by half as much.
		assertEquals(0.5f - 0.076f, renderer.xOffset, 1e-5f);
		touch(MotionEvent.ACTION_UP, 540);

		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 1080 * 8);
		// From 0.424, eight widths would give 0.424 - 8 x 0.152 = -0.792, which stops at 0;
		// sixteen widths back would give 2.432, which stops at 1.
		assertEquals(0f, renderer.xOffset, 0f);
		touch(MotionEvent.ACTION_DOWN, 1080 * 8);
		touch(MotionEvent.ACTION_MOVE, -1080 * 8);
		assertEquals(1f, renderer.xOffset, 0f);

		// Once the launcher gives a step of 0.25, a drag leaves the offset where the launcher put
		// it.
		host.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 1080);
		assertEquals(0.25f, renderer.xOffset, 0f);
	}

	@Test
	public void shadeOfOceanPicksTheSkyFromTheStartAndAfterEachChange() throws Exception {
		// Set before the host starts, so the first frame shows the starting choice; 2, 1 and 0
		// give ocean1, ocean2 and ocean3.
		prefs.edit().putString("ShadeOfOcean", "2").commit();
		host = new WallpaperHost(1080, 2160);
		assertEquals(R.drawable.ocean1, host.frames(1).get(0).drawable);
		prefs.edit().putString("ShadeOfOcean", "1").commit();
		// Two frames after each change, so the frame read began after the commit.
		assertEquals(R.drawable.ocean2, host.frames(2).get(0).drawable);
		prefs.edit().putString("ShadeOfOcean", "0").commit();
		assertEquals(R.drawable.ocean3, host.frames(2).get(0).drawable);
	}

	@Test
	public void underwaterObjectIsTheShipTheCastleOrNeither() throws Exception {
		prefs.edit().putString("UnderwaterObject", "1").commit();
		host = new WallpaperHost(1080, 2160);
		List<Integer> drawn = drawables(host.frames(1));
		assertTrue(drawn.contains(R.drawable.zamok));
		assertFalse(drawn.contains(R.drawable.korabl));
		// A value other than 0 or 1 draws neither.
		prefs.edit().putString("UnderwaterObject", "2").commit();
		drawn = drawables(host.frames(2));
		assertFalse(drawn.contains(R.drawable.zamok) || drawn.contains(R.drawable.korabl));
		prefs.edit().putString("UnderwaterObject", "0").commit();
		drawn = drawables(host.frames(2));
		assertTrue(drawn.contains(R.drawable.korabl));
		assertFalse(drawn.contains(R.drawable.zamok));
	}

	@Test
	public void elephantHidesOnTheLockScreenAndUnderAFinger() throws Exception {
		host = new WallpaperHost(1080, 2160);
		List<GLRecorder.Quad> shown = host.frames(1);
		assertTrue(drawables(shown).contains(R.drawable.elefant_all));
		KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.KEYGUARD_SERVICE);

		// Locks the keyguard the engine can query; the elephant's body is then drawn from
		// elefant_hide.
		shadowOf(km).setKeyguardLocked(true);
		List<GLRecorder.Quad> locked = host.frames(2);
		assertTrue(drawables(locked).contains(R.drawable.elefant_hide));
		assertFalse(drawables(locked).contains(R.drawable.elefant_all));
		// The eyes move with the hidden elephant: 0.38 across, doubled by this aspect ratio's
		// frustum, and 0.15 up.
		assertEquals(-0.76f, x(locked, R.drawable.elefant_belki) - x(shown, R.drawable.elefant_belki), 1e-3f);
		assertEquals(0.15f, mvp(locked, R.drawable.elefant_belki)[13] - mvp(shown, R.drawable.elefant_belki)[13], 1e-3f);
		shadowOf(km).setKeyguardLocked(false);
		assertTrue(drawables(host.frames(2)).contains(R.drawable.elefant_all));

		touch(MotionEvent.ACTION_DOWN, 10);
		assertTrue(drawables(host.frames(2)).contains(R.drawable.elefant_hide));
		touch(MotionEvent.ACTION_MOVE, 20);
		assertTrue(drawables(host.frames(2)).contains(R.drawable.elefant_hide));
		touch(MotionEvent.ACTION_UP, 20);
		assertTrue(drawables(host.frames(2)).contains(R.drawable.elefant_all));

		// With a launcher step, dragging no longer scrolls, yet a finger down still hides the
		// elephant.
		host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 10);
		assertTrue(drawables(host.frames(2)).contains(R.drawable.elefant_hide));
	}

	@Test
	public void sunAndElephantCloseTheirEyesForAMomentEveryEightSeconds() throws Exception {
		List<Integer> eyes = Arrays.asList(R.drawable.sunbelki, R.drawable.sunzraki,
				R.drawable.elefant_belki, R.drawable.elefant_zraki);
		host = new WallpaperHost(1080, 2160);
		assertTrue(drawables(host.frames(1)).containsAll(eyes));
		// The eyes still show at 7 s of clock time, are gone at 8.01 s, and are back 0.2 s later.
		SystemClock.sleep(7000);
		assertTrue(drawables(host.frames(2)).containsAll(eyes));
		SystemClock.sleep(1010);
		List<Integer> blink = drawables(host.frames(2));
		for (int eye : eyes) assertFalse(blink.contains(eye));
		SystemClock.sleep(200);
		assertTrue(drawables(host.frames(2)).containsAll(eyes));
	}

	@Test
	public void wideSurfacesGetTheWideLayout() throws Exception {
		// 1797 px at xxhdpi is 599 dp: a phone; 1800 px, 600 dp, is a tablet's width.
		host = new WallpaperHost(1797, 3594);
		List<GLRecorder.Quad> narrow = host.frames(1);
		host.resize(1800, 3600);
		List<GLRecorder.Quad> wide = host.frames(2);

		// The wide layout draws two more of these plants.
		assertEquals(5, drawables(narrow).stream().filter(d -> d == R.drawable.rast2_vid).count());
		assertEquals(7, drawables(wide).stream().filter(d -> d == R.drawable.rast2_vid).count());
		// The frustum maps a world x of 1 to 2 at this aspect ratio.
		assertEquals(-2.2f * 2, x(wide, R.drawable.sun) - x(narrow, R.drawable.sun), 1e-3f);
		// The waves move 2.5 world units right, 5 in clip x.
		assertEquals(2.5f * 2, x(wide, R.drawable.volna3) - x(narrow, R.drawable.volna3), 1e-3f);
	}

	@Test
	public void preferenceChangesAfterTheEngineIsDestroyedAreIgnored() throws Exception {
		host = new WallpaperHost(1080, 2160);
		host.frames(1);
		host.destroy();
		host = null;
		// Asserts nothing: the test passes as long as this commit, made after the engine is gone,
		// raises nothing.
		prefs.edit().putString("ShadeOfOcean", "1").commit();
	}
}
