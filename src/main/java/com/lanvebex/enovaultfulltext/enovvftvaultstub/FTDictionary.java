/*
 * Builds a two-way dictionary between MIME types and file extensions. loadFromDirectory searches
 * each entry of a path list for a map file under docs/java, reads lines of the form family.key =
 * value (where family is MIME or Extension), and joins the two families on their shared key. If no
 * map file opens, it loads the built-in table instead. The forward map holds one extension per
 * MIME type. The inverse map holds either a String or, when several MIME types share an extension,
 * a Vector of them. Both lookups load the built-in table if nothing has been loaded yet, and one
 * shared instance is handed out by getFullTextDictionary.
 */
package com.lanvebex.enovaultfulltext.enovvftvaultstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * FullText dictionary to extract mime and extension 
 * 
 * 
 */

public class FTDictionary
{
	// defaults
	public static final char point	= '.';
	/**
	 * Separators used when parsing the map file: the first point splits family from key, the equal
	 * sign splits key from value, a leading comment sign skips the line, and blanks are trimmed
	 * around key and value.
	 */
	public static final char egal	= '=';
	public static final char comment	= '#';
	public static final char blank	= ' ';
	public static final String jdriv	= "jdbc:mis:";
	public static final String ddir	= "docs";
	public static final String jdir	= "java";
	public static final String mapFileName	= "FullTextTypeMap.properties";
	public static final String mime	= "MIME";
	public static final String ext	= "Extension";
	public static final String FTVAULT	= ".ftvault";
	public static final String VAULT_EXT	= ".Vault";
	/**
	 * Used to cut the suffix from a vault file name before FTVAULT is appended, so "a.Vault"
	 * becomes "a.ftvault".
	 */
	public static final int VAULT_EXT_LEN	= VAULT_EXT.length();

	/**
	 * Printed after the line number of a malformed map line; fileErr4 is printed when the error
	 * code matches no case.
	 */
	public static final String fileErr1	= " . char not found";
	public static final String fileErr2	= " = char not found";
	public static final String fileErr3	= " MIME or Extension string not found";
	public static final String fileErr4	= "-----";


	/** 
	 * Global default types mapping.
	 */
	private static final String[][] _map =	{	{"application/pdf",".pdf"},
			{"application/msword", ".doc"},
			{"application/vnd.ms-excel", ".xls"},
			{"application/vnd.ms-powerpoint", ".ppt"},
			{"text/rtf", ".rtf"},
			{"text/xml", ".xml"},
			{"text/html", ".html"},
			{"text/plain", ".txt"},

	};

	/** Types dictionary where types are the key. */
	private HashMap _typeDico = null;
	/** Types dictionary where extensions are the key. */
	private HashMap _typeDicoInv = null;

	/**
	 * Shared instance, created on the first call to getFullTextDictionary and reused afterwards,
	 * so anything loaded into it is seen by every caller.
	 */
	static FTDictionary _dico = null;
	/******************************************************************************
	 * 
	 * Singleton method
	 */

	public static FTDictionary getFullTextDictionary() {

		if (_dico == null)
			_dico = new FTDictionary();
		return _dico;
	}

	/******************************************************************************
	 * 
	 * Load the dictionary from the map file found in the docs/java directory
	 * of one of the path entries, or the default mapping if none is found.
	 */

