/*
 * Generates a random letter board from dice. First it draws a random order of all dice, so each
 * die is used exactly once. Then it walks the cells row by row, placing the next die and rolling
 * one of its six faces. The die set is chosen by cell count: 16 uses diceSet4 and 25 uses
 * diceSet5.
 */
package eu.belnelia.androggle.grid;

import java.util.Random;

public final class LetterGrid {
	
	private int rows = 4;
	private int cols = 4;
	/**
	 * generateLetters fills cells only when this count is 16 or 25. Any other size returns an
	 * array of unset chars.
	 */
	int cellCount = 16;
	private char[][] cells;
	
	public LetterGrid(final int rows, final int cols) {
		cells = new char[rows][cols];
		cellCount = rows * cols;
		this.rows = rows;
		this.cols = cols;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				cells[i][j] = ' ';
			}
		}
	}
	
	/**
	 * Each row lists the six faces of one die. diceSet4 holds 16 dice and diceSet5 holds 25, one
	 * die per cell.
	 */
	private final static char[][] diceSet4 = { 
	    	"AOBBOJ".toCharArray(),
	    	"WHGEEN".toCharArray(),
	    	"NRNZHL".toCharArray(),
	    	"NAEAGE".toCharArray(),
	    	"DIYSTT".toCharArray(),
	    	"IESTSO".toCharArray(),
	    	"AOTTWO".toCharArray(),
	    	"HQUMNI".toCharArray(),
	    	"RYTLTE".toCharArray(),
	    	"POHCSA".toCharArray(),
	    	"LREVYD".toCharArray(),
	    	"EXLDIR".toCharArray(),
	    	"IENSUE".toCharArray(),
	    	"SFFKAP".toCharArray(),
	    	"IOTMUC".toCharArray(),
	    	"EHWVTR".toCharArray(),
    };
	
	private final static char[][] diceSet5 = {

	    	"AOBBOJ".toCharArray(),
	    	"WHGEEN".toCharArray(),
	    	"NRNZHL".toCharArray(),
	    	"NAEAGE".toCharArray(),
	    	"DIYSTT".toCharArray(),
	    	"IESTSO".toCharArray(),
	    	"AOTTWO".toCharArray(),
	    	"HQUMNI".toCharArray(),
	    	"RYTLTE".toCharArray(),
	    	"POHCSA".toCharArray(),
	    	"WHGEEN".toCharArray(),
	    	"NRNZHL".toCharArray(),
	    	"NAEAGX".toCharArray(),
	    	"DIYSTT".toCharArray(),
	    	"IESISO".toCharArray(),
	    	"AOTTWO".toCharArray(),
	    	"HQUMNI".toCharArray(),
	    	"RYTLTE".toCharArray(),
	    	"POHCSA".toCharArray(),
	    	"LREVYD".toCharArray(),
	    	"EXLDIR".toCharArray(),
	    	"IENSUE".toCharArray(),
	    	"SFFKAP".toCharArray(),
	    	"IOTMUC".toCharArray(),
	    	"EHWVTR".toCharArray(),
    };
	
	public char[][] generateLetters() {
		
	    char[][] letters = new char[cols][rows];
	    final Random rand = new Random();
	    final int[] dielist = new int[cellCount];
	    boolean notFound;
	    int act, index = 0;
	    
	    // Zufaellige Reihenfolge der Wuerfel bestimmen
	    for (int i = 0; i < cellCount; i++) {
	    	notFound = true;
	    	while (notFound) {
	    		// abs followed by % cellCount maps the draw into the range 0..cellCount-1.
	    		act = Math.abs(rand.nextInt()) % (cellCount);
	    		if (i == 0)
	    			{ dielist[0] = act; notFound = false; }
	    		else {
	    			boolean exists = false;

	    			for (int j = 0; j < i; j++) {
	    				if (dielist[j] == act) exists = true;
	    			}
	    			if (!exists) { dielist[i] = act; notFound = false; }
	    		}
	    	}
	    }
	    
	    // index counts cells in row-major order, so cell (y,x) gets die dielist[y*cols+x]. The % 6
	    // picks a face from 0 to 5.
	    for (int y = 0; y < rows; y++) {
	    	for (int x = 0; x < cols; x++) {
				if (cellCount == 16) // 4x4 Buttons
					 letters[y][x] = diceSet4[dielist[index]][Math.abs(rand.nextInt()) % 6];
				if (cellCount == 25) // 5x5 Buttons
					 letters[y][x] = diceSet5[dielist[index]][Math.abs(rand.nextInt()) % 6];
	    		index++;
	    	}
	    }
	    
	    return letters;
	}

}
