/*
 * Supplies HttpClient with NTLM auth schemes whose messages NtlmEngineImpl builds.
 */
package com.pelnozo.ooolib.exchange;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

/**
 * Creates NTLM auth schemes backed by NtlmEngineImpl.
 */
final class NtlmSchemeFactory implements AuthSchemeFactory {

	public AuthScheme newInstance(final HttpParams params) {
		// The params are ignored, and each call builds a new scheme with its own engine.
		return new NTLMScheme(new NtlmEngineImpl());
	}

}
