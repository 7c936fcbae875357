package com.lanvebex.catweb.base.catlet.model;

/**
 * Operations on a 3D scene; documents are identified by byte-array model ids, and most calls
 * report errors through a short status holder rather than by exception.
 */
public interface _CATV4Scene3DModelIDLOperations 
{

	/**
	 * Open a business document from its path
	 * 
	 * @param  path name of the document to load.
	 * @return status an error status,
	 * 		  
	 * @return idModel the idModel of the business document loaded.
	 * 
	 * If the status is no error, idModel cannot return null and the content of the string
	 * is a UUID only for the C++ part.  
	 * 
	 * In case of problems the status can be: <BR>
	 * - SERVER_IS_BUSY  when Server cannot Load; <BR>
	 * - DOCUMENT_IS_NOT_VALIDE when the document is not a valid one (for example a CATDrawing); <BR>
	 * - FILE_NOT_FOUND  when the file cannot be found; <BR>
	 * - FILE_IS_LOCKED when the file is locked; <BR>
	 * 
	 * If the status is different to no error, the idModel is returned empty to null
	 */


	byte[] 
	openDocument(
		String 					path, 
		org.omg.CORBA.ShortHolder  status);


    /**
	 * Open a business document in declarative mode from its path.
	 * 
	 * @param  path name of the document to load.
	 * @param  pathDec name of the declarative folder xml
	 *
	 * @return status an error status,
	 *		  
	 * @return idModel the idModel of the business document loaded.
	 * 
	 * If the status is no error, idModel cannot return null and the content of the string
	 * is a UUID only for the C++ part.  
	 * 
	 * In case of problems the status can be: <BR>
	 * - SERVER_IS_BUSY  when Server cannot Load; <BR>
	 * - DOCUMENT_IS_NOT_VALIDE when the document is not a valid one (for example a CATDrawing); <BR>
	 * - FILE_NOT_FOUND  when the file cannot be found; <BR>
	 * If the status is different to no error, the idModel is returned empty to null
	 */ 


	byte[] 
	openDocumentInDeclaratif(
		String 					path, 
		String 					pathDec, 
		String 					model, 
		org.omg.CORBA.ShortHolder  status); 


	/**
	 * Open a business Assembly document branch
	 * 
	 * @param  assemblyBranch the assembly branch to load.
	 * @return status an error status,
	 * 		  
	 * @return idModel the idModel of the business document loaded.
	 * 
	 * If the status is no error, idModel cannot return null and the content of the string
	 * is a UUID only for the C++ part.  
	 * 
	 * If the status is different to no error, the idModel is returned empty to null
	 */

 byte[] 
  openAssemblyBranch(
		AssemblyBranchIDL					assemblyBranch,
		org.omg.CORBA.ShortHolder	status);




	/**
	 * Open a business Simple document from its path coming from an CATSession
	 * 
	 * @param  document the Simple document or session to load.
	 * @return status an error status,
	 * 		  
	 * @return idModel the idModel of the business document loaded.
	 * 
	 * If the status is no error, idModel cannot return null and the content of the string
	 * is a UUID only for the C++ part.  
	 * 
	 * In case of problems the status can be: <BR>
	 * - SERVER_IS_BUSY  when Server cannot Load; <BR>
	 * - DOCUMENT_IS_NOT_VALIDE when the document is not a valid one (for example a CATDrawing); <BR>
	 * - INVALID_ARG if document is not a SimpleDocument (it could be a CATSession) <BR>
	 * - FILE_IS_LOCKED when the file is locked; <BR>
	 * 
	 * If the status is different to no error, the idModel is returned empty to null
	 */


  byte[] 
    openCDMDocument(
		CDMDocumentIDL						document,
		org.omg.CORBA.ShortHolder status);




	/**
	* Close a business document.
	*/
  void 
    closeDocument(
		byte[]				modelId, 
		org.omg.CORBA.ShortHolder status);

	/**
	 * Transfer the model to a model Representation in the given format
	 * @param typDat the format of the representation
	 * @param status is an error status
	 */ 

  org.omg.CORBA.Object 
    transferScene( 
		Scene3DFormat					typDat, 
		org.omg.CORBA.ShortHolder status); 


	/**
	 * To get the scene
	 * @return status 
	 * 		FAILURE if there is no scene
	 *		
	 */

  byte[] 
    getCompressedImage( 
		org.omg.CORBA.ShortHolder status); 


	/**
	 * @param newViewpoint the new viewpoint
	 * @param status is an error status
	 */
	void 
	setViewpoint(
		float [] newViewpoint , 
		org.omg.CORBA.ShortHolder status); 

	/**
	 * Returns the current viewpoint; status reports failure.
	 */
	float 
	[] getViewpoint(
		org.omg.CORBA.ShortHolder status); 

	/**
	 * Returns the viewpoint for the reframe on used on a Model for example. 
	 * @return newViewpoint is an array of 9 client position(3 component of 
	 * @return  point for the view point , 3 component of the vector for the sight , 3 component for the roll vector )
	 * in order to have the sight available. 
	 * @returned sequence [1 2 3 4 5 6 7 8 9]
	*/

	float 
	[] getReframedViewpoint( 
		org.omg.CORBA.ShortHolder status); 


	/**
	 * @param  posx position X  
	 * @param  posy position y 
	 * @param status is an error status (FAILURE)
	 * @return selection 
	*/ 

	PickedInfo 
	getPickPath(
		short					posx, 
		short					posy, 
		org.omg.CORBA.ShortHolder status);

    
	/**
	* @param selections
	*/
  void
	highlight(
		PickedData[] 			selections, 
		org.omg.CORBA.ShortHolder status);



