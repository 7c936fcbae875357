package com.lanvebex.catweb.analyse;

import com.lanvebex.catweb.analyse.custom.CustomManager;
import com.lanvebex.catweb.analyse.event.ViewEvent;
import com.lanvebex.catweb.analyse.event.ViewListener;
import com.lanvebex.catweb.analyse.model.AnalyseModel;
import com.lanvebex.catweb.analyse.model.AnalyseModelV4;
import com.lanvebex.catweb.analyse.model.AnalyseModelV5;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.AnalyseView;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catlet.annot.RegisteringEvent;
import com.lanvebex.catweb.catlet.annot.RegisteringListener;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.licensing.util.LicenseChecker;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.util.Vector;

/**
* This class defines the analyse command.
*    <BR>It fires a command event to the current ModellerPanel so that it is added to the 
*    list of commands of this one. Then it instantiates the Analyse panel to be displayed 
*    on the top of the ModellerPanel
*    <BR>
*    <B>Input</B> : - a ModellerModel, <BR><B> Output</B> : Model content is not changed 
*    but rather outputs are : view dimension are changed and a status bar is displayed 
*    at the bottom
*/
public class AnalyseCommand extends DataCommand implements ViewListener  {

// ========================================================================
// Private data
// ========================================================================
	
	protected static Trace trace = Trace.getInstance("Analyse");
	/**
	 * Created once on the first successful start and reused by later starts; stop releases it and
	 * sets it back to null.
	 */
	private AnalyseView analyseView = null;
	private AnalyseModel analyseModel = null;
	private CustomManager customManager = null;
	private Settings settings = null;
	/**
	 * Listeners for registering events, kept in registration order; a listener added twice is
	 * called twice.
	 */
	private Vector registerListeners = new Vector();
	/**
	 * Kept even without a view so that a color set before start reaches the view when start
	 * creates it.
	 */
	private Color featureColor = Color.white;
	/**
	 * The license is queried at most once per instance; later starts reuse the cached result in
	 * isLicenseOK.
	 */
	private boolean isLicenseCheck = false;
	private boolean isLicenseOK = false;

// ========================================================================
// Building, initializing and starting the command
// ========================================================================
	
	/**
	* Constructor of <CODE>AnalyseCommand</CODE> class
	*/
	
	public AnalyseCommand() {
		/* One model and one view accepted */
		models = new Model[1];
		// Both arrays hold exactly one slot, which setModel and setView fill and start reads as
		// models[0] and views[0].
		views = new ViewInterface[1];
		
		/* Loads the properties of the command */
		StringTools.loadProperties();
		
		/* Register the current instance */
		Hookup.addPublisher(this);
		
		/* Create the settings */ 
		settings = new Settings();	
	}
	
	/**
	* <CODE>initialize</CODE> method : Do nothing. 
	*/
	
	public void initialize() {
	}
	
	/**
	* <CODE>start</CODE> method.
	* 1st : check the license. If it is not authorized, sends a non acknowledged message and ends the command.
	* 2nd : check the document and their types are respected a message is shown if documents are not valid 
	* 3rd : creation and initialize under CATweb communication of the analyse view 
	*/
	
