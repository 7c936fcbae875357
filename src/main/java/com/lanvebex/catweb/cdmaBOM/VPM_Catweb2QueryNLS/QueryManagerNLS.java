/*
 * Remote interface that reads and stores attribute lists for the PartList, CatiaModel and Document
 * kinds within an NLSContext. It also creates QueryNLS objects.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public interface QueryManagerNLS
    extends org.omg.CORBA.Object
{
  public NLSAttribute[] getAttributeListForPartList(NLSContext context);
  public NLSAttribute[] getAttributeListForCatiaModel(NLSContext context);
  public NLSAttribute[] getAttributeListForDocument(NLSContext context);

  public short setAttributeListForPartList(NLSContext context, NLSAttribute[] list);
  public short setAttributeListForCatiaModel(NLSContext context, NLSAttribute[] list);
  public short setAttributeListForDocument(NLSContext context, NLSAttribute[] list);

  /**
   * Returns a QueryNLS object reference.
   */
  public QueryNLS create();

  public Object _deref();
}
