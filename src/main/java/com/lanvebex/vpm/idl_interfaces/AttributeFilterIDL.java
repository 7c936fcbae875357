/*
 * Holds one attribute filter condition (the attribute, an operator string, its operands, a line
 * number and a UUID byte array), with a clone that copies each reference field.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class AttributeFilterIDL implements java.lang.Cloneable {

	public AttributeIDL filterAttribute;
	public String filterOperator;
	public NlsString[] listOfOperand;
	public short line;
	public byte[] UUID;

	public AttributeFilterIDL() {
	}

	public AttributeFilterIDL(AttributeIDL filterAttribute, String filterOperator, NlsString[] listOfOperand, short line, byte[] UUID) {
		this.filterAttribute = filterAttribute;
		this.filterOperator = filterOperator;
		this.listOfOperand = listOfOperand;
		this.line = line;
		this.UUID = UUID;
	}

	public Object clone()
	{
		try  {
			AttributeFilterIDL attributefilteridl = (AttributeFilterIDL)super.clone();
			if (filterAttribute != null)
				attributefilteridl.filterAttribute = (AttributeIDL) filterAttribute.clone();
			if (filterOperator != null)
				attributefilteridl.filterOperator = new String(filterOperator);
			if (listOfOperand != null)
				attributefilteridl.listOfOperand = listOfOperand.clone();
			if (UUID != null)
				attributefilteridl.UUID = UUID.clone();
			return attributefilteridl;
		}
		catch (CloneNotSupportedException e)
		{
			// super.clone cannot throw here because the class implements Cloneable; the catch only
			// satisfies the checked exception.
			throw new Error(e.getMessage());
		}
	}

}