	public void start() {
		// Licence Check
		if ( !this.isLicenseCheck ) {
			// A refusal is cached as well, so a command refused once keeps refusing without asking
			// the license checker again.
			this.isLicenseOK = LicenseChecker.IsProductAuthorized("S3P.prd");
			this.isLicenseCheck = true;
		}
		// if license is not OK , stop command
		if ( !this.isLicenseOK ) {
			// The command ends before any model or view is touched, so stop finds analyseView null
			// and only clears the status label.
			CommonSupport.sendNonAckMessage(0, StringTools.MessageString("License_SPA"));
			this.endCommand();
			return;
		}
		// Get the documents list
		Document[] listOfDocuments = ((CommonModel)models[0]).getListOfDocuments();	
		//filter documents and remove hcg documents
		if (listOfDocuments!=null) {
			// Null entries, entries without an extension and hcg documents are dropped; the
			// extension test ignores case, so "HCG" is dropped too.
			Vector vectDocs = new Vector();
			for (int i = 0; i<listOfDocuments.length; i++) {
				if ((listOfDocuments[i]!=null) && (listOfDocuments[i].getExtension()!=null) && (!listOfDocuments[i].getExtension().toLowerCase().equals("hcg")))
					vectDocs.addElement(listOfDocuments[i]);			
			}	
			// If every document was filtered out there is nothing to analyse; a null list skips
			// this check and is handled below.
			if (vectDocs.size() == 0) {
				CommonSupport.sendNonAckMessage(0, StringTools.MessageString("Analyse_No_Document_Available"));
				this.endCommand();
				return;
			}
			listOfDocuments = new Document[vectDocs.size()];
			vectDocs.copyInto(listOfDocuments);
		}		
		// Get the documents types
		boolean containV4 = false ;
		boolean containV5 = false ;		
		// The loop stops at the first V5 document, since V5 wins over V4 when both are present; a
		// null list leaves both flags false.
		for (int i = 0 ; ((listOfDocuments != null) && (!containV5) && (i < listOfDocuments.length)) ; i++ ) {		
			if ( listOfDocuments[i] instanceof CatiaV5Document )
			{
				containV5 = true ;
			}
			else if (( listOfDocuments[i] instanceof DocumentV4 )
				|| ( (Object)listOfDocuments[i] instanceof CDMDocument )
				|| ( (Object)listOfDocuments[i] instanceof DocumentInSession ))
			{
				containV4 = true ;
			}			
		}
		// Initialize of the analyse panel
		if (!containV4 &&!containV5) {
			// Reached when no remaining document is of a recognised type, including a null
			// document list.
			CommonSupport.sendNonAckMessage(0, StringTools.MessageString("Analyse_No_Document_Available"));
			this.endCommand();
			return;
		} 		
		// The view, model and custom manager are built only once; a second start without an
		// intervening stop reuses them.
		if (analyseView==null){
			analyseView= new AnalyseView(views[0], featureColor, settings);
			// listOfDocuments cannot be null here, because a null list leaves both flags false and
			// returns above, so this reduces to containV5.
			if ((containV5) || (listOfDocuments == null))
				analyseModel = new AnalyseModelV5(models[0], settings);
			else 
				analyseModel = new AnalyseModelV4(models[0], settings);		
			//Creation of the custom manager which gets values of custom types
			customManager = new CustomManager(views[0], this);
			//Construction of the link AnalyseView <-> AnalyseModel
			analyseView.setAnalyseModel(analyseModel);
			// Registers this command for ViewEvents, handled in actionPerformed; stop removes it
			// again.
			analyseView.addViewListener(this);
			//Construction of the link AnalyseModel <-> AnalyseView
			analyseModel.addModelListener(analyseView);
			//Construction of the link AnalyseModel <-> CustomManager
			analyseModel.addModelListener(customManager);			
			//Creation of the link analyseModel <-> customManager
			analyseModel.setCustomManager(customManager);
		}
		
		//link analyseView on catlet view
		analyseView.linkPanelWithCATletView();
		//Initialize analyse model
		analyseModel.setModelComputation();
		// Transparent features are linked before the root node check so that they can be removed
		// in the next step when a root node is needed.
		analyseView.getGraphicalAnalyse().linkTransparentFeature(true);
		// a root node is needed: remove the transparent features and unload the documents
		if (analyseModel.needRootNodeCreation()){
			// An exception from unload is only traced, so start still goes on to show the view and
			// launch the computation.
			analyseView.getGraphicalAnalyse().removeTransparentFeatures();
			try
				{((CommonModel)models[0]).getDocumentLoader().unload();}
				catch(Exception exc)
				{trace.println("System exception:"+exc.toString());}
		}
		//Change visibility toolbar
		analyseView.setVisible(true);
		//Change the toggle and the previous toggle
		analyseView.savePreviousInteractor();
		//Change the graphical environment of the graphical analyse part
		analyseView.restoreScene();
		//Initialization of the status bar
		analyseView.initAnalyseBar();		
		//Launch the computation
		analyseView.getAnalysePanel().start();
	}

	/**
	* <CODE>setView</CODE> method : sets the view to one of <CODE>AnalyseCommand</CODE>.
	* @param newView The new view implementing <CODE>ViewInterface</CODE> interface
	*/
	
	public void setView(ViewInterface newView) {
		// Replaces the single view slot; start must run afterwards, because an existing
		// analyseView keeps the view it was built with.
		views[0] = newView;
	}
	
	/**
	* <CODE>setModel</CODE> method : sets the model to one of <CODE>AnalyseCommand</CODE>.
	* @param newModel The new model implementing <CODE>model</CODE> interface
	*/
	
