package com.lanvebex.corefoundation.BODataProviderInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;

import java.util.EventObject;

/**
 * A "Base Object" method may implement this interface to accedd to
 * the "Base Object" method standard implementation.
 *
 */
public interface BOMethodStdImpl extends BOMethodImpl {

  /**
   * Stores the access context the method uses when run is called afterwards.
   */
  public void setExecutionContext(BOUserExeAccessContext exe_context);
  /**
   * Executes the method with the given parameters; results, error code, messages and events are
   * read back through the getters below.
   */
  public void run(Object[] parameters) throws BOMethodExecutionException;

  /**
   * Returns Method's results.
   *
   * @throws BOMethodExecutionException
   * Thrown when an unexpected problem occurs while the method is executed.
   *
   */
  public Object[] getResults() throws BOMethodExecutionException;

  /**
   * The error code set when an error occurs during execution.
   */
  public int getErrorCode();

  /**
   * The error messages set when an error occurs during execution.
   */
  public String[] getErrorMessages();

  /**
   * A list of events to send to the bo object at the end of the execution.
   */
  public EventObject[] getEventsToSend();

  /**
   * An exception to throw. It's a way to indicate that the execution failed.
   */
  public Exception getExceptionToThrow();
}
