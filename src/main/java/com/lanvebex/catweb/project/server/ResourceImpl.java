/*
 * Server-side object for one resource. It stores a ResourceDefinitionIDL built from the resource
 * name and serves it over CORBA through a tie created in createProxy. The parser creates one for
 * each resource record, and tasks and the project hold references to it. getUsingTasks does not
 * follow those links and always answers with an empty array.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL;
import com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL;
import com.lanvebex.catweb.project.server.PMIDL._ResourceIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._tie_ResourceIDL;

import org.omg.CORBA.SystemException;

public class   ResourceImpl extends CATWebSharedObject
    implements      _ResourceIDLOperations
{
    //-----------------------------------------------------------------------------------
    // Server Variables
    //-----------------------------------------------------------------------------------
	public ResourceDefinitionIDL    resourceDef;

    //-----------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------
    public ResourceImpl(String rName)
    {
                // Only the name is stored; the parser supplies field 3 of the resource record.
                resourceDef = new ResourceDefinitionIDL(rName);
                System.out.println(" $ Construction de ResourceImpl") ;

    }

    //-----------------------------------------------------------------------------------
    // ProxyFactory method
    //-----------------------------------------------------------------------------------
    protected org.omg.CORBA.Object createProxy()
    {
                System.out.println(" $ createProxy de l'objet ResourceIDL") ;
		// Stays null if the tie cannot be created, and the error is only logged.
		_tie_ResourceIDL lTie=null;
	        try
	        {
	        	    lTie  = new _tie_ResourceIDL(this);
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
    public ResourceDefinitionIDL ResourceDefinition() 
		throws SystemException 
    {
	   // Returns the stored definition object itself, so every caller sees the same instance.
	   return resourceDef;
    }

    public GenericActionIDL[] getUsingTasks()
        throws SystemException
    {
        return new GenericActionIDL[0];
    }

}
