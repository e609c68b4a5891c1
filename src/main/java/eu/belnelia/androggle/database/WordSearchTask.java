/*
 * Runs BoggleSolver's search off the main thread as a fixed series of phases, each skipped once
 * the task is cancelled. It collects prefixes, removes duplicates and stop-listed entries, sorts
 * them, queries the dictionary one first letter at a time and then traces each fetched word. All
 * inputs and results live in solver's fields, which the phases rewrite in place.
 */
package eu.belnelia.androggle.database;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * No parameters, progress or result are passed through the task; everything is exchanged through
 * solver.
 */
final class WordSearchTask extends
		AsyncTask<Void, Void, Void> {

	private List<String> wordList;
	private String[] wordArray;
	/**
	 * Set by BoggleSolver before execute is called.
	 */
	BoggleSolver solver;

	protected final Void doInBackground(final Void... v) {

		/* search boggle matrix for words */
		if (!isCancelled()) {
			for (int n = 0; n < solver.size; n++) {
				for (int m = 0; m < solver.size; m++) {
					if (solver.mode == 0) {
						solver.findWords(n, m, solver.prefix, solver.visited);
						solver.prefix = "";
					} else {
						solver.findWordsDiagonal(n, m, solver.prefix, solver.visited);
						solver.prefix = "";
					}
				}
			}
		}
		if (!isCancelled()) {
			// remove duplicates from word list
			ArrayList<String> tempWordList = solver.words;
			// The HashSet drops repeated prefixes but scrambles their order; the sort further down
			// gives them a fixed order again.
			HashSet<String> hs = new HashSet<String>(tempWordList);
			tempWordList.clear();
			tempWordList.addAll(hs);
			tempWordList.trimToSize();
			solver.words = tempWordList;
		}
		if (!isCancelled()) {
			// negative list
			List<String> worteStopListe = new ArrayList<String>();
			solver.stopCursor = solver.database.query("negativliste", new String[] { "_id",
					"wort" }, null, null, null, null, null);
			if (solver.stopCursor.moveToFirst()) {
				do {
					worteStopListe.add(solver.stopCursor.getString(1));
				} while (solver.stopCursor.moveToNext());
			}
			solver.stopCursor.close();
			// remove stopwords from list
			for (int n = 0; n < worteStopListe.size(); n++) {
				for (int m = 0; m < solver.words.size(); m++) {
					// Removing an entry shifts the later ones left, so m-- makes the same index
					// get checked again.
					if (solver.words.get(m).startsWith(worteStopListe.get(n))) {
						solver.words.remove(m);
						m--;
					}
				}
			}
			solver.words.trimToSize();
		}
		
		if (!isCancelled()) {
			// sortiere worte
			Collections.sort(solver.words);

			/* construct database querry */
			char anfangsBuchstabte = solver.words.get(0).charAt(0);
			// anfangsBuchstabte was read from the first prefix, so the list must hold at least one
			// entry here.
			final int size = solver.words.size();
			char buchstabtenPrüf = ' ';
			String stuecke = "";
			// After sorting, prefixes that share a first letter sit together, so each run becomes
			// one OR condition and one query. Example: "ABC", "ABD", "BCD" give loadWords('A',
			// "wort LIKE 'ABC%'or wort LIKE 'ABD%'") and then loadWords('B', "wort LIKE 'BCD%'").
			for (int n = 0; n < size; n++) {
				// ' ' marks the start of a new run, so stuecke starts again from this prefix.
				if (buchstabtenPrüf == ' ') {
					stuecke = "wort LIKE '" + solver.words.get(n) + "%'";
				}
				if (n == size - 1) {
					solver.loadWords(anfangsBuchstabte, stuecke);
					break;
				}
				char buchstabteNächstes = solver.words.get(n + 1).charAt(0);
				if (anfangsBuchstabte == buchstabteNächstes) {
					stuecke += "or wort LIKE '" + solver.words.get(n + 1) + "%'";
					buchstabtenPrüf = anfangsBuchstabte;
					if (n + 1 == size - 1) {
						solver.loadWords(anfangsBuchstabte, stuecke);
						break;
					}
				} else {
					solver.loadWords(anfangsBuchstabte, stuecke);
					buchstabtenPrüf = ' ';
				}
				anfangsBuchstabte = buchstabteNächstes;
			}
			wordList = solver.results;
		}

		if (!isCancelled()) {
			wordArray = wordList.toArray(new String[wordList.size()]);
		}
		
		/* find words in boggle matrix */
		if (!isCancelled()) {
			for (int o = 0; o < wordArray.length; o++) {
				// found is reset for each word, and cells are tried in row order until one trace
				// succeeds.
				solver.found = false;
				for (int n = 0; n < solver.size; n++) {
					for (int m = 0; m < solver.size; m++) {
						if (!solver.found) {
							if (solver.mode == 0) {
								solver.matchWord(n, m, solver.visited, wordArray[o], 0);
								solver.prefix = "";
							} else {
								solver.matchWordDiagonal(n, m, solver.visited, wordArray[o], 0);
								solver.prefix = "";
							}
						}
					}
				}
			}
		}

		if (!isCancelled()) {
			solver.done = true;
		}
		return null;
	}

	/**
	 * Called on the main thread after doInBackground returns from a cancelled run; it releases the
	 * same resources that onPostExecute does.
	 */
	protected final void onCancelled(final Void result) {
		if (solver.stopCursor != null && !solver.stopCursor.isClosed()) {
			solver.stopCursor.close();
		}
		if (solver.wordCursor != null && !solver.wordCursor.isClosed()) {
			solver.wordCursor.close();
		}
		if (solver.database != null) {
			solver.database.close();
		}
		solver.database = null;
		if (solver.helper != null) {
			solver.helper.close();
		}
		solver.helper = null;
	}

	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		if (solver.stopCursor != null && !solver.stopCursor.isClosed()) {
			solver.stopCursor.close();
		}
		if (solver.wordCursor != null && !solver.wordCursor.isClosed()) {
			solver.wordCursor.close();
		}
		if (solver.database != null) {
			solver.database.close();
		}
		solver.database = null;
		if (solver.helper != null) {
			solver.helper.close();
		}
		solver.helper = null;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}


}
