/*
 * Mutable record of one attribute's buffered state in public fields: name, update stamp, type info
 * bytes, quality and access bytes, list, formula, copy and role flags, a role string and a
 * CATSpecValRoot reference. It has no behaviour, so every field stays at its Java default until it
 * is assigned.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;

public class BufferedAttribute
{
    public BufferedAttribute(){};

    public String  _AttributeName;
    public int    _updtStamp;
	public byte[] _TypeInfo;
	public byte   _Quality;
	public byte   _Access;
	public boolean _IsUpToDate;
	public boolean _IsAList;
	public boolean _ListType;
	public boolean _IsModified;
	public boolean _IsFormula;
    
    
    public boolean _Read;
    public boolean _Write;

	public byte    _Type;     // my type
	public byte    _TypeAttr; // type in attribute
    
    public boolean _IsLitteral;
	public boolean _IsTechno;
	public boolean _IsCopy;
	public boolean _IsArray;
	public boolean _HasRole;
	
	public byte _OptFace;
	
	public String _SharpType;
	public String _Role;
	public CATSpecValRoot _Reference;

    public int    _tpRead;
    public boolean _IsSet;

    public int   _tpRead2;
}
