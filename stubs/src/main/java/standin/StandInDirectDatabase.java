// Stand-in for the direct database service (ServerAdminClientService) that the users panel uses
// with CAC or Oracle authentication; not part of this project. Keeps its users in the plain file
// named by the standin.directdb.file property, lines "office|login|full name|EDIPI" and
// "available|office|login|full name".
package standin;

import hec.data.authorization.UserGroupList;
import hec.security.PasswordEntry;
import hec.security.ServerAdminClientService;
import hec.security.ServerAdminServiceException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class StandInDirectDatabase implements ServerAdminClientService
{
	private Path file()
	{
		return Paths.get(System.getProperty("standin.directdb.file", System.getProperty("java.io.tmpdir") + "/standin-directdb.txt"));
	}

	private synchronized List<String[]> read() throws ServerAdminServiceException
	{
		List<String[]> rows = new ArrayList<>();
		try
		{
			if(Files.exists(file()))
				for(String line : Files.readAllLines(file()))
					if(!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
		}
		catch(IOException e)
		{
			throw new ServerAdminServiceException(e);
		}
		return rows;
	}

	private synchronized void write(List<String[]> rows) throws ServerAdminServiceException
	{
		List<String> lines = new ArrayList<>();
		for(String[] r : rows) lines.add(String.join("|", r));
		try
		{
			Files.write(file(), lines);
		}
		catch(IOException e)
		{
			throw new ServerAdminServiceException(e);
		}
	}

	private static boolean isUser(String[] r, String login) { return !r[0].equals("available") && r[1].equals(login); }

	@Override
	public List<PasswordEntry> getPaswordEntries(String officeId) throws ServerAdminServiceException
	{
		List<PasswordEntry> list = new ArrayList<>();
		for(String[] r : read())
		{
			if(r[0].equals("available") || !r[0].equals(officeId)) continue;
			PasswordEntry pe = new PasswordEntry(r[1], r[2], null);
			pe.setEdipi(r[3].isEmpty() ? 0 : Long.parseLong(r[3]));
			list.add(pe);
		}
		return list;
	}

	/** 0 added; 1 the login exists already. */
	@Override
	public int addPasswordEntry(PasswordEntry pe, String profile, String officeId) throws ServerAdminServiceException
	{
		List<String[]> rows = read();
		for(String[] r : rows)
			if(isUser(r, pe.getUserName())) return 1;
		rows.removeIf(r -> r[0].equals("available") && r[2].equals(pe.getUserName()));
		rows.add(new String[] {officeId, pe.getUserName(), pe.getUserFullName(), Long.toString(pe.getEdipi())});
		write(rows);
		return 0;
	}

	@Override
	public int deletePasswordEntry(PasswordEntry pe) throws ServerAdminServiceException
	{
		List<String[]> rows = read();
		boolean removed = rows.removeIf(r -> isUser(r, pe.getUserName()));
		write(rows);
		return removed ? 0 : 1;
	}

	/** The user administers every office of the database. */
	@Override
	public UserGroupList getUserPrivilegeGroups(String userName) throws ServerAdminServiceException
	{
		Set<String> offices = new TreeSet<>();
		for(String[] r : read())
			offices.add(r[0].equals("available") ? r[1] : r[0]);
		return new UserGroupList(userName, offices);
	}

	@Override
	public int updatePasswordEntry(PasswordEntry pe, String officeId) throws ServerAdminServiceException
	{
		List<String[]> rows = read();
		for(String[] r : rows)
		{
			if(isUser(r, pe.getUserName()))
			{
				r[2] = pe.getUserFullName();
				write(rows);
				return 0;
			}
		}
		return 1;
	}

	@Override
	public Vector getAvailableAuthenticationServiceLogins(String officeId) throws ServerAdminServiceException
	{
		Vector<String> logins = new Vector<>();
		for(String[] r : read())
			if(r[0].equals("available") && r[1].equals(officeId)) logins.add(r[2] + "|" + r[3]);
		return logins;
	}
}
