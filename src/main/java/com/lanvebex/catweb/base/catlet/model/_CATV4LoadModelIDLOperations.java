package com.lanvebex.catweb.base.catlet.model;

/**
 * Operations of the model-loading service; every result comes back through CORBA holders, and
 * status is an int for documents but a short for sessions.
 */
public interface _CATV4LoadModelIDLOperations
{
  /** 
	 * Load  a CATPart or a CATProduct (simple or paste) modified or not
	 */


  void loadDocument (String documentName, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status);


  /** 
	 * Load the model (not already loaded) document rooted or not by <SimpleDocument>. 
	 * The declarativeData parameter allows sending a document declaration 
	 * on a whole product or on part.
	 */
	void
	loadDeclarativeDocument(
		String 						 documentName,
		String 						 declarativeType,
		String 						 declarativeData,
		org.omg.CORBA.IntHolder documentId,
		org.omg.CORBA.IntHolder status);

  /** 
	 * Load the model (not already loaded) session rooted or not by <SimpleSession>.
	 */
	void loadSession (String sessionName, org.omg.CORBA.IntHolder sessionId, org.omg.CORBA.ShortHolder status);


  /** 
	 * Load the model (not already loaded) session rooted or not by <SimpleSession>.
	 * Allows sending a document declaration  
	 * on a whole product or on part. The behavior is the same as in loadDeclarativeDocument().
	 */
	void
	loadDeclarativeSession(
		String 						 sessionName,
		String 						 declarativeType,
		String 						 declarativeData,
		org.omg.CORBA.IntHolder sessionId,
		org.omg.CORBA.ShortHolder status);

  /** 
	 * Returns the documents of the specified session.
	 */

	DocumentIDL[]  getDocumentsInSession (int sessionId, org.omg.CORBA.ShortHolder status);


  /** 
	 * Load  a CATPart or a CATProduct (simple or paste) modified or not 
	 * from a CDM format.
	 */
	void
	loadCDMDocument(
		CDMDocumentIDL								  document,
		org.omg.CORBA.IntHolder 							documentId,
	    org.omg.CORBA.IntHolder									status); 	


  /** 
	 * Load a subset of an assembly rooted by its top level instance.
	 */

void
loadAssemblyBranch(
		AssemblyBranchIDL								assemblyBranch,
		org.omg.CORBA.IntHolder 						documentId,
		org.omg.CORBA.IntHolder				statu);



  /** 
	 * Unload the specified document from the specified session.
	 */

void
unloadDocument(int documentId, int sessionId);


  /** 
	 * Unload all the documents of the session.
	 */



void
unloadSession();


  /** 
	 * Returns the list of jele used by the operator of a logical command of the specified
	 * document as a result of the specified path.
	 */

int[] getJelePath(int[] path, int documentId);

  /** 
	 * Returns the num element path corresponding to the result of the specified path of  
	 * the specified document.
	 */

int[] getNumElePath(int[] path, int documentId);

  /** 
	 * Specify the mergerDraft option
	 */


   void
   mergerDraft
         (boolean mergerXDraft );
 
  /** 
	 * Specify the sizeComputation option
	 */


   void
   setSizeComputation( SizeComputation sizeComputation);



}
