/*
 * Tests that a round's end sends the score to a local GameServer and that the rank it answers sets
 * the top1, top10 and top100 achievement flags in the app's preferences. Each test starts the
 * server before and stops it after. Rooms are opened through SpielflaecheActivity with gameMode
 * and fieldSize extras, and the second test calls ScoreReceiver.onResult directly with a made-up
 * rank.
 */
package eu.belnelia.androggle.activities;

import static eu.belnelia.Screens.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import eu.belnelia.androggle.Main;
import eu.belnelia.androggle.database.BoggleSolverTest;
import eu.belnelia.androggle.lite.en.R;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreReceiverTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = app.getSharedPreferences(Main.PREFERENCES, 0);
	private GameServer server;

	@Before
	public void startServer() throws Exception
	{
		// AsyncTask work runs at once on the calling thread, so the upload and its answer are
		// finished before the assertions run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The server binds the port of the splashurl string, which is where the app sends its
		// requests; stopping it in stopServer frees the port for the next test.
		server = new GameServer(Uri.parse(app.getString(R.string.splashurl)).getPort());
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	private SpielflaecheActivity start(final int gameMode, final int fieldSize)
	{
		final Intent intent = new Intent(app, SpielflaecheActivity.class).putExtra("gameMode", gameMode).putExtra("fieldSize", fieldSize);
		return Robolectric.buildActivity(SpielflaecheActivity.class, intent).setup().get();
	}

	@Test
	public void roundEndUploadsTheScoreAndItsRankSetsTheAchievements()
	{
		new BoggleSolverTest().copyDictionary();
		// Set beforehand so the last assertion can show that the upload turned it off.
		preferences.edit().putBoolean("spielernameUpdate", true).commit();
		final SpielflaecheActivity activity = start(1, 1);
		click(R.string.SF_los_en);
		// With one second left, idling the main looper 980 ms lets the timer end the round without
		// waiting out a whole one.
		activity.remainingTime = 1;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(980));

		// Mode 1 with size 1 gives the 5x5diag keys; the server holds no other score for that
		// board, so the rank is 1 and all three flags are set, while 4x4diag stays untouched.
		assertTrue(preferences.getBoolean("5x5diag_top1", false));
		assertTrue(preferences.getBoolean("5x5diag_top10", false));
		assertTrue(preferences.getBoolean("5x5diag_top100", false));
		assertFalse(preferences.getBoolean("4x4diag_top1", false));
		assertFalse(preferences.getBoolean("spielernameUpdate", true));
	}

	@Test
	public void aRankSetsOnlyTheAchievementsItReaches() throws Exception
	{
		// Rank 7 is within 10 and 100 but not 1, so top10 and top100 are set and top1 is not; mode
		// 2 with size 0 gives 4x4frei.
		new ScoreReceiver(start(2, 0)).onResult(new JSONObject("{\"rang\":7}"));
		assertFalse(preferences.getBoolean("4x4frei_top1", false));
		assertTrue(preferences.getBoolean("4x4frei_top10", false));
		assertTrue(preferences.getBoolean("4x4frei_top100", false));

		// Rank 101 is past 100, so not even the top100 flag of 5x5kreuz (mode 0, size 1) is set.
		new ScoreReceiver(start(0, 1)).onResult(new JSONObject("{\"rang\":101}"));
		assertFalse(preferences.getBoolean("5x5kreuz_top100", false));
	}
}
