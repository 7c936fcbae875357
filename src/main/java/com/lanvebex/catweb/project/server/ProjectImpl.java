/*
 * Server-side object for a whole project. It holds the project definition (name, description,
 * start and end dates) and the list of child actions filled by the parser, and serves them over
 * CORBA through a tie built in createProxy. getAllTasks converts every child into its own CORBA
 * proxy on each call. The three filtered queries always answer with empty arrays.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL;
import com.lanvebex.catweb.project.server.PMIDL.DateIDL;
import com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL;
import com.lanvebex.catweb.project.server.PMIDL.ProjectDefinitionIDL;
import com.lanvebex.catweb.project.server.PMIDL.ProjectIDL;
import com.lanvebex.catweb.project.server.PMIDL.TaskIDL;
import com.lanvebex.catweb.project.server.PMIDL._GenericActionIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._ProjectIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._tie_ProjectIDL;

import java.util.Vector;

import org.omg.CORBA.SystemException;

public class ProjectImpl extends GenericActionImpl
    implements _ProjectIDLOperations
{

    //-----------------------------------------------------------------------------------
    // Server Variables
    //-----------------------------------------------------------------------------------
    public ProjectDefinitionIDL projectDef;

    // childs
    public Vector vecAllTasks;

    //-----------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------
    public ProjectImpl(String pName, String pDesc, DateIDL startM, DateIDL endM)
    {
            // The parser passes dates whose month is already zero-based.
            projectDef = new ProjectDefinitionIDL(pName, pDesc, startM, endM);

            System.out.println(" StartDate YEAR of the project " + projectDef.Start.Year);
            System.out.println(" StartDate MONTH of the project " + projectDef.Start.Month);
            System.out.println(" StartDate DAY of the project " + projectDef.Start.Day);

            // Starts empty; the parser's createProject appends one TaskImpl for each parsed task.
            vecAllTasks = new Vector();
            System.out.println(" $ Construction de ProjectImpl") ;
    }

    //-----------------------------------------------------------------------------------
    // ProxyFactory method
    //-----------------------------------------------------------------------------------
    protected org.omg.CORBA.Object createProxy()
    {
        System.out.println(" $ createProxy de l'objet ProjectIDL") ;
                // Stays null if the tie cannot be created, and the error is only logged.
                _tie_ProjectIDL lTie=null;
	        try
	        {
	        	    lTie  = new _tie_ProjectIDL(this);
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
    public ProjectDefinitionIDL ProjectDefinition()
        throws SystemException {
        // Returns the stored definition object itself, so every caller shares the same instance.
        return projectDef;
    }

    public GenericActionIDL[] getAllTasks()
        throws SystemException
    {
        System.out.println(" taille vecteur all tasks Project :" + vecAllTasks.size()) ;

        // One slot per child, in vecAllTasks order, each holding the proxy chosen by the child's
        // runtime type. A child that is none of CheckPointImpl, TaskImpl or ProjectImpl leaves its
        // slot null, and one that does not implement _GenericActionIDLOperations throws
        // ClassCastException.
        GenericActionIDL[] task = new GenericActionIDL[vecAllTasks.size()];
        for (int m = 0; m < vecAllTasks.size(); m++) {
           _GenericActionIDLOperations actObj=(_GenericActionIDLOperations)vecAllTasks.elementAt(m);
       if (actObj instanceof CheckPointImpl)
               task[m] = (CheckPointIDL)((CheckPointImpl)actObj).getProxy();
       else if (actObj instanceof TaskImpl)
               task[m] = (TaskIDL)((TaskImpl)actObj).getProxy();
       else if (actObj instanceof ProjectImpl)
               task[m] = (ProjectIDL)((ProjectImpl)actObj).getProxy();
        }
        System.out.println(" taille de la sequence Project :" + task.length) ;
        return task;
    }

    /**
     * Ignores rName and always returns an empty array, as do the status and date queries below.
     */
    public GenericActionIDL[] getTasksUsingResource(String rName)
        throws SystemException
    {
        return new GenericActionIDL[0];
    }

    public GenericActionIDL[] getTasksWithStatus(short ts)
        throws SystemException
    {
        return new GenericActionIDL[0];
    }

    public GenericActionIDL[] getTasksAroundDate(DateIDL mDate)
        throws SystemException
    {
        return new GenericActionIDL[0];
    }
}
