/*
 * Holds one conversion rule between driver data and replicas, which maps every such column to the
 * text value type of PPRReplicaServices.
 */
package com.lanvebex.PPRNPEWS.utils;

/**
 * Conversion rules between driver data and web-service replicas.
 */
public final class WSDatasConvertor
{
	private WSDatasConvertor()
	{
	}

	/**
	 * Returns the value type code of an attribute the driver stores as text and whose
	 * database type is not a date: such a column is sent as text.
	 *
	 * @param iAttributeName the attribute name
	 * @param iTypeName the type name, may be null
	 * @return {@link PPRReplicaServices#VALUE_TYPE_TEXT}
	 */
	public static int getColumnType(String iAttributeName, String iTypeName)
	{
		// Both arguments are ignored; the result never depends on them.
		return PPRReplicaServices.VALUE_TYPE_TEXT;
	}
}
