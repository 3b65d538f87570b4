// Stand-in for the outside library class rma.util.RMAIO (not part of this project).
package rma.util;

public final class RMAIO
{
	private RMAIO() {}

	/** This build's version: the rma.versionStamp property, else the jar's implementation version, else "dev". */
	public static String[] getVersionStamp()
	{
		String v = RMAIO.class.getPackage().getImplementationVersion();
		return new String[] {System.getProperty("rma.versionStamp", v == null ? "dev" : v)};
	}

	public static int countCharacters(String s, char c)
	{
		int n = 0;
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) == c) n++;
		return n;
	}

	public static String replace(String s, String from, String to) { return s == null ? null : s.replace(from, to); }
}
