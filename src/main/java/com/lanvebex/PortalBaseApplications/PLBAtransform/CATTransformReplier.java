/*
 * Holds a CATTransform and a context from runBatch, and fetches that batch's result through the
 * model's trsfModel. It returns null while result.there is false or when a CORBA failure occurs.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import org.omg.CORBA.SystemException;

public class CATTransformReplier {
  private CATTransform model;
  private CATTransformContext context;

  CATTransformReplier(CATTransform amodel,CATTransformContext acontext) {
    model = amodel;
    context = acontext;
  }

  public String getReply() {
    try {
      CATTransformResult result = model.trsfModel.getReply( context );
      if (!result.there) return null;
      else return result.value;
    }
    catch (SystemException se) {
      model.handleCorbaException(se);
      return null;
    }
  }
}
