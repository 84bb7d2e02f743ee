/*
 * A RobolectricTestRunner whose per-method class loader configuration copies the default one and
 * adds the org.apache.http exclusions. Tests run with it therefore load those classes from the
 * class path instead of the sandbox.
 */
package com.pelnozo.ooolib.exchange;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests that reach EwsClient over HTTPS with org.apache.http taken from httpclient 4.5 (on the class path before
 * android-all) rather than from the sandbox, where android-all's old copies of a few of its classes
 * (SSLSocketFactory, params) win and break HTTPS.
 */
public class EwsTestRunner extends RobolectricTestRunner {

	public EwsTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * Called for each test method. Its result decides which sandbox, and so which copy of the HTTP
	 * classes, that method runs in.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// the class as well: a configuration's equals and hashCode leave out the packages, so without
		// it this would share a sandbox with the default configuration
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