	public void setModel(Model newModel) {
		// Replaces the single model slot; an existing analyseModel keeps the model it was built
		// with.
		models[0] = newModel;
	}

	/**
	* <CODE>stop</CODE> method. Clean the command.
	*/ 
	
	public void stop() {
		// The guard makes a second stop, or a stop after a refused start, skip this cleanup and
		// only clear the status label.
		if (analyseView!=null){
			// Teardown holds the lock shared with the analyse model so it cannot interleave with
			// code that synchronises on anaLock.
			synchronized(AnalyseModel.anaLock){
				//End the view listener
				analyseView.removeViewListener(this);
				//Previous interactor is reactivated
				analyseView.refreshPreviousInteractor();
				//End the model listeners
				analyseModel.removeModelListener(analyseView);
				// Listeners are removed before cleanup so that no model event reaches a view or
				// manager that is being disposed.
				analyseModel.removeModelListener(customManager);
				// Without braces only the removeTransparentFeatures call depends on this test;
				// dispose and the remaining cleanup always run.
				if (analyseView.getGraphicalAnalyse()!=null)
					//Remove overcreated features
					analyseView.getGraphicalAnalyse().removeTransparentFeatures();
					
				//Clean the viewer
				analyseView.dispose();
				// Setting these to null makes the next start rebuild the view, model and manager
				// from scratch.
				analyseView = null;
				
				//Clean the model
				analyseModel.cleanup();
				analyseModel = null;
		
				customManager.cleanup();
				customManager = null;
			}
		}
		((ModellerPanel)((CommonView)views[0]).getGUI()).setStatusLabel("");
	}

	/**
	* <CODE>endCommand</CODE> method. 
	* Fires the command event ending this command.
	*/
	
	public void endCommand() {
		// Arguments (1, 1) mark the ending event, as opposed to (0, 1) fired by runCommand.
		trace.println ("end command");		
		// This event is also fired when start refuses to run, so listeners see an end without any
		// matching analysis.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
		
	}

	/**
	* <CODE>cleanup</CODE> method. 
	* Clean the <CODE>AnalyseCommand</CODE> and unregister the current 
	* <CODE>AnalyseCommand</CODE> instance
	*/
	
	public void cleanup() {
		/* Unregister the current instance */
		Hookup.removePublisher(this);

		/* Clean up models */
		if (models!=null) {
			// Clearing each slot is redundant before the array itself is dropped; after cleanup,
			// setModel, setView and start fail on the null arrays.
			for (int i=0; i<models.length; i++) {
				if (models[i]!=null) models[i] = null;   
			}
			models = null;           	
		}	
		/* Clean up views */
		if (views!=null) {
			for (int i=0; i<views.length; i++) {
				if (views[i]!=null) views[i] = null;
			}
			views = null;
		}	
	}
	
	/**
	* <CODE>runCommand</CODE> method. 
	* Fires the command event running this command.
	*/
	
	public void runCommand() {
		// Arguments (0, 1) mark the running event, as opposed to (1, 1) fired by endCommand.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));
	}

	/**
	* <CODE>isValid</CODE> method. 
	* Returns true if the command is valid and can be executed.
	* The command is valid when the browser services can connect.
	*/
	
	public boolean isValid() { 
		// The command is valid only while the browser services can connect, whatever the state of
		// the documents.
		return BrowserServices.get().canConnect(); 
	}
	
	/**
	* <CODE>actionPerformed</CODE> method.
	* <BR> Steps :
	* <BR> - nature 0 : end the command
	* <BR> - nature 1 : register the calculated values
	*/
	
	public void actionPerformed(ViewEvent vEvt) {
		// Event natures other than 0 and 1 are ignored.
		switch (vEvt.getNature()) {
			case 0 :
				this.endCommand();
				break;
			case 1 :
				//Register the values calculated
				fireRegisterEvent(new RegisteringEvent(this, vEvt.getTDC()));
				break;
			default: break;	 
		}
	}

