/*
 * Runs clash, contact, clearance and distance computations on the selected documents or on two
 * picked 3D elements, then shows the results in a dialog panel, a result tree, the status bar and
 * 3D annotations. setView and setModel must run before start, which reads the interactors,
 * selection bag and document manager that they fill in. startCalculation checks the selection and
 * starts a ClashThread; startCalculationFromThread, marked for use from that thread, hands the
 * work to the inherited temporaryModel and routes its output to getInterfereResult,
 * getDistanceResult or startCalculationForDistanceBetweenElements. The fields calculCase,
 * calculMode, distance, toDisplay and distanceComputation carry the last result to displayDistance
 * and registerResults, which fires a RegisteringEvent to the registered listeners. stop undoes
 * what start set up, and cleanup releases everything, including the documents this command
 * reopened.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catlet.annot.RegisteringEvent;
import com.lanvebex.catweb.catlet.annot.RegisteringListener;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.catlet.documents.CopyDocumentNode;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet3D.documents.Scene3DManager;
import com.lanvebex.catweb.clash.tools.SelectionElemInteractor;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

public class ClashCommand extends DataCommand
{
   protected static Trace trace = Trace.getInstance("Clash");
   
   // trees
   private ClashTreeCATlet treeCatlet = null;
   /**
    * Created once by the first start and reused afterwards; it supplies the case, mode and value
    * of each computation.
    */
   private ClashPanel panel = null;
   
   // utilities
   public static short RESULT_CLASH = 1;
   /**
    * Result codes are reassigned by isSelectionOK after each accepted model selection. With the
    * ServerV5 driver, contact is 2 and clear is 3; with any other driver, contact is 3 and clear
    * is 2. They are static and not final, so the last check sets them for every instance.
    */
   public static short RESULT_CONT = 3;
   public static short RESULT_CLEAR = 2;   
   
   private String  message;
   /**
    * Copied from the panel for each computation. 0 is clash, 1 is clearance, 2 is a distance
    * computed by the temporary model, and 3 is the distance between two picked elements;
    * findInterference maps these to the registered case string.
    */
   private short calculCase;
   private short calculMode;
      // number of available modes
        public static final short INTERFERE_MODELOW  = 0;
        public static final short INTERFERE_MODEMED  = 1;
        public static final short INTERFERE_MODEHIGH = 2;
        
   /**
    * Passed to launchCalcul, and registered as CLEAR_PARA when the case is clearance.
    */
   private float calculValue;
   /**
    * Raw distances below 0.001 mm are forced to 0. displayDistance then removes the drawing, and
    * registerResults reports Error_Distance for them.
    */
   private static final float EPSILON = 0.001f;
   /**
    * Distances are held in millimetres. Metres are mm * 0.001, and inches are mm / 25.4.
    */
   private static final float FACTOR_M = 0.001f;
   private static final float FACTOR_INCH = 25.4f;	
	private float distance;		// distance in mm
	/**
	 * Rounded value in the display unit; registerResults stores it as the DISTANCE property.
	 */
	private float currentDistance;	// must be managed in unit display
/**
 * Formatted value plus unit text built by displayDistance; used as the annotation text and as the
 * single registered entry for a distance.
 */
