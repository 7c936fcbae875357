package com.lanvebex.vpm1.query.quickimport.template;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

/**
 * This is the base class for all of the classes that represent a template where
 * the user can specify the rules for naming QIViews.
 * <p>
 * The template specifies how the object name is derived from an 
 * input pathname. This is useful mainly for bulk creation of objects where you want to label your objects as
 * being similar to the file names. For now, we support the following templates.
 * <ol>
 * <li>Literal. A literal means the object name is the value of the text in the
 * template.</li>
 * <li>Index, e.g. &lt;INDEX 4&gt; renders the object index padded with zeros.</li>
 * <li>Filename, full path or subpart e.g. &lt;FILENAME&gt; is used as the object name.</li>
 * <li>Fields e.g. &lt;FIELD /,1,-1,FULLPATH&gt; is used as the object name.</li>
 * </ol>
 */
public abstract class Template {

	/**
	 * Construct a string representation of this object. For debugging and
	 * tracing purposes, a method that is able to dump out the instance and make
	 * it more printable is always a good idea.
	 * 
	 * @return String representation of the template.
	 */
	abstract public String toString();

	/**
	 * This time, we don't construct the strings array but assume that the first
	 * two elements are provided.
	 * 
	 * @param index
	 *            Index of the object being created
	 * @param strings
	 *            Containing full path and filename of the originating file.
	 * 
	 * @return Name of the object.
	 */
	abstract protected String format(int index, String[] strings);

	/**
	 * Format a filename according to the template and return the name of the
	 * resultant object to use.
	 * 
	 * @param index
	 *            Index of the object being created
	 * @param path
	 *            Full path of the originating file.
	 * 
	 * @return Name of the object.
	 */
	public String format(int index, String path) {
		File f = new File(path);
		// Element order must follow PATH_STRNUM 0 and FNAME_STRNUM 1, because templates index this
		// array by string number.
		String strings[] = { path, f.getName() };
		return format(index, strings);
	}

	/**
	 * Writes the MINIMAL version of the QuickImport format A distinct advantage
	 * to using this method as opposed to using << toString >> is that this
	 * produces the SHORTEST possible version of the content.
	 * 
	 * @param writer
	 *            The writer to use.
	 * @param forServer
	 *            Porting the file to the server
	 * @param replaceSlash
	 *            number of columns to add when forServer is true && this is the
	 *            FieldsTemplate that is formatting the path.
	 */
	abstract public void writeTo(BufferedWriter writer, boolean forServer, int replaceSlash) throws IOException;

	/**
	 * Write the stored format of this template to a String.
	 * 
	 * This calls the method {@link Template#writeTo(BufferedWriter, boolean, int)}
	 * <P>
	 * 
	 * @return A string representation of this object.
	 */
	public String writeToString() {
		StringWriter rv = new StringWriter();
		BufferedWriter writer = new BufferedWriter(rv);

		try {
			// The stored form is written for the client: no separator rewrite and no column shift.
			this.writeTo(writer, false, 0);
			// Closing flushes the buffer into the StringWriter; without it the result could be
			// empty.
			writer.close();
		} catch (IOException e) {
		}
		return rv.toString();
	}

	/**
	 * Create an instance where the fields are read from the next line of the
	 * reader.
	 * 
	 * @param reader
	 *            The reader to use.
	 * @return Template object created, or null on error or end of input.
	 */
	public static Template readFrom(BufferedReader reader) {
		try {
			String line = reader.readLine();
			return line == null ? null : readFromString(line);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Create an instance at this where the fields are provided as a String. The
	 * template subclass may then decide to call the appropriate creational
	 * object.
	 * 
	 * @param line
	 *            line to read from.
	 * @return Template object created.
	 */
	public static Template readFromString(String line) {
		// Splitting on a comma also splits a quoted "," separator, so such a FIELD line yields six
		// fields and FieldsTemplate rejects it.
		String fields[] = line.split(SEPARATOR);

		// Order matters: SubstringTemplate comes last because it is the catch-all and returns null
		// for anything unrecognised.
		NumberTemplate i = NumberTemplate.readFrom(fields);
		if (i != null)
			return i;

		LiteralTemplate t = LiteralTemplate.readFrom(fields);
		if (t != null)
			return t;

		FieldsTemplate f = FieldsTemplate.readFrom(fields);
		if (f != null)
			return f;

		return SubstringTemplate.readFrom(fields);
	}

	// ////////////// Interface to pattern-specific items ///////////////

	/**
	 * Map the source from an integer &lt,-&gt; String
	 * 
	 * @param e
	 *            Number of the string. STR_NAMES is an array indexed by this
	 *            value.
	 * @return String name of the type to use, or null if out of range
	 */
	protected static String getStrName(int e) {
		return (e >= 0 && e < STR_NAMES.length) ? STR_NAMES[e] : null;
	}

	/**
	 * Map the source from an String &lt,-&gt; integer
	 * 
	 * @param s
	 *            Name of the string, one of STR_NAMES.
	 * @return Index of the name in STR_NAMES, or -1 if not found
	 */
	protected static int getStrNum(String s) {
		for (int i = 0; i < STR_NAMES.length; i++) {
			// The match is exact and case-sensitive; a null name would throw here.
			if (s.equals(STR_NAMES[i])) {
				return i;
			}
		}

		return -1;
	}

	// ////////////////////////////////////////////////////////
	/**
	 * A static array of strings that refer to the various possible 'sources' of
	 * data from which the Template should extract information.
	 */
	public final static String STR_NAMES[] = { "FULLPATH", "FILENAME" };

	/** String to use between items when export strings in saved format */
	public final static String SEPARATOR = ",";

	/** String number of the full path */
	public final static int PATH_STRNUM = 0;

	/** String number of the filename */
	public final static int FNAME_STRNUM = 1;

	/** Path separator used on the server */
	public final static String SERVER_PATH_SEPARATOR = "/";
}
