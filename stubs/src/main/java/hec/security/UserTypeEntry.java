// Stand-in for the outside library class hec.security.UserTypeEntry (not part of this project).
package hec.security;

import java.io.Serializable;

/** A kind of user. */
public class UserTypeEntry implements Serializable
{
	private final String name;

	public UserTypeEntry(String name) { this.name = name; }

	@Override
	public String toString() { return name; }
}
