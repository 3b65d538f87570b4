/*
 * Holds a static table indexed by EncryptionType ordinal that maps CLEAR_TEXT to 1 and VERSION_KEY
 * to 2, leaving every other slot 0.
 */
package hec.login.gui;

import hec.security.EncryptionType;

class EncryptionTypeMapping {
	static final int[] encryptionTypeOrdinals;

	static {

		encryptionTypeOrdinals = new int[EncryptionType.values().length];
		// Catching NoSuchFieldError means a constant missing from the enum at runtime leaves its
		// slot 0 instead of failing class initialization.
		try {
			encryptionTypeOrdinals[EncryptionType.CLEAR_TEXT
					.ordinal()] = 1;
		}
		catch (NoSuchFieldError localNoSuchFieldError) {
		}
		try {
			encryptionTypeOrdinals[EncryptionType.VERSION_KEY
					.ordinal()] = 2;
		}
		catch (NoSuchFieldError localNoSuchFieldError1) {
		}
	}
}
