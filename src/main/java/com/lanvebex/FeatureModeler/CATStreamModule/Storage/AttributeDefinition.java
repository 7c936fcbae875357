/*
 * Plain record of one attribute definition: name, update stamp, type codes, access and quality
 * bytes, read, write and up-to-date flags, and id; toString returns the name.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Storage;

public class AttributeDefinition
{
    public  AttributeDefinition (){}
    // Member variables
    public String _Name;
    public long  _updtStamp;
    public byte   _Delta;
    public byte  _Type;
    public byte  _ListType;
    public byte  _Quality;	
    public byte _Access;
    public boolean _Read;
    public boolean _Write;
    public boolean _IsUpToDate;
    public String _Uuid;
	
    public String toString()
    {
        return(_Name);
    }
}