private String distanceEtUnit; // distance et unit
   /**
    * 0 = mm, 1 = inch, 2 = m, chosen by setDefaultUnit. The default 0 agrees with the MM unit
    * string set in the constructor.
    */
   private int unit; // mm, inch, m	
   private String unitString;
   /**
    * Gates displayDistance. It is set only when a distance result exists and is cleared whenever
    * the representation is removed.
    */
   private boolean toDisplay = false;
   /**
    * True only when the last interference run used mode 2 and found at least one interference.
    */
   private boolean isRep = false;
   
   // graphics
   private GraphicalClash graphicalClash = null;
   /**
    * Holds RegisteringListener objects; fireRegisterEvent iterates over a clone of it.
    */
   private Vector registerListeners = new Vector(); // event support for 3DFunction
   /**
    * Selects which branch registerResults takes: the distance branch or the interference branch.
    */
   private boolean distanceComputation = false;
   
   private ModellerPanel modellerPanel;
   private DocumentManager docManager = null; 
   private View view = null;
   /**
    * Selection modes saved by start before setInteractor changes them; stop restores them.
    */
   private int oldMaskSelect = 0;
   private int oldMaskMSelect = 0;
   private Select selectInteractor = null;	
   private Select mSelectInteractor = null;
   private SelectionElemInteractor selectElemInteractor = null;
   private SelectionElemInteractor mSelectElemInteractor = null;
   private SelectionBag sb = null;
   private ClashThread computeThread = null;
   /**
    * Local documents reopened by getPickPathesFromSelection. Each one is reopened at most once and
    * closed by cleanup without a prompt.
    */
   private Vector localOpenedDocuments = new Vector();
   CATWebViewer3DORB viewerStub = null;
   String[] filters = null;
   
   /**
    * Decided by start from the node type of the first usable document.
    */
   private boolean isServerV5 = false;

      
   /**
    *  Constructor of the command at the start of the application.
    */
    public ClashCommand() {
   	super(); 	
   	// Single-slot arrays, because setView and setModel store into index 0 only.
   	models = new Model[1];
   	views = new ViewInterface[1];
      
      // Runs before unitString is read from StaticDataClash.MM below.
      StaticDataClash.loadData();
 		 	
      //support for event
      Hookup.addPublisher(this);
      
      // Manage graphical edgeInfo
      graphicalClash = new GraphicalClash();
      
      // set member
      unitString = StaticDataClash.MM;
      
      treeCatlet = new ClashTreeCATlet();
      // Gives the tree CATlet a back reference to this command.
      treeCatlet.setCommand(this); 
   } 
    
   /**
    * set the view for the command
    */
   public void setView(ViewInterface iview) {
   	// A view that is not a CommonView is ignored, which leaves these fields null, and start
   	// dereferences them.
   	if (iview instanceof CommonView) {
   		views[0] = iview;  
   		modellerPanel = (ModellerPanel)((CommonView) views[0]).getGUI();     	
   		view = ((CommonView) views[0]).getView3D();	
    		
   		// The interactors obtained with true and false always have their modes and active states
   		// switched together.
   		selectInteractor = ((CommonView) views[0]).getSelectInteractor(true);
			mSelectInteractor = ((CommonView) views[0]).getSelectInteractor(false);		   	   
   		// Selection bag of the 3D scene; case 3 counts its entries and stop clears it.
   		sb = view.getScene().getSelectionBag();
    	}
   }
    
   /*
    * set the model for the command
    */
   public void setModel(Model inModel) {
   	// Any other model type is ignored, which leaves docManager null; isSelectionOK then rejects
   	// every computation.
   	if (inModel instanceof CommonModel) {
   		models[0] = inModel;  
   		docManager = ( (CommonModel) models[0]).getDocumentManager();
    	}
   }
   
   /** Returns the tree CATlet associated with the command. */
   public ClashTreeCATlet getTreeCatlet() {
   	return treeCatlet;
   }
   
   /**
    *  Initialization.
    */
    public void initialize() {   
        // nothing for the moment
   } 
    
   /**
    *  release resources and terminate properly.
    */
    public void cleanup() {   
   	// trees
   	if (treeCatlet!=null) {
   		// Tree and panel are released first, then the graphics, then the thread and the documents.
   		treeCatlet.cleanup();
   		treeCatlet = null;
   	}
   	if (panel!=null) {
   		panel.cleanup();
   		panel = null;
   	}
   	message = null;
   	distanceEtUnit = null;
   	unitString = null;
   	// graphics
   	if (graphicalClash != null) {
   		graphicalClash.cleanup();
   		graphicalClash = null;
   	}
   	if (registerListeners != null) registerListeners.removeAllElements();
   	
		modellerPanel = null;
   	view = null;
   	selectInteractor = null;
   	mSelectInteractor = null;
   	selectElemInteractor = null;
   	selectElemInteractor = null;
   	sb = null;

   	// thread
   	if (computeThread!=null) {
   		// Waits at most 10 ms for a running computation, then drops the reference whether or not
   		// the thread has ended.
   		try {computeThread.join(10L); } catch (Exception e) {e.printStackTrace();}
   		computeThread = null;
   	}   	
   	// close the documents opened by this command
   	if (localOpenedDocuments!=null) {
   		for (int i=0; i<localOpenedDocuments.size(); i++) {
       	try {   		
       		// Needs docManager, so it runs before docManager is cleared further down. A failure to
       		// close one document is printed and the loop goes on with the next.
       		docManager.close((Document)localOpenedDocuments.elementAt(i), false); // without prompter
       	}
       	catch (Exception e) {e.printStackTrace();}
       }
       localOpenedDocuments.removeAllElements();
       localOpenedDocuments = null;
   	}
   	docManager = null;
   	viewerStub = null;
   	if (filters!=null) {
			for (int i=0; i<filters.length; i++) {
				filters[i] = null;
			}
			filters = null;
   	}	
   	temporaryModel = null;
   	
   	// Unsubscribe the event listener
   	Hookup.removePublisher(this);
   } 
    
   /**
    *  Run command: fires a command event to the controller.
    */   
    public void runCommand() {
   	// fire a command event to the controller
   	fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT));   	
   }
    
   
   public boolean isValid() {return true;}
   
   
   public void start() {
   	// Drops entries that are null, have a null extension, or have the extension "hcg" in any
   	// letter case. If every entry is dropped, the command exits. A null list skips this check
   	// entirely.
   	Document[] listOfDocs = ((CommonModel) models[0]).getListOfDocuments();
   	if (listOfDocs!=null) {
   		Vector filteredDocs = new Vector();
   		for (int i=0; i<listOfDocs.length; i++) {
   			if ( (listOfDocs[i]!=null) && ( (listOfDocs[i].getExtension()!=null) ) && (!listOfDocs[i].getExtension().toLowerCase().equals("hcg")) )
   				filteredDocs.addElement(listOfDocs[i]);
   		}
   		
   		if (filteredDocs.size()==0) {
   			CommonSupport.sendNonAckMessage(0, ClashLanguage.getMessagesString("Clash_No_Document_Available"));
   			exitCommand();
   			return;
   		} else {
   			Document[] filteredArray = new Document[filteredDocs.size()];
   			filteredDocs.copyInto(filteredArray);
   			listOfDocs = filteredArray;
   		}
   	}
   	
    	toDisplay = false;
    	
    	treeCatlet.start();    	
    	    
			// test whether it is a V5 server or a V4 server
			// if the document is not a v4 one, then it was loaded by CatiaV5. 
			if (listOfDocs!=null) {
				// Only the first usable document is tested. If its node is a CatiaV5DocumentNode,
				// the V5 interactors and checks are used.
				String sKey = listOfDocs[0].getPathName();
				DocumentNode nodeResult = docManager.findDocumentNode(sKey);
				if (nodeResult instanceof CatiaV5DocumentNode) isServerV5 = true;
			} else
				// no document list: assume a V5 server
				isServerV5 = true;
    	
    	 	
   	// Panel and temporary model are built only on the first start. The temporary model receives
   	// the unfiltered document list.
   	if( panel == null ) {
   		panel = new ClashPanel(this, modellerPanel, isServerV5);
   		panel.createDialog();
   		temporaryModel = new ClashTemporaryModel(models[0].getServerHost(), models[0].getClientID(), modellerPanel, graphicalClash, ((CommonModel) models[0]).getListOfDocuments(), docManager);
   	}
   	// The dialog is shown before its listeners are attached; stop removes the listeners before
   	// hiding it.
   	panel.showDialog(true);
   	panel.initializeListeners();
   	graphicalClash.init(views[0]);
   	// The element interactors exist only for V5; setInteractor touches them only when isServerV5
   	// is true.
   	if (isServerV5) {
			selectElemInteractor = new SelectionElemInteractor( (CommonView)views[0], (CommonModel)models[0], true);
			mSelectElemInteractor = new SelectionElemInteractor( (CommonView)views[0], (CommonModel)models[0], false);
   	}

		// Current modes are saved before setInteractor overwrites them, so that stop can restore
		// them.
		oldMaskSelect = selectInteractor.getSelectionMode();
		oldMaskMSelect = mSelectInteractor.getSelectionMode();
		setInteractor();
   	
   	if (panel.getCase()==3)
	   	modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("Clash_Help_Solid1"));
	   else
	   	modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("Clash_Help_Model1"));	   		  	
   }
   
   public void stop() {
   	try {
   		// Stops a running computation and re-enables the panel's start state before the rest of
   		// the teardown.
   		if (computeThread!=null) computeThread.stop();
   		if (panel!=null) panel.setStart(true);
   	} catch (Exception e) {e.printStackTrace();}    	
   	// release what was requested in start
   	if (sb!=null) sb.clear();
   	if (view!=null) view.getSceneViewer().refreshAll();
   	if (panel!=null) {
   		panel.unsetTreePanel();
   		panel.removeListeners();
   		panel.showDialog(false);
   	}    	
   	if (modellerPanel!=null) modellerPanel.setStatusLabel("");
   	if (treeCatlet!=null) treeCatlet.stop();
   	if (graphicalClash!=null) graphicalClash.removeRepresentation();
   	toDisplay = false;
   	// Discards the temporary model's current results.
   	if (temporaryModel!=null) ((ClashTemporaryModel)temporaryModel).remove();
   	// Each standard interactor gets its saved mode back and is deactivated.
   	if (selectInteractor!=null) {
   		selectInteractor.setSelectionMode(oldMaskSelect);
			selectInteractor.setActive(false);
   	}
		if (mSelectInteractor!=null) {
			mSelectInteractor.setSelectionMode(oldMaskMSelect);
			mSelectInteractor.setActive(false);
		}
		if (selectElemInteractor!=null) {
			selectElemInteractor.setActive(false);
		}
		if (mSelectElemInteractor!=null) {
			mSelectElemInteractor.setActive(false);
		}

   	// The garbage collector is requested twice in a row, as the comment below says.
   	BrowserServices.getBrowserServices().gc();
   	// second call on purpose
   	BrowserServices.getBrowserServices().gc(); 
   	unSetWaitingCursor();    	
   }
   
   // Called when a computation is requested from the Clash dialog.
   // Checks the selection and launches the computation in a separate thread.
   public void startCalculation() {
   	trace.println("startCalculation");
   	setWaitingCursor();
   	// isSelectionOK has already written any error to the status bar, so only the cursor is
   	// restored here.
   	if (!isSelectionOK()) {
   		unSetWaitingCursor();
   		return;
   	}
   	// Clears the previous result, so a distance from an earlier run cannot be registered after an
   	// interference run.
   	distance = 0;
   	graphicalClash.removeRepresentation();
   	toDisplay = false;

   	calculCase = panel.getCase();
   	// Cases 0 and 1 announce a clash computation; cases 2 and 3 announce a distance.
   	if ((calculCase==0)||(calculCase==1))
   		modellerPanel.setStatusFlashLabel(StaticDataClash.CLASH_BEGIN);
   	else
   		modellerPanel.setStatusFlashLabel(StaticDataClash.DISTANCE_BEGIN);
   	// launch in thread
   	if (computeThread!=null) { // wait for the previous thread
   		try {
				computeThread.join();
				computeThread = null;
			} catch (InterruptedException e) {e.printStackTrace();} 
   	}
   	// The panel is marked as running until startCalculationFromThread or stop calls
   	// setStart(true).
   	panel.setStart(false);
   	computeThread = new ClashThread(this);
   	computeThread.start();
   }

   // use this function from thread !!!
   public synchronized void startCalculationFromThread() {
    // UUID of the root document, passed with the selection to the temporary model.
    byte[] uuid = docManager.getRootNode().getDocument().getUUID(); 
    calculCase = panel.getCase();
    if (calculCase!=3) {
	    ((ClashTemporaryModel)temporaryModel).remove();
	    ((ClashTemporaryModel)temporaryModel).setCurrentSelection(uuid, getPickPathesFromSelection(), getListOfCorrectSelectedDocumentsNode());
	    calculMode = panel.getMode(); // Default
	    calculValue = panel.getValue();
	    // The distance case always runs in low mode, whatever mode the panel shows.
	    if (calculCase==2) calculMode = INTERFERE_MODELOW;
	    
	    ((ClashTemporaryModel)temporaryModel).launchCalcul(calculCase, calculMode, calculValue);     		
	    if (calculCase==2) { // elements
	    	getDistanceResult();
	   		distanceComputation = true;
	    }
	    else {
	    	getInterfereResult();
	   		distanceComputation = false;
	   	}
	  } else { // distance between the two selected elements
    	// Case 3 uses the selection bag instead of the document selection.
    	startCalculationForDistanceBetweenElements(uuid);
    }
   	unSetWaitingCursor();
		panel.setStart(true);	
   }
   
   public boolean isRepDisplayed()
   {
   	return isRep;
   }
   
   public void updateResults(int [] ar, int maj) {
  	// Redraws the annotations for the interference indices in ar; maj is passed through unchanged.
  	graphicalClash.updateRepresentationInAnnotation(((ClashTemporaryModel)temporaryModel).getRep(), ((ClashTemporaryModel)temporaryModel).getRepForInterference(ar), maj);
   }
   
   // Called when the register button is hit:
   // fires a RegisteringEvent carrying the computed results and annotations
   public void registerResults() {   	
   	setWaitingCursor();
   	Rep[] rep = ((ClashTemporaryModel)temporaryModel).getRep();   	
   	
   	int nbAnnot = 0;
   	AnnotationInterface[] pAnnot = null;
   	// For a distance, an annotation is produced only when the distance is non-zero, and nbAnnot
   	// stays 0.
   	if (distanceComputation) {
   		if (distance!=0) {
   			pAnnot = graphicalClash.duplicateToRegisterDistance( ((ClashTemporaryModel)temporaryModel).getPointsOfDistance(), distanceEtUnit );
   			nbAnnot=0;
   		} 
   		else {
   			modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Error_Distance"));
   			nbAnnot=0;
   		}   		
   		toDisplay = false;
   	} else {
   		// A missing result set ends the method before anything is fired.
   		if (rep==null) {
   			modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("No_Selection"));
   			unSetWaitingCursor();
   			return;
   		}
   		else nbAnnot=rep.length;
   			
   		if (nbAnnot!=0) {
   			pAnnot = graphicalClash.duplicateToRegisterInterference(rep, ((ClashTemporaryModel)temporaryModel).getNbRepByInterference());
	   	}
	   	else modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Error_Clash"));
	   }
   	// Fires only when there are interference annotations or a non-zero distance.
   	if (nbAnnot!=0||distance!=0) {
   		String stringCase = findInterference();

   		// creation of the global command
   		String clearPara = null;
   		  		 
   		// The clearance value is recorded only for the clearance case.
   		if (stringCase.equals(StaticDataClash.CLEAR)) clearPara = String.valueOf(calculValue);

   		TransferableDataOfCommand transData = null;
   		
   		if (nbAnnot!=0) {
   			String string[] = new String[((ClashTemporaryModel)temporaryModel).getNbInterference()];
   			for (int i=0;i<string.length;i++) {
   				// For interference 0 described as "Clash" between models A and B, this builds
   				// "Clash (1)  [A <<>> B]", with two spaces before the bracket.
   				string[i] = new String(((ClashTemporaryModel) temporaryModel).getStringForInterference(i) + " (" + (i+1) + ") " + " [" + ((ClashTemporaryModel)temporaryModel).getFirstModelForInterference(i)
   			+" <<>> "+((ClashTemporaryModel)temporaryModel).getSecondModelForInterference(i)+"]");
   			}
   			transData = new TransferableDataOfCommand(StaticDataClash.DEFAULT_CLASH, StaticDataClash.DEFAULT_ANNOT, true, string.length, string, pAnnot);
	   
   			transData.setPropertyValue(StaticDataClash.MODE, findMode());
   			transData.setPropertyValue(StaticDataClash.CASE, stringCase);
   			transData.setPropertyValue(StaticDataClash.NUMBER, String.valueOf(((ClashTemporaryModel)temporaryModel).getNbInterference()));
	   
   			if (clearPara!=null) transData.setPropertyValue(StaticDataClash.CLEAR_PARA, clearPara);
   		} else {
   			// A distance is registered as a single entry carrying the formatted text, with the
   			// numeric value and the unit as properties.
   			transData = new TransferableDataOfCommand(StaticDataClash.DEFAULT_CLASH, StaticDataClash.DEFAULT_ANNOT, true, 1, distanceEtUnit, pAnnot);
   			transData.setPropertyValue(StaticDataClash.DISTANCE, String.valueOf(currentDistance));
   			transData.setPropertyValue(StaticDataClash.UNIT, findUnit());
   		}
   
      // fire register event to the world
      fireRegisterEvent(new RegisteringEvent(this, transData));
   	}
   	unSetWaitingCursor();   		
   }
    
   public void sendMode() {
   	// Called when the panel changes mode. It stops any running computation, clears the drawing and
   	// reapplies the interactors for the new case.
   	try {if (computeThread!=null) computeThread.stop();
   	panel.setStart(true);
   	unSetWaitingCursor();
   } catch (Exception e) {e.printStackTrace();}    	
   	graphicalClash.removeRepresentation();
   	toDisplay = false;
   	modellerPanel.setStatusLabel("");   	   	
   	setInteractor();
   	view.refresh(true);
   }   	   	
       
   /**
    * Add a listener
    */
    public void addRegisterListener(RegisteringListener l) {
        registerListeners.addElement(l);
   } 
    
   /**
    * Remove a listener
    */
    public void removeRegisterListener(RegisteringListener l) {
        registerListeners.removeElement(l);
   } 
    
   /**
    * Fire a RegisteringEvent
    */
    public void fireRegisterEvent(RegisteringEvent regEvent) {
   	// clone the listener vector
   	Vector currentListeners;
        // The loop iterates over a copy, so a listener that adds or removes listeners during
        // dispatch does not disturb it. Listeners are called synchronously, in registration order.
        currentListeners = (Vector) registerListeners.clone();
	
   	// propagate the event
   	for (int i = 0; i < currentListeners.size(); i++) {
   		// send the event
   		((RegisteringListener) currentListeners.elementAt(i)).registerPerformed(regEvent);
   	}        
   } 
    
    
   public DocumentManager getCurrentDocManager() {return docManager;}    
    
   public void exitCommand() {
   	// Restores the cursor before the controller is told that the command has been deselected.
   	CommonSupport.hideWaitingCursor();
   	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT));
   }
    
   /**
    *  Panel callbacks
    */
   public Color getDefaultClashColor() { return graphicalClash.clashColor;}
   public void setDefaultClashColor(Color color) {
   	graphicalClash.clashColor = color;
   	// Index passed by each setter: 0 for clash, 1 for contact, 2 for clearance.
   	graphicalClash.refreshCurrentMeasureColor(0);
   }
    
   public Color getDefaultClearanceColor() { return graphicalClash.clearanceColor;}
   public void setDefaultClearanceColor(Color color) {
      graphicalClash.clearanceColor = color;
      graphicalClash.refreshCurrentMeasureColor(2);
   }
    
   public Color getDefaultDistanceColor() { return graphicalClash.distanceColor;}
   public void setDefaultDistanceColor(Color color) {
   	graphicalClash.distanceColor = color; 
   	graphicalClash.refreshCurrentDistanceColor();
   }
    
   public Color getDefaultContactColor() { return graphicalClash.contactColor;}
   public void setDefaultContactColor(Color color) {
   	graphicalClash.contactColor = color;
    	graphicalClash.refreshCurrentMeasureColor(1);
   }
    
   public Font getDefaultFont() { return graphicalClash.defaultFont;}
   public void setDefaultFont(Font font) {
   	graphicalClash.defaultFont = font; 
   	graphicalClash.refreshCurrentDistanceFont();
   }
                
   public String getDefaultUnit() {
   	return unitString;
   }
   public void setDefaultUnit(String str) {
   	unitString = str;
   	// A string that matches none of the three units leaves unit unchanged, while unitString still
   	// takes the new text.
   	if(unitString.equals(StaticDataClash.MM)) {
   		unit = 0;
   	} else if(unitString.equals(StaticDataClash.INCH)) {
   		unit = 1;
   	} else if(unitString.equals(StaticDataClash.M)) {
   		unit = 2;
   	}
   	// display distance with new unit
   	if (graphicalClash!=null) {
   		// Re-renders only the text in the new unit; this does nothing unless toDisplay is set.
   		displayDistance(true);
   	}    	
   }        
   public SelectionBag getSelectionBag() {return sb;}

  	/*
   	 * Return the selected document nodes that are not hidden
   	 */
   	public DocumentNode[] getListOfCorrectSelectedDocumentsNode() {
   		DocumentNode[] selectedDocumentNode = docManager.getListOfSelectedDocumentsNode();
   		Vector vecSelectedDocumentNode = new Vector();
   		// Hidden nodes are skipped, so the result can be shorter than the selection, or empty.
   		for (int i=0; i<selectedDocumentNode.length; i++) {
         if (!selectedDocumentNode[i].isHidden())
            vecSelectedDocumentNode.addElement(selectedDocumentNode[i]);   			
   		}
   		DocumentNode[] copyDocNode = new DocumentNode[vecSelectedDocumentNode.size()];
   		vecSelectedDocumentNode.copyInto(copyDocNode);
   		return copyDocNode;   		
   	}

   	public Document[] getListOfCorrectSelectedDocuments() {
   		DocumentNode[] correctSelectedDocumentNode = getListOfCorrectSelectedDocumentsNode();
   		Vector v = new Vector();
   		for (int i=0; i<correctSelectedDocumentNode.length; i++) {
   			// Copy nodes are skipped as well. isSelectionOK compares the two lengths to detect
   			// hidden or copy selections.
   			if (!(correctSelectedDocumentNode[i] instanceof CopyDocumentNode)) // skip copy nodes
   			   v.addElement(correctSelectedDocumentNode[i].getDocument());   			
   		}
   		Document[] d = new Document[v.size()];
   		v.copyInto(d);
   		return d;
   	}    

   	// reset the distance values
   	void initDistanceValues() {
   		distanceComputation = false;
   		distance = 0;
   	}   	
   	   	   	   	
   	private void setInteractor() {
   		// Case 3 picks elements: the V5 element interactors are turned on and the standard ones
   		// off, or, on other servers, the standard ones are switched to mode 2.
   		if (panel.getCase()==3) {
   			if (isServerV5) { // Select ClashInteractor: isSolids
   				selectElemInteractor.setActive(true);
   				mSelectElemInteractor.setActive(true);
   				selectInteractor.setActive(false);
   				mSelectInteractor.setActive(false);
   			}
   			else {
   				selectInteractor.setSelectionMode(2);		   
   				mSelectInteractor.setSelectionMode(2);
   				selectInteractor.setActive(true);
   				mSelectInteractor.setActive(true);
   			}   						
   		} 
   		else {
   			// Other cases pick models. On V5 the element interactors are turned off; on other
   			// servers the standard ones are switched to mode 1.
   			if (isServerV5) { // Select interactor: isModel
   				selectInteractor.setActive(true);
   				mSelectInteractor.setActive(true);
   				selectElemInteractor.setActive(false);
   				mSelectElemInteractor.setActive(false);
   			}
   			else {
   				selectInteractor.setSelectionMode(1);
   				mSelectInteractor.setSelectionMode(1);   				   			
   			}
   			// Both branches end with the standard interactors active.
   			selectInteractor.setActive(true);
   			mSelectInteractor.setActive(true);   				   			
   		}
   	}
   	
   	private void setWaitingCursor() {
        CommonSupport.showWaitingCursor();
   	}
   
   	private void unSetWaitingCursor() {
        CommonSupport.hideWaitingCursor();
   	}
   	
   	private void startCalculationForDistanceBetweenElements(byte[] uuid) {
	    	Enumeration en = sb.getSelectables();
	    	Object sl = null;
	    	
	    	// Two slots, because isSelectionOK accepted exactly two entries in the bag. Only
	    	// SelectableModel3DElement entries fill a slot.
	    	PickedData[][] p = new PickedData[2][];
	    	int i = 0;
	    	while (en.hasMoreElements()) {
	    		sl = en.nextElement();
	    		trace.println(">>> elemt = " + sl);
	    		if (sl instanceof SelectableModel3DElement) {
		    		Model3DElement m3DE = ((SelectableModel3DElement)sl).getModel3DElement();
		    		p[i] = ((CommonModel) models[0]).getPickPath( m3DE );
		    		i ++;
	    		}
	    	}	    	
	    	// The ServerV4 driver measures from pick paths; any other driver measures from the
	    	// selectables directly.
	    	if (((ClashTemporaryModel)temporaryModel).getDriverName().equals("ServerV4")) {
	    		distance = ((ClashTemporaryModel)temporaryModel).getFaceDistance(uuid, p[0], p[1], null);
	    	}
	    	else {
	    		distance = ((ClashTemporaryModel)temporaryModel).getFaceDistanceV5(sb.getSelectables(), docManager);
	    	}
        if (distance < EPSILON) distance = 0.0f;
	    	// toDisplay is set before displayDistance, which returns at once when it is false.
	    	toDisplay = true;
	    	displayDistance(false);
	    	distanceComputation = true;
	    	((ClashTemporaryModel)temporaryModel).remove();
   	}
   	
   	 /*
   	 * Return Pickpathes corresponding to the select documents in the navigator tree 
   	 */
   	private PickedData[][] getPickPathesFromSelection() {
   		DocumentNode node = docManager.getRootNode();
   		Document[] docs = getListOfCorrectSelectedDocuments();
   		// Returns null as soon as any document is not a DocumentV4; that null is what a V5
   		// selection hands to setCurrentSelection.
   		if (notFoundDocumentV4(docs)) return (PickedData [][])null;
   		PickedData[][] pickpathes = new PickedData[docs.length][];
   		DocumentNode docNode = null;
   		for (int i=0; i<docs.length; i++) {
   			docNode = node.findDocument(docs[i]);
   			docNode.getSceneNode();
   			// A local document is reopened once per command and recorded, so that cleanup can
   			// close it.
   			if (!docNode.isRemote()) { // Local document is not yet loaded/displayed.
   				if (localOpenedDocuments.indexOf(docs[i])==-1) { // not yet opened by this command
	   				try {
	   					docManager.reopen(docs[i]);
	   					localOpenedDocuments.addElement(docs[i]);
	   				} catch (Exception e) {e.printStackTrace();} 
   				}
   			}
   			// Pick paths come from the document manager viewed as a Scene3DManager.
   			pickpathes[i] = ((Scene3DManager)docManager).getPickPath(docs[i]);   			   			
   		}
   		return pickpathes;
   	}
   	
   	private void getInterfereResult() {
   		toDisplay = false;
   		distanceComputation = false;
   		((ClashTemporaryModel)temporaryModel).getResult(); // computation here !
   		int nbInterference = ((ClashTemporaryModel)temporaryModel).getNbInterference();
   		
   		int nbClash = ((ClashTemporaryModel)temporaryModel).getNbClash();
   		int nbContact = ((ClashTemporaryModel)temporaryModel).getNbContact();
   		int nbClear = ((ClashTemporaryModel)temporaryModel).getNbClear();
   		
   		String strClash = new String(nbClash + " " +StaticDataClash.CLASH_CLASH + "  ");
   		String strContact =  new String(nbContact + " " +StaticDataClash.CLASH_CONTACT + "  ");
   		String strClear =  new String(nbClear + " " +StaticDataClash.CLASH_CLEAR);
   		
   		// With 3 interferences in mode 1, of which 1 clash, 2 contacts and 0 clear, the message
   		// reads "3 <interference> [1 <clash>  2 <contact>  0 <clear>]".
   		if (nbInterference==0) message = StaticDataClash.CLASH_NOINTERFERENCE;
   		else if (calculMode==0) message = new String(nbInterference + " " +StaticDataClash.CLASH_INTERFERENCE);
   		else message = new String(nbInterference + " " +StaticDataClash.CLASH_INTERFERENCE + " [" + strClash + strContact + strClear +"]");
   		modellerPanel.setStatusFlashLabel(message);
   		if (nbInterference>0) {
   			String[] names1 = new String[nbInterference];
   			String[] names2 = new String[nbInterference];
   			int[] interferences = new int[nbInterference];
   			for (int i=0; i<nbInterference; i++) {
   				names1[i] = ((ClashTemporaryModel)temporaryModel).getFirstModelForInterference(i);
   				names2[i] = ((ClashTemporaryModel)temporaryModel).getSecondModelForInterference(i);
   				interferences[i] = ((ClashTemporaryModel)temporaryModel).getInterference(i);
   			}
   			// Mode 0 fills the tree with name pairs only; the other modes add the interference
   			// type of each pair.
   			if (calculMode==0)
   				treeCatlet.getTreeModel().setList(names1, names2);
   			else
   				treeCatlet.getTreeModel().setList(names1, names2, interferences);
   			panel.setTreePanel();
   		} else {
   			panel.unsetTreePanel();   			
   		}
   		// The 3D representation is built only in mode 2 with results, and isRep records that it
   		// was built.
   		if ((calculMode==2)&&(nbInterference!=0)) {
   			isRep = true;
   			((ClashTemporaryModel)temporaryModel).setRepresentation();
   			graphicalClash.setRepresentationInAnnotation(((ClashTemporaryModel)temporaryModel).getRep());
   		}       		
   		else isRep = false;   		
   	}
   	
   	private void getDistanceResult() {
   		toDisplay = true;
   		
   		// Values under EPSILON become 0, which leads displayDistance to remove the drawing.
   		distance = ((ClashTemporaryModel)temporaryModel).getDistance();
        if (distance < EPSILON) distance = 0.0f;
   		distanceComputation = true;
   		displayDistance(false);
   	}
   	
   	private void displayDistance(boolean justText) {
   		if (!toDisplay) return;
   		float dist = 0;
   		// Example: 12.345 mm shown in inches is 12.345 / 25.4 = 0.48602; times 100 that is 48.602,
   		// which rounds to 49, giving 0.49. In metres, 1234.5 mm becomes 1.2345, then 123.45, which
   		// rounds to 123, giving 1.23.
   		switch(unit) {
   			case 0:
   				dist = distance;
   				break;
   			case 1:
   				dist = distance/FACTOR_INCH;
   				break;
   			case 2:
   				dist = distance*FACTOR_M;
   				break;
   		}
   		// round to 2 decimals
   		dist = Math.round(dist*100) / 100f;
   		char[] tab = StaticDataClash.SEPARATOR.toCharArray();
   		// The decimal point is replaced by the first character of SEPARATOR, and the unit string
   		// is appended after a space.
   		String distPara = Float.toString(dist).replace('.', tab[0]);
   		distPara = distPara.concat(" " + unitString);

   		currentDistance = dist;
   		distanceEtUnit = distPara;
   		// The test uses the raw distance in mm, not the rounded display value.
   		if (distance>EPSILON) {   			
   			// A unit change only replaces the text; a new result also redraws the dimension.
   			if (justText) graphicalClash.changeText(distPara);
   			else {
   				// The distance between two picked elements skips setDistanceRepresentation; its
   				// end points still come from getPointsOfDistance.
   				if (panel.getCase()!=3) {
   					((ClashTemporaryModel)temporaryModel).setDistanceRepresentation(distPara);
   				}
   				Point3[] ap = ((ClashTemporaryModel)temporaryModel).getPointsOfDistance();
   				graphicalClash.setCoteRepresentation(distPara, ap[0], ap[1]); 
   			}
   		} 
   		else {
   			graphicalClash.removeRepresentation();
   			toDisplay = false;
   		}   		
      // The status message is written even when the distance is zero.
      message = new String (StaticDataClash.CLASH_DISTANCE + " = " + distPara);
   		modellerPanel.setStatusFlashLabel(message);   		
   		distanceComputation = true;
   	}    	
   	
   	private boolean isSelectionOK() {
   		if (docManager==null) return false;
   		// Case 3 needs exactly two entries in the selection bag.
   		if (panel.getCase()==3) { // distance between 2 elements, not a model !
   			int nbSelectedElements = sb.getSize();
   			trace.println("nbSelectedElements = " + nbSelectedElements );
   			if (nbSelectedElements!=2) {
   				distanceComputation = false;   		
   				message = StaticDataClash.CLASH_NO_ELEMENT;
   				modellerPanel.setStatusErrorLabel(message);
   				return false;
   			}
   			else return true;
   		} else {
   			Document[] docs = docManager.getListOfSelectedDocuments();
   			Document[] docsV4 = getListOfCorrectSelectedDocuments();
				// A shorter filtered list means that some selected node is hidden or is a copy
				// node.
				if (docsV4.length<docs.length) {
		      message =  StaticDataClash.CLASH_BAD_SELECTION;		      
		      modellerPanel.setStatusErrorLabel(message);
					return false;
				}
				
   			// Fewer than two usable documents: case 2 reports a missing element, and the other
   			// cases report a missing selection.
   			if ( (docsV4==null) || (docsV4.length<2) ) { // fewer than two documents selected
   				if (panel.getCase()==2) {
   					message = StaticDataClash.CLASH_NO_ELEMENT;
   				}
   				else {
   					message =  StaticDataClash.CLASH_NO_SELECTION;
   				}  
   				modellerPanel.setStatusErrorLabel(message);
   				return false;
   			} else if (notFoundDocumentV4(docsV4)&&(((ClashTemporaryModel)temporaryModel).getDriverName().equals("ServerV4"))) { // we only want to work with DocumentV4 !!!   				
   				message =  StaticDataClash.CLASH_NO_V4DOCUMENT;  			      			
   				modellerPanel.setStatusErrorLabel(message);
   				return false;   				
   			} else if (notFoundDocumentV5(docsV4)&&(((ClashTemporaryModel)temporaryModel).getDriverName().equals("ServerV5"))) { // we only want to work with CatiaV5Documents !!!
   				message =  StaticDataClash.CLASH_NO_V5DOCUMENT;
   				modellerPanel.setStatusErrorLabel(message);
   				return false;   				
   			} else {
   				// The result codes are set for the driver just accepted.
   				if (((ClashTemporaryModel)temporaryModel).getDriverName().equals("ServerV5")) {
					RESULT_CLASH = 1;
	 			   	RESULT_CONT = 2;
					RESULT_CLEAR = 3;   				 				   					
   				} else {
					RESULT_CLASH = 1;
	 			   	RESULT_CONT = 3;
					RESULT_CLEAR = 2;
   				}  			
   				return true;
   			}
   		}
   	}
   	
   	private boolean notFoundDocumentV4(Document[] docs) {
   		// Returns true at the first entry that is not a DocumentV4; an empty array gives false.
   		for (int i=0; i<docs.length; i++) {
   			if ( !(docs[i] instanceof DocumentV4) ) return true;   				
   		}
   		return false;
   	}   
   	
   	private boolean notFoundDocumentV5(Document[] docs) {
   		DocumentNode nodeResult = null;   		
   		for (int i=0; i<docs.length; i++) {
   			Document d = docs[i];
   			// Null entries are skipped. The others are looked up by path name, and the first node
   			// that is not a CatiaV5 node gives true.
   			if (d!=null) {
   				String sKey = docs[i].getPathName();
   				nodeResult = docManager.findDocumentNode(sKey);
   				if ( !(nodeResult instanceof CatiaV5DocumentNode)) return true;   				
   			}   			   			
   		}
   		return false;
   	}    	
   		
   	private String findUnit() {
   		// Maps unit 0, 1, 2 to the registered unit name; any other value gives null.
   		switch (unit) {
   			case 0:
   				return StaticDataClash.MMETERS;
   			case 1:
   				return StaticDataClash.INCHES;
   			case 2:
   				return StaticDataClash.METERS;
   			default:
   			    return null;
   		}
   	}
   	private String findMode() {
   		// Maps calculMode to its registered name; any other value gives null.
   		switch (calculMode) {
   			case INTERFERE_MODELOW:
   				return StaticDataClash.LOW;
   			case INTERFERE_MODEMED:
   				return StaticDataClash.MEDIUM;
   			case INTERFERE_MODEHIGH:
   				return StaticDataClash.HIGH;
   			default:
   			    return null;
   		}
   	}    	
   	private String findInterference() {
   		// Cases 2 and 3 both register as a distance; any value outside 0 to 3 gives null.
   		switch (calculCase) {
   			case (short)0:
   				return StaticDataClash.CLASH;
   			case (short)1:
   				return StaticDataClash.CLEAR;
   			case (short)2:
   			case (short)3:
   				return StaticDataClash.DIST;
   			default:
   			    return null;
   		}
   	}
}
