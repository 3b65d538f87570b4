// Stand-in for the outside library class rma.util.JarVersion (not part of this project).
package rma.util;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.Hashtable;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/** The jars on the class path, with the version their manifest gives and their file date. */
public class JarVersion
{
	public static final String NO_JAR_CHECK_PROP = "NoJarCheck";

	private final Hashtable<String, JarInfo> jars = new Hashtable<>();

	public JarVersion(boolean readClassPath)
	{
		if(!readClassPath) return;
		for(String path : System.getProperty("java.class.path", "").split(File.pathSeparator))
		{
			File f = new File(path);
			if(!f.isFile() || !f.getName().endsWith(".jar")) continue;
			String version = null;
			try(JarFile jar = new JarFile(f))
			{
				Manifest m = jar.getManifest();
				if(m != null) version = m.getMainAttributes().getValue("Implementation-Version");
			}
			catch(IOException e)
			{
				continue;
			}
			jars.put(f.getName(), new JarInfo(f.getName(), version, Instant.ofEpochMilli(f.lastModified()).toString()));
		}
	}

	public Hashtable getJarsList() { return jars; }
}
