/*
 * Declares the remote query manager: four lookups return string lists, GetListOfActionTypes fills
 * three sequence holders instead of returning a value, and Create yields a new Query object.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

public interface _QueryManagerOperations
{
  String[] GetListOfActionAssociatedDataTypes();

  String[] GetListOfActionPriorities();

  String[] GetListOfActionStatus();

  void GetListOfActionTypes(StringSeqHolder ActionsType, StringSeqHolder ActionSubType, StringSeqHolder ActionKind);

  String[] GetListOfAttributes();

  Query Create();

}
