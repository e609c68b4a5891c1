package eu.belnelia.androggle.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import eu.belnelia.androggle.Main;
import eu.belnelia.androggle.database.BoggleSolver;
import eu.belnelia.androggle.database.DictionaryHelper;
import eu.belnelia.androggle.database.HighscoreDatabaseHelper;
import eu.belnelia.androggle.database.WordDecoder;
import eu.belnelia.androggle.grid.BoardGrid;
import eu.belnelia.androggle.grid.LetterGrid;
import eu.belnelia.androggle.lite.en.R;
import eu.belnelia.library.helper.AesCrypto;
import eu.belnelia.library.helper.MessageDialog;
import eu.belnelia.library.helper.ResourceHelper;
import eu.belnelia.library.helper.ToastTask;
import eu.belnelia.library.helper.webservice.WebServiceSender;

/**
 * The game screen: rolls a board, lets the player trace words on it against the clock and shows
 * the results of each round.
 */
public final class SpielflaecheActivity 
extends Activity
{
	/** Length of a round in seconds */
	static final int ROUND_TIME = 180;
	/** Highscore table names by gameMode */
	private static final String[] TABLES = { "hs_normal", "hs_diagonal", "hs_frei" };

	boolean touchLocked = true;
	int gameMode;
	int fieldSize;
	SharedPreferences preferences;
	int firstButtonId = -1;
	int currentButtonId;
	BoardGrid boardGrid;
	int touchRow;
	int touchCol;
	int lastRow;
	int lastCol;
	ResourceHelper resourceHelper;
	int remainingTime;
	Handler handler = new Handler( Looper.getMainLooper() );
	Runnable countdownRunnable = new CountdownTask( this );

	/** The board's cells, "QU" for a Q */
	String[][] letters;
	BoggleSolver solver;
	private int size;
	private WordDecoder decoder;
	/** Buttons of the word being traced */
	private List<Button> buttonList = new ArrayList<Button>();
	/** Letters of the word being traced, one entry per cell */
	private List<String> wordList = new ArrayList<String>();
	/** Words scored in this round */
	private List<String> foundWords = new ArrayList<String>();
	private int score;
	private TextView timeView;
	private TextView scoreView;
	private TextView wordView;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.spielflaeche );
		fieldSize = getIntent().getIntExtra( "fieldSize", 0 );
		gameMode = getIntent().getIntExtra( "gameMode", 0 );
		size = fieldSize + 4;
		preferences = getSharedPreferences( Main.PREFERENCES, MODE_PRIVATE );
		resourceHelper = new ResourceHelper( this, Main.LANGUAGE );
		decoder = new WordDecoder( WordDecoder.DICTIONARY_KEY );
		boardGrid = new BoardGrid( gameMode, size, size, this );
		setTitle( boardGrid.getModeName( gameMode, resourceHelper.language ) );
		timeView = (TextView) findViewById( R.id.tv_zeit );
		scoreView = (TextView) findViewById( R.id.tv_punkte );
		wordView = (TextView) findViewById( R.id.tv_wort );

		final BoardTouchListener listener = new BoardTouchListener( this );
		for ( int row = 1; row <= 5; row++ ) {
			for ( int col = 1; col <= 5; col++ ) {
				if ( row > size || col > size ) {
					button( row, col ).setVisibility( View.GONE );
				}
				else {
					button( row, col ).setOnTouchListener( listener );
				}
			}
		}

		final MessageDialog dialog = new MessageDialog( this, resourceHelper.getLocalizedString( "SF_start_titel" ),
				resourceHelper.getLocalizedString( "SF_start_text" ) );
		dialog.addButton( resourceHelper.getLocalizedString( "SF_los" ), new DialogConfirmListener( this, dialog ) );
		dialog.addButton( resourceHelper.getLocalizedString( "SF_menue" ), new DialogCancelListener( this, dialog ) );
		dialog.setCancelable( false );
		dialog.show();
	}

	/** The letter button in row and col, both 1-based */
	private Button button( int row, int col )
	{
		return (Button) ( (ViewGroup) ( (ViewGroup) findViewById( R.id.board ) ).getChildAt( row - 1 ) ).getChildAt( col - 1 );
	}

	void onTouchDown( MotionEvent event )
	{
		takeTouchedCell( event );
	}

	void onTouchMove( MotionEvent event )
	{
		takeTouchedCell( event );
	}

	/** Adds the touched cell to the word when the mode's rules allow it; the cell before turns 2, so only the last holds 1 */
	private void takeTouchedCell( MotionEvent event )
	{
		final Button button = findTouchedButton( event );
		if ( button != null && boardGrid.markAndCheck( lastRow, lastCol, touchRow, touchCol ) ) {
			button.setBackgroundColor( getColor( R.color.letter_selected ) );
			if ( lastRow != 0 ) {
				boardGrid.grid[lastRow - 1][lastCol - 1] = 2;
			}
			buttonList.add( button );
			wordList.add( letters[touchRow - 1][touchCol - 1] );
			lastRow = touchRow;
			lastCol = touchCol;
			wordView.setText( TextUtils.join( "", wordList ) );
		}
	}

	/** The letter button under the event's screen position, whose row and column go to touchRow and touchCol */
	Button findTouchedButton( MotionEvent event )
	{
		final int[] location = new int[2];
		for ( int row = 1; row <= size; row++ ) {
			for ( int col = 1; col <= size; col++ ) {
				final Button button = button( row, col );
				button.getLocationOnScreen( location );
				if ( event.getRawX() >= location[0] && event.getRawX() < location[0] + button.getWidth()
						&& event.getRawY() >= location[1] && event.getRawY() < location[1] + button.getHeight() ) {
					touchRow = row;
					touchCol = col;
					return button;
				}
			}
		}
		return null;
	}

	/** Scores the traced word if it is new, long enough and in the dictionary, and tells the player */
	void checkWord()
	{
		final String word = TextUtils.join( "", wordList );
		String message;
		if ( word.length() < 3 ) {
			message = resourceHelper.getLocalizedString( "SF_zu_kurz" );
		}
		else if ( foundWords.contains( word ) ) {
			message = resourceHelper.getLocalizedString( "SF_schon_gefunden" );
		}
		else if ( !isInDictionary( word ) ) {
			message = resourceHelper.getLocalizedString( "SF_kein_wort" );
		}
		else {
			final int points = points( word.length() );
			score += points;
			foundWords.add( word );
			scoreView.setText( String.valueOf( score ) );
			message = word + " +" + points;
		}
		new ToastTask( this ).execute( message );
	}

	/** Points by word length */
	static int points( int length )
	{
		switch ( length ) {
			case 3:
			case 4:
				return 1;
			case 5:
				return 2;
			case 6:
				return 3;
			case 7:
				return 5;
			default:
				return 11;
		}
	}

	/** Looks the word up in worte.db, stored as its first three letters and the rest encrypted */
	private boolean isInDictionary( String word )
	{
		final DictionaryHelper helper = new DictionaryHelper( this );
		final Cursor cursor = helper.getReadableDatabase().query( BoggleSolver.tableName( word.charAt( 0 ) ), new String[] { "_id" },
				"wort = ?", new String[] { word.substring( 0, 3 ) + decoder.encrypt( word.substring( 3 ) ) }, null, null, null );
		final boolean found = cursor.getCount() > 0;
		cursor.close();
		helper.close();
		return found;
	}

	/** The traced word is dropped, and its letters look free again */
	void resetButtons()
	{
		clearButtonList();
		clearWordList();
		discardWord();
		boardGrid.clear();
	}

	/** Drops the traced word, so that the next cell starts a new one */
	void discardWord()
	{
		lastRow = 0;
		lastCol = 0;
		wordView.setText( "" );
	}

	/** The traced word's letters look free again */
	void clearButtonList()
	{
		for ( Button button : buttonList ) {
			button.setBackgroundColor( getColor( R.color.letter_free ) );
		}
		buttonList.clear();
	}

	void clearWordList()
	{
		wordList.clear();
	}

	/** The finger has left the board */
	void endTouch()
	{
		touchRow = 0;
		touchCol = 0;
	}

	/** Shows the time left; once it is over, locks the board and ends the round */
	boolean isTimeUp()
	{
		timeView.setText( String.format( "%d:%02d", remainingTime / 60, remainingTime % 60 ) );
		if ( remainingTime > 0 ) {
			return false;
		}
		touchLocked = true;
		resetButtons();
		endRound();
		return true;
	}

	/** Saves the score, sends it to the leaderboard and shows the results */
	private void endRound()
	{
		final String name = preferences.getString( "spielername", resourceHelper.getLocalizedString( "einstellungen_spielername_default" ) );
		final String table = TABLES[gameMode] + size + "x" + size;
		final HighscoreDatabaseHelper highscores = new HighscoreDatabaseHelper( this );
		final SQLiteDatabase database = highscores.getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put( "name", name );
		values.put( "punkte", score );
		database.insert( table, null, values );
		final Cursor cursor = database.rawQuery( "select count(*) from " + table + " where punkte > ?", new String[] { String.valueOf( score ) } );
		cursor.moveToFirst();
		final int place = cursor.getInt( 0 ) + 1;
		cursor.close();
		highscores.close();

		uploadScore( name );

		final List<String> missed = new ArrayList<String>();
		if ( solver.isDone() ) {
			for ( String word : solver.getFoundWords() ) {
				if ( !foundWords.contains( word ) ) {
					missed.add( word );
				}
			}
			Collections.sort( missed );
		}
		final MessageDialog dialog = new MessageDialog( this, resourceHelper.getLocalizedString( "SF_ende_titel" ),
				String.format( resourceHelper.getLocalizedString( "SF_ergebnis" ), score, place,
						TextUtils.join( ", ", foundWords ), TextUtils.join( ", ", missed ) ) );
		dialog.addButton( resourceHelper.getLocalizedString( "SF_nochmal" ), new DialogAltConfirmListener( this, dialog ) );
		dialog.addButton( resourceHelper.getLocalizedString( "SF_menue" ), new DialogAltCancelListener( this, dialog ) );
		dialog.setCancelable( false );
		dialog.show();
	}

	/** Sends the score to the online leaderboard; ScoreReceiver turns the rank into achievements */
	private void uploadScore( String name )
	{
		final ScoreReceiver receiver = new ScoreReceiver( this );
		receiver.setUrl( resourceHelper.getRawString( "splashurl" ) + resourceHelper.getRawString( "scoreservice" ) );
		receiver.setUser( Main.WEB_USER );
		receiver.setPassword( Main.WEB_PASSWORD );
		final Hashtable<String, String> params = new Hashtable<String, String>();
		params.put( "action", "setscore" );
		final String[] keys = { "spielername", "punkte", "modus", "groesse", "spielernameupdate" };
		final String[] texts = { name, String.valueOf( score ), String.valueOf( gameMode ), String.valueOf( fieldSize ),
				String.valueOf( preferences.getBoolean( "spielernameUpdate", false ) ) };
		try {
			for ( int i = 0; i < keys.length; i++ ) {
				params.put( keys[i], AesCrypto.encrypt( AesCrypto.encrypt( texts[i] ) ) );
			}
		}
		catch ( Exception e ) {
		}
		receiver.setParams( params );
		receiver.clearResultPending();
		new WebServiceSender( receiver, this );
		preferences.edit().putBoolean( "spielernameUpdate", false ).commit();
	}

	/** Starts a round on a new board */
	void onDialogConfirm()
	{
		final char[][] faces = new LetterGrid( size, size ).generateLetters();
		letters = new String[size][size];
		for ( int row = 0; row < size; row++ ) {
			for ( int col = 0; col < size; col++ ) {
				letters[row][col] = faces[row][col] == 'Q' ? "QU" : String.valueOf( faces[row][col] );
				button( row + 1, col + 1 ).setText( letters[row][col] );
			}
		}
		solver = new BoggleSolver( this, letters, gameMode );
		foundWords.clear();
		score = 0;
		scoreView.setText( "0" );
		resetButtons();
		remainingTime = ROUND_TIME;
		isTimeUp();
		handler.postDelayed( countdownRunnable, 980 );
		touchLocked = false;
	}

	/** Back to the menu */
	void onDialogCancel()
	{
		finish();
	}

	/** Leaves the round: the countdown and the solver's search stop */
	void onDialogExit()
	{
		handler.removeCallbacks( countdownRunnable );
		solver.cancelSearch();
		touchLocked = true;
	}

	@Override
	public void onBackPressed()
	{
		if ( touchLocked ) {
			super.onBackPressed();
			return;
		}
		final MessageDialog dialog = new MessageDialog( this, resourceHelper.getLocalizedString( "SF_verlassen_titel" ),
				resourceHelper.getLocalizedString( "SF_verlassen_text" ) );
		dialog.addButton( resourceHelper.getLocalizedString( "SF_verlassen" ), new DialogExitListener( this, dialog ) );
		dialog.show();
	}
}