	/* Registering model */
	/**
	 * <CODE> addRegisterListener </CODE> method.
	 */
	public void addRegisterListener(RegisteringListener rl) {
		// Called by bean tooling through the names given in the EventSetDescriptor, so the method
		// name must not change.
		registerListeners.addElement(rl);
	}
	/**
	 * <CODE> removeRegisterListener </CODE> method.
	 */
	public void removeRegisterListener(RegisteringListener rl) {
		// removeElement drops only the first matching entry, so a listener added twice stays
		// registered once.
		registerListeners.removeElement(rl);
	}
	/**
	 * <CODE> fireRegisterEvent </CODE> method.
	 */
	public void fireRegisterEvent(RegisteringEvent re) {
		// Iterates over a copy, so a listener that adds or removes listeners during dispatch does
		// not disturb this loop.
		Vector reliste = (Vector)registerListeners.clone();
		for(int i=0;i<reliste.size();i++) {
			((RegisteringListener)reliste.elementAt(i)).registerPerformed(re);
		}
	}

// ========================================================================
// bean properties methods
// ========================================================================
	/**
	 * <CODE> setDefaultCreationColor </CODE> method.
	 * Indicates the default color for object creation in 3D
	 */	
	public void setDefaultCreationColor(Color value){
		// The color is stored even when there is no view yet; start passes it to the view it
		// creates.
		this.featureColor = value;
		//set the feature color in the graphical analyse part
		if (analyseView != null)
			analyseView.getGraphicalAnalyse().setFeatureColor(featureColor);
	}
	/**
	 * <CODE> getDefaultCreationColor </CODE> method.
	 * Returns the default color for object creation in 3D
	 */ 
	 
