package com.pelnozo.ooolib;

/**
 * The application as Robolectric hosts it. A device creates the manifest's content providers before
 * Application.onCreate, and OooApplication's setup relies on that (OooLibProvider sets up
 * ProviderUris); Robolectric creates them on first use, so this creates the provider first.
 */
public class TestOooApplication extends OooApplication {

	@Override
	public void onCreate() {
		getContentResolver().acquireContentProviderClient("com.pelnozo.ooolite.provider.db").release();
		super.onCreate();
	}
}
