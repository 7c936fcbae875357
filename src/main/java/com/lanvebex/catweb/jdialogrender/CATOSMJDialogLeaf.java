/*
 * Builds a childless tree node from a PAAttribute, keeping its alias, name, value and allowed
 * values, and gives a label and icon derived from the alias or value. The constructor sets the
 * value before the allowed values, so the attribute's own or default value is known before the
 * first allowed value is used as a fallback.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;

import java.util.Enumeration;

/**
 * This class correspond to a leaf in node
 */
public class CATOSMJDialogLeaf implements CATOSMJDialogNode {
	String alias;
	String name;
	CATOSMJDialogNode father;
        public String[] authorizedValues = null;
	String value = null;			

	public CATOSMJDialogLeaf( PAAttribute inParent , CATOSMJDialogNode inFather ) {
		alias = inParent.getAlias();
		name = inParent.getAttributeName();
		setLeafValue(inParent);
		setLeafAuthorizedValues(inParent);
		father = inFather;
	}


	String getLeafName(){
		return name;
	}

	String getLeafValue(){
		return value;
	}

	void setLeafValue(PAAttribute inParent){
		value = inParent.getValue();
		if( value  == null ){
			value = inParent.getDefaultValue();
		}
		// An empty string is stored as null, so a blank value also falls back to the first
		// authorized value later.
		if( value != null && value.length() == 0 ){
			value = null;
		}
	}
	void setLeafValue(String inStr){
		value = inStr;
	}
	String[] getLeafAuthorizedValues(){
		return authorizedValues;
	}
	void setLeafAuthorizedValues(PAAttribute inParent){
		PAList authorizedValuesPAList = inParent.getAuthorizedValues();
		if(authorizedValuesPAList != null){
			Object[] temp = authorizedValuesPAList.getValues();
			System.out.println(" CATOSMJDialogLeaf getAuthorizedValues: "+ temp);
			if(temp != null ){
				// For list types other than the three converted below, the array stays filled with
				// nulls.
				authorizedValues = new String[temp.length];
				// only text lists are converted to strings
				if(authorizedValuesPAList.getType() == PAList.STRING
                    || authorizedValuesPAList.getType() == PAList.INTEGER
                    || authorizedValuesPAList.getType() == PAList.BOOLEAN
				){
					for(int i=0; i<temp.length;i++){
						authorizedValues[i] = "" + temp[i];
					}
				}
			}
		}else if( ((String)inParent.getProperty("_DataType")).equals("Boolean") ){
			// With no authorized-value list, a "Boolean" data type gets the two choices false and
			// true.
			authorizedValues = new String[2];
			authorizedValues[0] = "false";
			authorizedValues[1] = "true";
		}
		// For example, a Boolean attribute with no value ends up with "false".
		if(  authorizedValues != null && authorizedValues.length>0 ){
			if( value == null )
				value = authorizedValues[0];
		}

	}
	// GRAPHIC PART
	public Enumeration getCATOSMJdgChildren() {
		// A leaf has no children: null here, false from hasCATOSMJdgChildren.
		return null;
	}

	public Object getCATOSMJdgFather() {
		return father;
	}

	/**
	 * The icon comes from the value when one is set, otherwise from the style found in the alias
	 * markup.
	 */
	public String getCATOSMJdgIcon() {
		if ( value != null )
			return CATOSMJdgTreeProperties.getIcon(value);
		else
			return CATOSMJdgTreeProperties.getIcon(CATOSMJdgHtmlParser.extractStyle(alias));
	}

	public String getCATOSMJdgLabel() {
		return CATOSMJdgHtmlParser.extractAlias(alias);
	}

    public boolean hasCATOSMJdgChildren() {
		return false;
	}
}
