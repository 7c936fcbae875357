package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * tool used to change the url of the bookmarks.<br/>
 * used to support V4 to CATIA V5 migration, and update bookmark URLs to transform Matrix format R7 to R8.
 * <br/><br/>
 * Each updated file is first backed up by renaming it with a .mgr8bak suffix.
 *
 * launch : java -DUpdateToV5Server=true -DUpdateMatrix=true [-Dprotocol=...:...:... -Dfilter=...:...:...]
 * 			com.lanvebex.catweb.bookmarktree.BookmarkMigration path1  [path2 [... pathN]]
 *
 *  Then this tool wait for:
 *  -DUpdateToV5Server	 			boolean set bookmark that targets V4 server to V5 servers
 *  -DUpdateMatrix		 			boolean set bookmark that are in matrix format R7 to R8 format
 * 
 *  Then this tool will work in the directories or files given in arguments (relative/absolute path + file name).
 *  
 * Optional arguments:
 * -Dprotocol (optional)			list of url protocols (the part of the url before the first ':') to manage
 * 									values separated by ',', ':' or ';'
 * 									By default all bookmarks are updated. this arguments allows you to restrict the transformation.
 *                                  
 * -Dfilter (optional)  			list of file's extension on which the tool will find bookmarks (for example .xml, or .mgr8bak, or .xml.bak, ...)
 * 									value formated like: (.)xml:(.)xml.bak:...(.)mgr8bak
 *								   	the '.' char can be set but is not required.
 *								   	by default, if no -Dfilter argument is founded, '.xml' and '.xml.bak' values are used.
 *
 * eg: java -DUpdateToV5Server=true -Dprotocol=TestFTP02:TestHTTP02 -Dfilter=xml:xml.bak:mgr8bak
 *       com.lanvebex.catweb.bookmarktree.BookmarkMigration c:/users/ME/Favorites/
 *
 *  this will change to V5 server all bookmarks whose url protocol is TestFTP02 or TestHTTP02,
 *  in all files ending with .xml, .xml.bak or .mgr8bak of c:/users/ME/Favorites/
 *
 * If no protocole is set, the tool will change all bookmarks's url. Note that if URL_ENCODED is founded in a bookmark, "url" is not updated.
 *
 */

public class BookmarkMigration {

