package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.xmltype;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseXmlTypeDefinition;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIXmlTypeAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Type definition read from an xml type file.
 */   
public class ENOVWebXmlTypeDefinition extends ENOVBaseXmlTypeDefinition {


	private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.ENOVWebXmlTypeDefinition";

	// Xml types default location
	public static final String typeDirRelativePath = "/Types/XMLTypes";
	public static final String typeFileExtension = ".xml";
public static String getXmlDefinitionKey(String typeName,ENOVILogonToken logon) {
	StringBuffer sb = new StringBuffer(typeName);
	// Definitions are cached per language, e.g. type "Part" with French locale gives "Part_fr".
	sb.append('_').append(logon.getLocale().getLanguage());
	return sb.toString();
}
	// Internal hashtables for all types organization
	protected static Hashtable _xmlfiles = null;						/* indexed by type name (String) */
	protected static	Hashtable _xmltypes = null;							/* indexed by type name and language (String) */
	protected static	Hashtable _webtypes = null;							/* indexed by internal type name (String) */
	protected static	Hashtable _masks = null;								/* indexed by type, mask and language (String) */

	/**
	 * Static method to access any type for which definition is found.
	 * Return null in case no type definition is found
	 */
	public static synchronized ENOVWebXmlTypeDefinition getDefinition(String typeName, ENOVILogonToken logon) {
		// Files and definitions are loaded once, using the settings of the first logon; a type
		// missing for this language is loaded from its known file on demand.
		if (_xmltypes==null) loadTypes(logon);
		String key = getXmlDefinitionKey(typeName,logon);
		ENOVWebXmlTypeDefinition typedef = (ENOVWebXmlTypeDefinition)_xmltypes.get(key);
		if (typedef==null) {
			File xmlfile = (File)_xmlfiles.get(typeName);
			if (xmlfile!=null) {
				typedef = loadTypeFile(xmlfile, logon);
			}
		}
		return typedef;
	}

  public static synchronized String getWebTypeByInternalType(String vaultType,ENOVILogonToken logon) {
    if (_webtypes==null) loadTypes(logon);
    String key = vaultType ;
    return (String) _webtypes.get(key);
  }

	/**
	 * Static method to access type mask.
	 * WARNING: all type masks are stored and never destroyed.
	 * use this method with discretion for static types
	 */
	public static ENOVIType getType(String typeName, ENOVTypeMask mask, ENOVILogonToken logon) {
		ENOVIType maskedtype = null;
		StringBuffer key = new StringBuffer("XMLType:");
		key.append(typeName).append(":")
			 .append(mask).append(":").append(logon.getLocale().getLanguage());
		String maskKey = key.toString();

		if (_masks!=null) {
			maskedtype = (ENOVIType)_masks.get(maskKey);
			if (maskedtype!=null) return maskedtype;
		}

		ENOVWebXmlTypeDefinition typedef = getDefinition(typeName, logon);
		if (typedef!=null)
			maskedtype = new ENOVWebXmlTypeMask(typeName, typedef,mask);

		if (maskedtype!=null) {
			if (_masks==null) _masks = new Hashtable();
			_masks.put(maskKey,maskedtype);
		}
		return maskedtype;
	}

	/**
	 * Load all types found in the xml types location of the settings
	 */
	protected static void loadTypes(ENOVILogonToken logon) {
		final String methodName="ENOVWebXmlTypeDefinition::loadTypes";
		WSTrace trace= WSTraceMgr.startMethod(TRACE_NAME,methodName);
		try {
			if (_xmlfiles==null) 
				_xmlfiles = new Hashtable();
			if (_xmltypes==null) 
				_xmltypes = new Hashtable();
			if (_webtypes==null) 
				_webtypes = new Hashtable();
			ENOVISettings settings = logon.getSettings();
			// Without settings the tables stay empty but non-null, so later calls do not retry
			// loading.
			if (settings==null) return;

			
			File[] xmlfiles =	settings.getFiles(typeDirRelativePath.replace('/',File.separatorChar),typeFileExtension) ;	

			trace.println("Loading "+ xmlfiles.length +" xml type(s).");
			for(int i=0; i<xmlfiles.length; i++) {
				loadTypeFile(xmlfiles[i],logon);
			}

		} finally {
			trace.endMethod();
		}
	}

	protected static ENOVWebXmlTypeDefinition loadTypeFile(File xmlfile, ENOVILogonToken logon) {
		ENOVWebXmlTypeDefinition newtype = null;
		final String methodName="ENOVWebXmlTypeDefinition::loadTypeFile";
		WSTrace trace= WSTraceMgr.startMethod(TRACE_NAME,methodName);
		try {
			SimpleXmlNode unode = SimpleXmlNode.createNode(xmlfile);
			if (unode!=null) {
				String typeName = xmlfile.getName();
				// The type name is the file name without its extension, which assumes the name
				// contains a dot.
				typeName = typeName.substring(0,typeName.lastIndexOf('.'));
				trace.println("Loading xml type " + typeName
					+ " from file " + xmlfile.getAbsolutePath());
				_xmlfiles.put(typeName, xmlfile);
				newtype = new ENOVWebXmlTypeDefinition(unode,logon);
				String webTypeName = getXmlDefinitionKey(typeName,logon);
				_xmltypes.put(webTypeName,newtype);
				// Maps the internal name from the file to the file based type name, the reverse
				// lookup used by getWebTypeByInternalType.
				_webtypes.put(newtype.getName(), typeName);
			} else {
				trace.println("Bad xml file loading from file " + xmlfile.getAbsolutePath()
					);
			}	
		} catch (Exception e) {
			e.printStackTrace();

		}
		finally {
			trace.endMethod();
		}
		return newtype;
	}

