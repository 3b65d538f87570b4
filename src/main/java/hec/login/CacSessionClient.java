/*
 * Obtains a session key from a server by presenting a client certificate over a plain socket. The
 * constructor reads the cac.* system properties and loads a key store, which is the Windows
 * personal store by default and a file otherwise, plus a JKS trust store, then makes Windows store
 * aliases unique. getSessionKey later hands both stores to SecurityUtil to pick a key pair, sends
 * its certificate and decrypts the reply with the private key. Trust store location, trust store
 * password and socket timeout are static, so every instance shares them.
 */
package hec.login;

import hec.security.CertificateKeyPair;
import hec.security.SecurityUtil;
import hec.serversuite.data.ServerInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.logging.Logger;

public class CacSessionClient {
    /**
     * These static fields are reassigned by each constructor call, so the most recently built
     * instance decides the trust store and timeout for all instances.
     */
    private static String defaultTrustStoreName = "CWMSClientTrust.ts";
    private static String trustStorePath = defaultTrustStoreName;
    private static String trustStorePassword = "<keystore-password>";
    /**
     * 60000 ms is one minute. It stays in effect when cac.socket.timeout is absent, or is not a
     * valid integer, on the first construction.
     */
    private static int defaultTimeoutMillis = 60000;
    private static int timeOutMillis = defaultTimeoutMillis;

    KeyStore keyStore = null;
    KeyStore trustStore = null;

    /**
     * WINDOWS-MY is loaded from the operating system store with no stream or password. Any other
     * type is read from keyStorePath, which stays "NONE" unless cac.keyStore is set, so it then
     * opens a file literally named NONE.
     */
    String keyStoreType="WINDOWS-MY";
    String keyStorePath = "NONE";
    char[] keyStorePassword = null;


    public CacSessionClient(){
        // Each property overrides one default. cac.keyStorePasswd is checked after cac.keyStore,
        // so an explicit password replaces the default one assigned there.
        if (System.getProperty("cac.keyStore") != null)
        {
            keyStorePath = System.getProperty("cac.keyStore");
            keyStorePassword = "<keystore-password>".toCharArray();
        }
        if (System.getProperty("cac.keyStoreType")!= null)
        {
            keyStoreType = System.getProperty("cac.keyStoreType");
        }
        if (System.getProperty("cac.keyStorePasswd") != null)
        {
            keyStorePassword = System.getProperty("cac.keyStorePasswd").toCharArray();
        }
        if (System.getProperty("cac.trustStore") != null)
        {
            trustStorePath = System.getProperty("cac.trustStore");
        }
        if (System.getProperty("cac.trustStorePassword") != null)
        {
            trustStorePassword = System.getProperty("cac.trustStorePassword");
        }
        if (System.getProperty("cac.socket.timeout") != null)
        {
            // A non-numeric value is logged and leaves timeOutMillis at its previous value; for
            // example, "abc" keeps 60000 on a first run.
            try {
                timeOutMillis = Integer.parseInt(System.getProperty("cac.socket.timeout"));
            } catch (Exception e) {
                getLogger().warning("Error setting socket timeout : "+e.getMessage());
            }
        }

        // Both stores share one try block. If the key store fails, the trust store is never
        // created and stays null, and alias fixing is skipped. Errors are only logged, so the
        // object is still built.
        try {
            this.keyStore = KeyStore.getInstance(keyStoreType);
            if(keyStoreType.equals("WINDOWS-MY")) {
                keyStore.load(null,null);
            } else {
                try (FileInputStream stream = new FileInputStream(keyStorePath)) {
                    if (keyStorePassword != null) {
                        keyStore.load(stream, keyStorePassword);
                    } else {
                        keyStore.load(stream, null);
                    }
                }
            }
            this.trustStore = KeyStore.getInstance("JKS");
            try (FileInputStream stream = new FileInputStream(trustStorePath))
            {
                trustStore.load(stream, trustStorePassword.toCharArray());
            }
            // Attempted for every key store type, but it only changes entries of the Windows
            // personal store.
            fixDuplicateAliases(keyStore);
        } catch (Exception e) {
            getLogger().severe("Error loading keystore/truststore:"+ e.getMessage());
        }
    }
    /**
     * Static, so it reports the value from the most recent construction, or 60000 before any.
     */
    public static int getTimeOut()
    {
        return timeOutMillis;
    }

