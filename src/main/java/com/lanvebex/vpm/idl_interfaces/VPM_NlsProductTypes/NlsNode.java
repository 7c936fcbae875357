/*
 * Describes one node with byte identifiers, a name, two attribute arrays, type strings, a level, a
 * child count and an expanded status. clone gives each non-null reference field its own copy, so
 * reassigning or editing those fields on the copy leaves the source's fields as they were.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public final class NlsNode implements java.lang.Cloneable
{
    public byte[] UUID;
    public byte[] Ref;
    public com.lanvebex.catweb.base.util.NlsString Name;
    public NlsProductAttribute[] AttributeList;
    public NlsProductAttribute[] ContextPropertiesList;
    public String Type;
    public String DerivedType;
    public short Level;
    public int ChildrenCount;
    public expandedType ExpandedStatus;
    public NlsNode ()
{ }
    public NlsNode (byte[] UUID, byte[] Ref, com.lanvebex.catweb.base.util.NlsString Name, NlsProductAttribute[] AttributeList, NlsProductAttribute[] ContextPropertiesList, String Type, String DerivedType, short Level, int ChildrenCount, expandedType ExpandedStatus)
    {
        this.UUID = UUID;
        this.Ref = Ref;
        this.Name = Name;
        this.AttributeList = AttributeList;
        this.ContextPropertiesList = ContextPropertiesList;
        this.Type = Type;
        this.DerivedType = DerivedType;
        this.Level = Level;
        this.ChildrenCount = ChildrenCount;
        this.ExpandedStatus = ExpandedStatus;
    }
    public Object clone(){
    try{
      // super.clone already copies Level and ChildrenCount, which are primitives; the steps below
      // replace each non-null reference with its own copy.
      NlsNode retval = (NlsNode)super.clone();
    if ( UUID != null )
        retval.UUID = UUID.clone();
    if ( Ref != null )
        retval.Ref = Ref.clone();
    if (Name != null) retval.Name = (com.lanvebex.catweb.base.util.NlsString)Name.clone();
    // Cloning the array gives a new array, but its NlsProductAttribute elements are the same
    // objects as in the source; the same holds for ContextPropertiesList.
    if ( AttributeList != null )
        retval.AttributeList = AttributeList.clone();
    if ( ContextPropertiesList != null )
        retval.ContextPropertiesList = ContextPropertiesList.clone();
    if (Type != null)
        retval.Type = new String(Type);
    if (DerivedType != null)
        retval.DerivedType = new String(DerivedType);
    if (ExpandedStatus != null) retval.ExpandedStatus = (expandedType)ExpandedStatus.clone();
      return retval;
    }catch(java.lang.CloneNotSupportedException ex){ throw new java.lang.Error(ex.getMessage());}
    }
}
