package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.xmltype;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIXmlTypeAttribute;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.AttributeMetadata;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Specific implementation of an ENOVIXmlTypeAttribute.
 * SHOULD NOT BE VISIBLE OUTSIDE XML definitions management
 */
public class ENOVWebXmlTypeAttribute extends AttributeIDL implements ENOVIXmlTypeAttribute
{
	ENOVAttributeType _attrType;
	AttributeMetadata _attrMeta;
	public boolean listdisplay;
	public boolean focal;
	public boolean creatable;
	public boolean ezqueriable;
	public String dftValue;
	public String[] dftValues;

	// XML type constants
	protected static final short ATTRTypeDate    = 1;
	protected static final short ATTRTypeEntity  = 2;
	protected static final short ATTRTypeBoolean = 3;
	protected static final short ATTRTypeInteger = 4;
	protected static final short ATTRTypeList = 5;
	protected static final short ATTRTypeBinary = 6;
	protected static final short ATTRTypeEnum = 7;
	protected static final short ATTRTypeFloat = 8;
	protected static final short ATTRTypeString = 10;
	
	// Letter case values
	public static final short ATTRLetterCaseNormal = (short)0;
	public static final short ATTRLetterCaseUpper  = (short)1;
	public static final short ATTRLetterCaseLower  = (short)-1;

	/**
	 * Creates a new attribute of type "objectType" from its xml definition node.
	 * "position" is the default order when no Order tag is given. */
	public ENOVWebXmlTypeAttribute(
		SimpleXmlNode attNode,
		String objectType,
		int    position) {

		String maxLength;
		
		attributename = attNode.getAttr("Name", null);
		alias = attNode.getAttr("Alias", null);
		family = attNode.getAttr("Group", null);
		order = (short)position;
		
		String sOrder = attNode.getAttr("Order", null);
		if (sOrder != null) {
			order = Short.parseShort(sOrder);
		}

		String localType = attNode.getAttr("Type", null);
		// Default of 80 must be set before setType, because a String type adds DBLength to its
		// type code: 10 + 80 gives 90.
		DBLength   = 80;
		
		maxLength = attNode.getAttr("Length", null);
		if(maxLength!=null)
			DBLength   = Short.parseShort(maxLength);
		
		LetterCase = ATTRLetterCaseNormal;
		// Any value other than exactly "Upper" or "Lower", including the default "Any", leaves the
		// case normal.
		maxLength = attNode.getAttr("LetterCase", "Any");
		if(maxLength.equals("Upper"))
			LetterCase = ATTRLetterCaseUpper;
		else if(maxLength.equals("Lower"))
			LetterCase = ATTRLetterCaseLower;

		format     = null;
		required   = attNode.getAttr("Required",   "FALSE").equalsIgnoreCase("TRUE");
		unique     = attNode.getAttr("Unique",     "FALSE").equalsIgnoreCase("TRUE");
		creatable  = attNode.getAttr("Create",     "FALSE").equalsIgnoreCase("TRUE");
		queriable  = attNode.getAttr("Query",      "FALSE").equalsIgnoreCase("TRUE");
		// EZQuery defaults to the Query flag, so a queriable attribute is also easy-queriable
		// unless EZQuery says otherwise.
		ezqueriable= attNode.getAttr("EZQuery",    (queriable?"TRUE":"FALSE")).equalsIgnoreCase("TRUE");
		updatable  = attNode.getAttr("Write",      "FALSE").equalsIgnoreCase("TRUE");
		visible    = attNode.getAttr("Read",       "TRUE" ).equalsIgnoreCase("TRUE");
		// List and Focal are forced false when the attribute is not readable, whatever the file
		// says.
		listdisplay= attNode.getAttr("List",       (visible?"TRUE":"FALSE") ).equalsIgnoreCase("TRUE") && visible;
		focal      = attNode.getAttr("Focal",      "FALSE").equalsIgnoreCase("TRUE") && visible;
		enabled    = true;
		error      = false;
		sensible   = false;
		
		objectindex = objectType;
		onlyInValues = attNode.getAttr("AuthValues", "FALSE").equalsIgnoreCase("TRUE");
		// setType needs DBLength already set from Length; it clears type, so realtype and type are
		// assigned after it.
		setType(localType);
		realtype = objectType;
		type = null;

		Vector valuesList;
		StringTokenizer st;

		dftValue = null;
		dftValues = null;
		maxLength = attNode.getAttr("DftValue", null);
		if(maxLength!=null)
		{
			// isList depends on the type code set by setType, so the default value must be parsed
			// after it.
			if(isList())
			{
				valuesList = new Vector();
				// List defaults are tab separated; "a\tb" gives two values, and an empty string
				// leaves dftValues null.
				st = new StringTokenizer(maxLength, "\t");
				while(st.hasMoreElements()) {
					valuesList.addElement(st.nextElement());
				}

				if(valuesList.size()>0) {
					dftValues = new String[valuesList.size()];
					for(int v=0; v<valuesList.size(); v++) {
						dftValues[v] = (String)valuesList.elementAt(v);
					}
				}
			}
			else
			{
				value = VPMNLSUtils.convertStringToAny(maxLength);
				dftValue = maxLength;
			}
		}
		else
		{
			value = VPMNLSUtils.convertStringToAny("");
		}

		// Value children become strict authorized values when AuthValues is TRUE, else help
		// values.
		Vector list = attNode.getChildren("Value");
		String[] listval = new String[list.size()];
		for( int j=0; j<list.size(); j++ )
			listval[j] = ((SimpleXmlNode)list.elementAt(j)).getContent();
		setAuthHelpValues(listval, onlyInValues);
		_attrMeta = new AttributeMetadata(this,realtype);
	}

