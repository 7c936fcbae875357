/*
 * Finds, for one associated document, which actions of the current project produce it and which
 * consume it, and hands out the document's definition and its CORBA proxy. Both searches read the
 * project that ProjectServer.myFactory marks as current. They test each checkpoint's or task's
 * output or input vector for this object and collect the matching proxies. A sub-project in the
 * list is searched by recursion: the factory's current project is switched to it, the same method
 * runs, its non-null results are appended, and the outer project is set back. Because of this, the
 * current project is shared state that must be set before either search starts.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL;
import com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL;
import com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL;
import com.lanvebex.catweb.project.server.PMIDL.TaskIDL;
import com.lanvebex.catweb.project.server.PMIDL._AssociatedDocIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._GenericActionIDLOperations;
import com.lanvebex.catweb.project.server.PMIDL._tie_AssociatedDocIDL;

public class AssociatedDocImpl extends CATWebSharedObject implements _AssociatedDocIDLOperations
{
  //**************************************************************
  // Membre Data
  //**************************************************************
  private AssociatedDocDefinitionIDL associatedDocDef ;
  
  //**************************************************************
  // Contructeur
  //**************************************************************
  public AssociatedDocImpl() 
  { associatedDocDef = new AssociatedDocDefinitionIDL() ;
    System.out.println(" $ Construction de AssociatedDocImpl")  ;
  }
  
    /**
     * Builds the definition from the given name and location; the no-argument constructor above
     * uses the definition's default constructor instead.
     */
    public AssociatedDocImpl( String aName, String aLocation )
  { associatedDocDef = new AssociatedDocDefinitionIDL(aName,aLocation) ;
    System.out.println(" $ Construction de AssociatedDocImpl")  ;
  }
  
  //**************************************************************
  // Creation du proxy CORBA
  //**************************************************************
  protected org.omg.CORBA.Object createProxy()
    { System.out.println(" $ createProxy de l'objet AssociatedDocIDL") ;
      // A failure while building the tie is only logged, so null can be returned; the base class
      // getProxy then caches nothing and tries again on its next call.
      _tie_AssociatedDocIDL xTie = null ;
      try {
        xTie = new _tie_AssociatedDocIDL(this);
      } catch (Throwable e) { System.err.println(e.getLocalizedMessage());
                              e.printStackTrace( System.err );}
    return xTie ;
  }
  
  //**************************************************************
  // Methodes
  //**************************************************************
  // get_AssociatedDocDefinition
  public AssociatedDocDefinitionIDL AssociatedDocDefinition() throws org.omg.CORBA.SystemException
  { return associatedDocDef ;}
  
  // getprodtask
  public GenericActionIDL[] getProducingTasks() throws org.omg.CORBA.SystemException
  { // Num de task
    int num = 0 ;
    
    // recup du project
    ProjectImpl project = ProjectServer.myFactory.getCurrentProject() ;
    
    // Sequence vide 
    GenericActionIDL[] pSeq = new GenericActionIDL[project.vecAllTasks.size()] ;
    
    for (int i=0 ; i<project.vecAllTasks.size() ; i++)
    { _GenericActionIDLOperations obj = (_GenericActionIDLOperations)project.vecAllTasks.elementAt(i) ;
      // Only checkpoints, tasks and sub-projects are examined, and any other entry in vecAllTasks
      // is skipped; a match is found with Vector.contains on the action's vecAssoDocOut.
      if (obj instanceof CheckPointImpl)
      { CheckPointImpl checkPointImpl = (CheckPointImpl)obj ;
        if (checkPointImpl.vecAssoDocOut.contains(this))
        { ((Object[])pSeq)[num] = (CheckPointIDL)checkPointImpl.getProxy() ;
          num ++ ;
        }
      }
      else if (obj instanceof TaskImpl)
      { TaskImpl taskImpl = (TaskImpl)obj ;
        if (taskImpl.vecAssoDocOut.contains(this))
        { ((Object[])pSeq)[num] = (TaskIDL)taskImpl.getProxy() ;
          num ++ ;
        }
      }
      else if (obj instanceof ProjectImpl)
      { // Recup du sous projet
        // The factory's current project must be switched before the recursive call, because that
        // call reads its project from the factory; it is set back below so the factory points at
        // this project again once the sub-project is done.
        ProjectImpl subProjectImpl = (ProjectImpl)obj ;
        
        // Set de a current project
        ProjectServer.myFactory.setCurrentProject(subProjectImpl) ;
        
        // Recursion
        GenericActionIDL[] pSubSeq = getProducingTasks() ;
        
        // Recap
        for (int j=0 ; j<pSubSeq.length && pSubSeq[j] != null ; j++)
        { if (num == pSeq.length)
          { GenericActionIDL[] grown = new GenericActionIDL[pSeq.length + pSubSeq.length] ;
            // When pSeq is full it grows by pSubSeq.length, which leaves room for every remaining
            // sub-result. Example: a producing task, then a sub-project returning [X, Y]. pSeq
            // starts with length 2, the task takes slot 0 and X slot 1, then Y finds num == 2. The
            // array grows to 2 + 2 = 4, giving [T, X, Y, null].
            System.arraycopy(pSeq, 0, grown, 0, num) ;
            pSeq = grown ;
          }
          pSeq[num] = pSubSeq[j] ;
          num ++ ;
        }
        
        // Reset du current project
        ProjectServer.myFactory.setCurrentProject(project) ;
      }
    }
    
    // The array length is at least the number of entries in this project's vecAllTasks. Slots from num
    // onward stay null, so callers must stop at the first null.
    return pSeq ;
  }
  
  // getconsotask
  public GenericActionIDL[] getConsumingTasks() throws org.omg.CORBA.SystemException
  { // Num de task
    // Mirrors getProducingTasks but tests each action's vecAssoDocIn, so it collects the actions
    // that take this document as input; the result has the same trailing-null layout and the same
    // switch and restore of the factory's current project.
    int num = 0 ;
    
    // recup du project
    ProjectImpl project = ProjectServer.myFactory.getCurrentProject() ;
    
    // Sequence vide 
    GenericActionIDL[] pSeq = new GenericActionIDL[project.vecAllTasks.size()] ;
    
    for (int i=0 ; i<project.vecAllTasks.size() ; i++)
    { _GenericActionIDLOperations obj = (_GenericActionIDLOperations)project.vecAllTasks.elementAt(i) ;
      if (obj instanceof CheckPointImpl)
      { CheckPointImpl checkPointImpl = (CheckPointImpl)obj ;
        if (checkPointImpl.vecAssoDocIn.contains(this))
        { ((Object[])pSeq)[num] = (CheckPointIDL)checkPointImpl.getProxy() ;
          num ++ ;
        }
      }
      else if (obj instanceof TaskImpl)
      { TaskImpl taskImpl = (TaskImpl)obj ;
        if (taskImpl.vecAssoDocIn.contains(this))
        { ((Object[])pSeq)[num]  = (TaskIDL)taskImpl.getProxy() ;
          num ++ ;
        }
      }
      else if (obj instanceof ProjectImpl)
      { // Recup du sous projet
        ProjectImpl subProjectImpl = (ProjectImpl)obj ;
        
        // Set de a current project
        ProjectServer.myFactory.setCurrentProject(subProjectImpl) ;
        
        // Recursion
        GenericActionIDL[] pSubSeq = getConsumingTasks() ;
        
        // Recap
        for (int j=0 ; j<pSubSeq.length && pSubSeq[j] != null ; j++)
        { if (num == pSeq.length)
          { GenericActionIDL[] grown = new GenericActionIDL[pSeq.length + pSubSeq.length] ;
            System.arraycopy(pSeq, 0, grown, 0, num) ;
            pSeq = grown ;
          }
          pSeq[num] = pSubSeq[j] ;
          num ++ ;
        }
        
        // Reset du current project
        ProjectServer.myFactory.setCurrentProject(project) ;
      }
    }
    
    return pSeq ;
  }
}
