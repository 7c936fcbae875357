/*
 * Serves static files. start registers this instance as the file container, and service maps the
 * request URI onto the virtual home directory from the settings service. It rewrites both slash
 * kinds to the platform separator and sends the whole file with Content-length and, when known,
 * Content-type headers. A request for exactly "/" is sent a fixed page one level above home. Any
 * other path must resolve canonically inside home, or nothing is written. A missing file or a
 * caught error writes no body, so the client gets only what the caller already set on the
 * response.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.fileManager;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ContainersManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.MimeProperties;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.system.protocol.ContainerIF;
import com.lanvebex.system.protocol.SettingsServicesIF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileContainer implements ContainerIF{
	public FileContainer(){
	}

	/* (non-Javadoc)
	 * @see ContainerIF#start(java.lang.String)
	 */
	public void start(String codebase){
		// HttpServer falls back to the file container only after this registration has run.
		ContainersManager.registerFileContainer(this);		
	}
	/* (non-Javadoc)
	 * @see ContainerIF#stop()
	 */
	public void stop(){
	}
	/* (non-Javadoc)
	 * @see ContainerIF#set(java.lang.String, java.lang.Object)
	 */
	public void	set(String key,Object value){
	}
	/* (non-Javadoc)
	 * @see ContainerIF#get(java.lang.String)
	 */
	public Object get(String key){
		return null;
	}
	
	/* (non-Javadoc)
	 * @see ContainerIF#service(java.lang.Object, java.lang.Object)
	 */
	public void service(Object request, Object response)
	{
		// These casts sit outside the try, so any other argument types throw ClassCastException
		// out of service.
		RequestParser req = (RequestParser)request;
		ResponseParser res = (ResponseParser)response;
		String request_uri = req.getRequestURI();
		SettingsServicesIF settings = ServicesManager.getSettingsServices();
		//add at the beginning of real_path the path of user HOME
		String home = settings.getVirtualHome();
		// The URI keeps its leading slash, so home "C:/web" plus "/a/b.txt" gives "C:/web/a/b.txt"
		// before separators are rewritten.
		String real_path = home + request_uri;
		PESTrace.println("[real_path] before replace "+real_path);
		// Both slash kinds become File.separatorChar. On Windows "/a/b" becomes "\a\b", and on
		// Unix a backslash in the URI becomes a directory separator.
		real_path = real_path.replace(new String("/").toCharArray()[0],File.separatorChar);
		real_path = real_path.replace(new String("\\").toCharArray()[0],File.separatorChar);
		PESTrace.println("[real_path] "+real_path);
		boolean isRoot = request_uri != null && request_uri.compareTo("/") == 0;
		if(isRoot)
			real_path += "../TestPESInstallation.html";
		PESTrace.println("[real_path] "+real_path);
		try 
		{
			// Canonical paths are compared, so ".." segments or links leading out of home fail and
			// the method returns without a body. The root page bypasses this test.
			if(!isRoot && !isInsideHome(String.valueOf(home), real_path))
				return;
			File file =  ServicesManager.getSandBoxServices().getFile(real_path);
			if(file.exists())
			{				
				// The length header is taken from the file size before the content is read.
				res.setHeader("Content-length", String.valueOf(file.length()));
				String mime_type = MimeProperties.getMimeType(real_path);
				if (mime_type != null)
					res.setHeader("Content-type", mime_type);				
				ServerOutputStream out = res.getOutputStream();
				DataInputStream input = new DataInputStream(new FileInputStream(file));
				try
				{
					// The buffer is sized from available() on the fresh stream, and readFully
					// fills it, so the file is held in memory at once.
					byte[] buf = new byte[input.available()];
					input.readFully(buf);
					DataOutputStream output = new DataOutputStream(out);
					output.write(buf,0,buf.length);
				}
				finally
				{
					// Only the file input is closed here; HttpServer flushes and closes the
					// response stream.
					input.close();
				}
			}		
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private static boolean isInsideHome(String home, String path) throws IOException
	{
		// The trailing separator added below stops a sibling from matching by prefix: base
		// "/srv/home/" rejects "/srv/home2/x". The second clause accepts "/srv/home" itself.
		String base = new File(home + File.separator).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator))
			base += File.separator;
		return target.startsWith(base) || (target + File.separator).equals(base);
	}
}
