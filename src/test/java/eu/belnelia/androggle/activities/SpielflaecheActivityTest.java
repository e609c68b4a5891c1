/*
 * Plays rounds on the game screen through simulated touches on its letter cells and checks the
 * toasts, the score, the end-of-round dialog, the highscore table and leaving by the back key.
 * Each test opens the screen with a game mode, presses the start button, then puts
 * BoggleSolverTest.BOARD and a solver for it in place, so the words a path spells are known.
 * Touches are sent as real MotionEvents to the window, and the main looper is idled after each one
 * so its effects show before the next assertion.
 */
package eu.belnelia.androggle.activities;

import static eu.belnelia.Screens.click;
import static eu.belnelia.Screens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eu.belnelia.androggle.database.BoggleSolver;
import eu.belnelia.androggle.database.BoggleSolverTest;
import eu.belnelia.androggle.database.HighscoreDatabaseHelper;
import eu.belnelia.androggle.lite.en.R;

@RunWith(RobolectricTestRunner.class)
public class SpielflaecheActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private SpielflaecheActivity activity;

	@Before
	public void copyDictionary()
	{
		// The solver looks words up in worte.db, so it must be copied before each test.
		new BoggleSolverTest().copyDictionary();
	}

	/** Opens the game screen as the menu does and starts a round on the test board */
	private void start(final int gameMode)
	{
		final Intent intent = new Intent(app, SpielflaecheActivity.class).putExtra("gameMode", gameMode);
		activity = Robolectric.buildActivity(SpielflaecheActivity.class, intent).setup().get();
		click(R.string.SF_los_en);
		// Set after the start click, with a solver built for the same game mode, so the traced
		// paths and the solver's word list both use the test board.
		activity.letters = BoggleSolverTest.BOARD;
		activity.solver = new BoggleSolver(activity, BoggleSolverTest.BOARD, gameMode);
	}

	/** A finger put down on the first cell, moved over the others and lifted on the last */
	private void trace(final int... cells)
	{
		// Cells come as row, column pairs; trace(1, 1, 1, 2, 1, 3) sends DOWN on (1,1), MOVE on
		// (1,2), MOVE on (1,3), then UP on (1,3).
		for (int i = 0; i < cells.length; i += 2)
		{
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i], cells[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, cells[cells.length - 2], cells[cells.length - 1]);
	}

	private void tap(final int row, final int col)
	{
		touch(MotionEvent.ACTION_DOWN, row, col);
		touch(MotionEvent.ACTION_UP, row, col);
	}

	private void touch(final int action, final int row, final int col)
	{
		// Cell views are found by the resource name button_row_col; rows and columns count from 1
		// here, so button_1_1 holds the board's C.
		final View button = activity.findViewById(app.getResources().getIdentifier("button_" + row + "_" + col, "id", app.getPackageName()));
		final int[] location = new int[2];
		button.getLocationOnScreen(location);
		final long now = SystemClock.uptimeMillis();
		// The event lands in the middle of the cell, taken from its screen position plus half its
		// width and height.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				location[0] + button.getWidth() / 2, location[1] + button.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String score()
	{
		return ((TextView) activity.findViewById(R.id.tv_punkte)).getText().toString();
	}

	private void runOutOfTime()
	{
		// One second left and 980 ms of main-looper time end the round at once.
		activity.remainingTime = 1;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(980));
	}

	@Test
	public void crossModeScoresNewDictionaryWordsOnOrthogonalPaths()
	{
		start(0);
		// C, A, T along row 1 is a dictionary word worth 1 point.
		trace(1, 1, 1, 2, 1, 3);
		assertEquals("CAT +1", ShadowToast.getTextOfLatestToast());
		// Z touches C but not A, the last letter, so the word stays CA
		trace(1, 1, 1, 2, 2, 1);
		assertEquals(app.getString(R.string.SF_zu_kurz_en), ShadowToast.getTextOfLatestToast());
		// C is taken already, so the word stays CAT, which was found before
		trace(1, 1, 1, 2, 1, 1, 1, 3);
		assertEquals(app.getString(R.string.SF_schon_gefunden_en), ShadowToast.getTextOfLatestToast());
		// Z, O, G form an orthogonal path, but the dictionary has no such word.
		trace(2, 1, 2, 2, 2, 3);
		assertEquals(app.getString(R.string.SF_kein_wort_en), ShadowToast.getTextOfLatestToast());
		// O is only diagonally next to C, and G is next to neither
		trace(1, 1, 2, 2, 2, 3);
		assertEquals(app.getString(R.string.SF_zu_kurz_en), ShadowToast.getTextOfLatestToast());
		// Only CAT counted; the other traces scored nothing.
		assertEquals("1", score());
	}

	@Test
	public void diagonalModeTakesDiagonalStepsAndScoresByLength()
	{
		start(1);
		// C at (1,1) to O at (2,2) is a diagonal step, which this mode takes.
		trace(1, 1, 2, 2, 2, 3);
		assertEquals("COG +1", ShadowToast.getTextOfLatestToast());
		// The QU cell gives two letters, so three cells spell the four-letter QUIT.
		trace(3, 1, 3, 2, 3, 3);
		assertEquals("QUIT +1", ShadowToast.getTextOfLatestToast());
		// Five letters score 2, so the total is 1 + 1 + 2 = 4.
		trace(1, 1, 2, 2, 1, 2, 1, 3, 1, 4);
		assertEquals("COATS +2", ShadowToast.getTextOfLatestToast());
		assertEquals("4", score());
	}

	@Test
	public void freeModeTakesAnyFreeCellSubmitsOnTheLastOneTappedAgainAndDiscardsOnAnEarlierOne()
	{
		start(2);
		// S at (1,4), A at (1,2), T at (1,3) are far apart, which free mode allows; nothing is
		// submitted until T is tapped a second time.
		tap(1, 4);
		tap(1, 2);
		tap(1, 3);
		assertEquals(0, ShadowToast.shownToastCount());
		tap(1, 3);
		assertEquals("SAT +1", ShadowToast.getTextOfLatestToast());
		// Tapping S, an earlier letter, throws the word away, and the next tap starts a new one
		tap(1, 4);
		tap(1, 2);
		tap(1, 4);
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_wort)).getText().toString());
		// The discarded A is shown as a free cell again.
		assertEquals(app.getColor(R.color.letter_free), ((ColorDrawable) activity.findViewById(R.id.button_1_2).getBackground()).getColor());
		// Still only the SAT toast; the discard showed none.
		assertEquals(1, ShadowToast.shownToastCount());
		tap(1, 1);
		tap(1, 2);
		tap(1, 3);
		tap(1, 4);
		// S tapped again as the last letter submits CATS.
		tap(1, 4);
		assertEquals("CATS +1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timeUpShowsResultsSavesHighscoreAndOffersAnotherRound()
	{
		start(0);
		trace(1, 1, 1, 2, 1, 3);
		runOutOfTime();
		assertTrue(activity.touchLocked);
		// The results name the player's words and the missed ones; CATS was missed, while CAT,
		// already found, is not listed among the missed.
		final String results = dialogText();
		assertTrue(results, results.contains("Score: 1 (place 10)"));
		assertTrue(results, results.contains("Your words: CAT\n"));
		assertTrue(results, results.contains("CATS"));
		assertFalse(results, results.contains("Missed words: CAT,"));

		// The round's score is stored in hs_normal4x4 under the name Player.
		final HighscoreDatabaseHelper highscores = new HighscoreDatabaseHelper(app);
		final Cursor cursor = highscores.getReadableDatabase()
				.rawQuery("select punkte from hs_normal4x4 where name = ?", new String[] { "Player" });
		assertTrue(cursor.moveToFirst());
		assertEquals(1, cursor.getInt(0));
		cursor.close();
		highscores.close();

		// Another round unlocks the board and resets the timer to ROUND_TIME.
		click(R.string.SF_nochmal_en);
		assertFalse(activity.touchLocked);
		assertEquals(SpielflaecheActivity.ROUND_TIME, activity.remainingTime);
		runOutOfTime();
		click(R.string.SF_menue_en);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyDialogLeavesTheRound()
	{
		start(0);
		activity.onBackPressed();
		click(R.string.SF_verlassen_en);
		assertTrue(activity.isFinishing());
		// After leaving, five seconds of main-looper time must not change the remaining time, so
		// the timer no longer counts down.
		final int remaining = activity.remainingTime;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(remaining, activity.remainingTime);
	}
}
