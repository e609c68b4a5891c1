package eu.belnelia.library.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Dialog mit Titel, Text, höchstens einem Eingabefeld und Buttons */
public class MessageDialog extends Dialog
{
	private LinearLayout layout;
	private LinearLayout buttons;

	public MessageDialog(Context context, String title, String text)
	{
		super(context);
		setTitle(title);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 8, 24, 8);

		// Lange Texte scrollen, damit die Buttons sichtbar bleiben
		TextView message = new TextView(context);
		message.setText(text);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(message);
		layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		buttons = new LinearLayout(context);
		layout.addView(buttons);
		setContentView(layout);
	}

	/** Setzt das Eingabefeld zwischen Text und Buttons */
	public final void setInput(View input)
	{
		layout.addView(input, 1);
	}

	/** Fügt einen Button mit Beschriftung und Listener hinzu */
	public final void addButton(String label, View.OnClickListener listener)
	{
		Button button = new Button(getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		buttons.addView(button);
	}
}
