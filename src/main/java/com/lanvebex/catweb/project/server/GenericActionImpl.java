/*
 * Base for project actions such as tasks and checkpoints. It keeps three public vectors listing
 * the documents an action consumes, the documents it produces and its resources, plus a stored
 * document-name string. The vectors are filled from outside through the public fields and are read
 * both here and by AssociatedDocImpl, which checks them with contains. Each getter turns the
 * stored server objects into their CORBA proxies, in an array of the same length and order, so an
 * empty vector gives an empty array.
 */
package com.lanvebex.catweb.project.server;

import com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL;
import com.lanvebex.catweb.project.server.PMIDL.ResourceIDL;
import com.lanvebex.catweb.project.server.PMIDL._GenericActionIDLOperations;

import java.util.Vector;

public abstract class GenericActionImpl extends CATWebSharedObject implements _GenericActionIDLOperations 
{
  //**************************************************************
  // Member Data
  //**************************************************************
  public Vector vecAssoDocOut ;
  public Vector vecAssoDocIn ;   
  public Vector vecResource ;
  
  private String docName = null ;
  
  //**************************************************************
  // Constructor
  //**************************************************************  
  public GenericActionImpl ( )
  { vecAssoDocOut = new Vector() ; 
    vecAssoDocIn = new Vector() ;
    vecResource = new Vector() ;
    System.out.println(" $ Construction de GenericActionImpl") ;
  }

  //**************************************************************
  // Method
  //**************************************************************
  public void setNameOfDocs (String docName)
  { this.docName = docName ; }
  
  public String getNameOfDocs ()
  { return docName ; }
  
  
  abstract protected org.omg.CORBA.Object  createProxy();
  
  // getAssociatedDocIn
  public AssociatedDocIDL[] getAssociatedDocIn() throws org.omg.CORBA.SystemException 
  { AssociatedDocIDL[] seq = new AssociatedDocIDL[vecAssoDocIn.size()] ;
    
      // Every element must be an AssociatedDocImpl, otherwise the cast throws ClassCastException;
      // getProxy builds each document's proxy on first use and reuses it afterwards.
      for ( int i=0 ; i<vecAssoDocIn.size() ; i++ )
      { AssociatedDocImpl assoDocServ = (AssociatedDocImpl)vecAssoDocIn.elementAt(i) ;
	  	  seq[i] = (AssociatedDocIDL)assoDocServ.getProxy() ;
      }
    
      System.out.println(" taille de la sequence AssoDoc :"+seq.length);
      return seq ;
  }

  // getAssociatedDocOut
  public AssociatedDocIDL[] getAssociatedDocOut() throws org.omg.CORBA.SystemException
  { AssociatedDocIDL[] seq = new AssociatedDocIDL[vecAssoDocOut.size()] ;
    
      for ( int i=0 ; i<vecAssoDocOut.size() ; i++ )
      { AssociatedDocImpl assoDocServ = (AssociatedDocImpl)vecAssoDocOut.elementAt(i) ;
	  	  seq[i] = ((AssociatedDocIDL)assoDocServ.getProxy()) ;
      }
    
    System.out.println(" taille de la sequence AssoDoc :"+seq.length);
    return seq ;
  }
  
  // getResource
  public ResourceIDL[] getResource() throws org.omg.CORBA.SystemException 
  { ResourceIDL[] seq = new ResourceIDL[vecResource.size()] ;
    
    // Elements must be ResourceImpl; each one is turned into its proxy through the shared getProxy
    // cache.
    for ( int i=0 ; i<vecResource.size() ; i++ )
    { ResourceImpl resourceImpl = (ResourceImpl)vecResource.elementAt(i) ;
	    seq[i] = (ResourceIDL)resourceImpl.getProxy() ;
    }
    
    System.out.println(" taille de la sequenceresources :"+seq.length) ;
	  return seq ;
  }
  
}
