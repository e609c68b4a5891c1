/*
 * Routes touch events on the letter board to the game activity, unless its touchLocked flag is
 * set. In game mode 2, words are built by tapping one button per ACTION_UP. The activity's
 * firstButtonId holds the reference tap, and -1 means no reference yet. In the other modes a drag
 * runs from ACTION_DOWN through ACTION_MOVE, and lifting the finger checks the word and ends the
 * touch.
 */
package eu.belnelia.androggle.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class BoardTouchListener 
implements View.OnTouchListener
{
	final SpielflaecheActivity activity;
	BoardTouchListener( SpielflaecheActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{
		// While touchLocked is set, every event is dropped, yet the method still returns true and
		// so consumes it.
		if ( activity.touchLocked == false ) {
			switch( event.getAction() )
			{
				case MotionEvent.ACTION_DOWN: {
					activity.onTouchDown(event);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					activity.onTouchMove(event);
					break;
				}
				case MotionEvent.ACTION_UP: {
					if ( activity.gameMode == 2 ) { // Frei-Modus
						Button actBtn = activity.findTouchedButton(event);
						if ( actBtn != null ) {
							activity.currentButtonId = actBtn.getId();

							// Without a reference button, a tap on a cell marked 1 becomes the
							// reference. Otherwise the button at lastRow/lastCol is looked up by
							// name, and if that lookup throws, firstButtonId stays -1.
							if ( activity.firstButtonId == -1 ) {
								int cellMark = activity.boardGrid.getCell( activity.touchRow, activity.touchCol );
								if ( cellMark == 1 ) {
									activity.firstButtonId = activity.currentButtonId;
								}
								else {
									try {
										activity.firstButtonId = activity.resourceHelper.getViewId( "button_" + activity.lastRow + "_" + activity.lastCol );
									}
									catch (Exception e) {
									}
								}
							}
							else {
								// Tapping the reference button again while its cell is marked 1
								// submits the word and clears the reference.
								if ( activity.currentButtonId == activity.firstButtonId ) {
									int cellMark = activity.boardGrid.getCell( activity.touchRow, activity.touchCol );
									if ( cellMark == 1 ) {
										activity.checkWord();
										activity.resetButtons();
										activity.firstButtonId = -1;
									}
								}
								else {
									int cellMark = activity.boardGrid.getCell( activity.touchRow, activity.touchCol );
									// A different button on a cell marked 2 throws away the whole
									// word, its lists and all grid marks. Any other mark makes
									// that button the new reference.
									if ( cellMark == 2 ) {
										activity.discardWord();
										activity.clearButtonList();	// Button-Liste leeren
										activity.clearWordList();	// aWorte-Liste leeren
										activity.boardGrid.clear();
										activity.resetButtons();
										activity.firstButtonId = -1;
									}
									else {
										activity.firstButtonId = activity.currentButtonId;						
									}
								}
							}
						}
					}
					else { // Kreuz-Modus und Diagonal-Modus
						activity.checkWord();
						activity.resetButtons();
						activity.endTouch();
					}
					break;
				}
			}
		}
		
		// Returning true keeps the move and up events of the gesture coming to this listener.
		return true;
	}
}
