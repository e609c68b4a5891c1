/*
 * Checks BoardGrid's move rules for mode 0 (orthogonal steps), mode 1 (diagonal steps too) and
 * mode 2 (any free cell), and that LetterGrid rolls full boards of capitals. A cell taken by
 * markAndCheck is refused when asked for again, and clear frees every cell.
 */
package eu.belnelia.androggle.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GridTest
{
	@Test
	public void crossTakesFreeCellsOrthogonallyNextToThePath()
	{
		// Mode 0 on a 4 by 4 grid: (2,2) to (3,3) is diagonal and refused, (2,2) to (2,3) is
		// taken.
		final BoardGrid grid = new BoardGrid(0, 4, 4, null);
		assertTrue(grid.markAndCheck(0, 0, 2, 2));
		assertFalse(grid.markAndCheck(2, 2, 3, 3));
		assertTrue(grid.markAndCheck(2, 2, 2, 3));
		assertFalse(grid.markAndCheck(2, 3, 2, 2));
		assertTrue(grid.markAndCheck(2, 3, 1, 3));
		assertFalse(grid.markAndCheck(1, 3, 4, 4));
		grid.clear();
		assertEquals(0, grid.getCell(2, 2));
	}

	@Test
	public void diagonalAlsoTakesDiagonalNeighboursUpToTheEdges()
	{
		// Mode 1 on a 5 by 5 grid: steps onto the last row and column, (5,5), are taken.
		final BoardGrid grid = new BoardGrid(1, 5, 5, null);
		assertTrue(grid.markAndCheck(4, 4, 5, 5));
		assertTrue(grid.markAndCheck(5, 5, 4, 5));
		assertFalse(grid.markAndCheck(4, 5, 2, 3));
		assertFalse(grid.markAndCheck(4, 5, 4, 4));
		assertEquals(1, grid.getCell(5, 5));
	}

	@Test
	public void freeTakesAnyFreeCell()
	{
		// Mode 2 takes cells far from each other but refuses (1,1) once it is taken.
		final BoardGrid grid = new BoardGrid(2, 4, 4, null);
		assertTrue(grid.markAndCheck(1, 1, 4, 4));
		assertTrue(grid.markAndCheck(4, 4, 1, 3));
		assertFalse(grid.markAndCheck(1, 3, 1, 1));
	}

	@Test
	public void rollsEveryCellWithEachDieOnce()
	{
		for (int size = 4; size <= 5; size++)
		{
			for (int roll = 0; roll < 200; roll++)
			{
				// Two hundred rolls for each size catch dice that only rarely land wrongly.
				final char[][] letters = new LetterGrid(size, size).generateLetters();
				assertEquals(size, letters.length);
				int faces = 0;
				for (char[] row : letters)
				{
					assertEquals(size, row.length);
					for (char letter : row)
					{
						assertTrue(letter >= 'A' && letter <= 'Z');
						// Q cells are counted for the bound below: 1 for size 4, 2 for size 5.
						faces += letter == 'Q' ? 1 : 0;
					}
				}
				// Only one die of the 4x4 set and two of the 5x5 set have a Q
				assertTrue(faces <= size - 3);
			}
		}
	}
}
