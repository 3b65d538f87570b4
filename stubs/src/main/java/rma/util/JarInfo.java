// Stand-in for the outside library class rma.util.JarInfo (not part of this project).
package rma.util;

import java.io.Serializable;

public class JarInfo implements Serializable
{
	public String jarName;
	public String jarVersion;
	public String jarDate;

	public JarInfo(String jarName, String jarVersion, String jarDate)
	{
		this.jarName = jarName;
		this.jarVersion = jarVersion;
		this.jarDate = jarDate;
	}
}
