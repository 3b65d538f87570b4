// Stand-in for the outside library class rma.services.GlobalServiceLoader (not part of this project).
package rma.services;

import java.util.ServiceLoader;

public final class GlobalServiceLoader
{
	private static final GlobalServiceLoader INSTANCE = new GlobalServiceLoader();

	private GlobalServiceLoader() {}

	public static GlobalServiceLoader getInstance() { return INSTANCE; }

	public <S> ServiceLoader<S> getServiceLoader(Class<S> service) { return ServiceLoader.load(service); }
}