	/*
	 * Create a type definition from an xml node
	 */
	public ENOVWebXmlTypeDefinition(SimpleXmlNode unode, ENOVILogonToken logon) {
		// Get plain definition tags (name, alias, ...)
		this._name = unode.getAttr("Name",null);
		this._alias = unode.getAttr("Alias",null);
		this._modeler = unode.getAttr("Modeler",null);
    	this._querydriver = unode.getAttr("QueryDriver","NONE");
	    // A QueryDriver of "NONE", or none given, means no query driver.
	    if (_querydriver.equals("NONE")) _querydriver=null;

		_attrs = new Vector();
		_hashAttrs = new Hashtable();
		int approxOrder = 1;
		// Every child counts in the default order, not only Attribute nodes, so default orders may
		// have gaps.
		for(Enumeration elems= unode.getChildren(); elems.hasMoreElements(); ) {
			SimpleXmlNode child = (SimpleXmlNode)elems.nextElement();
			if (child.tagIs("Attribute")) {
				ENOVWebXmlTypeAttribute attr = new ENOVWebXmlTypeAttribute(child, _name, approxOrder);
					addAttribute(attr);
			}
			// Every child node counts in the default order
			approxOrder++;
		}

		// Call dynamic definition algorithms ?
		String dynClass = unode.getAttr("DynamicTypeDefinitionClass",null);
		if (dynClass!=null) {
			// Runs before ordering and translation so attributes it adds or changes get ordered
			// and translated too.
			performDynamicTypeDefinition(dynClass, logon);
		}

		// Adjust Order() attributes values
		orderAttributes();
		// Perform NLS translations
		performTranslations(logon.getLocale());

	}

	
	
/*-------------------------
 * ON XML TYPE CONSTRUCTION
 *-------------------------*/

	public ENOVWebXmlTypeAttribute addAttribute(ENOVWebXmlTypeAttribute attr) {
		_attrs.addElement(attr);
		// A second attribute with the same name replaces the first in the lookup table but both
		// stay in the list.
		_hashAttrs.put(attr.attributename, attr);
		return attr;
	}

	public ENOVIXmlTypeAttribute newAttribute(String attrName, String alias, String attrType, short order) {
		ENOVWebXmlTypeAttribute attr = new ENOVWebXmlTypeAttribute(_name, attrName, alias, attrType, order);
		return addAttribute(attr);
	}


	/**
	 * Adjust Order() attributes values so that getAttributes() outputs elements
	 * with increasing order() values.
	 */
	public void orderAttributes() {
		// Bubble sort by order; equal orders keep their relative position since only strictly
		// greater values swap.
		boolean reordered = false;
		int startIdx = 0;
		int endIdx = _attrs.size()-1;

		/* Determine the ordering by swapping elements along the list,
		   and storing back the result */
		do {
			reordered = false;
			ENOVWebXmlTypeAttribute firstAttr = null;
			ENOVWebXmlTypeAttribute secondAttr = null;
			for(int idx= startIdx; idx<endIdx; idx++) {
				// The attribute moved forward by a swap is carried along, so each element is read
				// once per pass.
				if (secondAttr!=null) firstAttr = secondAttr;
				else firstAttr = (ENOVWebXmlTypeAttribute)_attrs.elementAt(idx);
				secondAttr = (ENOVWebXmlTypeAttribute)_attrs.elementAt(idx+1);
				if (firstAttr.order>secondAttr.order) {
					_attrs.setElementAt(secondAttr,idx);
					_attrs.setElementAt(firstAttr,idx+1);
					secondAttr = firstAttr;
					if (!reordered) { // only the first swap matters
						// The next pass restarts one slot before the first swap, since earlier
						// elements are already ordered.
						if (idx>0) startIdx = idx-1;
						else startIdx = idx;
					}
					reordered = true;
				}
			}
		} while(reordered);
	}

	public void performTranslations(Locale loc) {
	  String trad = null;
	  
	  // An alias of form "catalog.key" is looked up in that catalog first; an untranslated alias
	  // is kept.
	  int index = (_alias == null) ? -1 : _alias.indexOf(".");
	  if( index != -1 ) {
	    trad = VPMNLSUtils.getExternalValue( _alias.substring(index+1),_alias.substring(0,index),loc);
	    	  }
	  
	  if( trad == null ) trad = VPMNLSUtils.getExternalValue( _alias,_name,loc);
	  if( trad == null ) trad = VPMNLSUtils.getExternalValue( _alias,"ENOVLabelsCommon",loc);
	  if( trad != null ) _alias = trad;
	  
	  AttributeIDL[] vattrs = new AttributeIDL[_attrs.size()];
	  for (int i=0; i<_attrs.size(); i++) {
	  	vattrs[i] = (AttributeIDL)_attrs.elementAt(i);
	  }
	  
	  VPMNLSUtils.translateAttributes( vattrs,loc );
	}
}
