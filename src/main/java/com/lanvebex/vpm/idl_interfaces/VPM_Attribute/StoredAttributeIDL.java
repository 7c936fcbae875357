/*
 * Holds an attribute's description in public fields with getters and setters, and can be filled
 * from an AttributeIDL. The conversion takes strings, the TypeCode and visibility as they are but
 * puts array contents into new arrays. Later changes to the source's arrays therefore do not reach
 * this object, while the strings inside them stay shared.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import org.omg.CORBA.TypeCode;

public class StoredAttributeIDL{
	public String	attributename;//		your attribute name
	public String	alias;			//	Alias associated to your attribute 
	public String[]	authorizedvalues;	//	the accepted values 
	public String[]	helpvalues;	//	the help values 
	public short[] 	nIconIndexes;		//	the list of associated icons	
	public String 	objectindex;		//	the object index
	public String 	realtype;		//	the real type of the attribute
	public TypeCode type;			//	the attribute typecode


	/**
	 * Unlike the other fields this one is package-private, so code outside the package reaches it
	 * only through isVisible and setVisible.
	 */
	boolean visible;
	
	public StoredAttributeIDL()
		{

		}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getAttributename() {
		return attributename;
	}

	public void setAttributename(String attributename) {
		this.attributename = attributename;
	}

	public String[] getAuthorizedvalues() {
		return authorizedvalues;
	}

	public void setAuthorizedvalues(String[] authorizedvalues) {
		this.authorizedvalues = authorizedvalues;
	}

	public short[] getNIconIndexes() {
		return nIconIndexes;
	}

	public void setNIconIndexes(short[] iconIndexes) {
		nIconIndexes = iconIndexes;
	}

	public String getObjectindex() {
		return objectindex;
	}

	public void setObjectindex(String objectindex) {
		this.objectindex = objectindex;
	}

	public String getRealtype() {
		return realtype;
	}

	public void setRealtype(String realtype) {
		this.realtype = realtype;
	}

	public TypeCode getType() {
		return type;
	}

	public void setType(TypeCode type) {
		this.type = type;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String[] getHelpvalues() {
		return helpvalues;
	}

	public void setHelpvalues(String[] helpvalues) {
		this.helpvalues = helpvalues;
	}
	
	/**
	 * A null argument leaves the object unchanged; otherwise the scalar fields are overwritten,
	 * but a source array that is null (or an empty icon array) leaves the matching field as it
	 * was.
	 */
	public void convertAttributeIDLtoStoredAttributeIDL(AttributeIDL attributeIDL)
	{
		if (attributeIDL != null)
		{
			this.attributename = attributeIDL.attributename;
			this.alias = attributeIDL.alias;
			// A null source list keeps the current authorizedvalues, while an empty one replaces
			// it with a new empty array, and helpvalues below follows the same rule.
			if (attributeIDL.authorizedvalues !=  null)
			{
				this.authorizedvalues = new String[attributeIDL.authorizedvalues.length];
				if (attributeIDL.authorizedvalues.length > 0)
				{
					for (int i = 0; i < attributeIDL.authorizedvalues.length; i++)
					{
						this.authorizedvalues[i] = attributeIDL.authorizedvalues[i];
						
					}
				}
			}
			if (attributeIDL.helpvalues != null)
			{
				this.helpvalues = new String[attributeIDL.helpvalues.length];
				if (attributeIDL.helpvalues.length > 0)
				{
					for (int i = 0; i < attributeIDL.helpvalues.length; i++)
					{
						this.helpvalues[i] = attributeIDL.helpvalues[i];
						
					}
				}
			}
			// Unlike the two string arrays, an empty icon array is treated like null. For example,
			// a stored list of three indexes survives a conversion from an attribute with zero
			// indexes.
			if (attributeIDL.nIconIndexes !=  null && attributeIDL.nIconIndexes.length > 0)
			{
				this.nIconIndexes = new short[attributeIDL.nIconIndexes.length];
				for (int i = 0; i < attributeIDL.nIconIndexes.length; i++)
				{
					this.nIconIndexes[i] = attributeIDL.nIconIndexes[i];
					
				}
			}
			this.objectindex = attributeIDL.objectindex;
			this.realtype = attributeIDL.realtype;
			// The TypeCode object itself is shared with the source, not copied.
			this.type = attributeIDL.type;
			this.visible = attributeIDL.visible;
			
		}
	}
}
