/*
 * Robolectric's application class for the tests, which readies the provider and blocks until the
 * first start's background setup is done before onCreate returns.
 */
package com.pelnozo.ooolib;

/**
 * The application as Robolectric hosts it. A device creates the manifest's content providers before
 * Application.onCreate, and OooApplication's setup relies on that (OooLibProvider sets up
 * ProviderUris); Robolectric creates them on first use, so this creates the provider first. It
 * also lets the first start's SetupTask finish its background work here, so that no test's setup
 * runs on into the next test. Each test's application starts as in a new process, with no setup
 * task left from an earlier test.
 */
public class TestOooApplication extends OooApplication {

	@Override
	public void onCreate() {
		setupTask = null;
		getContentResolver().acquireContentProviderClient("com.pelnozo.ooolite.provider.db").release();
		super.onCreate();
		if (setupTask != null) {
			try {
				// get() waits for the task's background work; a failure there is rethrown
				// unchecked, so the application start itself fails.
				setupTask.get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
