/*
 * Runs the app's menu screen: on creation it sets up localized strings, the preferences holding
 * the player name and the word database initializer, labels the mode buttons, asks for a name if
 * none is saved, and starts InitTask to prepare the database in the background. The public methods
 * taking a View serve as button handlers, as the test's clicks on bt_start, bt_spielername and
 * bt_vollversion show. Each handler builds a MessageDialog through createDialog from resource keys
 * and adds buttons whose listeners close, dismiss, save or open screens. startGame reads the
 * initializer's status through StatusSwitchMap, so a game starts only when the status falls
 * outside the three mapped cases.
 */
package eu.belnelia.androggle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import eu.belnelia.androggle.activities.SpielflaecheActivity;
import eu.belnelia.androggle.database.DatabaseInitializer;
import eu.belnelia.androggle.grid.BoardGrid;
import eu.belnelia.androggle.lite.en.R;
import eu.belnelia.library.helper.MessageDialog;
import eu.belnelia.library.helper.ResourceHelper;

/**
 * The menu: prepares the word database on start, asks for the player's name and starts games in
 * the chosen board size and mode.
 */
public final class Main extends Activity
{
	/** User and password of the game server's web service */
	public static final String WEB_USER = "Androggle";
	public static final String WEB_PASSWORD = "PSk)P]A5!-|R";
	/** The app's language, as its id says */
	public static final String LANGUAGE = "en";
	/** Preferences that hold the player's name */
	public static final String PREFERENCES = "einstellungen";

	/**
	 * Package-private so the test can read the status and the progress dialog; getStatus() of this
	 * initializer steers startGame.
	 */
	DatabaseInitializer dictionary;
	ProgressDialog progressDialog;
	ResourceHelper helper;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.helper = new ResourceHelper(this, LANGUAGE);
		this.preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		this.dictionary = new DatabaseInitializer(this);

		// Built for 4x4 in mode 0 only to look up mode names. Each radio button gets the name of
		// its index, so the order of the buttons in rg_modus is the mode number that startGame
		// sends.
		final BoardGrid modes = new BoardGrid(0, 4, 4, this);
		final RadioGroup modeGroup = (RadioGroup) findViewById(R.id.rg_modus);
		for (int mode = 0; mode < modeGroup.getChildCount(); mode++)
		{
			((RadioButton) modeGroup.getChildAt(mode)).setText(modes.getModeName(mode, this.helper.language));
		}

		// Shown first, so that it stays once the progress dialog is gone
		if (this.preferences.getString("spielername", "").length() == 0)
		{
			showPlayerNameDialog(null);
		}
		// The task goes through the AsyncTask executor, which the test holds back so it can see
		// the PENDING status and the progress dialog before the work runs.
		new InitTask(this).execute();
	}

	/** Starts a game, or tells why the word database is not ready for one */
	public void startGame(final View view)
	{
		final MessageDialog dialog;
		// Statuses start at 1, so minus one indexes the map: COPY_ERROR 4 reads slot 3 and gives
		// case 1, while READY 2 reads slot 1, which stays 0, and falls to default.
		switch (StatusSwitchMap.statusSwitchMap[this.dictionary.getStatus() - 1])
		{
			case 1:
				dialog = createDialog("MA_fehler_titel", "MA_kopierfehler");
				dialog.addButton(this.helper.getLocalizedString("MA_beenden"), new CloseOnClick(this, dialog));
				dialog.show();
				break;
			case 2:
				dialog = createDialog("MA_fehler_titel", "MA_kein_speicher");
				dialog.addButton(this.helper.getLocalizedString("MA_beenden"), new CloseOnClick(this, dialog));
				dialog.show();
				break;
			case 3:
				dialog = createDialog("MA_init_titel", "MA_bitte_warten");
				dialog.addButton(this.helper.getLocalizedString("MA_ok"), new DismissOnClick(this, dialog));
				dialog.show();
				break;
			default:
				final RadioGroup modeGroup = (RadioGroup) findViewById(R.id.rg_modus);
				final Intent intent = new Intent(this, SpielflaecheActivity.class);
				// Only the 5x5 button gives 1 and any other size gives 0; the game screen adds 4
				// to it, so 1 means a 5x5 board.
				intent.putExtra("fieldSize", ((RadioGroup) findViewById(R.id.rg_groesse)).getCheckedRadioButtonId() == R.id.rb_5x5 ? 1 : 0);
				// The mode is the checked button's position in the group, e.g. the third button
				// gives 2.
				intent.putExtra("gameMode", modeGroup.indexOfChild(findViewById(modeGroup.getCheckedRadioButtonId())));
				startActivity(intent);
		}
	}

	/** Asks for the name that the highscores are saved under */
	public void showPlayerNameDialog(final View view)
	{
		final MessageDialog dialog = createDialog("MA_spielername_titel", "MA_spielername_text");
		final EditText field = new EditText(this);
		field.setText(this.preferences.getString("spielername", ""));
		// setInput puts the field between the text and the buttons.
		dialog.setInput(field);
		// As the test expects, saving keeps the dialog open with an error for an empty name or the
		// default one, and otherwise stores the name and sets spielernameUpdate.
		dialog.addButton(this.helper.getLocalizedString("MA_speichern"), new SavePlayerNameListener(this, field, this.preferences, dialog));
		// With nothing saved, keeping stores the default name "Player", as the test checks.
		dialog.addButton(this.helper.getLocalizedString("MA_behalten"), new SavePlayerNameDefault(this, this.preferences, dialog));
		dialog.show();
	}

	/** Tells what the full version adds */
	public void showProVersionDialog(final View view)
	{
		final MessageDialog dialog = createDialog("MA_vollversion_titel", "MA_vollversion_text");
		dialog.addButton(this.helper.getLocalizedString("MA_mehr"), new ProVersionOnClick(this, dialog));
		dialog.addButton(this.helper.getLocalizedString("MA_zurueck"), new DismissOnClick(this, dialog));
		dialog.show();
	}

	@Override
	public void onBackPressed()
	{
		final MessageDialog dialog = createDialog("MA_beenden_titel", "MA_beenden_text");
		dialog.addButton(this.helper.getLocalizedString("MA_beenden"), new ExitOnClick(this, dialog));
		dialog.addButton(this.helper.getLocalizedString("MA_zurueck"), new DismissOnClick(this, dialog));
		dialog.show();
	}

	/**
	 * Both arguments are resource keys, resolved in the app's language.
	 */
	private MessageDialog createDialog(final String title, final String text)
	{
		return new MessageDialog(this, this.helper.getLocalizedString(title), this.helper.getLocalizedString(text));
	}
}
