package com.lanvebex.corefoundation.BOEvent;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;

/**
 * The BO Process context event interface. All process event must implement this interface
 *
 */
public interface BOProcessContextEvent {

  /**
   * The process end without any problem (NO_ERROR)
   */
  public static final int NO_ERROR = 1;
  /**
   * The step is not the last step (FINISH)
   */
  public static final int FINISH = 2;
  /**
   * The execution of the last process step ended with an error (ERROR)
   */
  public static final int ERROR = -11;

  /**
   * Returns the unique identifier of the process which fired that event
   */
  public BOuid getProcessUID();

  /**
   * Returns the status of the process execution.
   */
  public int getStatus();

  /**
   * Returns the BOResult (error messages) of the process execution.
   */
  public BOResult getResult();
}
