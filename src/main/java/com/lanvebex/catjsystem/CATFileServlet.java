/*
 * Serves static files under the install path. getFile maps the request path to a file and refuses
 * parent-directory segments; both getLastModified and request go through it. request sets the
 * content type from the extension table and the length from the file, then copies the bytes in 8
 * KB blocks. The extension table is filled once at class load and only read afterwards.
 */
package com.lanvebex.catjsystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Sends the files of the install path (environment value CATInstallPath, one or more directories):
 * the path of the request names the file, relative to the first directory holding it. Paths that
 * climb out of them are refused.
 */
public class CATFileServlet extends CATServlet
{
	private static final Hashtable _mimeTypes = new Hashtable();

	static
	{
		// Pairs of extension and MIME type; the loop below depends on the even length.
		String[] types = {
			".htm", "text/html", ".html", "text/html", ".txt", "text/plain", ".xml", "text/xml",
			".css", "text/css", ".js", "application/x-javascript", ".csv", "text/csv",
			".gif", "image/gif", ".jpg", "image/jpeg", ".jpeg", "image/jpeg", ".png", "image/png",
			".bmp", "image/bmp", ".tif", "image/tiff", ".tiff", "image/tiff", ".ico", "image/x-icon",
			".jar", "application/java-archive", ".class", "application/java-vm", ".zip", "application/zip",
			".pdf", "application/pdf", ".doc", "application/msword", ".xls", "application/vnd.ms-excel",
			".ppt", "application/vnd.ms-powerpoint", ".rtf", "application/rtf",
			".wrl", "model/vrml", ".cgr", "application/x-cgr"
		};
		for (int i = 0; i < types.length; i += 2)
			_mimeTypes.put(types[i], types[i + 1]);
	}

	/**
	 * Returns the MIME type of a file name or extension (".pdf" or "a.pdf"), case ignored;
	 * "application/octet-stream" when the extension is not known.
	 */
	public static String getMimeType(String iName)
	{
		if (iName != null)
		{
			int dot = iName.lastIndexOf('.');
			if (dot >= 0)
			{
				// The extension runs from the last dot. "Report.PDF" gives ".pdf" and so
				// application/pdf, while "a.tar.gz" gives ".gz", which is not listed.
				String type = (String) _mimeTypes.get(iName.substring(dot).toLowerCase());
				if (type != null)
					return type;
			}
		}
		return "application/octet-stream";
	}

	private static File getFile(String iPathInfo, CATSession iSession)
	{
		String root = iSession.getEnv().getValue("CATInstallPath", null);
		// A missing install path or an empty request path means no file, which request answers
		// with 404.
		if (root == null || iPathInfo == null || iPathInfo.length() == 0)
			return null;
		// Backslashes become slashes before the check, so "..\x" is refused too.
		String path = iPathInfo.replace('\\', '/');
		// Wrapping the path in slashes catches ".." at the start, end or middle: "../a", "a/.."
		// and "a/../b" all contain "/../".
		if (("/" + path + "/").indexOf("/../") >= 0)
			return null;
		return CATUtilities.searchFile(root, path);
	}

	public long getLastModified(String iPathInfo, CATSession iSession, CATServletRequest iRequest)
	{
		File file = getFile(iPathInfo, iSession);
		// -1 means there is no file; CATServletManager turns that into the current time.
		return (file == null) ? -1 : file.lastModified();
	}

	public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException
	{
		File file = getFile(iPathInfo, iSession);
		if (file == null)
		{
			iRequest.sendError(404);
			return;
		}
		iRequest.setContentType(getMimeType(file.getName()));
		iRequest.setContentLength((int) file.length());
		OutputStream out = iRequest.getOutput();
		// The file is opened only after the headers are set, and the finally block closes it even
		// when writing to the client fails.
		InputStream in = new FileInputStream(file);
		try
		{
			byte[] buffer = new byte[8192];
			int n;
			// The copy ends when read returns -1 at end of file.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.flush();
		}
		finally
		{
			in.close();
		}
	}
}
