/*
 * Decides at app start whether to fetch a splash offer from a web service or to show the cached
 * offer in a dialog, and keeps its state in the splashdialog preferences. While loading is true
 * and the last display is at least a day old, the constructor sends a request. The answer passes
 * through SplashResponseHandler, onSplashData and ImageDownloadTask to saveSplashImage and
 * saveSplashData, which set loading to false. Later starts show the dialog when the date rules
 * hold, and two of its buttons set loading back to true. Context, JSON and resource helper are
 * static, so the latest instance serves all static methods.
 */
package eu.belnelia.library.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

import eu.belnelia.library.R;
import eu.belnelia.library.helper.webservice.WebServiceRequest;
import eu.belnelia.library.helper.webservice.WebServiceSender;

/**
 * Zeigt einen Dialog mit Bild und Link
 */
public class SplashDialog
{
	/**
	 * Static so that the listeners and static methods can reach it. An instance must be
	 * constructed before any static method runs.
	 */
	static Context context;
	private String appId, appSecret;
	private long launchCount;
	private static String lastDisplayDate;
	private int lastSplashId;
	private String title, text;
	SharedPreferences prefs;

	/** Dialog */
	Dialog dialog;

	/**
	 * True means the next start asks the server, and false means cached splash data is ready. The
	 * stored default is true, so the first start fetches.
	 */
	private boolean loading = false;
	/**
	 * Read from the saved instantsplash flag. The constructor only shows the dialog when it is
	 * false.
	 */
	private boolean showInstantSplash = false;

	// Werte vom Server
	String splashId;
	String targetPackage;
	String showAll;
	/**
	 * Days to wait between displays, parsed from the stored nextshow string. The constructor uses
	 * its negative as a date offset.
	 */
	private static Integer nextShow;

	/**
	 * Set by onSplashData and read by ImageDownloadTask.
	 */
	static String imageUrl;

	/** JSON Objekt mit den Splashdialog Anweisungen */
	private static JSONObject splashJson;

	/** Ressourcen Accessor */
	private static ResourceHelper resources;

	/** Debug flag */
	static Boolean debugMode = false;

	/**
	 * Initialisiert den SplashDialog
	 * 
	 * @param context
	 *            Context
	 */
	public SplashDialog(Context context, String user, String password)
	{ 
		SplashDialog.context = context;		
		appId = user;
		appSecret = password;
		
		try
		{
			resources = new ResourceHelper(context);
			// Boolean.valueOf is true only for "true" in any letter case, so a missing resource,
			// which yields an empty string, turns debugging off.
			debugMode = Boolean.valueOf(resources.getRawString("dev"));
			prefs = context.getSharedPreferences("splashdialog", Context.MODE_PRIVATE); 
			SharedPreferences.Editor editor;
			
			// Zählen, wie oft die App gestartet wurde
			launchCount = prefs.getLong("launch_count", 0);
			launchCount++;
			editor = prefs.edit();
			editor.putLong("launch_count", launchCount).commit();
			
			loading = prefs.getBoolean("loading", true);
			lastSplashId = prefs.getInt("lastid", -1);
			
			// On the first run yesterday's date is stored so the date comparisons below have a
			// number to parse and the first run fetches. yyyyMMdd strings compare in date order as
			// integers because year and month come before the day.
			if (prefs.getString("letzteAnzeige", "").matches(""))
			{
				editor.putString("letzteAnzeige", formatDateOffset(-1)).commit();
			}
			
			// Read after the commit above, so on the first run this holds yesterday's date.
			lastDisplayDate = context.getSharedPreferences("splashdialog", Context.MODE_PRIVATE).getString("letzteAnzeige", "");

			showInstantSplash = prefs.getBoolean("showinstantsplash", true);
			splashId = prefs.getString("splashid", "-1");
			title = prefs.getString("titel", "");
			text = prefs.getString("text", "");
			targetPackage = prefs.getString("zielpackage", "");
			showAll = prefs.getString("showall", "");
			// A stored value that is not a number makes Integer.valueOf throw. The outer catch
			// then ends the constructor with no fetch and no dialog, although the launch count is
			// already saved.
			nextShow = Integer.valueOf(prefs.getString("nextshow", "-1"));

			int launchesUntilPrompt = Integer.valueOf(resources.getRawString("SPLASHDIALOG_LAUNCHES_UNTIL_PROMPT"));

			if (debugMode)
			{
				log("Launches until prompt: " + launchesUntilPrompt);
			}
			
			if (loading)
			{
				if (debugMode)
				{
					log("Splash abrufen gestartet");
				}
				
				// Fetches only when the last display date is yesterday or earlier. A display date
				// of today blocks the request until the next day.
				if (Integer.valueOf(lastDisplayDate).intValue() <= Integer.valueOf(formatDateOffset(-1)).intValue())
				{
					// Von Server abholen
					Hashtable<String, String> params = new Hashtable<String, String>();
					params.put("action", "getinstantsplash");
					try
					{
						// Each value is encrypted twice. If encryption throws, the empty catch
						// skips the remaining puts and the request still goes out with fewer
						// parameters.
						params.put("sprache", AesCrypto.encrypt(AesCrypto.encrypt(resources.language)));
						params.put("package", AesCrypto.encrypt(AesCrypto.encrypt(SplashDialog.context.getPackageName())));
						params.put("splashid", AesCrypto.encrypt(AesCrypto.encrypt(String.valueOf(lastSplashId))));
					}
					catch (Exception e)
					{
					}

					// The handler is the request itself, and its onResult takes the server's JSON
					// answer.
					WebServiceRequest request = new SplashResponseHandler(this);
					request.clearResultPending();
					request.setPassword(appSecret);
					request.setUser(appId);
					// The service URL is the splashurl resource followed by the splashservice
					// resource. onSplashData reuses splashurl as the base of the image URL.
					request.setUrl(resources.getRawString("splashurl") + resources.getRawString("splashservice"));
					request.setParams(params);
					new WebServiceSender(request, SplashDialog.context);
				}
				else 
				{
					if (debugMode)
					{
						log("letzte A: " + lastDisplayDate + " nextshow - " + formatDateOffset(nextShow * -1));
					}
				}
			}
			else
			{
				// Prüfen ob Anzeige-Funktion genutzt werden soll
				if (!loading)
				{
					// Before any splash id was stored (lastid -1), the dialog needs enough
					// launches and a display date of today or earlier. After that, only the
					// nextShow interval counts.
					if (lastSplashId == -1)
					{
						if (!showInstantSplash && Integer.valueOf(lastDisplayDate).intValue() <= Integer.valueOf(formatDateOffset(0)).intValue())
						{
							if (launchCount >= launchesUntilPrompt)
							{
								showDialog();
							}
						}
					}
					else
					{
						// With nextShow 3 the limit is three days ago, so a splash last shown four
						// days ago is displayed and one shown yesterday is not.
						if (!showInstantSplash && Integer.valueOf(lastDisplayDate).intValue() <= Integer.valueOf(formatDateOffset(nextShow * -1)).intValue())
						{
							showDialog();
						}
					}
				}
			}
		}
		catch(Exception e) {
		}
	}

