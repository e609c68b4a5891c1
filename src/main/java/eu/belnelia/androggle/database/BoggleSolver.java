/*
 * Finds which dictionary words can be traced on a square letter board, in two passes that
 * WordSearchTask runs on a background thread. findWords or findWordsDiagonal first walks paths
 * from every cell and collects their three-character prefixes in words. The task turns those
 * prefixes into LIKE conditions, which loadWords runs against the table that tableName picks,
 * decoding each row into results. matchWord or matchWordDiagonal then searches the board once per
 * fetched word and appends each word it can trace to foundWords. The board, the mode and the flags
 * found and done are plain fields that the task reads and writes directly.
 */
package eu.belnelia.androggle.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class BoggleSolver {

	/**
	 * Opened in the constructor and closed, together with database, by the task's onPostExecute or
	 * onCancelled, which then set both fields to null.
	 */
	DictionaryHelper helper;
	/**
	 * 0 restricts every path to the four orthogonal neighbours; any other value adds the four
	 * diagonals.
	 */
	int mode;
	/**
	 * Starting prefix for each path search; it only ever holds "", since the task resets it after
	 * every call.
	 */
	String prefix;
	/**
	 * Set by matchWord once the current word is traced, which makes every pending recursive call
	 * for that word return at once; the task resets it to false before the next word.
	 */
	boolean found;
	/**
	 * Set by the task only at the end of a search that was not cancelled.
	 */
	boolean done;
	/**
	 * Row count of letters, also used as the column count, so the board must be square.
	 */
	int size;
	/**
	 * Three-character prefixes from the board; the task removes duplicates and stop entries and
	 * sorts them before building queries.
	 */
	ArrayList<String> words;
	/**
	 * Decoded dictionary words appended by loadWords in query order; these are the candidates that
	 * the match pass checks.
	 */
	List<String> results;
	String[][] letters;
	/**
	 * A path stops growing once its prefix reaches this many characters.
	 */
	int wordLength;
	/**
	 * Held in fields rather than locals so the task's closing callbacks can reach any cursor still
	 * open.
	 */
	Cursor wordCursor;
	Cursor stopCursor;
	SQLiteDatabase database;
	private WordDecoder decoder;
	private WordSearchTask task;

	/**
	 * Counts each prefix added to words, repeats included.
	 */
	int wordCount;

	/**
	 * All zeros; it is passed as the starting visited matrix, and every callee copies it before
	 * marking, so it never changes.
	 */
	int[][] visited;
	/**
	 * Words traced on the board, added at most once per entry of results.
	 */
	ArrayList<String> foundWords;

	/**
	 * Starts the search of the board in the background. letters holds the board's cells ("QU" for
	 * a Q), and mode 0 walks only up, down, left and right, any other mode diagonally too.
	 */
	public BoggleSolver(final Context context, final String[][] letters, final int mode) {
		this.size = letters.length;
		this.letters = letters;
		this.mode = mode;
		this.prefix = "";
		// loadWords keeps the first three characters of a stored word plain.
		this.wordLength = 3;
		this.visited = new int[size][size];
		this.words = new ArrayList<String>();
		this.results = new ArrayList<String>();
		this.foundWords = new ArrayList<String>();
		// The database is opened on the calling thread before the task starts, so the background
		// phases can query it straight away.
		this.helper = new DictionaryHelper(context);
		this.database = helper.getReadableDatabase();
		this.decoder = new WordDecoder(WordDecoder.DICTIONARY_KEY);
		this.task = new WordSearchTask();
		// solver must be set before execute, since doInBackground reads every input through it.
		task.solver = this;
		task.execute();
	}

	/** True once the search has traced every dictionary word it fetched. */
	public final boolean isDone() {
		return done;
	}

	/** The dictionary words that the board holds; complete once isDone. */
	public final List<String> getFoundWords() {
		return foundWords;
	}

	/**
	 * Names the table of worte.db that holds the words beginning with letter. Several letters share
	 * one table, so C and D both read worte_cd.
	 */
	public static String tableName(final char letter) {
		String tabelle = "worte_";
		// A character outside A to Z matches no case and leaves the name as "worte_"; 'Y', for
		// example, gives "worte_xyz".
		switch (letter) {
		case 'A':
			tabelle += 'a';
			break;
		case 'B':
			tabelle += 'b';
			break;
		case 'C':
			tabelle += "cd";
			break;
		case 'D':
			tabelle += "cd";
			break;
		case 'E':
			tabelle += 'e';
			break;
		case 'F':
			tabelle += 'f';
			break;
		case 'G':
			tabelle += 'g';
			break;
		case 'H':
			tabelle += 'h';
			break;
		case 'I':
			tabelle += "ij";
			break;
		case 'J':
			tabelle += "ij";
			break;
		case 'K':
			tabelle += 'k';
			break;
		case 'L':
			tabelle += "lm";
			break;
		case 'M':
			tabelle += "lm";
			break;
		case 'N':
			tabelle += "no";
			break;
		case 'O':
			tabelle += "no";
			break;
		case 'P':
			tabelle += "pq";
			break;
		case 'Q':
			tabelle += "pq";
			break;
		case 'R':
			tabelle += 'r';
			break;
		case 'S':
			tabelle += 's';
			break;
		case 'T':
			tabelle += 't';
			break;
		case 'U':
			tabelle += 'u';
			break;
		case 'V':
			tabelle += 'v';
			break;
		case 'W':
			tabelle += 'w';
			break;
		case 'X':
			tabelle += "xyz";
			break;
		case 'Y':
			tabelle += "xyz";
			break;
		case 'Z':
			tabelle += "xyz";
			break;
		}
		return tabelle;
	}

	/**
	 * Appends to results every row, from the table chosen by the first letter, that matches the
	 * condition in stuecke.
	 */
	final void loadWords(final char letter, final String stuecke) {
		final String tabelle = tableName(letter);
		// stuecke is the WHERE clause, an OR of LIKE prefix tests built by the task; the cursor
		// goes into the wordCursor field so the task's callbacks can close it.
		wordCursor = database.query(tabelle, new String[] { "_id",
						"wort" }, stuecke, null, null, null, null);
		if (wordCursor.moveToFirst()) {
			do {
				// The first three characters stay as stored, since they are the plain prefix the
				// LIKE test matched; only the remainder goes through decoder.decrypt before the
				// two are joined.
				results
						.add(wordCursor.getString(1).substring(
								0,
								3)
								+ decoder.decrypt(wordCursor.getString(1).substring(3)));
			} while (wordCursor.moveToNext());
		}
		wordCursor.close();
	}

	/**
	 * Extends prefixWord by the cell at (x, y) and stores the result in words once it has
	 * wordLength characters, recursing into unvisited orthogonal neighbours while it is shorter. A
	 * "QU" cell adds two characters, so a path can overshoot: "AB" followed by "QU" gives "ABQU",
	 * of which only "ABQ" is stored. Each call copies visitedProvided before marking its own cell,
	 * so sibling branches never see each other's marks and the caller's matrix is left as it was.
	 */
	final void findWords(final int x, final int y, final String prefixWord,
			final int[][] visitedProvided) {
		String wortprefix = prefixWord + letters[x][y];
		int[][] visited = new int[size][size];
		for (int n = 0; n < size; n++) {
			for (int m = 0; m < size; m++) {
				visited[n][m] = visitedProvided[n][m];
			}
		}
		// Only the copy is marked, which stops this cell from being reused further along the
		// current path.
		visited[x][y] = 1;
		// Example: from an empty prefix, cells "C", "A", "T" give "C", then "CA", then "CAT",
		// which is stored and ends the path.
		if (wortprefix.length() == wordLength) {
			words.add(wortprefix);
			wordCount++;
		}
		if (wortprefix.length() > wordLength) {
			words.add(wortprefix.substring(0, 3));
			wordCount++;
		}
		if (wortprefix.length() < wordLength) {
			// visited.length equals size, so these tests keep y + 1 and x + 1 on the board, and
			// the next two keep y - 1 and x - 1 at 0 or above.
			if ((visited.length - 1 > y) && visited[x][y + 1] == 0) {
				findWords(x, y + 1, wortprefix, visited);
			}
			if ((visited.length - 1 > x) && visited[x + 1][y] == 0) {
				findWords(x + 1, y, wortprefix, visited);
			}
			if (y > 0 && visited[x][y - 1] == 0) {
				findWords(x, y - 1, wortprefix, visited);
			}
			if (x > 0 && visited[x - 1][y] == 0) {
				findWords(x - 1, y, wortprefix, visited);
			}
			// Clears only this call's copy, after all branches have returned; each caller keeps
			// its own marks.
			for (int n = 0; n < size; n++) {
				for (int m = 0; m < size; m++) {
					visited[n][m] = 0;
				}
			}
		}
	}

	/**
	 * Same prefix walk as findWords, but it also tries the four diagonal neighbours, so a path may
	 * step to any of the eight surrounding cells.
	 */
	final void findWordsDiagonal(final int x, final int y, final String prefixWord,
			final int[][] visitedProvided) {
		String wortprefix = prefixWord + letters[x][y];
		int[][] visited = new int[size][size];
		for (int n = 0; n < size; n++) {
			for (int m = 0; m < size; m++) {
				visited[n][m] = visitedProvided[n][m];
			}
		}
		visited[x][y] = 1;
		if (wortprefix.length() == wordLength) {
			words.add(wortprefix);
			wordCount++;
		}
		if (wortprefix.length() > wordLength) {
			words.add(wortprefix.substring(0, 3));
			wordCount++;
		}
		if (wortprefix.length() < wordLength) {
			if ((visited.length - 1 > y) && visited[x][y + 1] == 0) {
				findWordsDiagonal(x, y + 1, wortprefix, visited);
			}
			if ((visited.length - 1 > x) && visited[x + 1][y] == 0) {
				findWordsDiagonal(x + 1, y, wortprefix, visited);
			}
			if (y > 0 && visited[x][y - 1] == 0) {
				findWordsDiagonal(x, y - 1, wortprefix, visited);
			}
			if (x > 0 && visited[x - 1][y] == 0) {
				findWordsDiagonal(x - 1, y, wortprefix, visited);
			}
			// Each diagonal test checks both coordinates against the board edges before it reads
			// the neighbour.
			if ((visited.length - 1 > y) && (visited.length - 1 > x) && visited[x+1][y+1] == 0) {
				findWordsDiagonal(x+1, y+1, wortprefix, visited);
			}
			if (y > 0 && (visited.length - 1 > x) && visited[x+1][y-1] == 0) {
				findWordsDiagonal(x+1, y-1, wortprefix, visited);
			}
			if (y > 0 && x > 0 && visited[x-1][y-1] == 0) {
				findWordsDiagonal(x-1, y-1, wortprefix, visited);
			}
			if (x > 0 && (visited.length - 1 > y) && visited[x-1][y+1] == 0) {
				findWordsDiagonal(x-1, y+1, wortprefix, visited);
			}
		}
		// Runs on every call here, not only for short prefixes, and again touches only the local
		// copy.
		for (int n = 0; n < size; n++) {
			for (int m = 0; m < size; m++) {
				visited[n][m] = 0;
			}
		}
	}

	/**
	 * Checks whether wort can be traced onward from (x, y), where buchstabenZ is the index in wort
	 * that this cell stands for. The cell fits when it equals that character, or when it is "QU"
	 * and the character is Q; the comparison is case-sensitive String equality. If the cell fits,
	 * the call steps into each unvisited orthogonal neighbour that fits the next character. After
	 * a "QU" cell the next index is buchstabenZ + 2, because that cell consumes two characters.
	 */
	final void matchWord(final int x, final int y, final int[][] matrixMatch,
			final String wort, final int buchstabenZ) {
		if (!found) {
			int[][] matrix = new int[size][size];
			for (int n = 0; n < size; n++) {
				for (int m = 0; m < size; m++) {
					matrix[n][m] = matrixMatch[n][m];
				}
			}
			// Marks only the copy, so cells used on this path are blocked for deeper steps but
			// stay free for other branches.
			matrix[x][y] = 1;
			// Reaching the last index counts as a match without comparing the cell, and so does a
			// "QU" cell at the second to last, as it holds the word's last two characters.
			// Recursive calls only step onto a neighbour that has already been checked against
			// that character.
			if (buchstabenZ + 1 == wort.length()
					|| (buchstabenZ + 2 == wort.length() && letters[x][y].equals("QU"))) {
				foundWords.add(wort);
				found = true;
			} else if (letters[x][y].equals(wort.substring(buchstabenZ,
					buchstabenZ + 1))
					|| (letters[x][y].equals("QU") && wort.substring(
							buchstabenZ, buchstabenZ + 1).equals(
							"Q"))) {
				// Example: for "QUIT" on adjacent cells "QU", "I", "T", the "QU" cell at index 0
				// asks its neighbour for the character at index 2, which is "I". From "I", index 3
				// is compared with "T", and the call on "T" reaches the last index and records the
				// word.
				if ((matrix.length - 1 > y) && matrix[x][y + 1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x][y + 1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWord(x, y + 1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						// An upcoming Q can only be met by a "QU" cell; the index advances by one,
						// and that call then covers both the Q and the U.
						if (letters[x][y + 1].equals("QU")) {
							matchWord(x, y + 1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x][y + 1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWord(x, y + 1, matrix, wort, buchstabenZ + 1);
					}
				}
				if ((matrix.length - 1 > x) && matrix[x + 1][y] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x + 1][y].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWord(x + 1, y, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x + 1][y].equals("QU")) {
							matchWord(x + 1, y, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x + 1][y].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWord(x + 1, y, matrix, wort, buchstabenZ + 1);
					}
				}
				if (y > 0 && matrix[x][y - 1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x][y - 1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWord(x, y - 1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x][y - 1].equals("QU")) {
							matchWord(x, y - 1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x][y - 1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWord(x, y - 1, matrix, wort, buchstabenZ + 1);
					}
				}
				if (x > 0 && matrix[x - 1][y] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x - 1][y].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWord(x - 1, y, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x - 1][y].equals("QU")) {
							matchWord(x - 1, y, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x - 1][y].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWord(x - 1, y, matrix, wort, buchstabenZ + 1);
					}
				}
				// Clears only the local copy; callers keep their own marks.
				for (int n = 0; n < size; n++) {
					for (int m = 0; m < size; m++) {
						matrix[n][m] = 0;
					}
				}
			}
		}
	}

	/**
	 * Same trace as matchWord, with the four diagonal neighbours tried after the orthogonal ones.
	 * Each direction repeats the same three-way test: a "QU" cell here, a Q coming next, or a
	 * plain character.
	 */
	final void matchWordDiagonal(final int x, final int y, final int[][] matrixMatch,
			final String wort, final int buchstabenZ) {
		if (!found) {
			int[][] matrix = new int[size][size];
			for (int n = 0; n < size; n++) {
				for (int m = 0; m < size; m++) {
					matrix[n][m] = matrixMatch[n][m];
				}
			}
			matrix[x][y] = 1;
			// As in matchWord, the last index is accepted without comparing this cell, because the
			// step onto it already made that comparison.
			if (buchstabenZ + 1 == wort.length()
					|| (buchstabenZ + 2 == wort.length() && letters[x][y].equals("QU"))) {
				foundWords.add(wort);
				found = true;
			} else if (letters[x][y].equals(wort.substring(buchstabenZ,
					buchstabenZ + 1))
					|| (letters[x][y].equals("QU") && wort.substring(
							buchstabenZ, buchstabenZ + 1).equals(
							"Q"))) {
				if ((matrix.length - 1 > y) && matrix[x][y + 1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x][y + 1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x, y + 1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x][y + 1].equals("QU")) {
							matchWordDiagonal(x, y + 1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x][y + 1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x, y + 1, matrix, wort, buchstabenZ + 1);
					}
				}
				if ((matrix.length - 1 > x) && matrix[x + 1][y] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x + 1][y].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x + 1, y, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x + 1][y].equals("QU")) {
							matchWordDiagonal(x + 1, y, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x + 1][y].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x + 1, y, matrix, wort, buchstabenZ + 1);
					}
				}
				if (y > 0 && matrix[x][y - 1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x][y - 1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x, y - 1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x][y - 1].equals("QU")) {
							matchWordDiagonal(x, y - 1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x][y - 1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x, y - 1, matrix, wort, buchstabenZ + 1);
					}
				}
				if (x > 0 && matrix[x - 1][y] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x - 1][y].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x - 1, y, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x - 1][y].equals("QU")) {
							matchWordDiagonal(x - 1, y, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x - 1][y].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x - 1, y, matrix, wort, buchstabenZ + 1);
					}
				}
				// Diagonal steps also check both coordinates against the edges; the order of
				// directions only decides which path succeeds first, since found then stops the
				// others.
				if ((matrix.length - 1 > y) && (matrix.length - 1 > x) && matrix[x+1][y+1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x+1][y+1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x+1, y+1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x+1][y+1].equals("QU")) {
							matchWordDiagonal(x+1, y+1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x+1][y+1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x+1, y+1, matrix, wort, buchstabenZ + 1);
					}
				}
				if (y > 0 && (matrix.length - 1 > x) && matrix[x+1][y-1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x+1][y-1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x+1, y-1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x+1][y-1].equals("QU")) {
							matchWordDiagonal(x+1, y-1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x+1][y-1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x+1, y-1, matrix, wort, buchstabenZ + 1);
					}
				}
				if (y > 0 && x > 0 && matrix[x-1][y-1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x-1][y-1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x-1, y-1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x-1][y-1].equals("QU")) {
							matchWordDiagonal(x-1, y-1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x-1][y-1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x-1, y-1, matrix, wort, buchstabenZ + 1);
					}
				}
				if (x > 0 && (matrix.length - 1 > y) && matrix[x-1][y+1] == 0) {
					if (letters[x][y].equals("QU")) {
						if (letters[x-1][y+1].equals(wort.substring(
								buchstabenZ + 2,
								buchstabenZ + 3))) {
							matchWordDiagonal(x-1, y+1, matrix, wort,
									buchstabenZ + 2);
						}
					} else if (wort.substring(buchstabenZ + 1,
							buchstabenZ + 2).equals("Q")) {
						if (letters[x-1][y+1].equals("QU")) {
							matchWordDiagonal(x-1, y+1, matrix, wort,
									buchstabenZ + 1);
						}
					} else if (letters[x-1][y+1].equals(wort.substring(
							buchstabenZ + 1,
							buchstabenZ + 2))) {
						matchWordDiagonal(x-1, y+1, matrix, wort, buchstabenZ + 1);
					}
				}
				for (int n = 0; n < size; n++) {
					for (int m = 0; m < size; m++) {
						matrix[n][m] = 0;
					}
				}
			}
		}
	}

	/**
	 * cancel(true) also interrupts the worker thread, but doInBackground checks isCancelled only
	 * between its phases, so a running phase finishes first and done stays false.
	 */
	public final void cancelSearch() {
		if (task != null) {
			task.cancel(true);
		}
	}

}
