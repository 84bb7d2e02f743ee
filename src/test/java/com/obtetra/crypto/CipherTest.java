/*
 * Checks Cipher's round trip under Robolectric, with the application as the context Cipher needs.
 */
package com.obtetra.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {

	@Test
	public void encryptIsDeterministicAsciiAndDecryptsBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Non-ASCII letters in the input check that the output is still pure ASCII.
		String text = "pässwörd with spaces, 30 chars";
		String encrypted = Cipher.encrypt(context, "seed", text);

		// The same seed and text must give the same output, so there is no random part per call.
		assertEquals(encrypted, Cipher.encrypt(context, "seed", text));
		assertTrue(encrypted.matches("\\p{ASCII}+"));
		assertNotEquals(text, encrypted);
		assertEquals(text, Cipher.decrypt(context, "seed", encrypted));
		// A different seed must change the output for the same text.
		assertNotEquals(encrypted, Cipher.encrypt(context, "other", text));
	}
}
