// Stand-in for the outside library class hec.security.ApplicationPermission (not part of this project).
package hec.security;

import java.io.Serializable;

/** A named permission; ALL_PERMISSION grants every other. */
public class ApplicationPermission implements Serializable
{
	public static final ApplicationPermission ALL_PERMISSION = new ApplicationPermission("*");

	private final String name;

	public ApplicationPermission(String name) { this.name = name; }

	/** True when this permission grants the named one. */
	public boolean implies(String permission) { return "*".equals(name) || name.equals(permission); }
}
