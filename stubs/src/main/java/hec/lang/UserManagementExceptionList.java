// Stand-in for the outside library class hec.lang.UserManagementExceptionList (not part of this project).
package hec.lang;

import java.util.List;

/** The errors that user-management plug-ins reported for one call. */
public class UserManagementExceptionList extends Exception
{
	public UserManagementExceptionList(List<String> messages) { super(String.join("\n", messages)); }
}