	/**
	 * Wird vom ResponseHandler aufgerufen, um dem Dialog mitzuteilen, dass die Daten da sind
	 * 
	 * @param jsonObject
	 *            Mit den Splash-Infos
	 */
	public static void onSplashData(JSONObject jsonObject)
	{
		// Kept statically until the image download finishes, when saveSplashData stores it.
		splashJson = jsonObject;

		if (debugMode)
		{
			log("Return von Splash-ID abruf");
		}

		// The image URL is the splashurl resource, then bilder/, then the JSON url field. An
		// absent field adds nothing.
		imageUrl = resources.getRawString("splashurl") + "bilder/";
		imageUrl += splashJson.optString("url");
		new ImageDownloadTask().execute();
	}
	
	/**
	 * Used when the server has no splash. Loading stays true and today becomes the display date,
	 * so the next fetch happens on a later day.
	 */
	public static void markSplashShown()
	{
		SharedPreferences prefs = context.getSharedPreferences("splashdialog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("letzteAnzeige", today()).commit();
		editor.putString("nextshow", "1").commit();
		
		if (debugMode)
		{
			log("nextshow auf: 1");
		}
	}

	/**
	 * Lädt ein Bitmap von einer URL herunter
	 * 
	 * @param url
	 *            Die URL
	 * @return Das fertige Bitmap
	 */
	static Bitmap downloadBitmap(String url)
	{
		// Returns null when anything fails, including a decode that yields no bitmap. Without a
		// density, the bitmap is drawn without density scaling.
		Bitmap bm = null;

		try (InputStream stream = (InputStream) new URL(url).getContent())
		{
			bm = BitmapFactory.decodeStream(stream);
			bm.setDensity(Bitmap.DENSITY_NONE);

		}
		catch (Exception e)
		{
		}

		return bm;
	}

	static String today()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		Date now = c.getTime();
		return formatter.format(now);
	}
	
