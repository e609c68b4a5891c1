package eu.belnelia.library.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/** Klasse, um Ressorcen dynamisch anzufordern */
public final class ResourceHelper
{
	/** Daten, die nur innerhalb der Klasse benötigt werden */
	private int resId, drawableId, viewId;
	
	public String interleaved = "";
	
	private String text;
	
	/** Geräteeinstellungen */
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/** Der Context der App, für die das Ressorclib initialisiert wurde */
	private Context context;
	private Resources resources;
	
	public String language;
	private SharedPreferences prefs;
	private String email;

	
	/**
	 * Initialisiert den ResourceHelper für den übergebenen Context; die Sprache wird aus den Optionen gelesen
	 * 
	 * @param context
	 */
	public ResourceHelper(Context context)
	{
		this.context = context;
		metrics = this.context.getResources().getDisplayMetrics();
		// This Resources instance is used only for getIdentifier lookups. Values are read through
		// the context's own resources.
		resources = new Resources(this.context.getAssets(), metrics, null);
		
		prefs = this.context.getSharedPreferences("options", Context.MODE_PRIVATE);
		// The language is "de" when "sprache" was never stored in "options".
		language = prefs.getString("sprache", "de");
	}
	
	/**
	 * Initialisiert den ResourceHelper für den übergebenen Context und Sprache
	 * 
	 * @param context
	 * @param language
	 */
	public ResourceHelper(Context context, String language)
	{
		this.context = context;
		metrics = this.context.getResources().getDisplayMetrics();
		resources = new Resources(this.context.getAssets(), metrics, null);
		
		prefs = this.context.getSharedPreferences("options", Context.MODE_PRIVATE);
		// This constructor also persists the language for later instances built with the
		// one-argument constructor.
		prefs.edit().putString("sprache", language).commit();
		this.language = language;
	}
	
	/**
	 * Stellt einen String aus der res/values/strings.xml anhand eines Namens bereit; an den Namen wird
	 * "_" und der Paketname der App angehängt.
	 * 
	 * @param resourceName
	 *            Der Name des String wie er in der strings.xml der App steht
	 * 
	 * @return gefundener String
	 */
	public final String getPackageString(String resourceName)
	{
		// Looks up resourceName + "_" + package name. A miss returns "", logs a warning and
		// records a custom event via Answers.
		resId = resources.getIdentifier(resourceName + "_" + context.getPackageName(), "string", context.getPackageName());

		if (resId != 0)
		{
			text = context.getResources().getString(resId);
		}
		else
		{
			Log.w(context.getPackageName(), this.getClass().getSimpleName()
					+ " stingVonResAllePackages() String nicht gefunden: " + resourceName);
			text = "";
			Answers.getInstance().logCustom(new CustomEvent("Fehlender String!").putCustomAttribute("String ID", resourceName));
		}
		return text;
	}
	
	/**
	 * Stellt einen lokalisierten String aus der res/values/strings.xml anhand eines Namens bereit.
	 * An den Namen wird "_" und die Sprache angehängt.
	 * 
	 * @param resourceName
	 *            Der Name des String wie er in der strings.xml der App steht
	 * 
	 * @return gefundener String
	 */
	public final String getLocalizedString(String resourceName)
	{
		// For example, "SD_jetzt_ansehen" with language "de" looks up "SD_jetzt_ansehen_de". A
		// miss returns "".
		resId = resources.getIdentifier(resourceName + "_" + language, "string", context.getPackageName());

		if (resId != 0)
		{
			text = context.getResources().getString(resId);
		}
		else
		{
			Log.w(context.getPackageName(), this.getClass().getSimpleName()
					+ " stingVonResSprache() String nicht gefunden: " + resourceName);
			text = "";
			Answers.getInstance().logCustom(new CustomEvent("Fehlender String!").putCustomAttribute("String ID", resourceName));
		}
		
		return text;
	}
	
