// Stand-in for the outside library enum hec.serversuite.RemoteServerEnum (not part of this project).
package hec.serversuite;

/** The remote objects a server's registry may bind, with their bound names. */
public enum RemoteServerEnum
{
	LOGIN_SERVER("LoginServer", "Login Manager"),
	FILE_MANAGER("FileManager", "File Manager"),
	DSS_FILE_MANAGER("DssFileManager", "Dss File Manager"),
	DBI_HANDLER("DbiHandler", "DBI Handler"),
	RMI_SCHEDULER("RmiScheduler", "Scheduler"),
	VT_SERVER("ValidateTransform", "Validate Transform");

	private final String remoteName;
	private final String displayName;

	RemoteServerEnum(String remoteName, String displayName)
	{
		this.remoteName = remoteName;
		this.displayName = displayName;
	}

	public String getRemoteName() { return remoteName; }

	public String getDisplayName() { return displayName; }

	public static RemoteServerEnum getLoginManager() { return LOGIN_SERVER; }
}
