/*
 * Carries a named method call and its arguments from a source to a listener, along with the
 * handler that receives the result.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventObject;

public class CommunicationEvent extends EventObject {

  private Object[] parameters;
  private String methodName;
  private CallbackHandler handler;

  public CommunicationEvent(Object source, String methodName,
                            Object[] parameters, CallbackHandler handler) {

    super(source);
    this.methodName = methodName;
    this.parameters = parameters;
    this.handler = handler;
  }

  public Object[] getParameters() {
    return parameters;
  }

  public String getMethodName() {

    return methodName;
  }

  /**
   * Passes the result straight to the handler given at construction; a null handler makes this
   * throw NullPointerException.
   */
  public void returnResults(ServerResult serverResult) {

    handler.resultsReceived( serverResult );
  }
}
