/*
 * Holds a static registry from URL paths to containers plus one file container, and resolves each
 * request to the container of its longest registered leading path. All connections share these
 * static fields.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.system.protocol.ContainerIF;

import java.util.Hashtable;

public class ContainersManager
{
	private static Hashtable url_to_containers = new Hashtable();
	private static ContainerIF error_container = null;
	private static ContainerIF file_container = null;
	
	public static void register(String url,Object container)
	{
		PESTrace.println("registering:"+url+":container:"+container);
		// A second registration for the same URL replaces the first.
		url_to_containers.put(url,container);
	}

	public static void registerFileContainer(ContainerIF container)
	{
		file_container = container;
	}

	public static ContainerIF getFileContainer()
	{
		return file_container;
	}

	/**
	 * Finds the container registered for the longest leading path of the request URI.
	 */
	public static ContainerIF find(Object request)
	{
		RequestParser req = (RequestParser)request;
		ContainerIF cif = null;
		String uri = req.getRequestURI();
		if (uri.endsWith("/"))					// remove trailing / 
			uri = uri.substring(0, uri.length() -1);
		// Trace for "/app/sub/page": it tries "/app/sub/page", then "/app/sub", then "/app", then
		// stops at "". A request for "/" is trimmed to "" and never looked up.
		while (uri.length() > 0 && cif == null)
		{
			PESTrace.println("Trying :" + uri);
			if (url_to_containers.containsKey(uri))
			{
				cif = (ContainerIF)url_to_containers.get(uri);
			}
			if (cif == null)
			{
				int slash;
				if ((slash = uri.lastIndexOf("/")) == -1)
					uri = "";
				else
					uri = uri.substring(0, slash);
			}
		}
		// With no match the error container is returned; while that is null, HttpServer falls back
		// to the file container.
		if (cif == null)
			cif = error_container;
		return cif;		
	}

}
