package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;

/**
 * This class describes a PETransaction used for a given driver
 */
public class PETransaction 
{
 /**
  * Holds statements for one driver; the first statement naming a driver fixes it unless
  * setDriverTarget was called.
  */
 Context ctx = null; 
 Vector vector_of_statements = null; 
 String driver_targeted = null;

  /**
   * The constructor
   * @param param_ctx Context (the context related to this transaction)
   */
  public PETransaction(Context param_ctx)
  {
    ctx = param_ctx;  
    vector_of_statements = new Vector(0);
  }
  
  /**
   * Registers a statement, unless it targets a driver other than the transaction's one
   * @param param_statement PEStatement
   */
  public void registerStatement(PEStatement param_statement)
  {
	// Statements without a driver are always accepted; a statement naming a different driver is
	// dropped without notice.
	String drivertarget = param_statement.getTargetDriver(); 
    if (driver_targeted==null && drivertarget!=null)
      driver_targeted = drivertarget;
    else if (driver_targeted !=null && drivertarget==null)  
	{}
    else if (driver_targeted ==null && drivertarget==null)  
	{}
    else if (driver_targeted!=null && drivertarget!=null)  
    {
      if (!driver_targeted.equals(drivertarget))
        return;	
    }
	  
	vector_of_statements.addElement(param_statement);
  }

  /**
   * Copies into a new array in registration order; an empty transaction gives a zero-length array.
   */
  public PEStatement[] getStatements()
  {
	int param_size = vector_of_statements.size();
	PEStatement[] param = new PEStatement[param_size];
    for(int i=0; i<param_size;i++)
	{
	  param[i] = (PEStatement)(vector_of_statements.elementAt(i));	
	}
	
	return param;
  }

  /**
   * Overrides the driver fixed by earlier statements but does not remove statements already
   * registered.
   */
  public void setDriverTarget(String param_driverId)
  {
    driver_targeted = param_driverId;
  }
  
  public String getDriverTargetId()
  {
    return driver_targeted;  
  }
  
  public Context getContext()
  {
    return ctx;  
  }
  
}
