// Stand-in for the outside library class hec.security.PasswordEncryptor (not part of this project).
package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES keyed on the version stamp; the login server reverses it with getDecryptedPassword. */
public final class PasswordEncryptor
{
	private PasswordEncryptor() {}

	public static byte[] getEncryptedPassword(String text, String[] versionStamp)
	{
		return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), versionStamp);
	}

	public static String getDecryptedPassword(byte[] data, String[] versionStamp)
	{
		return new String(run(Cipher.DECRYPT_MODE, data, versionStamp), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] data, String[] versionStamp)
	{
		try
		{
			String stamp = versionStamp == null || versionStamp.length == 0 ? "" : versionStamp[0];
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(stamp.getBytes(StandardCharsets.UTF_8)), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		}
		catch(GeneralSecurityException e)
		{
			throw new IllegalArgumentException("Password encryption failed", e);
		}
	}
}