	public void loadFromDirectory(String path, boolean keep)
	{
		// Open the file
		// compute path

		final int ERROR = -1;										// default error
		// status keeps the outcome of the last path entry tried, so the warning names only that
		// entry's problem. It stays ERROR only when the path yields no tokens, and then the
		// warning gives no reason.
		final int NO_DICO_DIR = 0;										// no dir
		final int DICO_DIR_IS_NOT_DIR = 1;										// Dir is corrupted
		final int NO_FILE = 2;										// no file
		final int MAP_READ = 3;										// map file opened
		int status = ERROR;										// default error
		BufferedReader reader = null;

		if (path == null)
			status = NO_DICO_DIR;
		else
		{
			Vector vec = new Vector();
			// Entries are split on the platform path separator; StringTokenizer drops empty
			// entries between separators.
			StringTokenizer tokenizer = new StringTokenizer(path, File.pathSeparator);
			while (tokenizer.hasMoreTokens()) 
			{
				vec.add(tokenizer.nextToken());
			}
			int nb = vec.size();
			// Stops at the first entry whose map file opens; later entries are not examined.
			for (int i=0;i<nb && status != MAP_READ;i++){

				// For example, the entry "/opt/app" gives "/opt/app/docs/java" on Unix.
				StringBuffer strBuffer = new StringBuffer((String)vec.elementAt(i));
				strBuffer.append(File.separatorChar);
				strBuffer.append(ddir);
				strBuffer.append(File.separatorChar);
				strBuffer.append(jdir);
				File dict = new File(strBuffer.toString());
				File file = null;
				if (!dict.exists())
					status = NO_DICO_DIR;
				else if (!dict.isDirectory())
					status = DICO_DIR_IS_NOT_DIR;
				else
				{
					file = new File(dict,mapFileName);
					if (!file.exists())
						status = NO_FILE;
				}
				// file is set whenever the directory exists, even after NO_FILE; opening a missing
				// file throws FileNotFoundException, which keeps NO_FILE.
				if (file != null)
				{
					try {
						reader = new BufferedReader(new FileReader(file));
						status = MAP_READ;
					} catch (FileNotFoundException e) {
						status = NO_FILE;
					}
				}
			}
		}

		if (status != MAP_READ)
		{
			final String fullTextMapNotFoundMsg = "WARNING :";
			StringBuffer messageBuf = new StringBuffer(fullTextMapNotFoundMsg);
			switch (status)
			{
				case NO_DICO_DIR:
					messageBuf.append("dictionary dir not found");
					break;
				case DICO_DIR_IS_NOT_DIR:
					messageBuf.append("code\\dictionary is not a directory");
					break;
				case NO_FILE:
					messageBuf.append(mapFileName);
					messageBuf.append(" not found");
					break;
			}
			messageBuf.append("=> load default mime types");
			System.out.println(messageBuf.toString());
			loadDefaultMapping();
		} 
		else
		{
			// load the dictionary
			if (_typeDico == null)
			{
				// On the first load the maps are created. Otherwise, keep=false clears them, while
				// keep=true adds new pairs over the existing ones.
				_typeDico = new HashMap();
				_typeDicoInv = new HashMap();
			}
			else if (!keep)
			{
				_typeDico.clear();
				_typeDicoInv.clear();
			}

			boolean lastline = true;
			int linenumber = 0;
			// Staging maps per family, keyed by the text between the first point and the equal
			// sign; they are joined by this key once reading ends.
			HashMap mimes = new HashMap();
			HashMap extensions = new HashMap();
			// Runs until readLine returns null or throws; a malformed line is reported and
			// skipped, and reading goes on.
			while (lastline)
			{
				String line = null;
				int errorStatus = 0;
				final int NO_POINT = 1;
				final int NO_EQUAL = 2;
				final int NO_STRING = 3;

				try {
					line = reader.readLine();
					if (line != null) {
						linenumber++;
						if (line.length() == 0)
							System.out.println("empty line");
						else if (line.charAt(0) == comment)
						{
							// comment line
							System.out.println("Comment at line "+linenumber+" ==>"+line);
						}
						else
						{
							int pointpos = -1;
							int egalpos = -1;
							int j = -1;
							int k = -1;

							// fpos is one past the last non-blank character; the scan stops before
							// index 0, so a one-character line keeps -1 and is reported as missing
							// a point.
							int fpos = -1;
							// get the last non blank position
							for (int i = line.length()-1;i>0 && fpos == -1;i--)
							{
								if (line.charAt(i) != blank)
									fpos = i+1;
							}
							// Trace for "MIME.pdf = application/pdf": pointpos=4, the blank at 8
							// sets j=7, egalpos=9, k=11. This gives key "pdf", type
							// "application/pdf" and family "MIME".
							for (int i = 0;i<fpos;i++){
								char current = line.charAt(i);
								// Only the first point counts as a separator; later points stay
								// inside key or value. Every equal sign updates egalpos, so the
								// last one wins.
								if (current == point && pointpos == -1)	
									pointpos = i;
								else if (current == egal)
									egalpos = i;
								else
								{
									if (pointpos != -1)
									{
										if (egalpos == -1)
										{
											// j marks the last key character when blanks precede
											// the equal sign; otherwise it is set later to
											// egalpos-1.
											if (current == blank && j == -1)
												j = i-1;
										}
										else if (current != blank && k == -1)
											k = i;
									}
								}
							}
							if (pointpos == -1)
								errorStatus = NO_POINT;
							else if (egalpos == -1)
								errorStatus = NO_EQUAL;
							else
							{
								// no blank between the extension and the equal sign
								if (j == -1)
									j = egalpos-1;
								// get extension
								String extension = line.substring(pointpos+1,j+1);
								// get type
								String type = line.substring(k,fpos);
								// get type family
								String typeFamily = line.substring(0,pointpos);

								// The family must equal MIME or Extension exactly, case included.
								// A repeated key in the same family replaces the earlier value.
								if (typeFamily.equals(mime))
									mimes.put(extension,type);
								else if (typeFamily.equals(ext))
									extensions.put(extension,type);
								else
									errorStatus = NO_STRING;
							}
						}
					}
					else
						lastline = false;
				} catch (IOException e) {
					// A read error prints a trace and ends the reading loop.
					e.printStackTrace();
					lastline = false;
				}
				if (errorStatus != 0 )
				{
					System.out.println("Error in the file at line"+linenumber+" :");
					String err = fileErr4;
					switch (errorStatus)
					{
						case NO_POINT:
							err = fileErr1;
							break;
						case NO_EQUAL:
							err = fileErr2;
							break;
						case NO_STRING:
							err = fileErr3;
							break;
					}
					System.out.println(err);
				}
			}

			// Only a warning; the join below still uses every key found in both families.
			if (mimes.size() != extensions.size())
				System.out.println("Error : the mimes and extensions are not coherent");
			Vector missExt = null;
			Vector missMime =null;
			// Only keys present in both families reach the dictionaries. HashMap iteration order
			// decides which MIME type is first in a shared extension's Vector, so that order need
			// not follow the file.
			for (String key : (Set<String>) mimes.keySet())
			{
				// Check consistence
				String mime = (String)mimes.get(key);
				String ext = (String)extensions.get(key);
				if ( ext== null)
				{
					if (missExt == null)
						missExt = new Vector();
					missExt.add(mime);
				}
				else
				{
					System.out.println("key="+key+" ->Mime ["+mime+"] Extension ["+ext+"]");
					_typeDico.put(mime, ext);
					// For example, keys xml and xmlapp both mapping to ".xml" turn the single
					// String into a Vector holding both MIME types.
					if (_typeDicoInv.containsKey(ext))
					{
						// multiple mime types
						Object o = _typeDicoInv.get(ext);
						if (o instanceof String)
						{
							Vector mimeTypes = new Vector();
							mimeTypes.add(o);
							mimeTypes.add(mime);
							_typeDicoInv.put(ext, mimeTypes);
						}
						else
						{
							if (o instanceof Vector)
								((Vector)o).add(mime);
						}
					}
					else
						_typeDicoInv.put(ext, mime);
				}
			}
			// missing mime types
			for (Iterator it = extensions.keySet().iterator();it.hasNext();)
			{
				// Reverse check: collects the extension values whose key has no MIME line.
				Object key = it.next();
				if ((String)mimes.get(key) == null)
				{
					if (missMime == null)
						missMime = new Vector();
					missMime.add(extensions.get(key));
				}
			}
			if (missExt != null)
			{
				System.out.println("ERROR : missing extension for mime Type:");
				for (Iterator it = missExt.iterator();it.hasNext();)
				{
					System.out.println("==>"+(String)it.next());
				}
			}
			if (missMime != null)
			{
				System.out.println("ERROR : missing mime tyoes for extension:");
				for (Iterator it = missMime.iterator();it.hasNext();)
				{
					System.out.println("==>"+(String)it.next());
				}
			}
		}	
	}
	/******************************************************************************
	 * 
	 * Load the dictionary with default mapping.
	 */
	private void loadDefaultMapping()
	{
		// Adds the built-in pairs into any existing maps without clearing them; each inverse entry
		// becomes a single String, replacing any Vector.
		if (_typeDico == null)
		{
			_typeDico = new HashMap();
			_typeDicoInv = new HashMap();
		}
		for (int i = 0; i < _map.length; i++)
		{
			_typeDico.put(_map[i][0], _map[i][1]);
			_typeDicoInv.put(_map[i][1], _map[i][0]);
		}
	}

	/******************************************************************************
	 * 
	 * Return a mime type corresponding to an extension.
	 */

	public String getMimeTypeFromExtension(String extension)
	{
		// If nothing has been loaded yet, the built-in table is used. Keys there keep the leading
		// point, so ".pdf" gives "application/pdf".
		if (_typeDicoInv == null)
			loadDefaultMapping();

		String mime = null;
		// The value is either a String or a Vector of MIME types; null means the extension is
		// unknown, and null is returned.
		Object value = _typeDicoInv.get(extension);
		if (value != null)
		{
			// first one by default
			if (value instanceof Vector)
				mime = (String)((Vector)value).get(0);
			else
				mime = (String)value;
		}
		return mime;

	}
	/******************************************************************************
	 * 
	 * Return an extension corresponding to a mime type.
	 */

	public String getExtensionFromMimeType(String mimetype)
	{
		if (_typeDico == null)
			loadDefaultMapping();
		// Returns null for an unknown MIME type; with the built-in table, "text/plain" gives
		// ".txt".
		return (String)_typeDico.get(mimetype);
	}
}
