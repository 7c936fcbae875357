/*
 * Fetches the reply for one batch submitted through TransformModel, using the model's remote
 * object and its CORBA error handler.
 */
package com.lanvebex.catweb.base.transform.model;

import org.omg.CORBA.SystemException;

public class TransformReplier {
  private TransformModel model;
  private TransformContext context;
  
  TransformReplier(TransformModel md, TransformContext ctx) {
    this.model = md;
    this.context = ctx;
  }
  public String getReply() {
    try {
      TransformResult reply = model.trsfModel.getReply(context);
      // A reply that is not yet there gives null, the same as a CORBA failure.
      if (reply.there) {
        return reply.value;
      }
    } catch (SystemException ex) {
      model.handleCorbaException(ex);
    }
    return null;
  }
}
