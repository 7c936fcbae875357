package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class receives XNode(s) and it creates the corresponding bookmarkable
 * URLs. This class implements the BookmarkableViewer interface which allows it
 * to be bookmarked.
 */
public class BookmarkableXNode implements BookmarkableViewer {

	// URLs of bookmark possibilities
	private Vector URLs = null;

	// description for bookmarks
	private Vector namesURLs = null;

	/**
	 * constructor for an array of XNode
	 */
	public BookmarkableXNode(XNode[] manyXNodes) {
		// Delegates to the array constructor with no extra URL arguments.
		this(manyXNodes, null);
	}

	/**
	 * constructor for a single XNode
	 */
	public BookmarkableXNode(XNode aXNode) {
		this(aXNode, null);
	}

	/**
	 * constructor for an array of XNode with additional arguments
	 */
	public BookmarkableXNode(XNode[] manyXNodes, Hashtable additionalArguments) {
		createURLs(manyXNodes, additionalArguments);
	}

	/**
	 * constructor for a single XNode with additional arguments
	 */
	public BookmarkableXNode(XNode aSingleXNode, Hashtable additionalArguments) {
		// Wraps the single node so that both input forms share createURLs.
		XNode[] manyXnodes = new XNode[1];
		manyXnodes[0] = aSingleXNode;
		createURLs(manyXnodes, additionalArguments);
	}

	/**
	 * return an arry of descriptive names
	 */
	public String[] getURLNames() {
		// Returns null, not an empty array, when no input nodes were given.
		String[] buffer = null;
		if (namesURLs != null) {
			buffer = new String[namesURLs.size()];
			namesURLs.copyInto(buffer);
		}
		return buffer;
	}

	/**
	 * return an array of URLs
	 */
	public String[] getURLs() {
		String[] buffer = null;
		if (URLs != null) {
			buffer = new String[URLs.size()];
			for (int i = 0; i < URLs.size(); i++) {
				// toString is called on each PortalURL so the caller receives plain strings.
				buffer[i] = URLs.elementAt(i).toString();
			}
		}
		return buffer;
	}

	/**
	 * return an array of PortalURL
	 */
	public PortalURL[] getBookmark() {
		// Throws NullPointerException if the constructor got a null or empty node array, because
		// URLs is then never created. Check hasBookmark first.
		PortalURL[] buffer = new PortalURL[URLs.size()];
		URLs.copyInto(buffer);
		return buffer;
	}

	/**
	 * True if this bookmarked object contains any bookmarks
	 */
	public boolean hasBookmark() {
		return ((URLs != null) && (URLs.size() > 0));
	}

	// ----------------
	// Private helpers
	// ----------------

	/**
	 * Create the corresponding array of URL with additional arguments
	 */
	private void createURLs(XNode[] manyXNodes, Hashtable hashArg) {
		if (manyXNodes != null && manyXNodes.length > 0) {
			// URLs and namesURLs are built in step: a name is added only after its URL, so index i
			// in one list matches index i in the other.
			URLs = new Vector(manyXNodes.length);
			namesURLs = new Vector(manyXNodes.length);
			for (int i = 0; i < manyXNodes.length; i++) {
				if (manyXNodes[i] != null) {
					try {
						// createURLfromXNode returns an empty string, never null, when no MIME
						// type is found. PortalURL then receives an empty string.
						String urlString = createURLfromXNode(manyXNodes[i], hashArg);
						if (urlString != null) {
							PortalURL pUrl = new PortalURL(urlString);
							URLs.addElement(pUrl);
							// set the name of the bookmark
							String baseType = manyXNodes[i].getBaseType();
							// The bookmark is named after the last entry of Nodes, so Nodes must
							// not be empty.
							String name = manyXNodes[i].Nodes[manyXNodes[i].Nodes.length - 1].Name;
							// Specification nodes prefer their alias attribute as the name when it
							// is non-empty.
							if ("ENOVIA_SPECIFICATION".equals(baseType)) {
								String aSpecAlias = VpmUtilities.getAttributeValue("C507_SPECALIAS", baseType, manyXNodes[i]);
								if (aSpecAlias != null && !aSpecAlias.equals("")) {
									name = aSpecAlias;
								}
							}

							// The type is appended to every name, for example "Bracket / "
							// followed by the node's Type.
							name = name + " / " + manyXNodes[i].Type;

							namesURLs.addElement(name);
						}
					} catch (MalformedURLException mE) {
						mE.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * create a URL from a single XNode, the naming convention for a portal URL
	 * is enovia://host/xNodeUUID?MIMEType=type. The additional arguments are
	 * appended to the URL.
	 */
	private String createURLfromXNode(XNode aXNode, Hashtable additionalArguments) {
		// This empty value is what gets returned when the type has no registered MIME type.
		String buffer = "";
		PortalMIMETypes aMIMEType = PortalRegistry.getMIMETypesForExtension(aXNode.Type);

		if (aMIMEType != null) {
			// This information should not be hardcoded
			String prefix = "enovia://";
			String host = "host";
			// The UUID comes from the last entry of Nodes, the same node that supplies the
			// bookmark name.
			String xNodeUUID = UUIDObject.seqToString(aXNode.Nodes[aXNode.Nodes.length - 1].UUID);

			buffer = prefix + host + "/" + xNodeUUID;
			buffer = buffer + "?" + "MIMEType" + "=";
			buffer = buffer + aMIMEType.getType();

			if (additionalArguments != null) {
				Enumeration attribute = additionalArguments.keys();
				while (attribute.hasMoreElements()) {
					String key = attribute.nextElement().toString();
					// Calling toString on a null value throws before the null check below is
					// reached.
					String value = additionalArguments.get(key).toString();
					if (key != null && value != null) {
						// An extra argument named MIMEType is dropped so it cannot override the
						// one already set.
						if (key.compareTo("MIMEType") != 0) {
							buffer = buffer + "&" + key + "=" + value;
						}
					} else {
						System.out.println("\t Invalid URL Arguments / key, value = " + key + ", " + value);
					}
				}
			}
		}

		System.out.println("\t URL = " + buffer);

		return buffer;
	}

}