	/**
	 * Creates a new attribute directly, without xml definition node. */
	public ENOVWebXmlTypeAttribute(String ownertype, String name, String alias, String type, short order) {
		this.attributename = name;
		this.alias = alias;
		family = null;
		DBLength   = 80;
		this.order = order;
		this.realtype = ownertype;
		// This constructor leaves the mask flags, default values and LetterCase at their field
		// defaults.
		setType(type);
		_attrMeta = new AttributeMetadata(this,realtype);
	}

	public void setType(String sType) {
		// An unknown type name leaves _attrType and vpmtype unchanged. For String the code depends
		// on DBLength at call time, so a later setMaxLength does not update it.
		if(sType.equalsIgnoreCase("String")) {
			_attrType = ENOVAttributeType.STRING_TYPE;
			vpmtype = (short)(ATTRTypeString+DBLength);
		} else if(sType.equalsIgnoreCase("Integer")) {
			_attrType = ENOVAttributeType.INTEGER_TYPE;
			vpmtype = ATTRTypeInteger;
		} else if(sType.equalsIgnoreCase("Double") || sType.equalsIgnoreCase("Float")) {
			_attrType = ENOVAttributeType.FLOAT_TYPE;
			vpmtype = ATTRTypeFloat;
		} else if(sType.equalsIgnoreCase("Date")) {
			_attrType = ENOVAttributeType.DATE_TYPE;
			vpmtype = ATTRTypeDate;
		} else if(sType.equalsIgnoreCase("Boolean")) {
			_attrType = ENOVAttributeType.BOOLEAN_TYPE;
			vpmtype = ATTRTypeBoolean;
		}
		if(sType.equalsIgnoreCase("StringList")) {
			_attrType = ENOVAttributeType.MULTIVALUED_TYPE;
			vpmtype = ATTRTypeList;
		}
		type = null;
	}

	/** Returns true if the attribute can be used in query actions. */
	public boolean isInQueryMask() {return queriable;}
	public void setInQueryMask(boolean reserved) {queriable = reserved;}

	/** Returns true if the attribute can be used in easy query actions. */
	public boolean isInEZQueryMask() {return ezqueriable;}
	public void setInEZQueryMask(boolean reserved) {ezqueriable = reserved;}

	/** Returns true if the attribute is visible in browse actions. */
	public boolean isInBrowseMask() {return visible;}
	public void setInBrowseMask(boolean reserved) {visible = reserved;}

	/** Returns true if the attribute is a focal one. */
	public boolean isInFocalMask() {return focal;}
	public void setInFocalMask(boolean reserved) {focal = reserved;}

	/** Returns true if the attribute can be used in list actions. */
	public boolean isInListMask() {return listdisplay;}
	public void setInListMask(boolean reserved) {listdisplay = reserved;}

	/** Returns true if the attribute can be used in create actions. */
	public boolean isInCreateMask() {return creatable;}
	public void setInCreateMask(boolean reserved) {creatable = reserved;}	

	/** Returns true if the attribute can be updated in edit actions. */
	public boolean isInEditMask() {return updatable;}
	public void setInEditMask(boolean reserved) {updatable = reserved;}

	/** Returns true if the attribute is required in a creation action. */
	public boolean isRequired() {return required;}
	public void setRequired(boolean reserved) {required = reserved;}

	/** Returns the attribute name. */
	public String getName() {return attributename;}

	/** Returns the attribute type. */
	public ENOVAttributeType getENOVAttrType() {return _attrType;}

	/** Returns the type containing the attribute. */
	public String getContainingOjectType() {return realtype;}

	/** Returns true if the list of authorized values is strict. */
	public boolean isAuthorizedValues() {
	    // Strict only when at least one authorized value exists; an empty array counts as not
	    // strict.
	    return ((internalauthorizedvalues!=null) && (internalauthorizedvalues.length>0))?true:false; 
	  }

	/**
	 * return the list of authorized values or predefined values. */
	public String[] getAuthHelpValues() {
	    // Help values win over authorized values; setAuthHelpValues fills only one of the two, so
	    // at most one is non-empty.
	    if( (internalhelpvalues!=null) && (internalhelpvalues.length>0) ) {
	   return internalhelpvalues;
	  } else if( (internalauthorizedvalues!=null) && (internalauthorizedvalues.length>0) ) {
	   return internalauthorizedvalues;
	  }
	  return null;
	  }
	/**
	 * Sets the values as strict authorized values if authorizedValues is true,
	 * otherwise as help values.
	 */
	public void setAuthHelpValues(String[] valuesList, boolean authorizedValues) {
		// A null list is stored as an empty array so the getters never see null arrays.
		if (valuesList==null) {
			valuesList = new String[0];
		}
	  if(authorizedValues==true) {
	  		authorizedvalues = valuesList;
	  		internalauthorizedvalues = authorizedvalues;
			helpvalues = new String[0];
			internalhelpvalues = helpvalues;
	  } else {
 			authorizedvalues = new String[0];
			internalauthorizedvalues = authorizedvalues;
 			helpvalues = valuesList;
			internalhelpvalues = helpvalues;		
	  }
	}

	/** Returns the attribute default value. */
	public String getDefaultValue() {return dftValue;}
	public void setDefaultValue(String reserved) {dftValue = reserved;}

	/** Returns the attribute default values in the case of a list. */
	public String[] getDefaultValues() {return dftValues;}
	public void setDefaultValues(String[] reserved) {dftValues = reserved;}

	/** Returns the maximum length allowed for the attribute. */
	public short getMaxLength() {return DBLength;}
	public void setMaxLength(short reserved) {DBLength = reserved;}
}
