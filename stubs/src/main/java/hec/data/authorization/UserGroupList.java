// Stand-in for the outside library class hec.data.authorization.UserGroupList (not part of this project).
package hec.data.authorization;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** The privilege groups of one user: the user and the offices its groups belong to. */
public class UserGroupList implements Serializable
{
	private final String rootUser;
	private final Set<String> groupOfficeIds;

	public UserGroupList(String rootUser, Set<String> groupOfficeIds)
	{
		this.rootUser = rootUser;
		this.groupOfficeIds = new LinkedHashSet<>(groupOfficeIds);
	}

	public String getRootUser() { return rootUser; }

	public Set<String> getGroupOfficeIdSet() { return groupOfficeIds; }
}
