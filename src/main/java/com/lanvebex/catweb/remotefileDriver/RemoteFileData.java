/*
 * File-data backend whose listings, roots and searches are forwarded to a FileTreeModel built from
 * the "ClientID" and "Host" properties of the information object; building it already starts the
 * server connection. In WAS runtime mode, getRoots turns its filter into a path and asks the
 * server for the one directory with that last name inside its parent, using the nested
 * SearchRootExpression; when the filter has no separator, or outside that mode, it returns the
 * server root with the label "home". search maps found paths to leaves typed as documents or
 * directories.
 */
package com.lanvebex.catweb.remotefileDriver;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryRootIF2;
import com.lanvebex.catweb.databackend.dataType.SearchExpression;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;

public class RemoteFileData extends FileData implements QueryRootIF2 {
	private FileTreeModel treeModel;
	private FileMetadata metadata;

	public RemoteFileData(FileMetadata fileMetadata, InformationObject meta) {

		super(fileMetadata);

		metadata = fileMetadata;
		treeModel = new FileTreeModel((String) meta.getProperty("ClientID"),
				(String) meta.getProperty("Host"), null);
	}

	public RemoteFileData(FileMetadata fileMetadata, InformationObject meta,
			Hashtable download) {

		super(fileMetadata);

		metadata = fileMetadata;
		treeModel = new FileTreeModel((String) meta.getProperty("ClientID"),
				(String) meta.getProperty("Host"), download);
	}

	protected String[] listFiles(String dirName, boolean fullPath) {
		return listFiles(dirName, fullPath, null);
	}

	/**
	 * The boolean is passed on as isBox, so true lists the node list of the directory and false
	 * its leaves; null means the listing failed.
	 */
	protected String[] listFiles(String dirName, boolean fullPath,
			Hashtable download) {

		return treeModel.getFileList(dirName, fullPath, download);

	}

	public void stopServer() {
		treeModel.stopServer();
	}

	/**
	 * A backslash anywhere in dirname selects it as separator; "C:\a" with "b" gives "C:\a\b", and
	 * "/x/" with "y" gives "/x/y" without doubling the slash.
	 */
	protected String concatDirWithName(String dirname, String filename) {
		String sep = "/";
		if (dirname.indexOf("\\") != -1) {
			sep = "\\";
		}

		String tmpUrl;
		if (dirname.endsWith(sep)) {
			tmpUrl = dirname;
		} else {
			tmpUrl = dirname + sep;
		}

		return tmpUrl + filename;

	}

	protected String[] getRoots(Object filter) {
		return getRoots(filter, null);
	}

	/**
	 * Always returns either two entries or an empty array, never null.
	 */
	protected String[] getRoots(Object filter, Hashtable download) {

		String ret[] = null;
		String runTime = BrowserServices.getBrowserServices().getSystemProperty(
				"WASServerRuntime");

		if ((runTime != null) && runTime.toLowerCase().equals("true")) {

			String importPath = "";
			if (filter != null) {
				// A Uuid filter contributes its identifier; any type other than Uuid or String is
				// converted with toString and logged.
				if (filter instanceof Uuid) {
					importPath = ((Uuid) filter).getIdent();
				} else
					if (filter instanceof String) {
						importPath = (String) filter;
					} else {
						importPath = filter.toString();
						System.err
								.println("RemoteFileData.getRoots => search not a string !"
										+ importPath);
					}
			}

			RemoteFileData.SearchRootExpression se = new SearchRootExpression(
					importPath);
			if (se.isValidExpression()) {
				// At most one result is requested; when found, both entries hold that directory's
				// path, and when nothing is found an empty array is returned.
				String files[] = treeModel.search(se, 1);
				if (files != null && files.length > 0) {
					ret = new String[2];
					java.io.File dir = new java.io.File(files[0]);
					ret[0] = files[0];
					ret[1] = files[0];
				}
			} else {
				// no valid expression
				ret = new String[2];
				ret[0] = treeModel.getRoot(download);
				ret[1] = "home";
			}
		} else {
			ret = new String[2];
			ret[0] = treeModel.getRoot(download);
			ret[1] = "home";
		}
		if (ret == null) {
			return new String[0];
		} else {
			return ret;
		}
	}

	protected boolean sortWithCase() {
		return true;
	}

	protected Document newDocument(String section) {
		return new FileDocumentV4(section);
	}

	public PELeaf[] search(SearchExpression isearch, int nb) {

		String files[] = treeModel.search(isearch, nb);

		PELeaf[] ret = null;
		PEType pet = null;
		// Search types 0, 2 and 3 yield the document type and 1 the directory type; any other
		// value leaves the type null.
		switch (isearch.getSearchType()) {
		case 0:
		case 3:
		case 2:
			pet = metadata.getDocType();
			break;
		case 1:
			pet = metadata.getDirType();
			break;
		default:
			break;
		}

		if (files != null) {
			ret = convertToPELeaf(files, pet, isearch.getSearchEnvironment());
		}
		return ret;
	}

	/**
	 * One-shot directory search built from a single path: the last segment is the criteria and the
	 * part before it the search path.
	 */
	class SearchRootExpression implements SearchExpression {
		String _criteria = null;

		String _path = null;

		public SearchRootExpression(String ipath) {
			System.out.println("path=" + ipath);
			if (ipath != null) {
				int pos = -1;

				// A backslash anywhere means it is the separator; "/srv/files" splits into path
				// "/srv" and criteria "files", while "/top" gives path "" and criteria "top",
				// which is still valid.
				if (ipath.indexOf("\\") != -1) {
					pos = ipath.lastIndexOf("\\");
				} else {
					pos = ipath.lastIndexOf("/");
				}
				System.out.println("pos=" + pos);
				if (pos != -1) {
					_criteria = ipath.substring(pos + 1);
					_path = ipath.substring(0, pos);
				}
				System.out.println("criteria=" + _criteria + " path=" + _path);

			}
		}

		/**
		 * False only when the path held no separator, or was null, since both fields are set
		 * together.
		 */
		public boolean isValidExpression() {
			return _criteria != null && _path != null;
		}

		public String getCriteria() {
			return _criteria;
		}

		public String[] getSearchPath() {
			String dirs[] = new String[1];
			dirs[0] = _path;
			return dirs;
		}

		/**
		 * Type 1 asks for directories, which search in the outer class also maps to the directory
		 * type.
		 */
		public int getSearchType() {
			// directories only
			return 1;
		}

		public int getSearchLevel() {
			return 0;
		}

		public String getSearchEnvironment() {
			String environment = "default";

			String runTime = BrowserServices.getBrowserServices()
					.getSystemProperty("WASServerRuntime");

			if ((runTime != null) && runTime.toLowerCase().equals("true")) {

				environment = "default";
			}
			return environment;

		}

	}

}
