/*
 * Drives the settings activity under Robolectric as a user would: it picks list items through
 * their dialogs and presses the link, share and promo buttons. It then checks the stored strings,
 * the press times and the intents started. One test also runs a wallpaper and reads its frames
 * from GLRecorder.
 */
package com.garmelio.kolesov.plasticineocean;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GLRecorder classes take the place of GLES20 and GLUtils, so a wallpaper started here records
 * its quads; xxhdpi fixes the density at three.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi", shadows = {GLRecorder.Gles.class, GLRecorder.Utils.class})
public class SettingsTest {

	// Rows of the settings list: a category, the two lists, a category, the three buttons.
	private static final int UNDERWATER_OBJECT = 1, SHADE_OF_OCEAN = 2, LINK = 4, SHARE = 5, PROMO = 6;

	// JUnit makes a new instance for each test, so every test gets its own activity, already
	// created, started and resumed.
	private final ActivityController<PlasticineOceanSettings> controller =
			Robolectric.buildActivity(PlasticineOceanSettings.class).setup();
	private final PlasticineOceanSettings settings = controller.get();
	private final SharedPreferences prefs = settings.getSharedPreferences(PlasticineOcean.SHARED_PREFS_NAME, 0);
	private WallpaperHost host;

	@After
	public void tearDown() {
		if (host != null) host.destroy();
	}

	// Clicking the row opens its list dialog, and clicking an item there stores that item's value;
	// idling the main looper then runs what the clicks posted before the caller asserts.
	private void choose(int row, int item) {
		shadowOf((ListView) settings.getListView()).performItemClick(row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog.getListView()).performItemClick(item);
		// The list posts its dismiss to the dialog's window, which the host never attaches.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent press(int row, int button) {
		ListView list = settings.getListView();
		View view = list.getAdapter().getView(row, null, list);
		// Taken before the click, so the stored time must fall between this and the moment after
		// it; a missing key makes parseLong throw.
		long before = System.currentTimeMillis();
		view.findViewById(button).performClick();
		String key = ((android.preference.Preference) list.getAdapter().getItem(row)).getKey();
		long stored = Long.parseLong(prefs.getString(key, null));
		assertTrue(stored >= before && stored <= System.currentTimeMillis());
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void listsStoreTheirChoiceAndARunningWallpaperFollows() throws Exception {
		host = new WallpaperHost(1080, 2160);
		choose(UNDERWATER_OBJECT, 1);
		choose(SHADE_OF_OCEAN, 2);
		assertEquals("1", prefs.getString("UnderwaterObject", null));
		assertEquals("2", prefs.getString("ShadeOfOcean", null));
		// The listener starts an activity only for a preference with an intent, so this also
		// checks that the list rows carry none.
		assertNull(shadowOf(settings).getNextStartedActivity());

		// Two frames, so the one returned began after both choices; ShadeOfOcean 2 is ocean1,
		// drawn first as the sky, and UnderwaterObject 1 is the castle.
		List<GLRecorder.Quad> frame = host.frames(2);
		assertEquals(R.drawable.ocean1, frame.get(0).drawable);
		assertTrue(WallpaperTest.drawables(frame).contains(R.drawable.zamok));
	}

	@Test
	public void buttonsStoreThePressTimeAndStartTheirIntent() {
		Intent link = press(LINK, R.id.linkButton);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("market://details?id=com.garmelio.kolesov.plasticineocean"), link.getData());

		Intent share = press(SHARE, R.id.ShareButton);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link.getData().toString()));

		Intent promo = press(PROMO, R.id.promoButton);
		assertEquals(Intent.ACTION_VIEW, promo.getAction());
		assertEquals("search", promo.getData().getHost());

		assertEquals(R.layout.workspromo, new PromoPreference(settings).getWidgetLayoutResource());

		// Destroying the activity unregisters its listener, so a later change to a button's key
		// starts nothing.
		controller.destroy();
		prefs.edit().putString("HyperLink", "0").commit();
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
