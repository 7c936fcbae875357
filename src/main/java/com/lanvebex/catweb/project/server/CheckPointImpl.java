/*
 * Server object for a checkpoint: it stores a definition made from a date, a name and a value, and
 * exposes it through a CORBA tie. From GenericActionImpl it inherits the input, output and
 * resource vectors that AssociatedDocImpl searches.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL;
import com.lanvebex.catweb.project.server.PMIDL.DateIDL;
import com.lanvebex.catweb.project.server.PMIDL._CheckPointIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._tie_CheckPointIDL;

public class CheckPointImpl extends GenericActionImpl implements _CheckPointIDLOperations 
{
  //*******************************************************************
  // Membre data
  //*******************************************************************
  public CheckPointDefinitionIDL checkPointDef ; 
  
  //*******************************************************************
  // Constructeur
  //*******************************************************************
  public  CheckPointImpl(DateIDL aDate,String aName, short aValue)
  { checkPointDef = new CheckPointDefinitionIDL(aDate,aName,aValue) ;
    System.out.println(" $ Construction de CheckPointImpl")  ;
  }

  //*******************************************************************
  // Creation de la ref corba
  //*******************************************************************
  protected org.omg.CORBA.Object createProxy()
  {
    // Tie construction errors are logged and null is returned, which the base getProxy leaves
    // uncached.
    System.out.println(" $ createProxy de l'objet CheckPointIDL") ;
    _tie_CheckPointIDL xTie = null ;
	  try { xTie = new _tie_CheckPointIDL(this);
	  } catch (Throwable e) { System.err.println(e.getLocalizedMessage());
                            e.printStackTrace( System.err ) ;}
    return xTie ;
  }
  //*******************************************************************
  // Method
  //*******************************************************************
  // get_CheckPointDefinition
  public CheckPointDefinitionIDL CheckPointDefinition() throws org.omg.CORBA.SystemException
  { System.out.println(" $ get_CheckPointDefinition invoked") ;
    
    // Returns the same object held in checkPointDef rather than a new one; the Name lookup only
    // feeds the log line.
    CheckPointDefinitionIDL retCheckPointDef = checkPointDef ;
    
    String anS = " $ Definition " + retCheckPointDef.Name ;
    System.out.println(anS) ;
    
	  return retCheckPointDef ;
	}
}