	/**
	 * Prüft eine Eingabe: sie darf weder leer sein noch dem lokalisierten String eines der Namen
	 * gleichen.
	 * 
	 * @param text
	 *        Die Eingabe
	 * @param resourceNames
	 *        Namen der Strings, deren Texte abgelehnt werden
	 * @return True, wenn die Eingabe gültig ist
	 */
	public final boolean isValid(String text, String[] resourceNames)
	{
		if (text.length() == 0)
		{
			return false;
		}
		for (String resourceName : resourceNames)
		{
			if (text.equals(getLocalizedString(resourceName)))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Liefert die Daten eines Strings. Anders als getLocalizedString wird hier keine Sprache angehängt.
	 * 
	 * @param resourceName
	 *        Identifier des Strings, ohne Sprache und Appname
	 * @return Wert des Strings oder Leerstring
	 */
	public final String getRawString(String resourceName)
	{
		// No suffix is added. A miss returns "", so callers that parse the result as a number get
		// an exception.
		resId = resources.getIdentifier(resourceName, "string", context.getPackageName());
		
		if (resId != 0)
		{
			text = context.getResources().getString(resId);
		}
		else
		{
			Log.w(context.getPackageName(), this.getClass().getSimpleName() + " stingVonRes() String nicht gefunden: "
					+ resourceName);
			text = "";
			Answers.getInstance().logCustom(new CustomEvent("Fehlender String!").putCustomAttribute("String ID", resourceName));
		}
		
		return text;
	}
	
	/**
	 * Sucht nach einem Drawable mit dem angegebenen Namen
	 * 
	 * @param res String mit dem Namen der Grafik
	 * @return Id der Grafik
	 * @throws Exception Wenn die Grafik nicht gefunden wurde
	 */
	public final int getDrawableId(String res) throws Exception
	{
		// Throws instead of returning 0 when no drawable with this name exists.
		drawableId = resources.getIdentifier(res, "drawable", context.getPackageName());

		if (drawableId == 0)
		{
			throw new Exception("Konnte Bild nicht dynamisch laden: " + res);
		}
		return drawableId;
	}
	
	/**
	 * Der Name der Ressource wird in die Id umgewandelt
	 * 
	 * @param res
	 *            Der Name der View
	 * @return Die Ressource
	 * 
	 * @throws Exception Wenn die Id nicht gefunden wurde
	 */
	public final int getViewId(String res) throws Exception
	{
		viewId = resources.getIdentifier(res, "id", context.getPackageName());

		if (viewId == 0)
		{
			throw new Exception("Konnte Ressource nicht dynamisch laden: " + res);
		}
		return viewId;
	}
	
	/**
	 * Durchsucht 2 Extras und baut einen String zusammen, wobei Extra 2 und dann Extra3 zusammengebaut
	 * wird.
	 * 
	 * @param extra2
	 * @param extra3
	 */
	public final void interleave(String extra2, String extra3)
	{
		// Alternates characters, for example "abc" and "xyz" give "axbycz". The result is appended
		// to interleaved without a reset, so repeated calls accumulate. At most extra2.length() +
		// 2 characters of extra3 are used.
		int i;
		email = getRawString("email");
		for (i = 0; i < extra2.length() + 2; i++)
		{
			if (i < extra2.length())
			{
				interleaved += extra2.substring(i, i + 1);
			}
			if (i < extra3.length())
			{
				interleaved += extra3.substring(i, i + 1);
			}
		}
	}
	
	/**
	 * Prüft, ob der lokalisierte String des ersten Eintrags vom übergebenen Locale abweicht
	 * 
	 * @param possibleLocales
	 *        Array mit lokalisierbaren Strings
	 * @return True bei Abweichung
	 */
	public final boolean differsFromLocale(String currentLocale, String[] possibleLocales)
	{
		// Only possibleLocales[0] is checked, so an empty array throws. A locale shorter than 3
		// characters always gives false. A case-insensitive match gives false, and anything else
		// gives true.
		boolean differs = false;

		if (currentLocale.length() >= 3)
		{
			for (int i = 0; i <= 0; i++)
			{
				if (getLocalizedString(possibleLocales[0]).equalsIgnoreCase(currentLocale))
				{
					return differs;
				}
			}
			differs = true;
		}

		return differs;
	}
}
