/*
 * Tests the splash dialog that Main shows at start, served by a local GameServer. The first start
 * fetches the splash and its picture in the background, and a later start shows them; the buttons
 * decide whether the splash's id 7 is stored as lastid and whether its store page opens. State
 * lives in the splashdialog preferences: letzteAnzeige, loading, splashimage and lastid.
 */
package eu.belnelia.library.helper;

import static eu.belnelia.Screens.click;
import static eu.belnelia.Screens.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import eu.belnelia.androggle.Main;
import eu.belnelia.library.R;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("splashdialog", 0);
	private GameServer server;
	private Activity main;

	@Before
	public void startServerWithLastSplashDateYesterday() throws Exception
	{
		// Background fetches run at once, so their results are stored before start() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new GameServer(Uri.parse(app.getString(R.string.splashurl)).getPort());
		// Yesterday in the yyyyMMdd form, 86400000 ms being one day, is stored as the last
		// showing; the same form is compared with SplashDialog.today() after a visit.
		final String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
		prefs.edit().putString("letzteAnzeige", yesterday).commit();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/** Starts the app as its launcher does; gives the splash dialog's text, or null when none shows */
	private String start()
	{
		main = Robolectric.buildActivity(Main.class).setup().get();
		// A dialog without the splash text view counts as no splash.
		final TextView text = shownDialog().findViewById(R.id.tv_appinfotext);
		return text == null ? null : text.getText().toString();
	}

	/** The first start fetches the splash and its picture; the third shows them */
	private void startUntilSplashShows()
	{
		// The first start shows nothing but ends its loading and stores the picture's file.
		assertNull(start());
		assertFalse(prefs.getBoolean("loading", true));
		assertFalse(prefs.getString("splashimage", "").isEmpty());
		assertNull(start());
		// The server's text ends in "the #.", shown here with Play Store in place of the #.
		assertEquals("More word games are waiting in the Play Store.", start());
		assertNotNull(((ImageView) shownDialog().findViewById(R.id.iv_splashimage)).getDrawable());
	}

	@Test
	public void laterKeepsTheSplashAndVisitOpensItsStorePage()
	{
		startUntilSplashShows();
		// Later closes the dialog without storing the splash's id.
		assertFalse(click(R.string.SD_spaeter_erinnern_en).isShowing());
		assertEquals(-1, prefs.getInt("lastid", -1));

		// Since no id was stored, the next start shows the splash again.
		assertNotNull(start());
		assertFalse(click(R.string.SD_jetzt_ansehen_en).isShowing());
		// The store page belongs to the zielpackage the server gave.
		assertEquals("market://details?id=eu.belnelia.example", shadowOf(main).getNextStartedActivity().getDataString());
		// The id is now stored, and loading and the last showing date are set again.
		assertEquals(7, prefs.getInt("lastid", -1));
		assertTrue(prefs.getBoolean("loading", false));
		assertEquals(SplashDialog.today(), prefs.getString("letzteAnzeige", ""));
	}

	@Test
	public void dismissMarksTheSplashSeenWithoutTheStore()
	{
		startUntilSplashShows();
		// Dismissing closes the dialog, opens no activity and still stores the id as seen.
		assertFalse(click(R.string.SD_kenne_ich_bereits_en).isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(7, prefs.getInt("lastid", -1));
		assertTrue(prefs.getBoolean("loading", false));
	}
}
