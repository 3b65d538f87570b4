/*
 * Checks that CacSessionClient gets a session key from a running server only once a real client
 * key store is configured, and returns null when the key store file is missing or when no server
 * was started for the entry.
 */
package hec.login;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.serversuite.data.RemoteServerEntry;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacSessionClientTest
{
	@Test
	void sessionKeyFromKeyServiceAndNullWithoutKeyStore(@TempDir Path dir) throws Exception
	{
		try(TestSupport.Server server = startServer(ALL_NAMES))
		{
			RemoteServerEntry entry = new RemoteServerEntry("127.0.0.1:" + server.port);
			// Pointing at a file that does not exist makes the first call return null.
			System.setProperty("cac.keyStore", dir.resolve("missing.p12").toString());
			System.setProperty("cac.keyStoreType", "PKCS12");
			assertNull(new CacSessionClient().getSessionKey(entry));

			makeCacStores(dir, "ksmith");
			String key = new CacSessionClient().getSessionKey(entry);
			assertTrue(key.matches("ksmith:\\w+"), key);
		}
	}

	@Test
	void noServerGivesNull(@TempDir Path dir) throws Exception
	{
		makeCacStores(dir, "ksmith");
		assertNull(new CacSessionClient().getSessionKey(new RemoteServerEntry("127.0.0.1:2")));
	}
}
