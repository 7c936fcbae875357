package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

/**
 * Overall transaction result plus one PEStResult per statement.
 */
public class PETsResult
{	
  private Hashtable statementToResults = null;
  public static int Successful = 0;
  public static int Failure = 1;
	
  private int result = 0;

  public PETsResult()
  {
    statementToResults = new Hashtable();
  }

  /**
   * Registering the same statement again replaces its earlier result; keys are matched by
   * PEStatement equality.
   */
  public boolean registerResultStatement(PEStatement param_statement, PEStResult param_StResult)
  {
	// Hashtable accepts neither null keys nor null values
	if (param_statement==null || param_StResult==null)
	  return false;
	  
    statementToResults.put(param_statement,param_StResult);
	return true;
  }

  /**
   * This method is used to get the corresponding statement result
   * @param param_Statement PEStatement
   * @return PEStResult (null if no result is registered for the statement)
   */
  public PEStResult getResultStatement(PEStatement param_Statement)
  {
    if (param_Statement == null || !statementToResults.containsKey(param_Statement))
	  return null;
	
	return (PEStResult)(statementToResults.get(param_Statement));
  }
	
  /**
   * For example, setResult(2) leaves the previous value unchanged with no error.
   */
  public void setResult(int param_result) 
  {
	// we only accept the values 0 (Successful) and 1 (Failure), other values are ignored
	if (param_result!=0 && param_result!=1)
	  return;
	 	
	result = param_result;
  }

  public int getResult() 
  {
	return result;
  }

  private userMessage uM = null;
  
  public void setUserMessage(userMessage param_UM)
  {
	uM = param_UM;  
  }
  
  public userMessage getUserMessage() 
  {
	return uM;
  }
  
  /**
   * Zero until set; not checked against result.
   */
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
