/*
 * Holds one catlet's last find criteria (attribute name, values, environment, object type, match
 * case), as stored in FindCommand.StoredSettings and written to FindSettings.csv.
 */
package com.lanvebex.vpm.base.awt;

class FindDataToStore 
{
	String attributeName;
	String[] attributeValue;
	String environment;
	String ObjectType;
	boolean isCaseSensitive = false;
		
	public FindDataToStore(String attributeName,String[] attributeValue,String environment, String ObjectType, boolean isCaseSensitive )
	{
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.environment = environment;
		this.ObjectType = ObjectType;
		this.isCaseSensitive = isCaseSensitive;
		
	}

}
