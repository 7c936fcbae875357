/*
 * Holds a link's package, class and relationship from the constructor; the schema, table and
 * column names and the entity id bytes stay null until assigned directly.
 */
package com.lanvebex.vaultchecker;

public class VaultLink
{
	// Attributes
	public String _svPackage = null;
	public String _svClass = null;
	public String _svRelationship = null;
	public String _svSCHEMAName = null;
	public String _svTABName = null;
	public String _svCOLName = null;
	public byte[] _ENTITYUUID = null;

	public VaultLink( String csvPackage, String csvClass, String csvRelationship)
	{
		_svPackage = csvPackage;
		_svClass = csvClass;
		_svRelationship = csvRelationship;
	}
	
}
