/*
 * Builds text names for documents and leaves, and turns such a name back into a slash-delimited
 * path. The leaf overload hands off to the document overload when the leaf has a document. The
 * document overload picks a format by document subtype: declarative models and sessions get a
 * dataset-prefixed name with a type suffix, and CDM documents get a name built from database
 * fields and two byte-array identifiers. extractPathFromName strips one known suffix and makes
 * sure the path has slashes at both ends. Every method is static synchronized, so calls run one at
 * a time on the class lock.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.math.ByteManip;

/**
 * Class that codes and decodes locations
 */

public final class LocationCode {
	
	public synchronized static String getNameFromInstance(PELeaf leaf) {
		Document doc = null;
		doc = leaf.getDocument();
		// A leaf with no attached document is named by its uuid identifier.
		if (doc != null)
			return getNameFromInstance(doc);
		else
			return leaf.getUuid().getIdent();
	}

	public synchronized static String getNameFromInstance(Document doc) {
		StringBuffer buff = null;

		if (doc instanceof Document) {
			buff = new StringBuffer(doc.getPathName());
		}

		// For example, dsname "DS" and path name "a/b" give "DS/a/b.model".
		if (doc instanceof DeclarativeDocumentV4) {
			buff = new StringBuffer(((DeclarativeDocumentV4) doc).getDsname()
					+ "/" + buff.toString() + ".model");
		} else if (doc instanceof DeclarativeSessionV4) {
			buff = new StringBuffer(((DeclarativeSessionV4) doc).getDsname()
					+ "/" + buff.toString() + ".session");
		} else if (doc instanceof CDMDocument) {
			// The CDM name is built only from the CDM fields, so the path name read earlier is
			// replaced.
			CDMDocument cdmdoc = (CDMDocument) doc;
			// <dbname>/<catab>/<caenv>/<compid>/<coid>
			buff = new StringBuffer(cdmdoc.getDbname() + "/"
					+ cdmdoc.getCatab() + "/" + cdmdoc.getCaenv() + "/");
			// The compid and coid fields are byte arrays, turned into text by ByteManip.
			buff.append(ByteManip.byteArrayToString(cdmdoc.getCompid()));
			buff.append("/");
			buff.append(ByteManip.byteArrayToString(cdmdoc.getCoid()));
			byte bytes[] = null;
		}

		return buff.toString();
	}

	public synchronized static String extractPathFromName(String doc) {
		String path = doc;
		// Only the first matching suffix in this order is removed, so "DS/a/b.model" becomes
		// "DS/a/b".
		if (path.endsWith(".model"))
			path = path.substring(0, path.length() - 6);
		else if (path.endsWith(".wrl"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".stl"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".session"))
			path = path.substring(0, path.length() - 8);
		else if (path.endsWith(".cgr"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".gaf"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".gbf"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".dxf"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".hpgl"))
			path = path.substring(0, path.length() - 5);
		else if (path.endsWith(".cgm"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".hcg"))
			path = path.substring(0, path.length() - 4);
		else if (path.endsWith(".ccd"))
			path = path.substring(0, path.length() - 4);

		// Slashes are added only when missing, so "DS/a/b" becomes "/DS/a/b/", and an empty string
		// becomes "/".
		if (!path.startsWith("/"))
			path = "/" + path;

		if (!path.endsWith("/"))
			path = path + "/";

		return path;

	}
}
