// Stand-in for the outside library class hec.security.CertificateKeyPair (not part of this project).
package hec.security;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CertificateKeyPair
{
	private final X509Certificate cert;
	private final PrivateKey privateKey;

	public CertificateKeyPair(X509Certificate cert, PrivateKey privateKey)
	{
		this.cert = cert;
		this.privateKey = privateKey;
	}

	public X509Certificate getCert() { return cert; }

	public PrivateKey getPrivateKey() { return privateKey; }
}
