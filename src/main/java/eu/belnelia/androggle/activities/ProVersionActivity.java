/*
 * Shows the full-version screen, whose bt_proversion button calls openStore to open the store page
 * of the package named in proversion_package.
 */
package eu.belnelia.androggle.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import eu.belnelia.androggle.lite.en.R;
import eu.belnelia.library.helper.MarketLinks;

/**
 * Tells what the full version adds and opens its store page.
 */
public final class ProVersionActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proversion);
	}

	public void openStore(final View view)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new MarketLinks(this).marketUrlFor(getString(R.string.proversion_package)))));
	}
}
