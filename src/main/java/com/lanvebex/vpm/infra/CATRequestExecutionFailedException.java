/*
 * Checked exception for failed request execution, created with or without a message.
 */
package com.lanvebex.vpm.infra;

public class CATRequestExecutionFailedException extends Exception
{
  public CATRequestExecutionFailedException(String message)
  {
    super(message);
  }

  public CATRequestExecutionFailedException()
  {
    super();
  }
}
