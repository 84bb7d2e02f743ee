package com.pelnozo.ooolib.exchange;

import java.io.IOException;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.apache.http.impl.auth.NTLMEngine;
import org.apache.http.impl.auth.NTLMEngineException;

/**
 * NTLM engine for HttpClient backed by the jcifs NTLMSSP messages.
 */
final class NtlmEngineImpl implements NTLMEngine {


	/**
	 * Returns the type 3 response for the given challenge.
	 * 
	 * @param username
	 *            the username to authenticate with.
	 * @param password
	 *            the password to authenticate with.
	 * @param domain
	 *            the NT domain to authenticate in.
	 * @param host
	 *            The host.
	 * @param challenge
	 *            the base64 type 2 message that was received from the server.
	 * @return The response.
	 */
	public String generateType3Msg(final String username, final String password, final String domain, final String host, final String challenge) throws NTLMEngineException {

		Type2Message t2m;
		try {
			t2m = new Type2Message(Base64.decode(challenge));
		} catch (final IOException ex) {
			// A challenge that fails to parse is rethrown as NTLMEngineException, so callers see
			// only the engine's exception type.
			throw new NTLMEngineException("Invalid NTLM type 2 message", ex);
		}
		final int type2Flags = t2m.getFlags();
		// The server's flags are copied with the 0x30000 bits cleared. For example, 0x00038205
		// becomes 0x00008205.
		final int type3Flags = type2Flags & (~0x30000);
		final Type3Message t3m = new Type3Message(t2m, password, domain, username, host, type3Flags);
		return Base64.encode(t3m.toByteArray());
	}

	/**
	 * Returns the base64 type 1 message for the given domain and workstation.
	 * 
	 * @param domain
	 *            the NT domain to authenticate in.
	 * @param workstation
	 *            the workstation name.
	 * @return The type 1 message.
	 */
	public String generateType1Msg(final String domain, final String workstation) {
		// fixed negotiate flags
		final Type1Message t1m = new Type1Message(-1610055676, domain, workstation);
		return Base64.encode(t1m.toByteArray());
	}

}
