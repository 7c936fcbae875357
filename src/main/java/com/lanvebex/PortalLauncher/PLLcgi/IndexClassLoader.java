package com.lanvebex.PortalLauncher.PLLcgi;

import com.lanvebex.catweb.dsarstartup.ArchiveHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Build an optimized index of file entries for jar/dsar for optimizations.
 */

public class IndexClassLoader
{
	/**
	 * Debugging switch
	 */
	private static boolean DEBUG;

	/**
	 * Are we working with dsar files ?
	 */
	private static boolean dsarMode;

	/**
	 * The path of componants to load
	 */
	private static String jarPath;

	/**
	 * Query string, beginning with the file extension
	 */
	private static String queryString;

	/**
	 * File extension, .jar or .dsar
	 */
	private static String extension;


	/**
	 * Compressed data output
	 */
	private static OutputStream outs;

	/**
	 * Flag to enable advanced log, for debugging purpose
	 */
	private static final boolean LOG = false;


	/**
	 * The aliases
	 * even are URL, odd are the replacements
	 */
	private static String []aliases;

	/**
	 * Buffered cgi output, sent to stdout on exit
	 */
	private static ByteArrayOutputStream baos
	= new ByteArrayOutputStream();


/**
 * Initialize aliases
 * 1) open file
 */

private static void loadAliases ()
{
	try
	{
		// 2) read aliases
		String fname;
		if (File.separatorChar == '/')
		{
			fname = "/tmp/enohttpalias.txt";
		}
		else
		{
			fname = "c:\\temp\\enohttpalias.txt";
		}
		FileReader fr = new FileReader (fname);
		BufferedReader br = new BufferedReader (fr);

		Vector v = new Vector ();

		String line;

		while ((line = br.readLine()) != null)
		{
			line = line.trim();
			StringTokenizer st = new StringTokenizer (line);
			// Only lines holding exactly two whitespace-separated tokens are kept, which keeps
			// aliases at even indexes and replacements at odd ones.
			if (st.countTokens() == 2)
			{
				String alias = st.nextToken();
				String repl = st.nextToken();
				v.addElement (alias);
				v.addElement (repl);
			}
		}
		aliases = new String[v.size()];
		v.copyInto (aliases);

	} catch (IOException ioe)
	{
		doStackTrace (ioe);
		// A missing alias file is not an error; with no aliases jarPath stays as given.
		aliases = new String[0];
	}
}

private static void doError (String msg)
{
	baos.reset();
	doPrintln ("Content-type: text/plain");
	doPrintln();
	doPrintln ("*******************************************************************************");
	doPrintln ("This is an error:");
	doPrintln (msg);
	doPrintln ("*******************************************************************************");
	// doExit calls System.exit, so callers never return from here even though they carry on as if
	// they might.
	doExit (1);
}

private static void doExit (int code)
{
	// Send baos to stdout
	byte aby[] = baos.toByteArray();
	// All output is held in baos until this point, so an error found late can still replace the
	// content type.
	try
	{
		System.out.write (aby);
		System.out.flush();
		System.out.close();
	} catch (IOException ioe)
	{
		doStackTrace (ioe);
	}
	doDebug ("Written " + aby.length + " bytes.");
	System.exit (code);
}

private static Writer getLogWriter() throws IOException
{
	String filename;

	if (File.separatorChar == '/')
	{
		filename = "/tmp/log.txt";
	}
	else
	{
		filename = "e:\\tmp\\log.txt";
	}

	return new FileWriter (filename, true);
}


private static void doDebug (String msg)
{
	if (DEBUG)
		System.out.println (msg);
}

private static void doStackTrace (Throwable thw)
{
	if (DEBUG)
		thw.printStackTrace (System.out);
}


/**
 * Examine if we recognized extension XXX, eat it if true.
 */

private static boolean tryExt (String XXX)
{
	boolean ret = false;

	// On a match the extension is removed, so the rest of queryString is what aliases are matched
	// against.
	if (queryString.startsWith (XXX))
	{
		ret = true;
		extension = XXX;
		queryString = queryString.substring (XXX.length());
	}

	return ret;
}

private static boolean isCorrectJar (String jarName)
{
	if (dsarMode)
		return true;

	// When we are not in DSAR mode, we won't deliver other
	// PLN jar files than PLNtools.jar
	if (!jarName.startsWith ("PLN"))
		return true;

	return jarName.equals ("PLNtools.jar");
}

private static void doOutput (String line) throws IOException
{
	// In debug mode outs is never created, so the index is printed as plain text to stdout before
	// the buffered baos is flushed.
	if (DEBUG)
	{
		System.out.println (line);
	} else
	{
		outs.write (line.getBytes());
		outs.write ((byte)'\n');
	}
}

private static void doPrintln (String s)
{
	byte aby[] = s.getBytes();
	try
	{
		baos.write (aby);
		baos.write ((byte)'\n');
	} catch (IOException ioe)
	{
		doStackTrace (ioe);
	}
}

private static void doPrintln ()
{
	doPrintln ("");
}

private static boolean isInsideBase (String base, String path) throws IOException
{
	String canonBase = new File (base).getCanonicalPath();
	String canonPath = new File (path).getCanonicalPath();
	// The trailing separator keeps a sibling like "/data2" from matching base "/data".
	String prefix = canonBase.endsWith (File.separator)
		? canonBase : canonBase + File.separator;
	return canonPath.equals (canonBase) || canonPath.startsWith (prefix);
}


public static void main (final String argv[])
{
	String sDebug = System.getProperty ("debug");

	// Global switch
	DEBUG = "true".equals (sDebug);

	if (DEBUG)
	{
		doPrintln ("Content-type: text/plain");
		doPrintln();
	} else
	{

		doPrintln ("Content-type: application/octet-stream");
		doPrintln();

		// Prepare compression to bind baos and outs
		final Deflater compressor = new Deflater (Deflater.BEST_COMPRESSION,
			false);

		// Body bytes are deflated into baos after the header lines, so the client gets plain-text
		// headers followed by one zlib stream; closing outs writes its final block.
		outs = new DeflaterOutputStream (baos,
			compressor, 4096);
	}

	if (argv.length != 2)
	{
		doError ("Two arguments are needed");
	}

	jarPath = argv[0];
	doDebug ("jarPath=[" + jarPath + ']');
	queryString = argv[1];
	doDebug ("Query string=[" + queryString + ']');

	// ".jar" is tried first; the short-circuit stops the second call once one extension has
	// matched.
	if (!tryExt (".jar") && !tryExt (".dsar"))
	{
		doError ("Extension not recognized");
	}

	// 2) read the aliases
	loadAliases();

	// 3) substitute the alias
	for (int i = 0; i < aliases.length; i += 2)
	{
		String alias = aliases[i];
		if (queryString.startsWith (alias))
		{
			String repl = aliases[i + 1];

			// The candidate must canonicalize to repl or below it; a query such as "alias/../x"
			// would otherwise lead outside the replacement directory.
			String candidate = repl + queryString.substring (alias.length());
			boolean inside;
			try
			{
				inside = isInsideBase (repl, candidate);
			} catch (IOException ioe)
			{
				doStackTrace (ioe);
				inside = false;
			}
			if (!inside)
			{
				doError ("Path not allowed");
			}
			jarPath = candidate;
			break;
		}
	}

	doDebug ("Final jarPath=[" + jarPath + ']');

	dsarMode = extension.equals (".dsar");

	final String aszJars[] = ArchiveHelper.getAllNames (jarPath, extension);

	// Build the index
	for (int i = 0; i < aszJars.length; i++)
	{
		String jarName = aszJars[i];
		if (isCorrectJar (jarName))
		{
			String fullPath = jarPath + File.separatorChar + jarName;
			Vector entries;

			try
			{
				// Each archive yields its name, its entries one per line, and a blank line; an
				// archive that fails to open is left out.
				if (dsarMode)
					entries = ArchiveHelper.getDSarFileEntries (fullPath);
				else
					entries = ArchiveHelper.getZipFileEntries (fullPath);

				// Print the index
				doOutput (jarName);
				int len = entries.size();
				for (int j = 0; j < len; j++)
				{
					Object objEntry = entries.elementAt (j);
					doOutput (objEntry.toString());
				}
				doOutput ("");
			} catch (IOException ioe1)
			{
				doDebug ("Impossible to open " + fullPath);
				doStackTrace (ioe1);
			}
		}
	}

	try
	{
		// The extra blank line marks the end of the whole index.
		doOutput("");
		if (!DEBUG)
			outs.close();
		doExit (0);
	} catch (IOException ioe)
	{
		// too bad, too late for doExit
		doStackTrace (ioe);
	}
}



}
