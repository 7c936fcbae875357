package com.lanvebex.catweb.base.catlet.model;

/**
 * Operations on a 2D drawing scene; most take mainEventView, an int index that selects the target
 * view.
 */
public interface _CATV4Scene2DModelIDLOperations 
{

	/**
	 * Transfer the Drawing to a view through the mainEvent view.
	 * @param mainEventView represents the main view type (VisuIDL, VisuNodeIDL or a VisuDraftIDL)
	 */

 
	org.omg.CORBA.Object 
	transferScene(
		Scene2DFormat 	format, 
		int		mainEventView); 


	/**
	 * Set the Bounding To the bounds parameter
	 * @param boundsIDL is a sequence of at most 4 values
	 */

	void 
	setBounds(float [] boundsIDL); 


	/**
	 * Get the Bounding 
	 * @return bounds is a sequence of 2 * 2
	 */ 
	float [] 
	getBounds(); 


	/**
	 * Get the current list of drafts
	 * @param mainEventView represents the main view type (VisuIDL, VisuNodeIDL or a VisuDraftIDL)
	 *		  
	 * @return nbDef is a return parameter returning the number of default drafts inside of the list
	 * @return a list of drafts the first are these of the current main event view.
	 */




  DraftIDL[] 
    getListOfDraft(
		int 					 mainEventView, 
		org.omg.CORBA.IntHolder  nbDef); 


	/**
	 * Change the current main view through draftDefault 
	 * @param mainEventView represents the main view type (VisuIDL, VisuNodeIDL or a VisuDraftIDL)
	 * @param draftDefault the draft to draw
	 */
	void 
	changeDraft(
		int			mainEventView, 
		DraftIDL 	draftDefault);


	/**
	 * Get the available printers
	 * @return the list of available printers
	 */
	PrinterIDL[] getListOfPrinters();


	/**
	 * Print the draft on the given printer
	 * @param printer is the IDL description of the printer
	 * @param mainEventView represents the main view type (VisuIDL, VisuNodeIDL or a VisuDraftIDL)
	 * 		  
	 */
	void 
	printDraft(
	    PrinterIDL					  printer,
		int 						  mainEventView);


	/**
	 * set the option of the Plot operation  
	 * @param plotOptionsIDL
	 */


   void 
   setPlotOptions(PlotOptionsIDL plotOptionsIDL);

	/**
	* Returns Coord(equivalent of a rectangle defined by a table of 4 values sequence 
	* from left to right bottom to top ...) of an index corresponding to the CATPixel
	* image scene(image of the scene which could be sent across the network).
	* @param mainEventView represents the main view type (VisuIDL, VisuNodeIDL or a VisuDraftIDL)
	*/

    float [] 
	getCATPixelImageBounds( int mainEventView);								



	/** unit (in centimeter ) of the x-axis by pixel at the current zoom
	 *  unit (in centimeter ) of the y-axis by pixel at the current zoom
	 * @param mainEventView represents the main view type (VisuIDL, VisuNodeIDL or a VisuDraftIDL)
	 */


   void 
   getUnitScale(
   				int 				   mainEventView,
		 org.omg.CORBA.FloatHolder 	   xScale, 
		 org.omg.CORBA.FloatHolder 	   yScale);


	/**
	 * Set the mode of print : vector or shading mode
	 * @param isVectorMode the boolean 
	 */
   void setHLRMode (boolean isVectorMode);

	/**
	 * Set the scale factor
	 * @param factor the new factor  
	 */
   void setScaleFactor (float factor);



	/**
	 * get the current scene
	 * @param status the status  
	 * @return idScene which is the identifier of the current Scene 
	 */
   byte[] getCurrentScene( org.omg.CORBA.ShortHolder	status);



	/**
	 * Get the 2D Bounding Box for the desired scene
	 * @param mainEventView is the index of the Draft
	 * @param mainEventView2 is the index of the View Page
	 */	
   float [] getBoundingBox2D ( int mainEventView,	 // DraftIndex 
                               int mainEventView2); // ViewIndex

}
