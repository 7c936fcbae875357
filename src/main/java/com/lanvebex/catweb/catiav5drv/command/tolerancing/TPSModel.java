/*
 * Keeps, per product document node, the list of TPS set nodes loaded from CATIA V5, and answers
 * the command's questions about it. loadTPSSets fills productsToSets, storing an empty vector when
 * the remote object is missing, the interface query fails or an exception occurs, so such products
 * count as loaded and are not retried. mayHaveSomethingToLoad and hasAlreadyBeenLoaded test only
 * key presence, hasTPSSets separates unknown, empty and non-empty entries, and
 * toggleSetsVisibility flips the scene visibility of the stored sets.
 */
package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATITPSDocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATITPSDocumentORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATITPSSetORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Hashtable;
import java.util.Vector;

// TOLERANCING BEGIN //
/** Modele */
public class TPSModel extends Model { // TOLERANCING
  
  private CommonModel commonModel = null ;
  
  /**
   * Maps each product node to a Vector of its set nodes; loadTPSSets stores an empty vector after
   * a failed load rather than null.
   */
  private Hashtable productsToSets = new Hashtable() ;
  
  /** Constructor */
  public TPSModel(CommonModel commonModel_input) {
    commonModel = commonModel_input ;
  }
  
  /**
   * True as soon as one product has no entry; an empty product list returns false.
   */
  public boolean mayHaveSomethingToLoad(Vector listOfProducts) {
    CatiaV5DocumentNode aDocumentNode ;
    for (int i = 0,  n = listOfProducts.size(); i < n; i++){
      aDocumentNode = (CatiaV5DocumentNode)listOfProducts.elementAt(i) ;
      // Keys recorded by failed loads still count as loaded.
      if (!productsToSets.containsKey(aDocumentNode)) {
        return true ;
      }
    }
    
    return false ;
  }
  
  public boolean hasAlreadyBeenLoaded(CatiaV5DocumentNode documentNode) {
    return (productsToSets.containsKey(documentNode)) ;
  }
  
  public void toggleSetsVisibility(Vector listOfProducts) {
    boolean hasSomethingToSet = false ;    
    int nbProducts = listOfProducts.size() ;
    
      //  For sequencing processes, we must decide if we invert visibility
      //  or not... So, The true visibility attribute must be set AND one set
      //  of one node set is hidden...
    Vector listOfSets ;
    
      // 1° passe on ne fait que "passer"... 
    Trace.println("premiere passe...") ;
    // First pass shows every hidden set and records whether any was hidden. Example: with set A
    // visible and set B hidden, B becomes visible and the second pass is skipped, so both end
    // visible.
    for (int i = 0; i < nbProducts; i++) {
      CatiaV5DocumentNode documentNode = (CatiaV5DocumentNode)listOfProducts.elementAt(i) ;
      listOfSets = (Vector)productsToSets.get(documentNode) ;
      if (listOfSets == null) {
        Trace.println("listOfSets null");
      }
      else {
        CatiaV5DocumentNode setNode ; int nbSets = listOfSets.size() ;
        for (int j = 0; j < nbSets; j++) {
          setNode = (CatiaV5DocumentNode)listOfSets.elementAt(j) ;
          if (setNode.getSceneNode().isVisible() == false) {
            hasSomethingToSet = true ;
            setNode.getSceneNode().setVisible(true) ;
          }
        }
      }
    }
    
    // Only when every stored set was already visible are all of them hidden, so repeated calls
    // alternate between all shown and all hidden; products without an entry are skipped.
    if (hasSomethingToSet == false) {
      Trace.println("seconde passe...") ;
          // 2° passe... On tout disable
      for (int i = 0; i < nbProducts; i++) {
        CatiaV5DocumentNode documentNode = (CatiaV5DocumentNode)listOfProducts.elementAt(i) ;
        listOfSets = (Vector)productsToSets.get(documentNode) ;
        if (listOfSets != null) {
          CatiaV5DocumentNode setNode ; int nbSets = listOfSets.size() ;
          for (int j = 0; j < nbSets; j++) {
            setNode = (CatiaV5DocumentNode)listOfSets.elementAt(j) ;
            setNode.getSceneNode().setVisible(false) ;
          }
        }
      }
    }
  }
      
  /**
   * Returns the new set nodes, or null on failure; an empty result means the document answered but
   * has no sets.
   */
  public Vector loadTPSSets(CatiaV5DocumentNode documentNode) {
    Vector result = new Vector() ;
    CATITPSSetORB[] setORBs = null ;

    Model3DGroup terminalNodeSceneNode = (Model3DGroup)documentNode.getSceneNode() ;
    CATBaseUnknownORB remoteObjToTest = documentNode.getRemoteObject() ;
      
    if (remoteObjToTest == null) {
      Trace.println("TPSModel : stub is NULL...") ;
      productsToSets.put(documentNode, new Vector()) ;
      return null ;
    }
    else {
      {
        // The interface query and getSets run under the application lock shared with the other
        // CATIA V5 calls.
        synchronized (CatiaV5Model.applicationLock) {
          try {
            CATBaseUnknownORBHolder setCATUnknownHolder = 
              new CATBaseUnknownORBHolder() ;
            
            // A negative QueryInterfaceORB result means the node does not expose the TPS document
            // interface.
            if (remoteObjToTest.QueryInterfaceORB("CATITPSDocumentORBInt", setCATUnknownHolder) >= 0) {
              CATITPSDocumentORB tpsDocORB = 
                CATITPSDocumentORBHelper.narrow(setCATUnknownHolder.value) ;
              
              setORBs = tpsDocORB.getSets() ;
            }
            else {
              Trace.println("TPSModel : QI failed...") ;
              productsToSets.put(documentNode, new Vector()) ;
              
              return null ;
            }
          }
          catch (Exception e) {
            e.printStackTrace() ;
            productsToSets.put(documentNode, new Vector()) ;
            
            return null ;
          }
        }

        // Each set object is wrapped in a new node of the same model; this loop runs outside the
        // lock.
        for (int nbSets = 0; nbSets < setORBs.length; nbSets++) {
          result.addElement(new CatiaV5DocumentNode(documentNode.getModel(), setORBs[nbSets]));  
        }
        
        productsToSets.put(documentNode, result) ;
      }
    }
    
    return result ;
  }
  
  /**
   * Returns -1 when the product was never loaded, 0 when its entry is null or empty, and 1 when it
   * has at least one set; FDTCommand reports no set found for anything other than 1.
   */
  public int hasTPSSets(CatiaV5DocumentNode documentNode) {    
    if (productsToSets.containsKey(documentNode) == true) {
      Vector listOfSets = (Vector)productsToSets.get(documentNode) ;
      
      if (listOfSets == null || listOfSets.size() == 0)
        return 0 ;
      else
        return 1 ;
    }
    
    return -1 ;
  }
}
// TOLERANCING END //
