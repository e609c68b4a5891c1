/*
 * Handles the web service reply to a score submission. It reads the reached rank and stores
 * achievement flags in the activity's preferences. The key depends on board size (fieldSize 0 for
 * 4x4, 1 for 5x5) and game mode (0, 1 or 2). Flags are only ever set to true, never cleared. A
 * null reply changes nothing.
 */
package eu.belnelia.androggle.activities;

import eu.belnelia.library.helper.webservice.WebServiceRequest;

import org.json.JSONObject;

final class ScoreReceiver 
extends WebServiceRequest
{
	final SpielflaecheActivity activity;
	ScoreReceiver( SpielflaecheActivity activity )
	{
		super();
		this.activity = activity;
	}
	@Override
	public final void onResult ( final JSONObject json )
	{
		if ( json != null ) {
			// optInt yields 0 when "rang" is missing or not numeric, and 0 fails every test below,
			// so no flag is written.
			final int rank = json.optInt( "rang" );
			if (activity.fieldSize == 0) {
				// 4x4 Modus
				if (activity.gameMode == 0) {
					// The ranges nest. Rank 7 sets top100 and top10 but not top1, rank 1 sets all
					// three, and rank 150 sets none. Each flag is written in its own synchronous
					// commit.
					if (rank >   0 && rank < 101) {
						activity.preferences.edit().putBoolean( "4x4kreuz_top100", true ).commit();
					}
					if (rank >   0 && rank <  11) {
						activity.preferences.edit().putBoolean( "4x4kreuz_top10", true ).commit();
					}
					if (rank == 1) {
						activity.preferences.edit().putBoolean( "4x4kreuz_top1", true ).commit();
					}
				}
				if (activity.gameMode == 1) {
					if (rank >   0 && rank < 101) {
						activity.preferences.edit().putBoolean( "4x4diag_top100", true ).commit();
					}
					if (rank >   0 && rank <  11) {
						activity.preferences.edit().putBoolean( "4x4diag_top10", true ).commit();
					}
					if (rank == 1) {
						activity.preferences.edit().putBoolean( "4x4diag_top1", true ).commit();
					}
				}
				if (activity.gameMode == 2) {
					if (rank >   0 && rank < 101) {
						activity.preferences.edit().putBoolean( "4x4frei_top100", true ).commit();
					}
					if (rank >   0 && rank <  11) {
						activity.preferences.edit().putBoolean( "4x4frei_top10", true ).commit();
					}
					if (rank == 1) {
						activity.preferences.edit().putBoolean( "4x4frei_top1", true ).commit();
					}
				}
			}
			// Any fieldSize other than 0 or 1, or any gameMode other than 0 to 2, stores nothing.
			if (activity.fieldSize == 1) {
				// 5x5 Modus
				if (activity.gameMode == 0) {
					if (rank >   0 && rank < 101) {
						activity.preferences.edit().putBoolean( "5x5kreuz_top100", true ).commit();
					}
					if (rank >   0 && rank <  11) {
						activity.preferences.edit().putBoolean( "5x5kreuz_top10", true ).commit();
					}
					if (rank == 1) {
						activity.preferences.edit().putBoolean( "5x5kreuz_top1", true ).commit();
					}
				}
				if (activity.gameMode == 1) {
					if (rank >   0 && rank < 101) {
						activity.preferences.edit().putBoolean( "5x5diag_top100", true ).commit();
					}
					if (rank >   0 && rank <  11) {
						activity.preferences.edit().putBoolean( "5x5diag_top10", true ).commit();
					}
					if (rank == 1) {
						activity.preferences.edit().putBoolean( "5x5diag_top1", true ).commit();
					}
				}
				if (activity.gameMode == 2) {
					if (rank > 0 && rank < 101) {
						activity.preferences.edit().putBoolean( "5x5frei_top100", true ).commit();
					}
					if (rank >   0 && rank <  11) {
						activity.preferences.edit().putBoolean( "5x5frei_top10", true ).commit();
					}
					if (rank == 1) {
						activity.preferences.edit().putBoolean( "5x5frei_top1", true ).commit();
					}
				}
			}
		}
	}
}