  /**
   * Like highlight, but the selections address elements instead of whole documents.
   */
  void 
	highlightElement(
		PickedData[] 			selections, 
		org.omg.CORBA.ShortHolder status);
    

 

	/**
	* @param selections a list of selection			
	*/

	float[] 
	reframeOnDocument(
    		PickedData[]			selections, 
				org.omg.CORBA.ShortHolder status);	




  /**
   * Element counterpart of reframeOnDocument; returns a viewpoint array that covers the selected
   * elements.
   */
  float[] 
	reframeOnElement(
		PickedData[] 			selections, 
	    org.omg.CORBA.ShortHolder status);

    /**
	 * To hide or to show document
	 * @param bOn is a boolean , true to show and false to hide 
	 * @param selections a list of selection
	 */



  void 
	setShowDocument(
		boolean 				bOn,			
		PickedData[] 			selections,
		org.omg.CORBA.ShortHolder status);


  
	/**
	 * Element counterpart of setShowDocument: true shows the selected elements and false hides
	 * them.
	 */
	void
	setShowElement(
		boolean 				bOn, 
		PickedData[] 			selections, 
		org.omg.CORBA.ShortHolder status);




  /**
   * Tells the server the scene-to-device scale and the maximum device X, which it needs to map
   * screen positions.
   */
  void  
    setScreenSize(
		float 					coeffCstSceneToDeviceXY, 
		short					deviceXMax, 
		org.omg.CORBA.ShortHolder status);


 
  /**
   * Identifier of the current scene as a byte sequence; status reports failure.
   */
  byte[]  
    getCurrentScene( 
		org.omg.CORBA.ShortHolder status);

	/**
	 * Colour components come back in separate short holders, one each for R, G, B and A.
	 */
	void 
	 getDocumentRGBAColor(
		PickedData[] 			selections, 
		org.omg.CORBA.ShortHolder R,
		org.omg.CORBA.ShortHolder G,
		org.omg.CORBA.ShortHolder B,
		org.omg.CORBA.ShortHolder A,
		org.omg.CORBA.ShortHolder status);




  /**
   * Applies the given RGBA components, passed as shorts, to the selected documents.
   */
  void 
    setDocumentRGBAColor(
		PickedData[] 			selections, 
		short R,
		short G,
		short B,
		short A,
		org.omg.CORBA.ShortHolder status);

	/**
	 * Sets one visualization option to a short value; there is no status out argument.
	 */
	void 
	setVisuOption( 
		VisuOption				option, 
		short					value );


  /**
   * Sets the background colour; no alpha component and no status holder are involved.
   */
  void
    setSceneBackgroundColor(
		short R,
		short G,
		short B);


	/**
	 * Returns the background colour through three short holders.
	 */
	void
  	getSceneBackgroundColor(
		org.omg.CORBA.ShortHolder R,
		org.omg.CORBA.ShortHolder G,
		org.omg.CORBA.ShortHolder B ); 

	/**
	 * Rebuilds pick information from a view identifier given as bytes.
	 */
	PickedInfo 
   reconstructPickPath( 
	   byte[]				ViewId); 




  /**
   * Reports whether specular rendering can be used.
   */
  boolean 
     isSpecularAvailable();



	/**
	 * Get the Bounding Sphere of a model
	 * @return is a sequence of 4   
	 * @returned sequence [1 2 3 4]
	 * 
	 * 
	 */

  float []
	getBoundingSphere();


	/**
   * Get the Bounding Sphere of a model
	 * @param selections the selected documents
	 * @param status is an error status 
	 * @return is a sequence of 4   
	 * @returned sequence [1 2 3 4]
	 * 
	 */

  float []
	getBoundingSphereOfModel(
		PickedData[] 			selections, 
		org.omg.CORBA.ShortHolder status);



	
	/**
	 * Get the Bounding Sphere of an Element
	 * @param selections the selected elements
	 * @param status is an error status
	 * @return is a sequence of 4   
	 * @returned sequence [1 2 3 4]
	 */

  float []
	getBoundingSphereOfElement(
		PickedData[] 			selections, 
		org.omg.CORBA.ShortHolder status);


	/**
	 * Generate a VRML model from CATModel
	 * @param  modelId : CATModel
	 * @param status is an error status
	 * @return returns the path to the VRML that has just been created
	 */
	String 
	generateVRML(
		byte[]					modelId, 
		org.omg.CORBA.ShortHolder status);

	/**
	 * Return the Full Name of a document
	 * @param DocumentId is the Document UUID 
	 */	
	String
	getDocumentName(
		byte[]					DocumentId,
		org.omg.CORBA.ShortHolder status);

	/**
	 * Differs from the load-model variant: here the session is a byte-array identifier, not an
	 * int.
	 */
	DocumentIDL[]  
	getDocumentsInSession(
		byte[]					session,
		org.omg.CORBA.ShortHolder status);

   /**
    * Wireframe flag getter; it pairs with setWireframe.
    */
   boolean
	getWireframe();

	void
	setWireframe(
		boolean					enable);


  /**
   * Sag value used for clash computation; it pairs with setClashSag.
   */
  float
	getClashSag();

  void
	setClashSag( 
		float					sag );

	/**
	 * Moves the document identified by the byte id by the given movement array; status reports
	 * failure.
	 */
	void
	moveDocument(
		byte[]					DocumentId,
		float[]					mouvement,
		org.omg.CORBA.ShortHolder status);

	/**
	 * count gives the number of planes described by the planes and normals arrays.
	 */
	void
	addClippingPlanes(
		short 					count, 
	    float 					planes[], 
		float 					normals[]) ;
	/**
	 * Removes every clipping plane added by addClippingPlanes.
	 */
	void
    removeClippingPlanes();
}
