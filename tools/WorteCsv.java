import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import eu.belnelia.androggle.database.BoggleSolver;
import eu.belnelia.androggle.database.WordDecoder;

/**
 * Reads words in capitals, one a line, and writes a CSV file (_id, wort) for each table of worte.db
 * into the folder given: each word in the table of its first letter, as its first three letters
 * and the rest encrypted with the dictionary's key, as BoggleSolver.loadWords reads it.
 */
public final class WorteCsv
{
	public static void main(final String[] args) throws IOException
	{
		final WordDecoder decoder = new WordDecoder(WordDecoder.DICTIONARY_KEY);
		final Map<String, PrintWriter> files = new HashMap<String, PrintWriter>();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		int id = 0;
		for (String word = in.readLine(); word != null; word = in.readLine())
		{
			final String table = BoggleSolver.tableName(word.charAt(0));
			if (!files.containsKey(table))
			{
				files.put(table, new PrintWriter(args[0] + "/" + table + ".csv", "UTF-8"));
			}
			files.get(table).println(++id + "," + word.substring(0, 3) + decoder.encrypt(word.substring(3)));
		}
		for (PrintWriter file : files.values())
		{
			file.close();
		}
	}
}
