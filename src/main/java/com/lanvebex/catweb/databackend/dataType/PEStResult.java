/*
 * Holds the outcome of one statement: a result code fixed at construction (Successful 0 or Failure
 * 1 by the constants), an optional user message and an extended code defaulting to 0.
 */
package com.lanvebex.catweb.databackend.dataType;

public class PEStResult
{
  public static int Successful = 0;
  public static int Failure = 1;
	
  private int result = 0;

  public PEStResult(int result)
  {
    this.result = result;
  }

  private userMessage uM = null;
  
  public int getResult() 
  {
	return result;
  }

  public void setUserMessage(userMessage param_UM)
  {
	uM = param_UM;  
  }
  
  public userMessage getUserMessage() 
  {
	return uM;
  }
  
  private int extended_code = 0;
  
  public void setExtendedCode(int param_extended_code)
  {
	extended_code = param_extended_code;
  }  
  
  public int getExtendedCode()
  {
	return extended_code;  
  }
}
