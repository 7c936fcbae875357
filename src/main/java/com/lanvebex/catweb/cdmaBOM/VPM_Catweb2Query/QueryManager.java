/*
 * Remote interface that reads and replaces attribute lists per Context for three targets: part
 * lists, models and documents. Each getter has a matching setter that takes the same Context and
 * returns a short, and create returns a Query reference.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

public interface QueryManager
    extends org.omg.CORBA.Object
{
    public Attribute[] getAttributeListForPartList(Context ctx);
    public Attribute[] getAttributeListForCatiaModel(Context ctx);
    public Attribute[] getAttributeListForDocument(Context ctx);
    public short setAttributeListForPartList(Context ctx, Attribute[] Attributes);
    public short setAttributeListForCatiaModel(Context ctx, Attribute[] Attributes);
    public short setAttributeListForDocument(Context ctx, Attribute[] Attributes);
    public Query create();

    public java.lang.Object _deref();
}
