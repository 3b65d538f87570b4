// Stand-in for the outside library class hec.security.PasswordEntry (not part of this project).
package hec.security;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** One user of a login server; equal and ordered by user name. */
public class PasswordEntry implements Serializable, Comparable<PasswordEntry>
{
	private String userName;
	private String userFullName;
	private long edipi;
	private String password;
	private boolean locked;
	private int loginFailureCnt;
	private final HashMap<String, Object> pluginData = new HashMap<>();

	public PasswordEntry(String userName, String userFullName, String password)
	{
		this.userName = userName;
		this.userFullName = userFullName;
		this.password = password;
	}

	public String getUserName() { return userName; }
	public String getUserFullName() { return userFullName; }
	public void setUserFullName(String name) { userFullName = name; }
	public long getEdipi() { return edipi; }
	public void setEdipi(long edipi) { this.edipi = edipi; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public boolean isLocked() { return locked; }
	public void setLocked(boolean locked) { this.locked = locked; }
	public int getLoginFailureCnt() { return loginFailureCnt; }
	public void setLoginFailureCnt(int n) { loginFailureCnt = n; }

	/** Clears the failure count and the lock that failures set. */
	public void resetLoginFailureCnt()
	{
		loginFailureCnt = 0;
		locked = false;
	}

	/** Data that user-panel plug-ins keep with the entry. */
	public Map<String, Object> getPluginData() { return pluginData; }

	@Override
	public int compareTo(PasswordEntry o) { return userName.compareTo(o.userName); }

	@Override
	public boolean equals(Object o) { return o instanceof PasswordEntry && userName.equals(((PasswordEntry) o).userName); }

	@Override
	public int hashCode() { return userName.hashCode(); }

	@Override
	public String toString() { return userName; }
}
