/*
 * Tracks per-cell marks for the current word on a rows-by-cols board, using 1-based coordinates.
 * markAndCheck marks the previous cell with 1 and then decides whether the next cell may follow.
 * Mode 0 allows the four side neighbours, mode 1 adds the diagonals, and mode 2 allows any cell. A
 * destination already holding 1 or 2 is always refused. getModeName turns a mode into a localized
 * label.
 */
package eu.belnelia.androggle.grid;

import android.content.Context;

import eu.belnelia.androggle.lite.en.R;

public final class BoardGrid {
	
	public int[][] grid;
	private int mode;
	private Context context;
	private int rows;
	private int cols;
	
	public BoardGrid(final int mode, final int rows, final int cols, final Context context) {
		this.mode 		= mode;
		this.context 	= context;
		this.rows 		= rows;
		this.cols 		= cols;
		grid = new int[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				grid[i][j] = 0;
			}
		}
	}
	
	public void clear() {
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				grid[i][j] = 0;
			}
		}
	}

	/**
	 * Coordinates are 1-based, so getCell(1,1) reads grid[0][0]. A row or column of 0 throws.
	 */
	public int getCell(int row, int cel) {
		return grid[row-1][cel-1];
	}
	
	public boolean markAndCheck(int row, int cel, int aktRow, int aktCel) {
		boolean moeglich = false;
	
		// A row or column of 0 returns true before any cell is marked, so the step is accepted
		// without a neighbour test.
		if (row == 0 || cel == 0) return true;
		grid[row-1][cel-1] = 1;
		
		switch (mode) {
		
		case 0: 	// Kreuz
			
			if (grid[aktRow-1][aktCel-1] == 2 || grid[aktRow-1][aktCel-1] == 1) return moeglich;
			// Each bound test keeps the neighbour index inside the array. Example: with (2,2) just
			// marked and a destination of (2,3), grid[1][1] is 1, so "Links" makes the move
			// possible.
			if (aktCel != 1 && grid[aktRow-1][aktCel-2] == 1) moeglich = true;                          	// Links
			if (aktCel != grid[0].length && grid[aktRow-1][aktCel] == 1) moeglich = true;       			// Rechts
			if (aktRow != 1 && grid[aktRow-2][aktCel-1] == 1) moeglich = true;          	// Oben
			if (aktRow != grid.length && grid[aktRow][aktCel-1] == 1) moeglich = true;                                  // Unten
			break;
			
		case 1:		// Diagonal
			
			if (grid[aktRow-1][aktCel-1] == 2 || grid[aktRow-1][aktCel-1] == 1) return moeglich;
			if (aktCel != 1 && grid[aktRow-1][aktCel-2] == 1) moeglich = true;                           	// Links
			if (aktCel != grid[0].length && grid[aktRow-1][aktCel] == 1) moeglich = true;       			// Rechts
			if (aktRow != 1 && grid[aktRow-2][aktCel-1] == 1) moeglich = true;          	// Oben
			if (aktRow != grid.length && grid[aktRow][aktCel-1] == 1) moeglich = true;                                  // Unten
			if (aktCel != 1 && aktRow != 1 && grid[aktRow-2][aktCel-2] == 1) moeglich = true;         	// ObenLinks
			if (aktRow != 1 && aktCel != grid[0].length && grid[aktRow-2][aktCel] == 1) moeglich = true; 	// ObenRechts
			if (aktRow != grid.length && aktCel != 1 && grid[aktRow][aktCel-2] == 1) moeglich = true;        // UntenLinks
			if (aktRow != grid.length && aktCel != grid[0].length && grid[aktRow][aktCel] == 1) moeglich = true;          // UntenRechts
			break;
			
		case 2: 	// Frei
			
			if (grid[aktRow-1][aktCel-1] == 2 || grid[aktRow-1][aktCel-1] == 1) return moeglich;
			// Free mode ignores adjacency and accepts any unmarked destination.
			moeglich = true;
			break;
		}	
		
		return moeglich;
	}

	public String getModeName(int mode, String language) {
		
		String text = "";
		
		// matches() tests the whole string, so only exactly "de" gives German. Everything else
		// gives English, and an unknown mode returns an empty string.
		if (language.matches("de")) {
			switch (mode) {
			case 0: text = context.getString(R.string.modus_kreuz_de); break;
			case 1: text = context.getString(R.string.modus_diagonal_de); break;
			case 2: text = context.getString(R.string.modus_frei_de); break;
			}
		} else {
			switch (mode) {
			case 0: text = context.getString(R.string.modus_kreuz_en); break;
			case 1: text = context.getString(R.string.modus_diagonal_en); break;
			case 2: text = context.getString(R.string.modus_frei_en); break;
			}
		}
		
		return text;
	}

}
