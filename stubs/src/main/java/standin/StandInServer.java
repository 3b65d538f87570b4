// Stand-in for the servers the library talks to; not part of this project. Starts, on 127.0.0.1:
// an RMI registry at PORT with the login server and the other remote servers bound in it, and the
// CAC key service at PORT-1.
package standin;

import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.SecurityUtil;
import hec.serversuite.RemoteServerEnum;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class StandInServer
{
	/** The name the application server is bound under. */
	public static final String APP_SERVER = "CaviServer";
	private static final Logger LOGGER = Logger.getLogger(StandInServer.class.getName());

	private final Registry registry;
	private final List<Remote> exported = new ArrayList<>();
	private final ServerSocket keyService;
	private final StandInLoginServer loginServer;

	/** Server sockets on the loopback address only. */
	private static final class LoopbackSocketFactory implements RMIServerSocketFactory, Serializable
	{
		@Override
		public ServerSocket createServerSocket(int port) throws IOException
		{
			return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		}

		@Override
		public boolean equals(Object o) { return o instanceof LoopbackSocketFactory; }

		@Override
		public int hashCode() { return 1; }
	}

	/**
	 * @param port registry port; the key service takes port - 1
	 * @param usersFile the users file
	 * @param auth authentication type the login server reports
	 * @param bound the remote names to bind (the application server is always bound)
	 */
	public StandInServer(int port, String usersFile, AuthenticationType auth, List<String> bound) throws IOException
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		LoopbackSocketFactory ssf = new LoopbackSocketFactory();
		loginServer = new StandInLoginServer(Files.readAllLines(Paths.get(usersFile)), auth, EncryptionType.VERSION_KEY);
		keyService = new ServerSocket(port - 1, 50, InetAddress.getLoopbackAddress());
		registry = LocateRegistry.createRegistry(port, null, ssf);
		try
		{
			bind(APP_SERVER, new StandInAppServer(), ssf);
			for(RemoteServerEnum name : RemoteServerEnum.values())
			{
				if(!bound.contains(name.getRemoteName())) continue;
				bind(name.getRemoteName(), name == RemoteServerEnum.LOGIN_SERVER ? loginServer
						: new StandInPropertiesServer(name.getRemoteName(), port), ssf);
			}
		}
		catch(java.rmi.AlreadyBoundException e)
		{
			throw new IOException(e);
		}
		Thread t = new Thread(this::serveKeys, "CAC key service");
		t.setDaemon(true);
		t.start();
	}

	private void bind(String name, Remote object, LoopbackSocketFactory ssf) throws RemoteException, java.rmi.AlreadyBoundException
	{
		registry.bind(name, UnicastRemoteObject.exportObject(object, 0, null, ssf));
		exported.add(object);
	}

	/** Answers each client certificate with "user:key" encrypted with the certificate's public key. */
	private void serveKeys()
	{
		while(!keyService.isClosed())
		{
			try(Socket s = keyService.accept())
			{
				s.setSoTimeout(10000);
				ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
				out.flush();
				X509Certificate cert = (X509Certificate) new ObjectInputStream(s.getInputStream()).readObject();
				String cn = cert.getSubjectX500Principal().getName().replaceAll(".*CN=([^,]*).*", "$1");
				String answer = loginServer.newSessionKey(cn);
				if(answer == null) answer = loginServer.newSessionKey(cn.substring(cn.lastIndexOf('.') + 1));
				if(answer == null)
				{
					LOGGER.warning("CAC key service: no user for " + cn);
					continue;
				}
				out.writeObject(SecurityUtil.encrypt(answer, cert.getPublicKey()));
				out.flush();
			}
			catch(Exception e)
			{
				if(!keyService.isClosed()) LOGGER.warning("CAC key service: " + e);
			}
		}
	}

	/** Unbinds and unexports everything and closes the key service. */
	public void stop() throws IOException
	{
		keyService.close();
		for(Remote r : exported)
			UnicastRemoteObject.unexportObject(r, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	/**
	 * Arguments: PORT [USERS_FILE [AUTHENTICATION [NAME,NAME,...]]]; the defaults are stubs/users.txt,
	 * LoginServerAuthentication and every name of RemoteServerEnum.
	 */
	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args[0]);
		String users = args.length > 1 ? args[1] : "stubs/users.txt";
		AuthenticationType auth = args.length > 2 ? AuthenticationType.valueOf(args[2]) : AuthenticationType.LoginServerAuthentication;
		List<String> bound = new ArrayList<>();
		if(args.length > 3) bound.addAll(Arrays.asList(args[3].split(",")));
		else for(RemoteServerEnum e : RemoteServerEnum.values()) bound.add(e.getRemoteName());
		new StandInServer(port, users, auth, bound);
		System.out.println("Stand-in server on 127.0.0.1:" + port + " (CAC key service on " + (port - 1) + "), bound: " + bound + " and " + APP_SERVER);
		Thread.currentThread().join();
	}
}