    public static Logger getLogger() {
        return Logger.getLogger(CacSessionClient.class.getName());
    }

    /** Appends the certificate hash to the aliases of a WINDOWS-MY key store so that duplicate aliases become unique. */
    private static void fixDuplicateAliases(KeyStore keyStore)
    {
        try
        {
            getLogger().info("Fixing duplicate aliases");
            Field f;
            // Reads the private keyStoreSpi field of java.security.KeyStore by reflection. The
            // class-name check below confines the change to the Windows personal store
            // implementation.
            f = keyStore.getClass().getDeclaredField("keyStoreSpi");
            f.setAccessible(true);
            KeyStoreSpi keyStoreSpi = (KeyStoreSpi)f.get(keyStore);
            if ("sun.security.mscapi.KeyStore$MY".equals(keyStoreSpi.getClass().getName()))
            {
                getLogger().info("Found WINDOWS-MY Key Store");
                // The entries collection is declared on the enclosing class of the MY provider
                // class, so the field is looked up there.
                f = keyStoreSpi.getClass().getEnclosingClass().getDeclaredField("entries");
                f.setAccessible(true);
                Collection<Object> coll = (Collection<Object>)f.get(keyStoreSpi);
                for (Object entry : coll)
                {
                    f = entry.getClass().getDeclaredField("certChain");
                    f.setAccessible(true);
                    X509Certificate[] certChain = (X509Certificate[])f.get(entry);
                    // Example: an entry aliased "Card" whose first certificate hashes to 12345
                    // becomes "Card - 12345", while an alias already equal to "12345" is left
                    // alone.
                    String newAlias = Integer.toString(certChain[0].hashCode());
                    f = entry.getClass().getDeclaredField("alias");
                    f.setAccessible(true);
                    String currentAlias = (String)f.get(entry);
                    if (!currentAlias.equals(newAlias))
                    {
                        getLogger().info("Fixing alias : "+currentAlias+" with hash: "+newAlias);
                        f.set(entry, currentAlias + " - " + newAlias);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any reflection, cast or index failure stops the loop. Entries already renamed keep
            // their new alias, and the rest are unchanged.
            getLogger().warning("Error in fixing aliases: "+e.getMessage());
        }
    }



    /**
     * Sends the client certificate to the port below the server's port and decrypts the session key it answers with.
     */
    public String getSessionKey(ServerInfo serverInfo)
    {
        // When SecurityUtil returns no key pair, no connection is made and the method returns
        // null.
        CertificateKeyPair keyPair = SecurityUtil.getKeyPair(keyStore, keyStorePassword, trustStore);
        if (keyPair != null) {
            // Example: a server listed on port 8000 is contacted on port 7999.
            try (Socket socket = new Socket(serverInfo.getHost(), serverInfo.getPort() - 1)) {
                // Bounds each blocking read. An expired wait throws SocketTimeoutException, which
                // is an IOException, so the method logs it and returns null.
                socket.setSoTimeout(timeOutMillis);
                ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
                oos.writeObject(keyPair.getCert());
                // Flushing before the input stream is opened sends this side's stream header and
                // the certificate. The ObjectInputStream constructor blocks until it reads the
                // server's header.
                oos.flush();
                ObjectInputStream ois = new ObjectInputStream(socket.getInputStream());
                // The filter admits only a byte array at depth one and rejects every other class.
                // Any other reply therefore fails with an IOException instead of being
                // deserialized.
                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("[B;maxdepth=1;!*"));
                byte[] ctext = (byte[]) ois.readObject();
                return SecurityUtil.decrypt(ctext, keyPair.getPrivateKey());
            } catch (IOException | ClassNotFoundException ex) {
                getLogger().severe("Error while getting session Key: "+ex.getMessage());
            }
        }
        return null;
    }

}
