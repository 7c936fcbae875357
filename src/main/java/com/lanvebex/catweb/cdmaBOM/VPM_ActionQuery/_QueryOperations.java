/*
 * Declares two remote query forms, each returning a string matrix.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

public interface _QueryOperations
{
  String[][] ExecuteAdvancedQuery(AssociatedDataInfo info);

  String[][] Execute(Predicate[] query);

}
