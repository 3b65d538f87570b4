// Stand-in for the outside library class hec.security.SecurityUtil (not part of this project).
package hec.security;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import javax.crypto.Cipher;

public final class SecurityUtil
{
	private SecurityUtil() {}

	/**
	 * The first key entry whose certificate the trust store holds, or whose issuer's certificate it
	 * holds and that verifies it; null for a null, empty or unloaded store.
	 */
	public static CertificateKeyPair getKeyPair(KeyStore keyStore, char[] password, KeyStore trustStore)
	{
		if(keyStore == null || trustStore == null) return null;
		try
		{
			for(String alias : Collections.list(keyStore.aliases()))
			{
				if(!keyStore.isKeyEntry(alias) || !(keyStore.getCertificate(alias) instanceof X509Certificate)) continue;
				X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
				if(isTrusted(cert, trustStore))
				{
					Key key = keyStore.getKey(alias, password);
					if(key instanceof PrivateKey) return new CertificateKeyPair(cert, (PrivateKey) key);
				}
			}
		}
		catch(GeneralSecurityException e)
		{
			return null;
		}
		return null;
	}

	private static boolean isTrusted(X509Certificate cert, KeyStore trustStore) throws GeneralSecurityException
	{
		if(trustStore.getCertificateAlias(cert) != null) return true;
		for(String alias : Collections.list(trustStore.aliases()))
		{
			Certificate ca = trustStore.getCertificate(alias);
			try
			{
				if(ca != null)
				{
					cert.verify(ca.getPublicKey());
					return true;
				}
			}
			catch(GeneralSecurityException notSigned)
			{
				// try the next one
			}
		}
		return false;
	}

	/** RSA decryption of a text encrypted with the certificate's public key. */
	public static String decrypt(byte[] data, PrivateKey key) throws IOException
	{
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		}
		catch(GeneralSecurityException e)
		{
			throw new IOException("Can't decrypt the session key", e);
		}
	}

	/** The inverse of decrypt, for the key service. */
	public static byte[] encrypt(String text, java.security.PublicKey key) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}
}