	/**
	 * Only top-level children of the document are checked, so the file counts as a workbook only
	 * when its root is SerializedData.
	 */
	private static Node testWorkbook(XMLReader reader) {

		NodeList list = reader.getDocument().getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeName().equals("SerializedData")) {
				return node;
			}
		}
		return null;
	} //end testWorkbook()

	/**
	 * Shared static counter: workOnFile resets it for each file and migrateNode adds to it, so
	 * files must be processed one at a time.
	 */
	static int nbUrlChanged = 0;
	static boolean updateMtx = false;
	static boolean updateToV5 = false;

	private static String getProtocol(String url) {
		// A url with no ':' gets an empty protocol, which never matches a non-empty entry in the
		// allowed list.
		if (url.indexOf(":")<0) {
			return "";
		} else {
			return url.substring(0,url.indexOf(":"));
		}
	}


	private static String getQuery(String url) {
		if (url.indexOf("?")<0) {
			return "";
		} else {
			// The query that is kept starts with the '?' itself, for example "a/b?x1=2" gives
			// "?x1=2".
			return url.substring(url.indexOf("?"),url.length());
		}
	}

	private static String getOpositeQuery(String url) {
		if (url.indexOf("?")<0) {
			return url;
		} else {
			return url.substring(0,url.indexOf("?"));
		}
	}


	//
	// ?x=y&v=r
	//
	private static String getarg(String url, String argument) {
		// The query must start with '?'. An argument matches only as the first one after '?' or
		// after an '&', so "x1" does not match "ax1=".
		if (url.startsWith("?"+argument+"=")) {
			int index1 = 0;
			int index2 = url.indexOf("&");
			if (index2<0) {
				index2 = url.length();
			}
			// Skips '?', the name and '='. For example, "?x1=5&x2=6" with "x1" gives "5".
			return url.substring(index1+1+argument.length()+1, index2);
		} else if (url.indexOf("&"+argument+"=")>=0) {
			int indextmp = url.indexOf("&"+argument+"=");
			int index1 = indextmp;
			int index2 = url.indexOf("&",index1+1);
			if (index2<0) {
				index2 = url.length();
			}
			// index1 is the position of '&', so the same offset skips "&name=". For example,
			// "?a=1&x2=6" with "x2" gives "6".
			return url.substring(index1+1+argument.length()+1, index2);
		} else {
			return null;
		}
	}


	/**
	 * Replaces the first value of the argument and keeps the rest of the query. Returns null if
	 * any input is null or the argument is absent.
	 */
	private static String modif(String url,String argument,String value) {
		if (url==null) return null;
		if (argument==null) return null;
		if (value==null) return null;
		if (url.startsWith("?"+argument+"=")) {
			int index1 = 0;
			int index2 = url.indexOf("&");
			if (index2<0) {
				index2 = url.length();
			}
			String buf1 = "?"+argument+"="+value;
			// index2 is either the next '&' or the end of the string, so the remaining arguments
			// are kept with their separator.
			return buf1+url.substring(index2, url.length());	
		} else if (url.indexOf("&"+argument+"=")>=0) {
			int indextmp = url.indexOf("&"+argument+"=");
			int index1 = indextmp;
			int index2 = url.indexOf("&",index1+1);
			if (index2<0) {
				index2 = url.length();
			}
			String buf1 = url.substring(0, index1)+"&";
			String buf2 = buf1 + argument+"="+value;
			return buf2+url.substring(index2, url.length());		
		} else {
			return null;
		}
	}

	private static String remove(String url,String argument) {
		if (url==null) return null;
		if (argument==null) return null;
		// When the removed argument is the only one, index2+1 goes past the end of the string and
		// substring throws.
		if (url.startsWith("?"+argument+"=")) {
			int index1 = 0;
			int index2 = url.indexOf("&");
			if (index2<0) {
				index2 = url.length();
			}
			// For example, "?x13=1&x14=2" with "x13" gives "?x14=2".
			return "?"+url.substring(index2+1, url.length());	//removes the argument and the following &
		} else if (url.indexOf("&"+argument+"=")>=0) {
			int indextmp = url.indexOf("&"+argument+"=");
			int index1 = indextmp;
			int index2 = url.indexOf("&",index1+1);
			if (index2<0) {
				// last argument: drop it together with its leading &
				return url.substring(0, index1);
			}
			String buf1 = url.substring(0, index1)+"&";
			// For example, "?a=1&x13=2&b=3" with "x13" gives "?a=1&b=3".
			return buf1+url.substring(index2+1, url.length());		//removes the argument and the following &
		} else {
			return null;
		}
	}



	/**
	 * Returns null when nothing changes, so the caller can tell that no update happened. Only the
	 * exact Driver value CatiaV4 is rewritten.
	 */
	private static String modifDriverinURL(String urlQ) {
		if (!updateToV5) return null;

		try {
			String url = urlQ;
			String driver = getarg(url,"Driver");
			if (driver!=null) {
				if (driver.equals("CatiaV4")) {
					url = modif(url,"Driver","CatiaV5");
					System.out.println("Driver : V4 changed to V5");
					return url;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null unless all 16 arguments x1..x16 are present. The result keeps x1..x12, holding
	 * the 4x3 values, and removes x13..x16.
	 */
	private static String modifXforMinURL(String urlQ) {

		if (!updateMtx) return null;

		try {
			String[] x = new String[16];
			int i;

			String url = urlQ;

			String buf = getarg(url,"x1");
			if (buf!=null) {
				x[0] = buf;
			}
			buf = getarg(url,"x2");
			if (buf!=null) {
				x[1] = buf;
			}
			buf = getarg(url,"x3");
			if (buf!=null) {
				x[2] = buf;
			}
			buf = getarg(url,"x4");
			if (buf!=null) {
				x[3] = buf;
			}

			buf = getarg(url,"x5");
			if (buf!=null) {
				x[4] = buf;
			}
			buf = getarg(url,"x6");
			if (buf!=null) {
				x[5] = buf;
			}
			buf = getarg(url,"x7");
			if (buf!=null) {
				x[6] = buf;
			}
			buf = getarg(url,"x8");
			if (buf!=null) {
				x[7] = buf;
			}

			buf = getarg(url,"x9");
			if (buf!=null) {
				x[8] = buf;
			}
			buf = getarg(url,"x10");
			if (buf!=null) {
				x[9] = buf;
			}
			buf = getarg(url,"x11");
			if (buf!=null) {
				x[10] = buf;
			}
			buf = getarg(url,"x12");
			if (buf!=null) {
				x[11] = buf;
			}

			buf = getarg(url,"x13");
			if (buf!=null) {
				x[12] = buf;
			}
			buf = getarg(url,"x14");
			if (buf!=null) {
				x[13] = buf;
			}
			buf = getarg(url,"x15");
			if (buf!=null) {
				x[14] = buf;
			}
			buf = getarg(url,"x16");
			if (buf!=null) {
				x[15] = buf;
			}

			// When x1 is missing, "invalid url" is printed once for each other x argument found,
			// and the url is left unchanged.
			if (x[0]==null) {
				for (i=0;i<16;i++) {
					if (x[i]!=null) {
						System.out.println("invalid url");
					}
				}
				System.out.println("no matrix in this url");
				return null;
			} else {
				for (i=0;i<16;i++) {
					if (x[i]!=null) {
						System.out.print("  "+x[i]);
					} else {
						System.out.println();
						System.out.println("invalid url, matrix not complet.");
						return null;
					}
				}
				System.out.println();
			}

			// 4x4 matrix reduced to 4x3: the last value of each row is dropped
			String[] x2 = new String[12];
			x2[0] = x[0];
			x2[1] = x[1];
			x2[2] = x[2];

			x2[3] = x[4];
			x2[4] = x[5];
			x2[5] = x[6];

			x2[6] = x[8];
			x2[7] = x[9];
			x2[8] = x[10];

			x2[9] = x[12];
			x2[10] = x[13];
			x2[11] = x[14];


			for (i=0;i<12;i++) {
				System.out.print("  "+x2[i]);
			}
			System.out.println();

			// Overwriting must run before the removals: x13..x15 are read from the array, not from
			// the url, so their original values are already kept in x2.
			url = modif(url,"x1",x2[0]);
			url = modif(url,"x2",x2[1]);
			url = modif(url,"x3",x2[2]);
			url = modif(url,"x4",x2[3]);
			url = modif(url,"x5",x2[4]);
			url = modif(url,"x6",x2[5]);
			url = modif(url,"x7",x2[6]);
			url = modif(url,"x8",x2[7]);
			url = modif(url,"x9",x2[8]);
			url = modif(url,"x10",x2[9]);
			url = modif(url,"x11",x2[10]);
			url = modif(url,"x12",x2[11]);
			url = remove(url,"x13");
			url = remove(url,"x14");
			url = remove(url,"x15");
			url = remove(url,"x16");

			return url;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	} //end modifXforMinURL()


	private static String modifURL(String urlN) {

		try {
			// Both steps work on the query part only, and the part before '?' is joined back on at
			// the end. A url without '?' gives "" and stays unchanged.
			String urlQ = getQuery(urlN);
			String url = urlQ;

			boolean update = false;
			String urlU;

			// The driver change runs first, and its result is the input to the matrix change, so
			// both edits are combined.
			if ((urlU = modifDriverinURL(url))!=null) {
				update = true;
				url = urlU;
			}
			if ((urlU = modifXforMinURL(url))!=null) {
				update = true;
				url = urlU;
			}


			if (!update) {
				return null;
			} else {
				return getOpositeQuery(urlN)+url;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}//end modifURL()


	/**
	 * migrate the URL_ENCODED (or url) and V4DEST attributes of the BOOKMARK elements under parentNode, recursively.
	 * <br/><br/>
	 * example of element:<br/>
	 * <br/><br/>
	 * <pre>
		<BOOKMARK ID="n1_2_196" NAME="Bookmark" URL_ENCODED="file:///D|/TEMP/s.htm" Y="49">
        <DRIVERATTRIBUTES INSTANCE="node1" VERAS=""/>
		</BOOKMARK> 
     * </pre>
     * 
	 * @param parentNode the node to work on (to update)
	 * @param allowedProtocol array of String, protocols to migrate. if null, all bookmarks will be updated
	 */
	private static void migrateNode(Node parentNode,String[] allowedProtocol) {
		// Recurses into every child, bookmark or not, so bookmarks nested at any depth are
		// visited.
		boolean update = false;
		NodeList xmllist = parentNode.getChildNodes();

		for (int i = 0; i < xmllist.getLength(); i++) {
			Node xmlNode = xmllist.item(i);
			if (xmlNode.getNodeName().equals("BOOKMARK") && xmlNode instanceof Element) {
				Element xmlBookmark = (Element) xmlNode;
				update = false;
				if (xmlBookmark.hasAttribute("NAME")) {
					String bookmarkName = xmlBookmark.getAttribute("NAME");
					System.out.println("bookmark name: "+bookmarkName );
				}
				// URL_ENCODED takes precedence: when it is present, the plain url attribute is
				// never touched.
				if (xmlBookmark.hasAttribute("URL_ENCODED")) {
					String url = xmlBookmark.getAttribute("URL_ENCODED");
					System.out.println("before URL_ENCODED: "+url );
					boolean protocoleAllowed = false;

					String protocole = getProtocol(url);

					// Protocols are compared with exact, case-sensitive equality.
					if (allowedProtocol!=null) {
						for (int pi=0;pi<allowedProtocol.length;pi++) {
							if (protocole.equals(allowedProtocol[pi])) {
								protocoleAllowed = true;
								break;
							}
						}
					} else {
						protocoleAllowed = true;
					}

					if (!protocoleAllowed) {
						System.out.println("after URL_ENCODED: "+" not changed");
					} else {
						System.out.println("protocole: "+protocole);
						String newUrl = modifURL(url);
						if (newUrl!=null) {
							System.out.println("after URL_ENCODED: "+newUrl );
							xmlBookmark.setAttribute("URL_ENCODED", newUrl);
							update = true;
						} else {
							System.out.println("after URL_ENCODED: "+" not changed" );
						}
					}
				} else if (xmlBookmark.hasAttribute("url")) {
					String url = xmlBookmark.getAttribute("url");
					System.out.println("before url: "+url );
					boolean protocoleAllowed = false;

					String protocole = getProtocol(url);

					if (allowedProtocol!=null) {
						for (int pi=0;pi<allowedProtocol.length;pi++) {
							if (protocole.equals(allowedProtocol[pi])) {
								protocoleAllowed = true;
								break;
							}
						}
					} else {
						protocoleAllowed = true;
					}

					if (!protocoleAllowed) {
						System.out.println("after url: "+" not changed");
					} else {
						String newUrl = modifURL(url);
						if (newUrl!=null) {
							System.out.println("after url: "+newUrl );
							xmlBookmark.setAttribute("url", newUrl);
							update = true;
						} else {
							System.out.println("after url: "+" not changed" );
						}
					}

				} else {
					System.out.println("no url or url encoded on this bookmark");
				}

				// V4DEST is rewritten whatever the protocol filter and the Update flags say.
				if (xmlBookmark.hasAttribute("V4DEST")) {
					String v4dest = xmlBookmark.getAttribute("V4DEST");
					System.out.println("V4DEST: "+v4dest );
					if (v4dest.equals(BookmarkTreeView.PROP_V4SERVER_KEY)) {
						xmlBookmark.setAttribute("V4DEST", BookmarkTreeView.PROP_V5SERVER_KEY);
						System.out.println("updating "+BookmarkTreeView.PROP_V4SERVER_KEY+" to "+BookmarkTreeView.PROP_V5SERVER_KEY);
						update = true;
					}
				}
				// Counts bookmarks, not urls: one bookmark with both a url change and a V4DEST
				// change adds 1.
				if (update) {
					nbUrlChanged++;
				}
			} //end if BOOKMARK
			migrateNode(xmlNode,allowedProtocol);
		} //end for 

	} //end migrateNode()

	/**
	 * update bookmarks in file f, acoording to migrateNode() method comments<br/>
	 * the backup of the file is made by renaming the file with a .mgr8bak suffix
	 * @param f the file to work on
	 * @param allowedExtension array of String (file extensions), ony files with a name ending with one of this allowedExtension are udated
	 * @param allowedProtocol array of String, protocols to migrate. if null, all bookmarks will be updated
	 */
	private static void workOnFile(File f,String[] allowedExtension,String[] allowedProtocol) { 
		System.out.print("\n== "+f.getName()+" == ");
		boolean hasextension = false;
		// Extensions are matched against the end of the name, so ".xml" also matches "a.b.xml".
		// The main method adds the leading '.' before this point.
		for (int ei=0;ei<allowedExtension.length;ei++) {
			if (f.getName().endsWith(allowedExtension[ei])) {
				hasextension = true;
				break;
			}
		}
		if (!hasextension){
			System.out.println("file does not match rigth extension.");
			return;
		}
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(f);
		} catch (Exception e) {
			System.out.println("file can not be opened:");
			System.out.println(e.getMessage());
			return;
		}
		XMLReader xmlReader = new XMLReader();
		try {
			xmlReader.parse(fi);
			// On a parse failure the stream is not closed in this method.
			fi.close();
		} catch (Exception e) {
			System.out.println("file can not be parsed:");
			System.out.println(e.getMessage());
			return;
		}

		Node xmlWorkbook = testWorkbook(xmlReader);
		if (xmlWorkbook == null) {
			System.out.println("file is not a workbook.\n");
			return;
		}
		System.out.println("working on...");
		String fileName = f.getAbsolutePath();

		// Reset for each file, so the total reported below covers only this file.
		nbUrlChanged = 0;
		try {
			migrateNode(xmlWorkbook,allowedProtocol);//the work is done here
		} catch (Exception e) {
			System.out.println("migration failed:");
			System.out.println(e.getMessage());
			System.out.println("== "+f.getName()+" == migration can not be done\n");
			return;
		}

		// Unchanged files are neither renamed nor rewritten.
		if (nbUrlChanged==0) {
			System.out.println("nothing to migrate.");
			return;
		}

		try {
			// renameTo throws no exception on failure, so its return value is checked and the
			// original is left untouched when no backup could be made.
			if (!f.renameTo(new File(fileName+".mgr8bak"))) {
				System.out.println("file can not be backuped:");
				System.out.println(fileName+".mgr8bak can not be created");
				System.out.println("== "+f.getName()+" == migration can not be done\n");
				return;
			}
		} catch (Exception e) {
			System.out.println("file can not be backuped:");
			System.out.println(e.getMessage());
			System.out.println("== "+f.getName()+" == migration can not be done\n");
			return;
		}

		try {
			File file = new File(fileName);
			// The whole SerializedData node is written, not the document, so anything outside that
			// element is not carried over.
			FileOutputStream fo = new FileOutputStream(file);
			XMLWriter writter = new XMLWriter(fo);
			writter.print(xmlWorkbook);    
			fo.close();
		} catch (Exception e) {
			System.out.println("file can not be updated:");
			System.out.println(e.getMessage());
			System.out.println("== "+f.getName()+" == migration can not be done\n");
			return;
		}

		System.out.println("== "+f.getName()+" == migration done, updated "+nbUrlChanged+" bookmark(s)\n");
	} // end workOnFile()

	/**
	 * the main method to migrate all bookmarks of all files of the specified paths, having the allowedExtensions, and coresponding to one of the allowedProtocol
	 * @param paths array of String, each path to work in or on (can specify a directory or a file name)
	 * @param allowedExtensions array of String, file extension (file listening process will work on files having the name ending with one of these allowedExtension)
	 * @param allowedProtocol array of String, protocols to migrate. if null, all bookmarks will be updated
	 */
	public static void mainBookmarkMigration(String[] paths, String[] allowedExtensions, String[] allowedProtocol) {
		try {
			System.out.println("BookmarkMigration starting the work");
			System.out.print("working in ");
			for (int pi=0;pi<paths.length;pi++){
				System.out.print(paths[pi]+"  ");
			}
			System.out.print("for file's extension : ");
			for (int ai=0;ai<allowedExtensions.length;ai++){
				System.out.print(allowedExtensions[ai]+" ");
			}
			System.out.println();

			for (int pi=0;pi<paths.length;pi++){
				File folder = new File(paths[pi]);
				if (folder.isDirectory()) {
					String[] filelist = folder.list();
					// Only the direct entries of a directory are processed; subdirectories go to
					// workOnFile, where they are rejected by the extension check or by opening.
					for(int fi=0;fi<filelist.length;fi++) {
						File f = new File(folder.getAbsolutePath()+File.separator+filelist[fi]);
						workOnFile(f,allowedExtensions, allowedProtocol);
					}
				} else {
					workOnFile(folder,allowedExtensions, allowedProtocol);
				}
			}
			System.out.println("BookmarkMigration end.");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("BookmarkMigration execution failed.");
		}
	} //end mainBookmarkMigration()


	/**
	 * the standalone version of bookmark migration
	 */
	public static void main(String args[]) {
		try {
			if (args==null||args.length==0) {
				System.out.println("no args, BookmarkMigration end.");

				System.out.println("");

			} else {
				String[] paths = args;
				String[] allowedExtension = new String[2];
				allowedExtension[0] = "xml";
				allowedExtension[1] = "xml.bak";
				String[] allowedProtocol = null;

				String buff = null;

				buff = System.getProperty("filter");
				if (buff!=null) {
					Vector vdesc = new Vector();
					StringTokenizer st = new StringTokenizer(buff,",:;");
					while (st.hasMoreTokens()) {
						vdesc.addElement(st.nextToken());
					}
					if (vdesc.size()>0) {
						// An empty or separator-only filter keeps the default extensions.
						allowedExtension = new String[vdesc.size()];
					}
					for (int i=0;i<vdesc.size();i++) {
						allowedExtension[i] = (String)vdesc.elementAt(i);
					}
				}
				buff = System.getProperty("protocol");
				if (buff!=null) {
					Vector vdesc = new Vector();
					StringTokenizer st = new StringTokenizer(buff,",:;");
					while (st.hasMoreTokens()) {
						vdesc.addElement(st.nextToken());
					}
					if (vdesc.size()>0) {
						// An empty protocol property leaves the list null, which means every
						// protocol is allowed.
						allowedProtocol = new String[vdesc.size()];
					}
					for (int i=0;i<vdesc.size();i++) {
						allowedProtocol[i] = (String)vdesc.elementAt(i);
					}
				}
				// Every extension is given a leading '.', so "xml" and ".xml" mean the same thing.
				for (int pi=0;pi<allowedExtension.length;pi++) {
					if (! allowedExtension[pi].startsWith(".")) {
						allowedExtension[pi] = "."+allowedExtension[pi];
					}
				}

				buff = System.getProperty("UpdateMatrix");
				if (buff!=null) {
					// Only the exact lowercase text "true" turns an option on.
					if (buff.equals("true")) {
						updateMtx = true;
						System.out.println("will update bookamrks' matrix from R7 to R8 format");
					}
				}
				buff = System.getProperty("UpdateToV5Server");
				if (buff!=null) {
					if (buff.equals("true")) {
						updateToV5 = true;
						System.out.println("will update bookmarks to v5server");
					}
				}

				mainBookmarkMigration(paths,allowedExtension, allowedProtocol);		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} //end main()
}
