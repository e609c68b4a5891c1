/*
 * Drives Main under Robolectric with AsyncTask work queued instead of run, so each test chooses
 * whether the database preparation finishes before it acts. start builds the activity and runs the
 * queue, while tests of the pending state build the activity themselves and skip that step.
 * Dialogs are read and pressed through Screens, whose click returns the dialog on top, so its
 * isShowing tells whether the button closed it. The application's files and preferences persist
 * across a test's steps, which lets a second start see the first one's database.
 */
package eu.belnelia.androggle;

import static eu.belnelia.Screens.click;
import static eu.belnelia.Screens.dialogViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import eu.belnelia.androggle.activities.ProVersionActivity;
import eu.belnelia.androggle.activities.SpielflaecheActivity;
import eu.belnelia.androggle.database.DatabaseStatus;
import eu.belnelia.androggle.lite.en.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/** Background work held back until the test runs it */
	private final List<Runnable> background = new ArrayList<Runnable>();
	private final File database = new File(app.getFilesDir(), "databases/worte.db");
	private Main main;

	@Before
	public void holdBackgroundWork()
	{
		// Each AsyncTask's work goes into the list rather than running, until runBackground takes
		// it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	private void start()
	{
		main = Robolectric.buildActivity(Main.class).setup().get();
		runBackground();
	}

	private void runBackground()
	{
		// Removes from the front, so work queued while running also runs, in order; idling the
		// main looper afterwards delivers the results posted back to it.
		while (!background.isEmpty())
		{
			background.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences preferences()
	{
		return app.getSharedPreferences(Main.PREFERENCES, Context.MODE_PRIVATE);
	}

	private EditText nameField()
	{
		for (View view : dialogViews())
		{
			if (view instanceof EditText)
			{
				return (EditText) view;
			}
		}
		return null;
	}

	@Test
	public void firstStartCopiesDictionaryWhileProgressShowsThenAsksForName()
	{
		// No runBackground here, so the copy has not run yet when the first assertions look.
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(main.progressDialog.isShowing());
		assertEquals(DatabaseStatus.PENDING, main.dictionary.getStatus());
		runBackground();
		assertFalse(main.progressDialog.isShowing());
		assertEquals(DatabaseStatus.READY, main.dictionary.getStatus());
		assertTrue(database.length() > 0);
		assertTrue(nameField() != null);
	}

	@Test
	public void readyDictionaryIsLeftAsItIs()
	{
		start();
		// A marked time that a second copy would overwrite.
		database.setLastModified(1000000000000L);
		start();
		assertEquals(DatabaseStatus.READY, main.dictionary.getStatus());
		assertEquals(1000000000000L, database.lastModified());
	}

	@Test
	public void playerNameMustBeFilledAndNotTheDefault()
	{
		start();
		// Keeping with nothing saved stores the default and closes the dialog.
		assertFalse(click(R.string.MA_behalten_en).isShowing());
		assertEquals("Player", preferences().getString("spielername", ""));

		main.findViewById(R.id.bt_spielername).performClick();
		final EditText field = nameField();
		assertEquals("Player", field.getText().toString());
		assertTrue(click(R.string.MA_speichern_en).isShowing());
		// The default name is refused and the dialog stays open.
		assertEquals(app.getString(R.string.einstellungen_spielername_anforderungen_en), field.getError().toString());
		field.setText("");
		// The error is cleared so the next assertion sees a new one.
		field.setError(null);
		assertTrue(click(R.string.MA_speichern_en).isShowing());
		assertEquals(app.getString(R.string.einstellungen_spielername_anforderungen_en), field.getError().toString());

		// Set to false first, so the true read after saving comes from the save.
		preferences().edit().putBoolean("spielernameUpdate", false).commit();
		field.setText("Anna");
		assertFalse(click(R.string.MA_speichern_en).isShowing());
		assertEquals("Anna", preferences().getString("spielername", ""));
		assertTrue(preferences().getBoolean("spielernameUpdate", false));
	}

	@Test
	public void backShowsExitDialogWhoseButtonEndsTheApp()
	{
		start();
		main.onBackPressed();
		click(R.string.MA_beenden_en);
		assertTrue(main.isFinishing());
	}

	@Test
	public void proVersionDialogOpensProVersionScreenWhichLinksToTheStore()
	{
		start();
		main.findViewById(R.id.bt_vollversion).performClick();
		click(R.string.MA_mehr_en);
		final Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProVersionActivity.class.getName(), intent.getComponent().getClassName());

		final ProVersionActivity screen = Robolectric.buildActivity(ProVersionActivity.class, intent).setup().get();
		screen.findViewById(R.id.bt_proversion).performClick();
		assertEquals("market://details?id=" + app.getString(R.string.proversion_package),
				shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void startOpensGameScreenWithChosenSizeAndMode()
	{
		start();
		main.findViewById(R.id.rb_5x5).performClick();
		// rb_frei is the third button of its group, hence mode 2; 5x5 gives size 1.
		main.findViewById(R.id.rb_frei).performClick();
		main.findViewById(R.id.bt_start).performClick();
		final Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SpielflaecheActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("fieldSize", -1));
		assertEquals(2, intent.getIntExtra("gameMode", -1));
	}

	@Test
	public void startWhileDictionaryIsPreparedAsksToWait()
	{
		// Built without running the queue, so the status is still PENDING and startGame shows the
		// wait dialog.
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.bt_start).performClick();
		assertFalse(click(R.string.MA_ok_en).isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void failedCopyShowsErrorDialogThatClosesTheApp() throws Exception
	{
		// A file where the databases folder belongs makes the copy fail
		assertTrue(new File(app.getFilesDir(), "databases").createNewFile());
		start();
		assertEquals(DatabaseStatus.COPY_ERROR, main.dictionary.getStatus());
		main.findViewById(R.id.bt_start).performClick();
		click(R.string.MA_beenden_en);
		// The close button finishes the activity, and no game screen was started.
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
