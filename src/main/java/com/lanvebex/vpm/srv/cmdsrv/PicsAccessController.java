/*
 * Builds a set of permitted client addresses from a list of host names, one per line, read from a
 * file or http URI, and answers whether a given address is in it. The constructor runs
 * loadFromUri, which clears the set, chooses a reader by the URI scheme and hands the stream to
 * loadFromStream. Each name is resolved to its textual IP address, which becomes the map key.
 * isHostAllowed compares a caller's address text against those keys, so when no source was given
 * every address passes. Parse, I/O and lookup failures all surface as RuntimeException.
 */
package com.lanvebex.vpm.srv.cmdsrv;

import com.lanvebex.vpm.srv.PicsMessageLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

public class PicsAccessController {
	public PicsAccessController(PicsMessageLogger logger,String source) throws RuntimeException
	{
		_logger=logger;
		_allowed=new HashMap();
		loadFromUri(source);
	}

	private void loadFromStream(InputStream is) throws RuntimeException
	{
		try
		{
			BufferedReader rdr = new BufferedReader(new InputStreamReader(is));
			String line;

			while ((line = rdr.readLine()) != null)
			{
				try
				{
					// Keys are the resolved address text, so an entry matches clients by the IP it
					// resolved to at load time; a duplicate address just overwrites the stored
					// name.
					String shortName=InetAddress.getByName(line).getHostAddress();
					_allowed.put(shortName, line);
				}
				catch (UnknownHostException e)
				{
					// One unresolvable line aborts the load with an exception before _active is
					// set.
					throw new RuntimeException("HTTP access unknown host: "+line);
				}
			}
			rdr.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	private void loadFromFile(URI source)
	{
		String fileName;

		if (source.getAuthority()!=null)
			fileName=source.getAuthority()+source.getPath();
		else
			fileName=source.getPath();

		File file=new File(fileName);

		try
		{
			FileInputStream is = new FileInputStream(file);

			_logger.logln("HTTP access loading from "+fileName);
			loadFromStream(is);
		}
		catch (FileNotFoundException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	private void loadFromHttp(URI source)
	{
		URL url=null;

		try
		{
			url=source.toURL();
		}
		catch (MalformedURLException e)
		{
			throw new RuntimeException(e.getMessage());
		}

		try
		{
			InputStream is=url.openStream();

			_logger.logln("HTTP access loading from "+url.toString());
			loadFromStream(is);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	void loadFromUri(String uriText) throws RuntimeException
	{
		URI srcUri=null;

		// Resetting first drops any earlier list, so each call starts from nothing.
		_allowed.clear();
		_active=false;

		// An empty text switches control off: the set stays empty and _active false, so
		// isHostAllowed lets every address through.
		if (uriText.length()==0)
		{
			_logger.logln("HTTP access control disabled");
			return;
		}

		try
		{
			srcUri=new URI(uriText);
		}
		catch (URISyntaxException e)
		{
			throw new RuntimeException(e.getMessage());
		}

		String scheme=srcUri.getScheme();

		if (scheme.equals("file"))
			loadFromFile(srcUri);
		else if (scheme.equals("http"))
			loadFromHttp(srcUri);
		else
		{
			throw new RuntimeException("Unsupported scheme: "+uriText);
		}
		// Reached only after a complete load, even one with no lines; an active but empty list
		// rejects every caller that is checked against it.
		_active=true;
		_logger.logln("HTTP access control activated");
	}

	boolean isControlActive()
	{
		return _active || !_allowed.isEmpty();
	}

	boolean isHostAllowed(InetAddress sourceAddress)
	{
		// Control is off only when nothing was loaded and nothing is held.
		if (!_active && _allowed.isEmpty())
			return true;/* no list: no control */

		if (sourceAddress==null)
			return false;/* unknown source */

		String shortName=sourceAddress.getHostAddress();

		return _allowed.containsKey(shortName);
	}

	private PicsMessageLogger _logger;
	private HashMap _allowed;
	private boolean _active;
}
