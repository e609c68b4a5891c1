/*
 * Tests AppRater's rating prompt on a plain Activity. Calls to promptIfDue show nothing until the
 * count in APPRATER_LAUNCHES_UNTIL_PROMPT is reached; rate opens the store page and stops the
 * prompts, later starts the count again, and no stops them without opening anything.
 */
package eu.belnelia.library.helper;

import static eu.belnelia.Screens.click;
import static eu.belnelia.Screens.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.belnelia.androggle.Main;
import eu.belnelia.library.R;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest
{
	private Activity activity;

	@Before
	public void setLanguageAsTheMenuDoes()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The helper is built only for what its constructor does; the object is not kept.
		new ResourceHelper(activity, Main.LANGUAGE);
	}

	/** Starts that must not ask, then one that asks */
	private void startUntilAsked()
	{
		// With a count of 5, for example, four calls show nothing and the fifth shows the dialog.
		final int launches = Integer.parseInt(activity.getString(R.string.APPRATER_LAUNCHES_UNTIL_PROMPT));
		for (int start = 1; start < launches; start++)
		{
			// Each start uses a new AppRater, so the count carries over between instances.
			new AppRater(activity).promptIfDue();
			assertNull(shownDialog());
		}
		new AppRater(activity).promptIfDue();
		assertNotNull(shownDialog());
	}

	private void assertNeverAsksAgain()
	{
		// Ten further starts, none of which may show a dialog.
		for (int start = 0; start < 10; start++)
		{
			new AppRater(activity).promptIfDue();
		}
		assertNull(shownDialog());
	}

	@Test
	public void rateOpensTheStorePageAndStopsAsking()
	{
		startUntilAsked();
		click(R.string.AR_bewerten_en);
		// The store link is built from the app's own package name.
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		assertNeverAsksAgain();
	}

	@Test
	public void laterAsksAgainAfterAsManyStartsAndNoStopsAsking()
	{
		startUntilAsked();
		click(R.string.AR_spaeter_en);
		// After later, the full count of starts is needed again before the next prompt.
		startUntilAsked();
		click(R.string.AR_nein_en);
		assertNeverAsksAgain();
		// Saying no opens nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
