/*
 * Decrements the activity's remaining time once per run and reposts the activity's
 * countdownRunnable after 980 ms until isTimeUp reports true.
 */
package eu.belnelia.androggle.activities;

final class CountdownTask
implements Runnable
{
	final SpielflaecheActivity activity;
	CountdownTask( SpielflaecheActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.remainingTime--;
		if ( !activity.isTimeUp() ) {
			// Countdown in 980msec fortsetzen
			activity.handler.postDelayed( activity.countdownRunnable, 980 );
		}
	}	
}