	/**
	 * Calendar.add carries over month and year boundaries, so an offset of -1 on the first of a
	 * month gives the last day of the previous month.
	 */
	private static String formatDateOffset(int offset)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.DATE, offset);
		if (debugMode)
		{
			log("datumDiff: " + formatter.format(c.getTime()));
		}
		
		return formatter.format(c.getTime());
	}

	/** Speichert die Daten aus dem JSON-Objekt in die Preferences */
	public static void saveSplashData()
	{
		// optString stores an empty string for any missing key. instantsplash becomes true only
		// for exactly Y, and loading false, committed last, switches later starts to the display
		// branch.
		SharedPreferences prefs = context.getSharedPreferences("splashdialog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Metadaten speichern
		editor.putString("splashid", splashJson.optString("splashid")).commit();
		editor.putString("titel", splashJson.optString("titel")).commit();
		editor.putString("text", splashJson.optString("text")).commit();
		editor.putString("zielpackage", splashJson.optString("zielpackage")).commit();
		editor.putString("showall", splashJson.optString("showall")).commit();
		editor.putString("nextshow", splashJson.optString("nextshow")).commit();
		editor.putBoolean("showinstantsplash", splashJson.optString("instantsplash").matches("Y")).commit();
		editor.putBoolean("loading", false).commit();
	}

	/**
	 * Speichert das Bild in Shared Preferences
	 * 
	 * @param bm
	 *            Bitmap
	 */
	public static void saveSplashImage(Bitmap bm)
	{
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		ByteArrayOutputStream bytes;
		bytes = new ByteArrayOutputStream();
		// The image is stored as a Base64 JPEG string at quality 100 and decoded again in
		// showDialog.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String picture = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

		if (debugMode)
		{
			log("image encoded String: " + picture);
		}

		prefs = context.getSharedPreferences("splashdialog", Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putString("splashimage", picture).commit();
	}

	/**
	 * Zeigt den Dialog, nachdem die Daten geladen wurden, entweder über Splash Interval oder über die Instant Zuweisung
	 */
	private void showDialog()
	{
		
		resources = new ResourceHelper(context);
		MarketLinks marketInfo = new MarketLinks(context);
		
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.splashdialog);
		dialog.setTitle(title);
		dialog.setCancelable(true);
		
		// Every # in the text is replaced with the store name from MarketLinks.
		if (text.contains("#"))
		{
			text = text.replace("#", marketInfo.storeName());
		}
		
		TextView view = (TextView) dialog.findViewById(R.id.tv_appinfotext);
		view.setText(text);

		ImageView image = (ImageView) dialog.findViewById(R.id.iv_splashimage);

		try
		{
			String encoded = context.getSharedPreferences("splashdialog", Context.MODE_PRIVATE).getString("splashimage", "");
			Bitmap bitmap = null;

			// Without a stored image the bitmap stays null, so its next use throws. The catch
			// prints the exception and the dialog opens without an image.
			if (!encoded.equalsIgnoreCase(""))
			{
				byte[] decodedByte = Base64.decode(encoded, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
			}

			if (debugMode)
			{
				log("image size: " + bitmap.getHeight() + " x " + bitmap.getWidth());
			}

			DisplayMetrics display = context.getResources().getDisplayMetrics();
			float breite = display.widthPixels;
			float hoehe = display.heightPixels;

			int imageHoehe;
			int imageBreite;

			// Example: a 1080 px wide screen gives 972, which is capped to 500. A bitmap 400 high
			// and 800 wide then gets height 400 * 500 / 800 = 250, so its aspect ratio is kept.
			imageBreite = (int) (breite * 0.9F);
			if (imageBreite > 500)
			{
				// nicht zu groß setzen
				imageBreite = 500;
			}

			imageHoehe = (int) (bitmap.getHeight() * (float) imageBreite / bitmap.getWidth());

			if (debugMode)
			{
				log("Höhe: " + hoehe + " breite " + breite);
			}

			Bitmap dest = Bitmap.createScaledBitmap(bitmap, imageBreite, imageHoehe, false);
			
			if (debugMode)
			{
				log("size neu " + dest.getHeight() + " x " + dest.getWidth());
			}
			
			image.setImageBitmap(dest);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Für Zustimmung
		Button yesButton = (Button) dialog.findViewById(R.id.bt_appinfo_visit);
		yesButton.setText(resources.getLocalizedString("SD_jetzt_ansehen"));
		yesButton.setOnClickListener(new VisitClickListener(this));

		// Für Erinnerung später
		Button noButton = (Button) dialog.findViewById(R.id.bt_appinfo_cancel);
		noButton.setText(resources.getLocalizedString("SD_spaeter_erinnern"));
		noButton.setOnClickListener(new RemindLaterClickListener(this));

		// Neutraler Button
		Button neutralButton = (Button) dialog.findViewById(R.id.bt_appinfo_dismiss);
		neutralButton.setText(resources.getLocalizedString("SD_kenne_ich_bereits"));
		neutralButton.setOnClickListener(new DismissClickListener(this));

		dialog.show();
	}

	/**
	 * Statische Log Methode
	 * 
	 * @param text
	 *            Text zum Log
	 */
	static void log(String text)
	{
		String pName = context.getPackageName();
		Log.i(pName, SplashDialog.class.getSimpleName() + " " + text);
	}
}
