package eu.belnelia.androggle.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BoggleSolverTest
{
	/** A board with CAT, CATS, QUIT and GOAT on orthogonal paths, COG and COATS on diagonal ones */
	public static final String[][] BOARD = {
		{ "C", "A", "T", "S" },
		{ "Z", "O", "G", "E" },
		{ "QU", "I", "T", "Y" },
		{ "B", "N", "E", "W" } };

	private final Application app = RuntimeEnvironment.getApplication();

	/** Background work runs at once, and worte.db is copied as the menu's start does */
	@Before
	public void copyDictionary()
	{
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final DatabaseInitializer dictionary = new DatabaseInitializer(RuntimeEnvironment.getApplication());
		dictionary.checkDatabase();
		dictionary.initDatabase();
	}

	private List<String> solve(final int mode)
	{
		final BoggleSolver solver = new BoggleSolver(app, BOARD, mode);
		assertTrue(solver.isDone());
		// The search's end closes the database on the main thread
		shadowOf(Looper.getMainLooper()).idle();
		final List<String> words = solver.getFoundWords();
		assertEquals(words.size(), new HashSet<String>(words).size());
		return words;
	}

	@Test
	public void crossModeFindsTheWordsOfOrthogonalPathsOnly()
	{
		final List<String> words = solve(0);
		assertTrue(words.toString(), words.containsAll(List.of("CAT", "CATS", "QUIT", "GOAT")));
		assertFalse(words.contains("COG"));
		assertFalse(words.contains("COATS"));
		// Z, O, G is a path but no word
		assertFalse(words.contains("ZOG"));
	}

	@Test
	public void diagonalModeAlsoFindsTheWordsOfDiagonalSteps()
	{
		final List<String> words = solve(1);
		assertTrue(words.toString(), words.containsAll(List.of("CAT", "CATS", "QUIT", "COG", "COATS")));
		// A cell is used once: no second A for CATCAT, no second C for COCA
		assertFalse(words.contains("COCA"));
	}

	/** A word may end on the QU cell: TIQU in both modes, GOQU only with its last step diagonal */
	@Test
	public void aWordMayEndOnTheQuCell()
	{
		final DictionaryHelper helper = new DictionaryHelper(app);
		final WordDecoder decoder = new WordDecoder(WordDecoder.DICTIONARY_KEY);
		for (String word : List.of("TIQU", "GOQU"))
		{
			helper.getWritableDatabase().execSQL("INSERT INTO " + BoggleSolver.tableName(word.charAt(0)) + " (wort) VALUES (?)",
					new Object[] { word.substring(0, 3) + decoder.encrypt(word.substring(3)) });
		}
		helper.close();
		final List<String> cross = solve(0);
		assertTrue(cross.toString(), cross.contains("TIQU"));
		assertFalse(cross.contains("GOQU"));
		assertTrue(solve(1).containsAll(List.of("TIQU", "GOQU")));
	}
}
