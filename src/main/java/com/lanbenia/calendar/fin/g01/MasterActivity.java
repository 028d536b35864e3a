/*
 * A base activity that applies the saved app language before any resources are loaded.
 * attachBaseContext stores the parsed locale in General.currentLocale, builds a configuration
 * context with it, and wraps that in AppContextWrapper. applyOverrideConfiguration replaces an
 * override with the base configuration except for its uiMode. Every options item is reported as
 * handled without any action.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import calendar.ui.AppContextWrapper;

import java.util.Locale;

public class MasterActivity extends AppCompatActivity {
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public final void attachBaseContext(Context base) {
		Configuration config = base.getResources().getConfiguration();
		// Also updates the shared General.currentLocale, so other code sees the locale this
		// activity uses.
		General.currentLocale = General.parseLocale(General.getSavedLanguage());

		final Context newBase;

		// API 24 and up also set the default LocaleList and the configuration's locale list to the
		// single chosen locale.
		if (Build.VERSION.SDK_INT >= 24) {
			config.setLocale(General.currentLocale);
			LocaleList newLocales = new LocaleList(new Locale[] { General.currentLocale });
			LocaleList.setDefault(newLocales);
			config.setLocales(newLocales);

			newBase = base.createConfigurationContext(config);
		} else {
			config.setLocale(General.currentLocale);
			newBase = base.createConfigurationContext(config);
		}

		super.attachBaseContext(new AppContextWrapper(newBase));
	}

	@Override
	public void onResume() {
		System.gc();
		super.onResume();
	}
	
	@Override
	public final void applyOverrideConfiguration(final Configuration overrideConfiguration) {
		if(overrideConfiguration != null) {
			// uiMode is kept from the override, and every other setting is taken from the base
			// context's configuration.
			final int uiMode = overrideConfiguration.uiMode;
			overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
			overrideConfiguration.uiMode = uiMode;
		}
		super.applyOverrideConfiguration(overrideConfiguration);
	}
}
