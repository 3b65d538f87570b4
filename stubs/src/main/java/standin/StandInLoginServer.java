// Stand-in for the login server (RmiLogin) that the library talks to; not part of this project.
// Keeps its users in memory, read from a plain users file at start.
package standin;

import hec.csinterface.RmiLogin;
import hec.data.authorization.UserGroupList;
import hec.lang.LoginFailedException;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEncryptor;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import rma.util.RMAIO;

public class StandInLoginServer implements RmiLogin
{
	/** Failed logins after which an account is locked. */
	static final int MAX_FAILURES = 3;

	static class User
	{
		String office;
		PasswordEntry entry;
		String permissions;
		int failures;
		ZonedDateTime lastLogin;
	}

	private final Map<String, User> users = new LinkedHashMap<>();
	/** office -> "login|Full Name" of logins that are not users yet */
	private final Map<String, List<String>> available = new HashMap<>();
	private final Set<String> loggedIn = new HashSet<>();
	/** one-time passwords handed out by the CAC key service */
	private final Map<String, String> sessionKeys = new HashMap<>();
	private final AuthenticationType authenticationType;
	private final EncryptionType encryptionType;

	StandInLoginServer(List<String> lines, AuthenticationType authenticationType, EncryptionType encryptionType)
	{
		this.authenticationType = authenticationType;
		this.encryptionType = encryptionType;
		for(String line : lines)
		{
			String[] f = line.split("\\|", -1);
			if(f[0].equals("user") && f.length >= 7)
			{
				User u = new User();
				u.office = f[1];
				u.entry = new PasswordEntry(f[2], f[4], f[3]);
				u.entry.setEdipi(f[5].isEmpty() ? 0 : Long.parseLong(f[5]));
				u.permissions = f[6];
				users.put(f[2], u);
			}
			else if(f[0].equals("available") && f.length >= 4)
			{
				available.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2] + "|" + f[3]);
			}
		}
	}

	private String decode(byte[] data)
	{
		return encryptionType == EncryptionType.VERSION_KEY ? PasswordEncryptor.getDecryptedPassword(data, RMAIO.getVersionStamp())
				: new String(data, StandardCharsets.UTF_8);
	}

	/** A fresh one-time key for the user with this login or EDIPI, or null. */
	synchronized String newSessionKey(String loginOrEdipi)
	{
		for(User u : users.values())
		{
			if(u.entry.getUserName().equals(loginOrEdipi) || Long.toString(u.entry.getEdipi()).equals(loginOrEdipi))
			{
				String key = Long.toHexString(Double.doubleToLongBits(Math.random()));
				sessionKeys.put(u.entry.getUserName(), key);
				return u.entry.getUserName() + ":" + key;
			}
		}
		return null;
	}

	@Override
	public AuthenticationType getAuthenticationServiceType() { return authenticationType; }

	@Override
	public EncryptionType getEncryptionType() { return encryptionType; }

	@Override
	public String[] getVersionStamp() { return RMAIO.getVersionStamp(); }

	@Override
	public synchronized UserProfile login(byte[] user, byte[] password, String appName) throws LoginFailedException
	{
		User u = users.get(decode(user));
		if(u == null) return null;
		if(u.entry.isLocked()) throw new LoginFailedException("Account " + u.entry.getUserName() + " is locked");
		String pw = decode(password);
		boolean keyMatches = pw.equals(sessionKeys.get(u.entry.getUserName()));
		if(!keyMatches && !pw.equals(u.entry.getPassword()))
		{
			u.failures++;
			u.entry.setLoginFailureCnt(u.failures);
			if(u.failures >= MAX_FAILURES) u.entry.setLocked(true);
			return null;
		}
		sessionKeys.remove(u.entry.getUserName());
		ApplicationPermissionCollection perms = new ApplicationPermissionCollection();
		for(String p : u.permissions.split(","))
			perms.add(p.equals("ALL") ? ApplicationPermission.ALL_PERMISSION : new ApplicationPermission(p.trim()));
		UserProfile profile = new UserProfile(u.entry.getUserName(), "", u.office, new ApplicationPermissionCollection[] {perms});
		profile.setInvalidLoginAttempts(u.failures);
		profile.setLastLoginTime(u.lastLogin);
		u.failures = 0;
		u.entry.setLoginFailureCnt(0);
		u.lastLogin = ZonedDateTime.now();
		loggedIn.add(u.entry.getUserName());
		return profile;
	}

	@Override
	public synchronized void logout(UserProfile profile) { loggedIn.remove(profile.getUserName()); }

	private static PasswordEntry copy(User u)
	{
		PasswordEntry pe = new PasswordEntry(u.entry.getUserName(), u.entry.getUserFullName(), null);
		pe.setEdipi(u.entry.getEdipi());
		pe.setLocked(u.entry.isLocked());
		pe.setLoginFailureCnt(u.failures);
		return pe;
	}

	@Override
	public synchronized List<PasswordEntry> getPaswordEntries(String officeId)
	{
		List<PasswordEntry> list = new ArrayList<>();
		for(User u : users.values())
			if(u.office.equals(officeId)) list.add(copy(u));
		return list;
	}

	/** 0 added; 1 the login exists already. A new user without an EDIPI gets the next free one. */
	@Override
	public synchronized int addPasswordEntry(PasswordEntry pe, String profile, String officeId)
	{
		if(users.containsKey(pe.getUserName())) return 1;
		User u = new User();
		u.office = officeId;
		u.entry = new PasswordEntry(pe.getUserName(), pe.getUserFullName(), pe.getPassword());
		long edipi = pe.getEdipi();
		for(User other : users.values())
			if(pe.getEdipi() == 0) edipi = Math.max(edipi, other.entry.getEdipi() + 1);
		u.entry.setEdipi(edipi);
		u.permissions = profile == null || profile.isBlank() ? "RunViewer" : profile;
		users.put(pe.getUserName(), u);
		List<String> offered = available.get(officeId);
		if(offered != null) offered.removeIf(s -> s.startsWith(pe.getUserName() + "|"));
		return 0;
	}

	/** 0 deleted; 1 unknown; 5 the user is logged in. */
	@Override
	public synchronized int deletePasswordEntry(PasswordEntry pe)
	{
		if(loggedIn.contains(pe.getUserName())) return 5;
		return users.remove(pe.getUserName()) == null ? 1 : 0;
	}

	@Override
	public synchronized int updatePasswordEntry(PasswordEntry pe, String officeId)
	{
		User u = users.get(pe.getUserName());
		if(u == null) return 1;
		u.entry.setUserFullName(pe.getUserFullName());
		u.entry.setLocked(pe.isLocked());
		return 0;
	}

	/** Users with every permission administer all offices; others their own. */
	@Override
	public synchronized UserGroupList getUserPrivilegeGroups(String userName)
	{
		User u = users.get(userName);
		if(u == null) return null;
		Set<String> offices = new TreeSet<>();
		for(User other : users.values())
			if(u.permissions.contains("ALL") || other == u) offices.add(other.office);
		return new UserGroupList(userName, offices);
	}

	@Override
	public synchronized Vector getAvailableAuthenticationServiceLogins(String officeId)
	{
		return new Vector<>(available.getOrDefault(officeId, new ArrayList<>()));
	}

	@Override
	public synchronized boolean resetUser(PasswordEntry pe)
	{
		User u = users.get(pe.getUserName());
		if(u == null) return false;
		u.failures = 0;
		u.entry.resetLoginFailureCnt();
		return true;
	}

	@Override
	public synchronized boolean setPassword(String userName, byte[] password)
	{
		User u = users.get(userName);
		if(u == null) return false;
		u.entry.setPassword(decode(password));
		return true;
	}
}
