/*
 * Fetches localized message text for the applet from properties files served under a caller-given
 * root URL. getProperty asks getBundle for a bundle, which downloads
 * WFGraphAppletMessages_<language>.properties once and keeps it in the static _map, so later calls
 * with the same root and language reuse it. A lookup that finds no bundle or no key returns the
 * key itself.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

//----------------------------------------------------------------------------------------
// Class ENOVWFResourceManager
//----------------------------------------------------------------------------------------
public class ENOVWFResourceManager
{
	private	static	final	String	_file = "WFGraphAppletMessages";
	/**
	 * Shared by all callers for the life of the class; keys are full file URL strings, values are
	 * the loaded bundles, and nothing is ever removed.
	 */
	private static Hashtable  _map = new Hashtable();

	static private ResourceBundle getBundle (String root, Locale locale)
	{
		// The bundle is loaded from the server URL given by root and cached by its URL.
		// English is used as fallback when the localized bundle cannot be loaded.
		PropertyResourceBundle prb = null;
		InputStream is = null; 
		URL url = null;
		String file;
				
		// the file Get URL is created here
		String getserverFile = null;
		

		if (null == _map)
			_map = new Hashtable();
		try
		{

			// Only the language is used, so a locale of fr_FR selects
			// WFGraphAppletMessages_fr.properties; a null locale selects the English file.
			if (locale != null)
				file = _file + "_" + locale.getLanguage() + ".properties";
			else
				file = _file + "_en" + ".properties";
				
			getserverFile = root + "/" + file;
			if (_map.get(root + "/" + file) == null)
			{
				url = new URL (getserverFile);


				System.out.println("In ENOVWFResourceManager getBundle " + url.toString());

				is = url.openStream();
				if(null != is)
				{
					prb = new PropertyResourceBundle(is);
					_map.put(getserverFile , prb);
					is.close();
					return prb;
				}
			}
			else
			{
				if(_map.get(getserverFile) != null)
					return (ResourceBundle) _map.get(getserverFile);
			}
				
		}
		catch (Exception e)
		{
			is = null;
		}
		try
		{
			// The English retry runs only after the first load failed for a non-null, non-English
			// locale; an English or null locale has nothing further to fall back to.
			if ((null != is) || (locale == null) || (locale.getLanguage().equals("en")))
				return null;
				
			getserverFile = root + "/" + _file + "_en"+ ".properties";;

			if (_map.get(getserverFile) == null)
			{
			
				url = new URL(getserverFile);
				

				System.out.println("In ENOVWFResourceManager getBundle " + url.toString());

				is = url.openStream();
				if (null != is)
				{
					prb = new PropertyResourceBundle(is);
					_map.put(getserverFile, prb);
					is.close();
					return prb;
				}
				else
				{
					return null ;
				}
			}
			else
			{	
				if(_map.get(getserverFile) == null)
					return null;
				else
					return (ResourceBundle) _map.get(getserverFile);
			}
			} 
				 catch (Exception e)
			 	{ }
				return null;
	  }
	
	public static String getProperty (Locale locale, String root, String propertyName)
	{
		String result = null;
		ResourceBundle bundle = getBundle(root,  locale); 
		
		
		try
		{
			// A null bundle also throws here and lands in the generic catch, so both that case and
			// a missing key leave result null.
			result = bundle.getString(propertyName);
		}
		catch (MissingResourceException mre)
		{ }
		catch(Exception e){
			
		}
		if (result == null)
			result = propertyName;
		return result;
	}
}
