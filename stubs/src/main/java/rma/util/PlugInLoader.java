// Stand-in for the outside library class rma.util.PlugInLoader (not part of this project).
package rma.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the plug-ins listed, one class name a line, in the class-path files META-INF/plugins/NAME,
 * each with the constructor that takes the given arguments.
 */
public final class PlugInLoader
{
	private PlugInLoader() {}

	public static List<Object> loadPlugIns(String name, Object[] args)
	{
		List<Object> plugIns = new ArrayList<>();
		try
		{
			for(URL url : Collections.list(PlugInLoader.class.getClassLoader().getResources("META-INF/plugins/" + name)))
			{
				try(BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)))
				{
					for(String line; (line = in.readLine()) != null;)
					{
						if(!line.isBlank()) plugIns.add(create(line.trim(), args));
					}
				}
			}
		}
		catch(Exception e)
		{
			Logger.getLogger(PlugInLoader.class.getName()).log(Level.WARNING, "Plug-ins of " + name + " not loaded", e);
		}
		return plugIns;
	}

	private static Object create(String className, Object[] args) throws ReflectiveOperationException
	{
		for(Constructor<?> c : Class.forName(className).getConstructors())
		{
			if(c.getParameterCount() != args.length) continue;
			boolean fits = true;
			for(int i = 0; i < args.length; i++)
				fits &= args[i] == null || c.getParameterTypes()[i].isInstance(args[i]);
			if(fits) return c.newInstance(args);
		}
		throw new NoSuchMethodException(className + " has no constructor for the plug-in arguments");
	}
}
