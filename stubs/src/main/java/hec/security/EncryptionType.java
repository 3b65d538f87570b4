// Stand-in for the outside library enum hec.security.EncryptionType (not part of this project).
package hec.security;

public enum EncryptionType
{
	PlainText, VERSION_KEY;

	/** The other name of clear text. */
	public static final EncryptionType CLEAR_TEXT = PlainText;
}
