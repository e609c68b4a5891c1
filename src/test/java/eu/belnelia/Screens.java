package eu.belnelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests see and press on screen */
public final class Screens
{
	/** Every view in the tree below view, view first */
	public static List<View> views(final View view)
	{
		final List<View> all = new ArrayList<View>();
		all.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			all.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return all;
	}

	/** The dialog on top of those showing, or null */
	public static Dialog shownDialog()
	{
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			top = dialog.isShowing() ? dialog : top;
		}
		return top;
	}

	public static List<View> dialogViews()
	{
		return views(shownDialog().getWindow().getDecorView());
	}

	/** The texts of the dialog on top, a line each */
	public static String dialogText()
	{
		final StringBuilder text = new StringBuilder();
		for (View view : dialogViews())
		{
			if (view instanceof TextView)
			{
				text.append(((TextView) view).getText()).append('\n');
			}
		}
		return text.toString();
	}

	/** Clicks the button with the label on the dialog on top, and gives that dialog */
	public static Dialog click(final int label)
	{
		final Dialog dialog = shownDialog();
		for (View view : dialogViews())
		{
			if (view instanceof Button && ((Button) view).getText().toString().equals(RuntimeEnvironment.getApplication().getString(label)))
			{
				view.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}
}
