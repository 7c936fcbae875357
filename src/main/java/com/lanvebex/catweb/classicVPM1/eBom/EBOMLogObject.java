package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * One LogObject of an eBOM file, as read by EBOMParser and then played by EBOMParserPS (product
 * structure) or EBOMParserAO (other objects).
 */
public class EBOMLogObject
{
	/** true for a product structure LogObject, false for an AO LogObject */
	public boolean  ps         = false;
	/** the Status of the LogObject: Create, Modify, Replace or Delete */
	public String   action     = null;
	/** the Identifier of the LogObject */
	public String   identifier = null;
	/** the Id of its LinkTo element, null when it has none */
	public String   linkto     = null;
	/** the SourceId of its UuidPDM element */
	public String   uuidpdm    = null;
	/** the leaves created, moved or replaced when the LogObject was played */
	public PELeaf[] _leafs     = null;
	/** the name given to the link when the LogObject was played */
	public String   _name      = null;
}
