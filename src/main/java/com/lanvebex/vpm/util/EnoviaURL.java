package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class EnoviaURL
{
    public EnoviaURL()
    {
    }

    public static String CreateURLfromEnovDataSource(EnovDataSource obj, String mimeType,
	    String Ext)
    {

	// enovia://host/UUID
	String Returnedlocator = "enovia" + "://host/";

	XNode xnode = obj.getXNode();
	String ident = UUIDObject.seqToString(xnode.Nodes[xnode.Nodes.length - 1].UUID);
	if (mimeType == null) {
	    // The object's own type is tried as an extension first, then the XNode type.
	    PortalMIMETypes details = PortalRegistry.getMIMETypesForExtension(obj.getType());
	    if (details == null) {
		details = PortalRegistry.getMIMETypesForExtension(xnode.Type);
	    }

	    if (details != null) {
		mimeType = details.getType();
	    } else {
		return null;
	    }
	}

	Returnedlocator += ident;
	if (Ext != null) {
	    Returnedlocator += "." + Ext;
	}

	Returnedlocator += "?MIMEType=" + mimeType;

	XNode origine = obj.getOrigin();
	if (origine != null) {
	    String ident_origine = UUIDObject.seqToString(origine.Nodes[origine.Nodes.length - 1].UUID);
	    Returnedlocator += "&origine=" + ident_origine;
	}

	// These flags carry no value, only their presence; testForBOevent treats any of the next four
	// as an event.
	if (obj.getCurrentConfigContext() != null) {
	    Returnedlocator += "&currentconfigcontext";
	}

	if (obj.getfilter() != null) {
	    Returnedlocator += "&compoundfilter";
	}

	if (obj.getDMUFilter() != null) {
	    Returnedlocator += "&genericfilter";
	}

	if (obj.getMultipleObject() != null) {
	    Returnedlocator += "&multipleselection";
	}

	if (obj.getDocDir()) {
	    Returnedlocator += "&docdir";
	}

	String name = xnode.Nodes[xnode.Nodes.length - 1].Name;
	// Nickname is appended only for a non-empty last-node name.
	if (name.length() > 0) {
	    Returnedlocator += "&Nickname=" + name;
	}
	return Returnedlocator;
    }

    /**
     * Returns a fragment of &Document.DocUUID, &Document.DocType and &Document.DocAlias; the type
     * reads "null" when mimeType is null and the alias defaults to "Unknown".
     */
    public static String generateDocumentInformation(EnovDataSource obj, String mimeType)
    {
	// Context Info Management

	String Returnedlocator = "";

	// Get General Information
	XNode xnode = obj.getXNode();
	XNode xnodeContext = obj.getOrigin();

	String ident = UUIDObject.seqToString(xnode.Nodes[xnode.Nodes.length - 1].UUID);

	Returnedlocator += "&Document.DocUUID=" + ident;
	if (mimeType != null) {
	Returnedlocator += "&Document.DocType=" + mimeType;
	}
	else {
	    Returnedlocator += "&Document.DocType=" + null;
	}
	String DocAlias = xnode.Name;
	String RootPath = null;

	if (DocAlias == null)
	    DocAlias = "Unknown";

	if (xnodeContext != null) {
	    RootPath = xnodeContext.Name;
	}
	if (RootPath == null) {
	    RootPath = "Unknown";
	}

	// Add information in Strings
	Returnedlocator += "&Document.DocAlias=" + DocAlias;
	
	System.out.println("XNode Type is :"+xnode.Type);

	return Returnedlocator;

    }

    /**
     * Shorter locator with only the UUID and MIME type; returns null when the XNode type has no
     * registered MIME type.
     */
    public static String CreateURLfromXNode(XNode xnode)
    {

	// enovia://host/UUID
	String Returnedlocator = "enovia" + "://host/";

	String ident = UUIDObject.seqToString(xnode.Nodes[xnode.Nodes.length - 1].UUID);

	PortalMIMETypes details = PortalRegistry.getMIMETypesForExtension(xnode.Type);
	if (details == null) {
	    return null;
	}

	Returnedlocator += ident + "?MIMEType="
		+ details.getType();

	return Returnedlocator;
    }

    /**
     * Drops the first character of the data origin and everything from the first '.'; e.g.
     * "/ABC.cgr" has length 8 and '.' at 4, giving substring(1, 4) = "ABC". The value "create"
     * yields null.
     */
    public static byte[] getUUID(PortalURL url)
    {
	String url_data = url.getDataOrigin();
	String uuid_origin = null;
	int rep = url_data.indexOf(".");
	int rep_negatif = url_data.length() - rep;
	if (rep != -1)
	    uuid_origin = url_data.substring(1, url_data.length() - rep_negatif);
	else
	    uuid_origin = url_data.substring(1, url_data.length());
	
	if (uuid_origin.compareTo("create") == 0) {
	    
	    System.out.println("create instance of plugineditor");
	    return null;
	}
	else
	    return UUIDObject.stringToSeq(uuid_origin);
    }

    /**
     * Returns the decoded origine argument, or null when the URL has none.
     */
    public static byte[] getOrigineUUID(PortalURL url)
    {
	byte[] o_origine = null;
	String[] args = url.getArgumentList();
	for (int i = 0; i < args.length; i++) {
	    if (args[i].compareTo("origine") == 0) {
		o_origine = UUIDObject.stringToSeq(url.getValueOfArgument("origine"));
		break;
	    }
	}
	return o_origine;
    }

    /**
     * True once any of the four filter or selection flags appears among the arguments.
     */
    public static boolean testForBOevent(PortalURL url)
    {
	boolean bevent = false;
	String[] args = url.getArgumentList();
	for (int i = 0; (i < args.length) && (!bevent); i++) {
	    if (args[i].compareTo("currentconfigcontext") == 0
		    || args[i].compareTo("compoundfilter") == 0
		    || args[i].compareTo("genericfilter") == 0
		    || args[i].compareTo("multipleselection") == 0) {
		bevent = true;
		break;
	    }
	}
	return bevent;
    }

    /**
     * True when the docdir flag appears among the arguments.
     */
    public static boolean getDocDir(PortalURL url)
    {
	boolean bdocdir = false;
	String[] args = url.getArgumentList();
	for (int i = 0; (i < args.length) && (!bdocdir); i++) {
	    if (args[i].compareTo("docdir") == 0) {
		bdocdir = true;
		break;
	    }
	}
	return bdocdir;
    }
}
