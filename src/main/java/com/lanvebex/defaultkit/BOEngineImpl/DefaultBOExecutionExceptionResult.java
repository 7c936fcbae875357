/*
 * Wraps a BOExecutionException as a BOResult so a failed execution can be returned like a normal
 * result. Origin and source start null and change only through their setters; there are no outputs
 * and the XML description is empty.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;

/**
 * Defaut implementation of the BOResult interface.
 *
 */
public class DefaultBOExecutionExceptionResult implements BOResult {

  private BOExecutionException _e;
  private BOuid _origin;
  private BOuid _source;

  public DefaultBOExecutionExceptionResult(BOExecutionException e) {
    _e = e;
  }

  // Access to the exception
  public BOExecutionException getException() {
    return _e;
  }

  public BOuid getOrigin() {
    return _origin;
  }

  public void setOrigin(BOuid orig) {
    _origin = orig;
  }

  public BOuid getSource() {
    return _source;
  }

  public void setSource(BOuid src) {
    _source = src;
  }

  public BOObject getOutputs() {
    return null;
  }

  public int getStatus() {
    // Same value as BOProcessContextEvent.ERROR, marking this result as failed.
    return -11;
  }

  public String getXMLDescription() {
    return "";
  }
}
