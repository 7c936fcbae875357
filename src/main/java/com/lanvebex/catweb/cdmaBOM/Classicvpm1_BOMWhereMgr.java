/*
 * Remote interface with three queries. Each takes a LightNode and an array of attribute names and
 * returns an array of Node. getFather also takes a level and a relation string, getWhereUsed takes
 * a level, and getWhereUsedUntilRoot takes neither. All three can throw operationCancelled.
 * Clients get references through Classicvpm1_BOMWhereMgrHelper.bind or narrow.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface Classicvpm1_BOMWhereMgr
        extends org.omg.CORBA.Object
{
  public abstract com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getFather(
                                                                                          com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode node,
                                                                                          short level,
                                                                                          java.lang.String relation,
                                                                                          java.lang.String attributes[]) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

  public abstract com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getWhereUsed(
                                                                                             com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode node,
                                                                                             short level,
                                                                                             java.lang.String attributes[])
          throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

  /**
   * Unlike getWhereUsed, takes no level argument.
   */
  public abstract com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getWhereUsedUntilRoot(
                                                                                                       com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode node,
                                                                                                       java.lang.String attributes[])
          throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

  public abstract java.lang.Object _deref();
}
