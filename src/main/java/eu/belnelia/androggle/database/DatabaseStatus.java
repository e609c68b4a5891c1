package eu.belnelia.androggle.database;

/**
 * States of the word database, numbered from 1 so that a state minus one indexes a table.
 */
public final class DatabaseStatus
{
	public static final int PENDING = 1;
	public static final int READY = 2;
	public static final int NO_SPACE = 3;
	public static final int COPY_ERROR = 4;
	public static final int READ_ERROR = 5;

	public static int[] values()
	{
		return new int[] {PENDING, READY, NO_SPACE, COPY_ERROR, READ_ERROR};
	}
}
