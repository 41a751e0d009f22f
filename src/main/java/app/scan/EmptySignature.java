/*
 * A single shared DigestUpdatable whose updateDigest writes nothing, so a digest it is given stays
 * unchanged.
 */
package app.scan;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class EmptySignature implements DigestUpdatable {
	private static final EmptySignature INSTANCE = new EmptySignature();

	public static EmptySignature getInstance() {
		return INSTANCE;
	}

	private EmptySignature() {
	}

	@Override
	public void updateDigest(MessageDigest messageDigest)
			throws UnsupportedEncodingException {
	}
}
