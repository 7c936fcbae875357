/*
 * Server-side factory behind the project-factory CORBA interface. It lists project names and opens
 * a project by parsing the named file into a ProjectImpl. The opened project is remembered as the
 * current one, and its CORBA proxy is returned to the caller. The factory's own remote reference
 * comes from createProxy, which wraps this object in a tie.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.ProjectIDL;
import com.lanvebex.catweb.project.server.PMIDL._ProjectFactoryIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._tie_ProjectFactoryIDL;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class ProjectFactoryImpl extends CATWebSharedObject
    implements _ProjectFactoryIDLOperations
{

    /**
     * Replaced on every open call; it can also be set directly through setCurrentProject.
     */
    public ProjectImpl currentProject;
    private Hashtable    hashProjectFile;

    private Hashtable    hashProject;

    // temporay list of Files
    public Vector listFile;

    //-----------------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------------
    public ProjectFactoryImpl() {
        hashProjectFile = new Hashtable();
        hashProject = new Hashtable();
        // listFile starts with one placeholder entry, so projectNames returns that single string
        // until other code adds names.
        listFile = new Vector();
        listFile.addElement("No Project Available");
        System.out.println(" Construction de ProjectFactory");
    }

    //-----------------------------------------------------------------------------------
    // ProxyFactory method
    //-----------------------------------------------------------------------------------
    protected org.omg.CORBA.Object createProxy()
    {
        System.out.println(" $ createProxy de ProjectFacrory") ;
        // Stays null if building the tie fails, and the error is only logged.
        _tie_ProjectFactoryIDL lTie=null;
        try {
             lTie  = new _tie_ProjectFactoryIDL(this);
             System.out.println(" $ createProxy de ProjectFacrory OK") ;
        }
        catch (Throwable t) {
            System.out.println(" $ createProxy de ProjectFacrory ECHEC") ;
            System.err.println(t.getLocalizedMessage());
            t.printStackTrace(System.err);
        }
        return lTie;
    }
    //-----------------------------------------------------------------------------------
    // IDL Methods
    //-----------------------------------------------------------------------------------

    // TBD: étendre les filtres
    public java.lang.String[] projectNames()
        throws SystemException {
            //No Filter
            String[] list = new String[listFile.size()];
            // Copies listFile into an array of the same length and order; a non-String element
            // would throw ClassCastException.
            for (int j=0; j<listFile.size(); j++)
                list[j] = (String)listFile.elementAt(j);
            return list;

    }

    public com.lanvebex.catweb.project.server.PMIDL.ProjectIDL open(java.lang.String pName)
        throws SystemException {

    	    System.out.println(" open the project := " + pName);

        System.out.println(" open commence");
        ProjectImpl project = null;

        //beware of the format!!
        System.out.println(" getDesired Project" );
        // The name is passed unchanged to MpxParser as the file path.
        MpxParser parser = new MpxParser(pName);

        project = parser.getProject();
        System.out.println(" desired Project is null") ;

        currentProject = project;


          // project is used without a null check, so a file that yields no project makes this call
          // throw; the cast needs the proxy to implement ProjectIDL.
          org.omg.CORBA.Object lSharedObject = project.getProxy() ;
          System.out.println(" desired Project is returned") ;
          return (ProjectIDL)lSharedObject ;

    }

    public ProjectImpl getCurrentProject()
    {
        return currentProject;
    }
    public void setCurrentProject(ProjectImpl mproject)
    {
        currentProject=mproject;
    }

}