	public Color getDefaultCreationColor(){
		return this.featureColor;
	}
	/**
	 * <CODE> setDefaultTraillingDisplay </CODE> method.
	 * Sets the display of trailing zero of number
	 * @param value If value is true then the trailing zeroes are displayed
	 */ 
	public void setDefaultTraillingDisplay(boolean value){
		settings.setTraillingDisplay(value);		
	}
	/**
	 * <CODE> getDefaultTraillingDisplay </CODE> method.
	 * @return Returns the display of trailing zero of number
	 */ 
	public boolean getDefaultTraillingDisplay(){
		return settings.getTraillingDisplay();
	}
	/**
	 * <CODE> setDefaultExponentialGreater </CODE> method.
	 * Sets the limit between exponential representation and natural representation
	 * when the number is greater than 10
	 * @param value A String under the form : [value, min, max]. Only the first value is taken
	 *  into account
	 */ 
	public void setDefaultExponentialGreater(String value){
		// Default for input that has no '[', no ',' after it, or a first item that is not a
		// number; a null value throws NullPointerException.
		Integer vInt = new Integer(6); 
		//then, get the integer value of the String
		//look for the first number
		int idC = value.indexOf('[');
		if (idC >=0) {
			//chars before are deleted
			String subString = value.substring(idC+1);
			int index = subString.indexOf(',');
			if (index >= 0) {
				//get the other
				try {
					vInt = new Integer(subString.substring(0,index).trim());
				} catch (NumberFormatException exc){
					vInt = new Integer(6); 
				}
			} 
		}	
		// The upper bound always holds for an int, so only negative values are rejected, and a
		// rejected value leaves the setting unchanged.
		if ((vInt.intValue()>=0)&&(vInt.intValue()<=Integer.MAX_VALUE))
			settings.setExponentialGreater(vInt);
	}
	/**
	 * <CODE> getDefaultExponentialGreater </CODE> method.
	 * Returns the limit between exponential representation and natural representation
	 * when the number is greater than 10
	 * @return A String under the form : [value, min, max]. 
	 */ 
	public String getDefaultExponentialGreater(){
		// Builds the same [value, min, max] form that the setter parses; Vector.toString gives
		// "[6, 0, 2147483647]".
		Vector value = new Vector(3);
		value.addElement(new Integer(settings.getExponentialGreater()));
		value.addElement(new Integer (0)); 
		value.addElement(new Integer (Integer.MAX_VALUE));
		return value.toString();
	}
	/**
	 * <CODE> setDefaultExponentialLower </CODE> method.
	 * Sets the limit between exponential representation and natural representation
	 * when the number is lower than 10^(-2) 
	 * @param value A String under the form : [value, min, max]. Only the first value is taken
	 *  into account
	 */ 
	public void setDefaultExponentialLower(String value){
		// Same parsing as setDefaultExponentialGreater: the first item between '[' and the first
		// ',' is used, otherwise 6.
		Integer vInt = new Integer(6); 
		//then, get the integer value of the String
		//look for the first number
		int idC = value.indexOf('[');
		if (idC >=0) {
			//chars before are deleted
			String subString = value.substring(idC+1);
			int index = subString.indexOf(',');
			if (index >= 0) {
				//get the other
				try {
					vInt = new Integer(subString.substring(0,index).trim());
				} catch (NumberFormatException exc){
					vInt = new Integer(6); 
				}
			} 
		}	
		// Only negative values are rejected; the upper bound always holds for an int.
		if ((vInt.intValue()>=0)&&(vInt.intValue()<=Integer.MAX_VALUE))
			settings.setExponentialLower(vInt);
	}
	/**
	 * <CODE> getDefaultExponentialLower </CODE> method.
	 * Returns the limit between exponential representation and natural representation
	 * when the number is lower than 10^(-2) 
	 * @return A String under the form : [value, min, max]. 
	 */ 
	public String getDefaultExponentialLower(){
		Vector value = new Vector(3);
		value.addElement(new Integer(settings.getExponentialLower()));
		value.addElement(new Integer (0)); 
		value.addElement(new Integer (Integer.MAX_VALUE));
		return value.toString();
	}
		/**
	 * <CODE> setDefaultDecimalRW </CODE> method.
	 * Sets the limit between exponential representation and natural representation
	 * when the number is has numbers with a decimal value equals or greater
	 * @param value A String under the form : [value, min, max]. Only the first value is taken
	 *  into account
	 */ 
	public void setDefaultDecimalRW(String value){
		// The default here is 3, and the accepted range is 0 to 18 inclusive; a value outside it
		// leaves the setting unchanged.
		Integer vInt = new Integer(3); 
		//then, get the integer value of the String
		//look for the first number
		int idC = value.indexOf('[');
		if (idC >=0) {
			//chars before are deleted
			String subString = value.substring(idC+1);
			int index = subString.indexOf(',');
			if (index >= 0) {
				//get the other
				try {
					vInt = new Integer(subString.substring(0,index).trim());
				} catch (NumberFormatException exc){
					vInt = new Integer(3); 
				}
			} 
		}	
		if ((vInt.intValue()>=0)&&(vInt.intValue()<=18))
			settings.setDecimalRW(vInt);
	}
	/**
	 * <CODE> getDefaultDecimalRW </CODE> method.
	 * Returns the limit between exponential representation and natural representation
	 * when the number is has numbers with a decimal value equals or greater
	 * @return A String under the form : [value, min, max].
	 */ 
	public String getDefaultDecimalRW(){
		// The reported maximum of 18 matches the setter's check; the initial value declared in the
		// bean info uses 16.
		Vector value = new Vector(3);
		value.addElement(new Integer(settings.getDecimalRW()));
		value.addElement(new Integer (0)); 
		value.addElement(new Integer (18));
		return value.toString();
	}
	/**
	 * <CODE> setDefaultDecimalRO </CODE> method.
	 * Sets the limit between exponential representation and natural representation
	 * when the number is has numbers with a decimal value equals or lower
	 * @param value A String under the form : [value, min, max]. Only the first value is taken
	 *  into account
	 */ 
	public void setDefaultDecimalRO(String value){
		// Same parsing and 0 to 18 range as setDefaultDecimalRW.
		Integer vInt = new Integer(3); 
		//then, get the integer value of the String
		//look for the first number
		int idC = value.indexOf('[');
		if (idC >=0) {
			//chars before are deleted
			String subString = value.substring(idC+1);
			int index = subString.indexOf(',');
			if (index >= 0) {
				//get the other
				try {
					vInt = new Integer(subString.substring(0,index).trim());
				} catch (NumberFormatException exc){
					vInt = new Integer(3); 
				}
			} 
		}	
		if ((vInt.intValue()>=0)&&(vInt.intValue()<=18))
			settings.setDecimalRO(vInt);
	}
	/**
	 * <CODE> getDefaultDecimalRO </CODE> method.
	 * Returns the limit between exponential representation and natural representation
	 * when the number is has numbers with a decimal value equals or lower
	 * @return A String for the form : [value, min, max].
	 */ 
	public String getDefaultDecimalRO(){
		// Builds the same [value, 0, 18] form that setDefaultDecimalRO parses.
		Vector value = new Vector(3);
		value.addElement(new Integer(settings.getDecimalRO()));
		value.addElement(new Integer (0)); 
		value.addElement(new Integer (18));
		return value.toString();
	}
}
