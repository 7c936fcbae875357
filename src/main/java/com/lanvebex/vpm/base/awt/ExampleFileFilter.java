/*
 * Extensions are stored lower-cased as keys of a table, so matching and the description both work
 * in lower case. The description is built on first request and cached until another extension is
 * added.
 */
package com.lanvebex.vpm.base.awt;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting the directories and the files with one of the given
 * extensions (case does not matter). The description shows the extensions, for
 * example "JPEG and GIF Image Files (.jpg, .gif)".
 */
public class ExampleFileFilter extends FileFilter
{
	private Hashtable	filters		= new Hashtable();
	private String		description	= null;
	private String		fullDescription	= null;


	public ExampleFileFilter(String[] extensions, String description)
	{
		for (int i = 0; i < extensions.length; i++)
			addExtension(extensions[i]);
		this.description = description;
	}

	public void addExtension(String extension)
	{
		// Only the key is looked up. Adding the same extension twice keeps one entry.
		filters.put(extension.toLowerCase(), this);
		fullDescription = null;
	}

	public boolean accept(File f)
	{
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		String extension = getExtension(f);
		return extension != null && filters.get(extension) != null;
	}

	/**
	 * @return the lower case extension of the file name (after the last dot), or null
	 */
	public String getExtension(File f)
	{
		if (f == null)
			return null;
		String filename = f.getName();
		int i = filename.lastIndexOf('.');
		// There must be a dot that is neither first nor last: "photo.JPG" gives "jpg", while
		// ".profile" and "notes." give null.
		if (i > 0 && i < filename.length() - 1)
			return filename.substring(i + 1).toLowerCase();
		return null;
	}

	public String getDescription()
	{
		if (fullDescription == null) {
			StringBuffer sb = new StringBuffer(description == null ? "" : description + " ");
			sb.append('(');
			// A Hashtable does not keep insertion order, so the extensions may be listed in any
			// order.
			java.util.Enumeration e = filters.keys();
			boolean first = true;
			while (e.hasMoreElements()) {
				if (!first)
					sb.append(", ");
				sb.append('.').append((String)e.nextElement());
				first = false;
			}
			sb.append(')');
			fullDescription = sb.toString();
		}
		return fullDescription;
	}
}
