/*
 * Server-side object for one task. It wraps the start and end dates, name and completion into a
 * TaskDefinitionIDL and serves it over CORBA through a tie. The link vectors the parser fills
 * (vecAssoDocIn, vecAssoDocOut and vecResource) are not declared here, so they are inherited from
 * GenericActionImpl.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.DateIDL;
import com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL;
import com.lanvebex.catweb.project.server.PMIDL._TaskIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._tie_TaskIDL;

import org.omg.CORBA.SystemException;

public class   TaskImpl extends GenericActionImpl
    implements      _TaskIDLOperations
{

			  public TaskDefinitionIDL     taskDef;

    //-----------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------
    public TaskImpl(DateIDL startM, DateIDL endM, String name, short per)
    {
     		// per is the completion after the parser's mapping, so 0% arrives as -4; startM and
     		// endM carry a zero-based month.
     		taskDef = new TaskDefinitionIDL(startM, endM, name, per);
                System.out.println(" $ Construction de TaskImpl") ;

      }

    //-----------------------------------------------------------------------------------
    // ProxyFactory method
    //-----------------------------------------------------------------------------------
    protected org.omg.CORBA.Object createProxy()
    {
                System.out.println(" $ createProxy de l'objet TaskIDL") ;
				// Stays null if the tie cannot be created, and the error is only logged.
				_tie_TaskIDL lTie=null;
	        try
	        {
	        	    lTie  = new _tie_TaskIDL(this);
	        }
	        catch (Throwable t)
	        {
	            System.err.println(t.getLocalizedMessage());
	            t.printStackTrace(System.err);
	        }
        return lTie;

    }

    //-----------------------------------------------------------------------------------
    // IDL Methods
    //-----------------------------------------------------------------------------------

   public TaskDefinitionIDL TaskDefinition()
		throws SystemException 
    {
          System.out.println(" $ get_TaskDefinition invoked") ;
	      // The stored definition is returned itself, not copied, after its name is logged.
	      TaskDefinitionIDL tDef = taskDef;
          System.out.println(" $ Definition " + tDef.Name) ;
          return tDef;
	}
}
