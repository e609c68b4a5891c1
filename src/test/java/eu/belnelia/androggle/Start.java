package eu.belnelia.androggle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import eu.belnelia.androggle.database.DatabaseStatus;
import eu.belnelia.androggle.lite.en.R;
import gameserver.GameServer;

/**
 * The app's start (see README): starts the game server's stand-in, launches Main as Android's
 * launcher would, lets start-up finish, writes PNGs of the screen and of each dialog showing into
 * target/ and prints the texts on screen. Run on its own; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		final String url = RuntimeEnvironment.getApplication().getString(R.string.splashurl);
		final GameServer server = new GameServer(Uri.parse(url).getPort());
		try
		{
			final Main main = Robolectric.buildActivity(Main.class).setup().get();
			// The dictionary is copied in the background; its dialogs follow on the main thread
			for (int wait = 0; wait < 600 && main.dictionary.getStatus() == DatabaseStatus.PENDING; wait++)
			{
				Thread.sleep(50);
			}
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();

			save(main.getWindow().getDecorView(), "target/start-main.png");
			int number = 0;
			for (Dialog dialog : ShadowDialog.getShownDialogs())
			{
				if (dialog.isShowing())
				{
					save(dialog.getWindow().getDecorView(), "target/start-dialog-" + ++number + ".png");
				}
			}
		}
		finally
		{
			server.stop();
		}
	}

	private static void save(final View view, final String file) throws Exception
	{
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		final FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + file);
		print(view);
	}

	private static void print(final View view)
	{
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
