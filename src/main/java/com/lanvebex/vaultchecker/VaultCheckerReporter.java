/*
 * Builds XML reports as text in a caller-owned StringBuffer and writes them to disk as UTF-8. A
 * caller starts a buffer with beginReport or beginExtractorReport, which add the XML declaration,
 * a DOCTYPE and the opening ROOTNODE tag. It then appends one self-closing element per finding
 * through the add...Report methods and calls endReport to close ROOTNODE. The text reaches a file
 * in one step through writeReport, or through a stream opened by initReport, filled by writeBuffer
 * and closed by closeReport. String attribute values go through escapeXml and null values become
 * empty attributes, while I/O failures end the whole process with exit status 101 instead of
 * throwing.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds no fields, so calls share no state; all report state lives in the StringBuffer or stream
 * the caller passes in. An element is built from several separate appends, so two threads adding
 * to the same buffer could interleave attributes even though each single StringBuffer append is
 * synchronized.
 */
public class VaultCheckerReporter {
	/**
	 * Opens the file for writing, creating it or truncating an existing one, and returns the
	 * stream for writeBuffer and closeReport. The caller owns the stream and must close it through
	 * closeReport.
	 */
	public static FileOutputStream initReport(String outputFile)
	{
		VaultTrace.println("VaultCheckerReporter::initReport");
		// Starts as null only to satisfy definite assignment; both failure branches call
		// System.exit, so whenever the method returns, the stream is non-null.
		FileOutputStream fileoutputstream = null;
		try {
			if (null != outputFile) {
				fileoutputstream = new FileOutputStream(outputFile);
			} else {
				VaultTrace.println("ERROR: outputFile is null!");
				System.err.println("ERROR: outputFile is null!");
				System.exit(101);
			}
		} catch (IOException ioe) {
			VaultTrace.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.err.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.exit(101);
		}
		return fileoutputstream;
	}

	/**
	 * Returns a fresh buffer holding the prolog and an open ROOTNODE tag, with a DOCTYPE naming
	 * EXTRACT.dtd. endReport must be called once before writing, or the document is not
	 * well-formed.
	 */
	public static StringBuffer beginExtractorReport()
	{
		VaultTrace.println("VaultCheckerReporter::beginExtractorReport");
		StringBuffer report = new StringBuffer();
		report.append("<?xml version='1.0' encoding='UTF-8' ?>\n");
		report.append("<!DOCTYPE ROOTNODE SYSTEM \"EXTRACT.dtd\">\n");
		report.append("<ROOTNODE>"+"\n");
		return report;
	}

	/**
	 * Identical to beginExtractorReport except that the DOCTYPE names CORRECTOR.dtd, so the two
	 * report kinds differ only in their declared grammar.
	 */
	public static StringBuffer beginReport()
	{
		VaultTrace.println("VaultCheckerReporter::beginReport");
		StringBuffer report = new StringBuffer();
		report.append("<?xml version='1.0' encoding='UTF-8' ?>\n");
		report.append("<!DOCTYPE ROOTNODE SYSTEM \"CORRECTOR.dtd\">\n");
		report.append("<ROOTNODE>"+"\n");
		return report;
	}

	/**
	 * Escapes the five XML special characters plus newline, carriage return and tab, so every
	 * value can sit inside a double-quoted attribute without breaking the element or having its
	 * line breaks and tabs normalised to spaces by a parser. Example: a<b & "c" becomes a&lt;b
	 * &amp; &quot;c&quot;. A null value throws, which is why every caller checks for null first.
	 */
	private static String escapeXml(String value)
	{
		// Capacity starts at the input length; escaping only makes text longer (one & becomes five
		// characters), so the builder may grow for inputs with special characters.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append("&#9;"); break;
				// Any other character, including non-ASCII text, is copied unchanged and relies on
				// the UTF-8 encoding applied when the buffer is written.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Always appends one UNREFFILE element with Path, Name, Size, LASTUPDATEDATE and ALIAS in that
	 * fixed order; unlike several other add methods it has no rule that skips an entry.
	 */
	public static void addUNREFFILEReport(StringBuffer report, String path, String name, long size, String lastupdatedate, String alias)
	{
		// Each attribute goes on its own line with four-space indent; XML allows newlines between
		// attributes, so the element stays valid.
		report.append("<UNREFFILE"+"\n");
		if (null != path) {
			report.append("    "+"Path="+'"'+escapeXml(path)+'"'+"\n");
		} else {
			// A null path and an empty path both produce Path="", so a reader of the report cannot
			// tell the two apart.
			report.append("    "+"Path="+'"'+""+'"'+"\n");
		}

		if (null != name) {
			report.append("    "+"Name="+'"'+escapeXml(name)+'"'+"\n");
		} else {
			report.append("    "+"Name="+'"'+""+'"'+"\n");
		}

		// Negative sizes mark an unknown size: -1 writes Size="", while 0 writes Size="0". The
		// long is written without escaping because its digits need none.
		if (0 <= size) {
			report.append("    "+"Size="+'"'+size+'"'+"\n");
		} else {
			report.append("    "+"Size="+'"'+""+'"'+"\n");
		}

		if (null != lastupdatedate) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		if (null != alias) {
			report.append("    "+"ALIAS="+'"'+escapeXml(alias)+'"'+"\n");
		} else {
			report.append("    "+"ALIAS="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}

	/**
	 * Appends an UNREFVAULT element with OID, ALIAS and DOCLOCATION. The alias is written before
	 * file_name even though the parameters come in the opposite order.
	 */
	public static void addUNREFVAULTReport(StringBuffer report, String oid, String file_name, String alias)
	{
		VaultTrace.println("In addUNREFVAULTReport");
		report.append("<UNREFVAULT"+"\n");
		if (null != oid) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (null != alias) {
			report.append("    "+"ALIAS="+'"'+escapeXml(alias)+'"'+"\n");
		} else {
			report.append("    "+"ALIAS="+'"'+""+'"'+"\n");
		}

		if (file_name != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(file_name)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}
	/**
	 * Appends a DANGLINGVAULT element with ten attributes in parameter order, with fileName
	 * written as DOCLOCATION and datadomain as DATADOMAINOID. Size arrives as a String and is
	 * escaped, unlike the long size of addUNREFFILEReport. XML attribute names are case-sensitive,
	 * so the mixed-case Attribute name must stay exactly as spelled for readers that match names.
	 */
	public static void addDANLINGVAULTReport(StringBuffer report, String oid, String oidtype, String typeoid, String datadomain, String attribute
			,String url, String vdoid, String fileName, String size, String lastupdatedate)
	{
		// Entries without a file location are not reported.
		if (null == fileName) {
			return;
		}

		report.append("<DANGLINGVAULT"+"\n");
		if (oid != null) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (oidtype != null) {
			report.append("    "+"TYPE="+'"'+escapeXml(oidtype)+'"'+"\n");
		} else {
			report.append("    "+"TYPE="+'"'+""+'"'+"\n");
		}

		if (typeoid != null) {
			report.append("    "+"TYPEOID="+'"'+escapeXml(typeoid)+'"'+"\n");
		} else {
			report.append("    "+"TYPEOID="+'"'+""+'"'+"\n");
		}

		if (datadomain != null) {
			report.append("    "+"DATADOMAINOID="+'"'+escapeXml(datadomain)+'"'+"\n");
		} else {
			report.append("    "+"DATADOMAINOID="+'"'+""+'"'+"\n");
		}

		if (attribute != null) {
			report.append("    "+"Attribute="+'"'+escapeXml(attribute)+'"'+"\n");
		} else {
			report.append("    "+"Attribute="+'"'+""+'"'+"\n");
		}

		if (url != null) {
			report.append("    "+"URL="+'"'+escapeXml(url)+'"'+"\n");
		} else {
			report.append("    "+"URL="+'"'+""+'"'+"\n");
		}

		if (vdoid != null) {
			report.append("    "+"VDOID="+'"'+escapeXml(vdoid)+'"'+"\n");
		} else {
			report.append("    "+"VDOID="+'"'+""+'"'+"\n");
		}

		if (fileName != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(fileName)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (size != null) {
			report.append("    "+"DOCSIZE="+'"'+escapeXml(size)+'"'+"\n");
		} else {
			report.append("    "+"DOCSIZE="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}



	/**
	 * Same skip rule, attribute set and order as addDANLINGVAULTReport and
	 * addWRONGFILEDIRECTORYReport; only the element name differs, so keeping their layouts alike
	 * means editing the three together.
	 */
	public static void addDUPLICATEFILELINKReport(StringBuffer report, String oid, String oidtype, String typeoid, String datadomain, String attribute
			,String url, String vdoid, String fileName, String size, String lastupdatedate)
	{
		// Entries without a file location are not reported.
		if (null == fileName) {
			return;
		}

		report.append("<DUPLICATEFILELINK"+"\n");
		if (oid != null) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (oidtype != null) {
			report.append("    "+"TYPE="+'"'+escapeXml(oidtype)+'"'+"\n");
		} else {
			report.append("    "+"TYPE="+'"'+""+'"'+"\n");
		}

		if (typeoid != null) {
			report.append("    "+"TYPEOID="+'"'+escapeXml(typeoid)+'"'+"\n");
		} else {
			report.append("    "+"TYPEOID="+'"'+""+'"'+"\n");
		}

		if (datadomain != null) {
			report.append("    "+"DATADOMAINOID="+'"'+escapeXml(datadomain)+'"'+"\n");
		} else {
			report.append("    "+"DATADOMAINOID="+'"'+""+'"'+"\n");
		}

		if (attribute != null) {
			report.append("    "+"Attribute="+'"'+escapeXml(attribute)+'"'+"\n");
		} else {
			report.append("    "+"Attribute="+'"'+""+'"'+"\n");
		}

		if (url != null) {
			report.append("    "+"URL="+'"'+escapeXml(url)+'"'+"\n");
		} else {
			report.append("    "+"URL="+'"'+""+'"'+"\n");
		}

		if (vdoid != null) {
			report.append("    "+"VDOID="+'"'+escapeXml(vdoid)+'"'+"\n");
		} else {
			report.append("    "+"VDOID="+'"'+""+'"'+"\n");
		}

		if (fileName != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(fileName)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (size != null) {
			report.append("    "+"DOCSIZE="+'"'+escapeXml(size)+'"'+"\n");
		} else {
			report.append("    "+"DOCSIZE="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}

	/**
	 * Writes a WRONGFILEDIRECTORY element with the same skip rule and the same ten attributes as
	 * addDANLINGVAULTReport.
	 */
	public static void addWRONGFILEDIRECTORYReport(StringBuffer report, String oid, String oidtype, String typeoid, String datadomain, String attribute
			,String url, String vdoid, String fileName, String size, String lastupdatedate)
	{
		// Entries without a file location are not reported.
		if (null == fileName) {
			return;
		}

		report.append("<WRONGFILEDIRECTORY"+"\n");
		if (oid != null) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (oidtype != null) {
			report.append("    "+"TYPE="+'"'+escapeXml(oidtype)+'"'+"\n");
		} else {
			report.append("    "+"TYPE="+'"'+""+'"'+"\n");
		}

		if (typeoid != null) {
			report.append("    "+"TYPEOID="+'"'+escapeXml(typeoid)+'"'+"\n");
		} else {
			report.append("    "+"TYPEOID="+'"'+""+'"'+"\n");
		}

		if (datadomain != null) {
			report.append("    "+"DATADOMAINOID="+'"'+escapeXml(datadomain)+'"'+"\n");
		} else {
			report.append("    "+"DATADOMAINOID="+'"'+""+'"'+"\n");
		}

		if (attribute != null) {
			report.append("    "+"Attribute="+'"'+escapeXml(attribute)+'"'+"\n");
		} else {
			report.append("    "+"Attribute="+'"'+""+'"'+"\n");
		}

		if (url != null) {
			report.append("    "+"URL="+'"'+escapeXml(url)+'"'+"\n");
		} else {
			report.append("    "+"URL="+'"'+""+'"'+"\n");
		}

		if (vdoid != null) {
			report.append("    "+"VDOID="+'"'+escapeXml(vdoid)+'"'+"\n");
		} else {
			report.append("    "+"VDOID="+'"'+""+'"'+"\n");
		}

		if (fileName != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(fileName)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (size != null) {
			report.append("    "+"DOCSIZE="+'"'+escapeXml(size)+'"'+"\n");
		} else {
			report.append("    "+"DOCSIZE="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}

	/**
	 * Appends a DANGLINGLCA element with eighteen attributes: the ten of DANGLINGVAULT, then
	 * DOCID, DOCVERSION, DOCOWNER, LOCKSTATUS, LIFECYCLESTATUS, ITERATIONNUMBER, FORMAT and
	 * FILENAME. Unlike its siblings, it skips an entry when url is null, and a null fileName still
	 * produces an element.
	 */
	public static void addDANLINGLCAReport(StringBuffer report, String oid, String oidtype, String typeoid, String datadomain
			,String attribute ,String url, String vdoid, String fileName, String size, String lastupdatedate
			,String docid, String docversion,String docowner,String lockstatus
			,String lifecyclestatus,String iterationnumber,String docformat,String tmpfilename
	)
	{
		// Entries without a URL are not reported.
		if (null == url) {
			return;
		}

		report.append("<DANGLINGLCA"+"\n");
		if (oid != null) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (oidtype != null) {
			report.append("    "+"TYPE="+'"'+escapeXml(oidtype)+'"'+"\n");
		} else {
			report.append("    "+"TYPE="+'"'+""+'"'+"\n");
		}

		if (typeoid != null) {
			report.append("    "+"TYPEOID="+'"'+escapeXml(typeoid)+'"'+"\n");
		} else {
			report.append("    "+"TYPEOID="+'"'+""+'"'+"\n");
		}

		if (datadomain != null) {
			report.append("    "+"DATADOMAINOID="+'"'+escapeXml(datadomain)+'"'+"\n");
		} else {
			report.append("    "+"DATADOMAINOID="+'"'+""+'"'+"\n");
		}

		if (attribute != null) {
			report.append("    "+"Attribute="+'"'+escapeXml(attribute)+'"'+"\n");
		} else {
			report.append("    "+"Attribute="+'"'+""+'"'+"\n");
		}

		if (url != null) {
			report.append("    "+"URL="+'"'+escapeXml(url)+'"'+"\n");
		} else {
			report.append("    "+"URL="+'"'+""+'"'+"\n");
		}

		if (vdoid != null) {
			report.append("    "+"VDOID="+'"'+escapeXml(vdoid)+'"'+"\n");
		} else {
			report.append("    "+"VDOID="+'"'+""+'"'+"\n");
		}

		// fileName maps to DOCLOCATION here, while the separate tmpfilename parameter becomes the
		// FILENAME attribute further down.
		if (fileName != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(fileName)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (size != null) {
			report.append("    "+"DOCSIZE="+'"'+escapeXml(size)+'"'+"\n");
		} else {
			report.append("    "+"DOCSIZE="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		if (docid != null) {
			report.append("    "+"DOCID="+'"'+escapeXml(docid)+'"'+"\n");
		} else {
			report.append("    "+"DOCID="+'"'+""+'"'+"\n");
		}

		if (docversion != null) {
			report.append("    "+"DOCVERSION="+'"'+escapeXml(docversion)+'"'+"\n");
		} else {
			report.append("    "+"DOCVERSION="+'"'+""+'"'+"\n");
		}

		if (docowner != null) {
			report.append("    "+"DOCOWNER="+'"'+escapeXml(docowner)+'"'+"\n");
		} else {
			report.append("    "+"DOCOWNER="+'"'+""+'"'+"\n");
		}

		if (lockstatus != null) {
			report.append("    "+"LOCKSTATUS="+'"'+escapeXml(lockstatus)+'"'+"\n");
		} else {
			report.append("    "+"LOCKSTATUS="+'"'+""+'"'+"\n");
		}


		if (lifecyclestatus != null) {
			report.append("    "+"LIFECYCLESTATUS="+'"'+escapeXml(lifecyclestatus)+'"'+"\n");
		} else {
			report.append("    "+"LIFECYCLESTATUS="+'"'+""+'"'+"\n");
		}


		if (iterationnumber != null) {
			report.append("    "+"ITERATIONNUMBER="+'"'+escapeXml(iterationnumber)+'"'+"\n");
		} else {
			report.append("    "+"ITERATIONNUMBER="+'"'+""+'"'+"\n");
		}


		// The docformat parameter is written under the shorter attribute name FORMAT.
		if (docformat != null) {
			report.append("    "+"FORMAT="+'"'+escapeXml(docformat)+'"'+"\n");
		} else {
			report.append("    "+"FORMAT="+'"'+""+'"'+"\n");
		}

		if (tmpfilename != null) {
			report.append("    "+"FILENAME="+'"'+escapeXml(tmpfilename)+'"'+"\n");
		} else {
			report.append("    "+"FILENAME="+'"'+""+'"'+"\n");
		}


		report.append("/>"+"\n");
	}

	/**
	 * Appends a SCOPEURL element with OID, TYPE, Attribute, URL, DOCSIZE and LASTUPDATEDATE, but
	 * only for URLs longer than four characters. For example, "abcd" and "" are skipped, while
	 * "abcde" is reported.
	 */
	public static void addSCOPEURLReport(StringBuffer report, String oid, String oidtype, String attribute
			,String url, String size, String lastupdatedate)
	{
		if (null == url) {
			return;
		}
		// The length is measured on the raw value before escaping, so "a&b" counts as 3 and is
		// skipped even though its escaped form would be longer.
		if (url.length() <= 4) {
			return;
		}

		report.append("<SCOPEURL"+"\n");
		if (oid != null) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (oidtype != null) {
			report.append("    "+"TYPE="+'"'+escapeXml(oidtype)+'"'+"\n");
		} else {
			report.append("    "+"TYPE="+'"'+""+'"'+"\n");
		}

		if (attribute != null) {
			report.append("    "+"Attribute="+'"'+escapeXml(attribute)+'"'+"\n");
		} else {
			report.append("    "+"Attribute="+'"'+""+'"'+"\n");
		}

		if (url != null) {
			report.append("    "+"URL="+'"'+escapeXml(url)+'"'+"\n");
		} else {
			report.append("    "+"URL="+'"'+""+'"'+"\n");
		}

		if (size != null) {
			report.append("    "+"DOCSIZE="+'"'+escapeXml(size)+'"'+"\n");
		} else {
			report.append("    "+"DOCSIZE="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}

	/**
	 * Always appends an INSERTVAULT element with eleven attributes in parameter order; filename
	 * becomes DOCLOCATION and orignalpath becomes ORIGINALPATH, and every null value becomes an
	 * empty string.
	 */
	public static void addINSERTReport(StringBuffer report, String oid, String size, String name, String description,
			String mimetype, String filename, String originalhost, String orignalpath, String originalname,
			String creationdate, String lastupdatedate)
	{
		VaultTrace.println("In addUPDATEReport");
		report.append("<INSERTVAULT"+"\n");
		if (oid != null) {
			report.append("    "+"OID="+'"'+escapeXml(oid)+'"'+"\n");
		} else {
			report.append("    "+"OID="+'"'+""+'"'+"\n");
		}

		if (size != null) {
			report.append("    "+"DOCSIZE="+'"'+escapeXml(size)+'"'+"\n");
		} else {
			report.append("    "+"DOCSIZE="+'"'+""+'"'+"\n");
		}

		if (name != null) {
			report.append("    "+"NAME="+'"'+escapeXml(name)+'"'+"\n");
		} else {
			report.append("    "+"NAME="+'"'+""+'"'+"\n");
		}

		if (description != null) {
			report.append("    "+"DESCRIPTION="+'"'+escapeXml(description)+'"'+"\n");
		} else {
			report.append("    "+"DESCRIPTION="+'"'+""+'"'+"\n");
		}


		if (mimetype != null) {
			report.append("    "+"MIMETYPE="+'"'+escapeXml(mimetype)+'"'+"\n");
		} else {
			report.append("    "+"MIMETYPE="+'"'+""+'"'+"\n");
		}

		if (filename != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(filename)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (originalhost != null) {
			report.append("    "+"ORIGINALHOST="+'"'+escapeXml(originalhost)+'"'+"\n");
		} else {
			report.append("    "+"ORIGINALHOST="+'"'+""+'"'+"\n");
		}

		if (orignalpath != null) {
			report.append("    "+"ORIGINALPATH="+'"'+escapeXml(orignalpath)+'"'+"\n");
		} else {
			report.append("    "+"ORIGINALPATH="+'"'+""+'"'+"\n");
		}

		if (originalname != null) {
			report.append("    "+"ORIGINALNAME="+'"'+escapeXml(originalname)+'"'+"\n");
		} else {
			report.append("    "+"ORIGINALNAME="+'"'+""+'"'+"\n");
		}

		if (creationdate != null) {
			report.append("    "+"CREATIONDATE="+'"'+escapeXml(creationdate)+'"'+"\n");
		} else {
			report.append("    "+"CREATIONDATE="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}

	/**
	 * Always appends an UPDATEVAULT element with VDOID, DOCLOCATION and LASTUPDATEDATE; fileName
	 * is written as DOCLOCATION.
	 */
	public static void addUPDATEReport(StringBuffer report, String vdoid, String fileName, String lastupdatedate)
	{
		VaultTrace.println("In addUPDATEReport");
		report.append("<UPDATEVAULT"+"\n");
		if (vdoid != null) {
			report.append("    "+"VDOID="+'"'+escapeXml(vdoid)+'"'+"\n");
		} else {
			report.append("    "+"VDOID="+'"'+""+'"'+"\n");
		}

		if (fileName != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(fileName)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}
	/**
	 * Always appends an INFOVAULT element with VDOID, URL, DOCLOCATION and LASTUPDATEDATE; no
	 * value causes a skip.
	 */
	public static void addINFOReport(StringBuffer report, String vdoid, String url, String filename, String lastupdatedate)
	{
		VaultTrace.println("In addINFOReport");
		report.append("<INFOVAULT"+"\n");
		if (vdoid != null) {
			report.append("    "+"VDOID="+'"'+escapeXml(vdoid)+'"'+"\n");
		} else {
			report.append("    "+"VDOID="+'"'+""+'"'+"\n");
		}

		if (url != null) {
			report.append("    "+"URL="+'"'+escapeXml(url)+'"'+"\n");
		} else {
			report.append("    "+"URL="+'"'+""+'"'+"\n");
		}

		if (filename != null) {
			report.append("    "+"DOCLOCATION="+'"'+escapeXml(filename)+'"'+"\n");
		} else {
			report.append("    "+"DOCLOCATION="+'"'+""+'"'+"\n");
		}

		if (lastupdatedate != null) {
			report.append("    "+"LASTUPDATEDATE="+'"'+escapeXml(lastupdatedate)+'"'+"\n");
		} else {
			report.append("    "+"LASTUPDATEDATE="+'"'+""+'"'+"\n");
		}

		report.append("/>"+"\n");
	}

	/**
	 * Must be called exactly once, after the last add call; elements appended afterwards land
	 * outside the root element and make the document not well-formed.
	 */
	public static void endReport(StringBuffer report)
	{
		report.append("</ROOTNODE>"+"\n");
	}

	/**
	 * Does not use initReport: it opens and truncates the file itself, writes the whole buffer in
	 * one call and closes the stream. It suits reports built entirely in memory.
	 */
	public static void writeReport(String outputFile, StringBuffer report)
	{
	    try {
		    FileOutputStream fileoutputstream = new FileOutputStream(outputFile);
			// UTF-8 matches the encoding named in the prolog; the platform default charset could
			// differ and corrupt non-ASCII values. An UnsupportedEncodingException from getBytes
			// is an IOException and is handled by the same catch.
			final byte[] buf = report.toString().getBytes("UTF-8");
			fileoutputstream.write(buf);
			fileoutputstream.close();
	    } catch (IOException ioe) {
			VaultTrace.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.err.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.exit(101);
	    }

	}

	/**
	 * Writes the current buffer text to a stream from initReport and leaves the stream open, so it
	 * can be called repeatedly. It does not clear report, so passing the same buffer twice writes
	 * its text twice.
	 */
	public static void writeBuffer(FileOutputStream fileoutputstream, StringBuffer report)
	{
		VaultTrace.println("VaultCheckerReporter::writeBuffer");
	    try {
			final byte[] buf = report.toString().getBytes("UTF-8");
			fileoutputstream.write(buf);
	    } catch (IOException ioe) {
			VaultTrace.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.err.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.exit(101);
	    }

	}

	/**
	 * Closes the stream from initReport; writing to it afterwards through writeBuffer raises an
	 * IOException, which ends the process with status 101.
	 */
	public static void closeReport(FileOutputStream fileoutputstream)
	{
	    try {
		fileoutputstream.close();
	    } catch (IOException ioe) {
			VaultTrace.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.err.println("ERROR: IOException: <"+ioe.getMessage()+">");
			System.exit(101);
	    }
	}

}
