/*
 * Collects V4 model and session documents from portal file events and portal URLs into a
 * bill-of-materials model, then has a report model build an identifier list or a graphical report
 * and shows the result. The constructor builds three views, with views[0] embedding the GUIs of
 * the two tree views; start() then creates four models, wires each model to its view, and
 * subscribes to Hookup channels. Most handlers cast models[...] and so depend on start() having
 * completed. actionPerformed turns view commands into selection, load or unload, reporter and
 * transfer steps, and leafStateChanged turns tree clicks into reporter and selection-filter
 * choices. Outgoing file, selection and reframe events go to listener Vectors that are copied
 * under the instance lock before dispatch.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.DeclarativeFilesEvent;
import com.lanvebex.catweb.base.event.DeclarativeFilesListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Acts as a Hookup publisher, registered in the constructor, and as a subscriber, subscribed in
 * start(). It listens to its own views through ActionListener, ElementV4RepListener and
 * LeafListener, and to other CATlets through the file, selection and document interfaces.
 */
public class BOMCATlet extends CATlet 
implements FilesListener ,
DeclarativeFilesListener,
ActionListener,
ElementV4RepListener,
SelectionListener,
LeafListener,
CDMDocumentListener,
PortalURLHandler,
BookmarkableViewer {		

    /**
     * Set at the end of start() to the top-most ancestor of the main view's GUI. start() requires
     * that ancestor to be a Frame; otherwise the cast throws ClassCastException.
     */
    Frame parentV = null;    

    /**
     * Holds the SelectionListeners registered through addSelectionListener; fireSelectionEvent
     * iterates over a copy of it.
     */
    private Vector elementV4Listeners;
    /**
     * Receives filesSelected, filesUnselected or filesOpened from fireFilesEvent, depending on the
     * event state.
     */
    private Vector		filesListeners;
    /**
     * Declarative counterpart of filesListeners, fed by fireDeclarativeFilesEvent.
     */
    private Vector		declarativeFilesListeners;
    /**
     * Receives elementReframed from fireReframeEvent before the event is handed to Hookup.
     */
    private Vector reframeListeners;    
    /**
     * Localized strings are looked up once, when the object is constructed.
     */
    private String CONTAINER_TITLE = BaseLanguageRep.getWidgetsString("Reporter_CATlet_Title");
    /**
     * Becomes the CATlet name in the constructor; that name is what incoming events are matched
     * against and what getBookmark writes as InstanceName.
     */
    private String MENU_CATREP_REPORT = BaseLanguageRep.getWidgetsString("Menu_CATrep_Report");
    
    /**
     * Rebuilt for each file in the fire methods as a one-entry array naming the viewer type that
     * must exist before files are opened.
     */
    private String[] types;
    /**
     * Read once in start() from the report model. It decides whether models[3] is a FileTreeModel
     * or a MechaTreeModel, and whether file-tree labels are translated through multihash.
     */
    private boolean isAecContext = false; 
    /**
     * Passed to the main view only when isAecContext is true.
     */
    private String isAVMContext = "";
    
    /**
     * Created and filled only outside the AEC context. In the AEC context it stays null, and
     * leafStateChanged reads it only when isAecContext is false.
     */
    private Hashtable multihash;
    
    /**
     * Accumulates every URL passed to handlePortalURL across calls. It stays null until the first
     * call, and hasBookmark and getBookmark are built on it.
     */
    private PortalURL[] urls = null;
    
    /**
     * Builds views and listener lists only. The models array is allocated here but filled later by
     * start(), so every models entry is null until then.
     */
    public BOMCATlet() {
	super();
	// Index order is fixed: 0 main view, 1 declarative tree view, 2 file tree view. The casts
	// throughout the class rely on this order.
	views = new ViewInterface[3];
	// The two tree views are built before views[0] because the main view's constructor takes their
	// GUI components.
	views[1] = new eclarativeTreeView();                
	views[2] = new FileTreeView();
	views[0] = new BOMView(((eclarativeTreeView)views[1]).getGUI(),((FileTreeView)views[2]).getGUI());
	elementV4Listeners = new Vector(0);
	filesListeners = new Vector(0);
	declarativeFilesListeners = new Vector(0);  
	reframeListeners = new Vector(0);      
	
	// Four slots: 0 BOMModel, 1 ReportAttributeModel, 2 declarative tree model, 3 file or
	// mechanical tree model.
	models = new Model[4];
	// FilesToTransfer compares getName() with an event's instance name, so events addressed to
	// this name are accepted.
	setName(MENU_CATREP_REPORT);

	add(views[0].getGUI());
	validate();
	setSize(300,400);		
	// Registers this object as a Hookup publisher before any event can be fired from it.
	Hookup.addPublisher(this);	
	}
    
    /**
     * If the launcher reports that it is not valid, start() returns before any model is created or
     * any listener is wired. The models entries then stay null, and handlePortalURL checks
     * models[0] for exactly this case.
     */
    public void start() {
	System.out.println("### Launch server V4");
	// Built with the same client ID and server host that every model below receives.
	LaunchServerV4 l = new LaunchServerV4(getClientID(),getServerHost());
	System.out.println("### End launch Server V4");
	if (!l.isValid()) return;   			
	// The BOM model collects the selected documents and the reporter choice; the report model
	// below loads them and produces the transfers.
	models[0] = new com.lanvebex.catweb.bommy.BOMModel(getClientID(),getServerHost()); 
	models[1] = new com.lanvebex.catweb.bommy.ReportAttributeModel(getClientID(),getServerHost());
	models[2] = new eclarativeTreeModel(getClientID(),getServerHost());
	// Both contexts must be read before models[3] is created, because isAecContext chooses its
	// class.
	isAecContext = ((ReportAttributeModel)models[1]).isContextAEC();
	isAVMContext = ((ReportAttributeModel)models[1]).isContextAVM();
	// The AEC file tree shows names that are passed on unchanged. Otherwise a MechaTreeModel is
	// used, and its labels are translated by multihash, which must be filled before any leaf event
	// arrives.
	if (isAecContext) models[3] = new com.lanvebex.catweb.bommy.FileTreeModel(getClientID(),getServerHost());
	else {
	    models[3] = new MechaTreeModel();
	    multihash = new Hashtable(24);
	    fill_multihash();	    
	}
	((BOMView)views[0]).addActionListener(this);   	
	((BOMView)views[0]).addElementV4RepListener(this); 
	((eclarativeTreeView)views[1]).addLeafListener(this);
	((FileTreeView)views[2]).addLeafListener(this);
	((BOMModel)models[0]).addPropertyChangeListener(views[0]); 
	((ReportAttributeModel)models[1]).addPropertyChangeListener(views[0]); 
	((TreeModel)models[2]).addItemListener((ItemListener)views[1]); 
	((TreeModel)models[2]).addPropertyChangeListener(views[1]); 
	((TreeModel)models[3]).addItemListener((ItemListener)views[2]); 
	((TreeModel)models[3]).addPropertyChangeListener(views[2]);            
	// Subscriptions come after all models and views are wired, so a delivered event finds the
	// models its handler casts.
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.FilesListener");
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.DeclarativeFilesListener");  
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");  
	Hookup.subscribe(this,"com.lanvebex.catweb.base.event.CDMDocumentListener");  
	((BOMView)views[0]).setAecContext(isAecContext);
	if (isAecContext) ((BOMView)views[0]).setAVMContext(isAVMContext);
	// walk up to the top-level container of the view
	Component ico=((BOMView)views[0]).getGUI();
	// ico trails tt by one step, so when tt becomes null ico holds the last non-null ancestor, or
	// the GUI itself if it has no parent.
	Component tt=((BOMView)views[0]).getGUI();
	while(tt!= null)
	{
	    ico=tt;
	    tt=ico.getParent();
	}
	// Whatever the walk found is cast to Frame here.
	parentV=(Frame)ico;        
	((TreeModel)models[2]).openNode(((TreeModel)models[2]).getRootNode());    
	((TreeModel)models[3]).openNode(((TreeModel)models[3]).getRootNode());            
	}
    
    // Maps the labels of the mechanical tree to CATIA selection filters
    public void fill_multihash() {
	// A Hashtable keeps one value per key, so a label that is put twice keeps its last value. For
	// example, "Lines" is put here and again further down, and lookups return the later string;
	// "Connectors", "Occurences", "Equipments", "Transformations", "Logical Lines" and "Connector
	// Position Points" behave the same. Keys are matched exactly, trailing spaces included, so
	// "Dittos" and "Dittos " are separate entries.
	multihash.put("All Except Sol","*SPC-*SOL");
	multihash.put("All Except Vol","*SPC-*VOL");
	multihash.put("Sol And Vol","*SOL+*VOL");
	multihash.put("Basics","*PT+*LN+*CRV+*CCV+*PLN");
	multihash.put("Draw Axes","*AXSD");
	multihash.put("Spaces Axes","*AXS");
	multihash.put("Individual","*SEL");
	multihash.put("Contiguous","*SEQ");
	multihash.put("Profile","*PRF");
	multihash.put("Color","*COLx");
	multihash.put("Thickness","*THKx");
	multihash.put("Line Type","*LNTx");
	multihash.put("All Spaces","*SPC");
	multihash.put("Comp Curves","*CCV");
	multihash.put("Curves","*CRV");
	multihash.put("Dittos","*DIT");
	multihash.put("Faces","*FAC");
	multihash.put("GDIM","*GDIM");
	multihash.put("Lines","*LN");
	multihash.put("Planes","*PLN");
	multihash.put("Points","*PT");
	multihash.put("Poly Surfs","*POL");
	multihash.put("Skins","*SKI");
	multihash.put("Solids","*SOL");
	multihash.put("Exact Sols","*SOE");
	multihash.put("Poly Sols","*SOM");
	multihash.put("Surfaces","*SUR");
	multihash.put("Volumes","*VOL");
	multihash.put("Clouds of Points","*CPT");
	multihash.put("Constraints","*CST");
	multihash.put("Coating constraints","*NCT");
	multihash.put("Light Sources","*SRC");
	multihash.put("NURBS Curves","*NRBC");
	multihash.put("NURBS Surfaces","*NRBS");
	multihash.put("Nets","*NET");
	multihash.put("Transformations","*TRA");
	multihash.put("Users Elements","*USR");
	multihash.put("All Draws","*DRW");
	multihash.put("All Curves","*CRVD");
	multihash.put("Circles","*CIRD");
	multihash.put("Dittos ","*DITD");
	multihash.put("Ellipse","*ELLD");
	multihash.put("Hyperboles","*HYPD");
	multihash.put("Lines","*LND");
	multihash.put("Paraboles","*PARD");
	multihash.put("Points ","*PTD");
	multihash.put("P","*PTD");
	multihash.put("Shapes","*SHAP");
	multihash.put("Splines","*SPLD");
	multihash.put("Contours","*STRD");
	multihash.put("Points Grids","*GDPT");
	multihash.put("Lines Grids","*GDLN");
	multihash.put("Symbol occurences","*SYMD");
	multihash.put("Transformations","*TRAD");
	multihash.put("User Elements ","*USRD");
	multihash.put("Dimensions","*DIM");
	multihash.put("Draw texts","*TXTD");
	multihash.put("space Texts","*TXT");
	multihash.put("Arrows","*ARWD");
	multihash.put("V3 Dimensions","*DIM-*DIMN");
	multihash.put("V3 Texts","*TXTD-*TXTN");
	multihash.put("V4 Texts & Dimensions","*ANND");
	multihash.put("Bundle Segments","*BNS");
	multihash.put("Bundle Position Points","*BPP");
	multihash.put("Bundle segments Junctions","*BSJ");
	multihash.put("Bundle surfaces","*BSF");
	multihash.put("Geometric Bundles","*GBN");
	multihash.put("Connector Position Points","*CPP");
	multihash.put("Electrical Connector Points","*ECP");
	multihash.put("Connector shells","*CSL");
	multihash.put("Equipments","*EQT");
	multihash.put("Supports","*SPT");
	multihash.put("Supports Sections","*SPS");
	multihash.put("Bundle Segments Graphic.","*$BNSG");
	multihash.put("Bundle Surfaces Graphic.","*$BSJG");
	multihash.put("Bnl Position Points","*$BPPG");
	multihash.put("Bnl Position Points Vectors","*$BPPY");
	multihash.put("Connector Position Points","*$CPPG");
	multihash.put("Connector postion points vector","*$CPPY");
	multihash.put("Bnl Segments Junctions","*$BSJG");
	multihash.put("Geometrical Bundles","*$GBNG");
	multihash.put("Tracks & Locations","*TRKV+*LOCV");
	multihash.put("Tracks","*TRKV");
	multihash.put("Locations","*LOCV");
	multihash.put("Blocks","*BLK");
	multihash.put("Families","*FEM");
	multihash.put("All Except blocks","*SPC-*BLK");
	multihash.put("All Except Families","*SPC-*FEM");
	multihash.put("Connectors & Occurences","*CNP+*OCP");
	multihash.put("Connectors","*CNP");
	multihash.put("Occurences","*OCP");
	multihash.put("Tubes & Pipes","*TUB+*PIP");
	multihash.put("Pipes","*TUB");
	multihash.put("Tubes","*PIP");
	multihash.put("Logical Lines Contents","*LIP");
	multihash.put("Logical Lines","*$PILIG");
	multihash.put("Straight Pipes","*$PISTR");
	multihash.put("Curved Pipes","*$PICRV");
	multihash.put("Elbows","*$PIELB");
	multihash.put("Bended Tubes","*$PICMB");
	multihash.put("Supports P&T","*$PIELB");
	multihash.put("Components","*PICMP");
	multihash.put("Equipments","*PIEQT");
	multihash.put("Tube Position Points","*$BPPG");
	multihash.put("Structure","*CND");
	multihash.put("Section","*OCND");
	multihash.put("Connectors","*LIS");
	multihash.put("Occurences","*LST");
	multihash.put("Logical Lines","*STR");
	multihash.put("Lines Strings","*SCTN");
	}
    
    /**
     * Detaches only the leaf listeners of the two tree views and the property listeners of
     * models[2] and models[3]. The null checks let stop() run after a start() that returned early,
     * when those models were never created.
     */
    public void stop() {  
	if (views[1]!=null) ((eclarativeTreeView)views[1]).removeLeafListener(this);
	if (views[2]!=null) ((FileTreeView)views[2]).removeLeafListener(this);	
	if (models[2]!=null) models[2].removePropertyChangeListener(views[1]);
	 if (models[3]!=null) models[3].removePropertyChangeListener(views[2]);
	}
    
    /**
     * Performs no release work; it only logs.
     */
    public void cleanup() {    
	System.out.println("### BOMCATlet cleanup");
	}   
    
    /**
     * The branches are tried in order against the action command, and a command that matches none
     * of them does nothing.
     */
    public void actionPerformed(ActionEvent e) {
       
	if (e.getActionCommand()=="deleteselected") {
	    // The names come from the view's delete selection. They are removed from the BOM model
	    // first, then each name is looked up in the report model, and the result of that lookup is
	    // handed to unloadDocument as it is.
	    String[] tab = ((BOMView)e.getSource()).getdeleteselected();
	    ((BOMModel)models[0]).deleteModel(tab);	    
	    for (int i=0;i<tab.length;i++) {	
		DocumentV4 doc = ((ReportAttributeModel)models[1]).getDocumentV4ByName(tab[i]);	        
		((ReportAttributeModel)models[1]).unloadDocument(doc);
		
		}
			
	    }	    
	else if (e.getActionCommand()=="help") {
	    // Shows the CATlet help.
	    CommonSupport.showCATletHelp();	
	    }
	
	else if (e.getActionCommand()=="Show in HTML Format") {
	    // The BOM model's reporter flag chooses between the HTML report and the HTML identifier
	    // transfer. No model update runs first, unlike the "HTML Process" branch.
	    if (((BOMModel)models[0]).getRep()) 
		tryTransferHTMLReport();
	    else tryTransferHTMLIdentifier();	    
	    } 		
	
	else if (e.getActionCommand()=="changeobject") {
	    // nothing to do
	    }
	
	else if (e.getActionCommand()=="noreporter") {
	    ((BOMModel)models[0]).setRep(false);	    
	    }
	
	else if (e.getActionCommand()=="yesreporter") {
	    ((BOMModel)models[0]).setRep(true);	    	    
	    }
	
	else if (e.getActionCommand()=="noaec") {
	    ((BOMModel)models[0]).setAec(false);	    
	    }
	
	else if (e.getActionCommand()=="yesaec") {
	    ((BOMModel)models[0]).setAec(true);	    
	    }
	
	else if (e.getActionCommand()=="typeinst") {	   
	    // The "typeinst" and "typefunc" branches do the same thing: they pass the view's current
	    // usage type to the report model. A failure is only logged, so the view keeps its state.
	    try {
	    	((ReportAttributeModel)models[1]).setAECUsage(((BOMView)views[0]).getAECUsageType());
	    	}
	    catch(Exception ee) {
		System.out.println("Pb lors du set usage a instance");		
		}	    		
	    }
	else if (e.getActionCommand()=="typefunc") {	   
	    try {
	    	((ReportAttributeModel)models[1]).setAECUsage(((BOMView)views[0]).getAECUsageType());
	    	}
	    catch(Exception ee) {
		System.out.println("Pb lors du set usage a function");		
		}	    		
	    }
	//update
	else if (e.getActionCommand()=="update") {	
	    // err starts at 0 and becomes 1 at the first failed step; each later step checks it. The
	    // steps run in this order: set the selection, load or unload models, set the reporter,
	    // then transfer.
	    int err = 0;
	    String graphobject = null;
	    String report_title = null;
	    CommonSupport.showWaitingCursor();
	    ((BOMModel)models[0]).getAec();
	    // rep is read once. graphobject and report_title are fetched only when rep is true, and
	    // they are read later only under a rep test.
	    boolean rep  =((BOMModel)models[0]).getRep();
	    if (rep) { 
		graphobject = ((BOMModel)models[0]).getReporter();
		report_title = ((BOMModel)models[0]).getDSReporter();
		}
	    // onview chooses where the selection comes from. In the AEC context the current object
	    // becomes a class; outside it, the current object is used as a multisel string. For
	    // example, a file-tree click on "Solids" stores "*SOL", which is passed to setMultisel.
	    // Without onview, the view's own multisel text is used.
	    boolean onview = ((BOMView)views[0]).getAECCheckContext();
	    ((BOMView)views[0]).getAVMCheckContext();
	    // Any exception thrown in this block is dropped and err stays 0, so the flow still goes on
	    // to loading.
	    try {
		if (onview&&isAecContext) {
		    String msel = ((BOMView)views[0]).getCurrentAecObject();
		    if (msel.length()!=0)  ((ReportAttributeModel)models[1]).setClass(msel);			   
		    else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_105"));
			err = 1; 
			}
		    }
		else if (onview&& !isAecContext) {
		     String msel = ((BOMView)views[0]).getCurrentAecObject();
		     if (msel.length()!=0)  ((ReportAttributeModel)models[1]).setMultisel(msel);
		     else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_105"));
			err = 1; 
			}
		    }
		else {
		    String multisel = ((BOMView)views[0]).getMultisel();		    
		    if (multisel.length()!=0) ((ReportAttributeModel)models[1]).setMultisel(multisel);
		    else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_104"));
			err = 1; 
			}
		    }
		}
	    catch(Exception ee) {			    
		}
	    // getAVMCheckContext is read again on the next line. Outside the AVM check, the documents
	    // gathered by the BOM model are loaded into the report model; inside it, nothing is
	    // loaded.
	    if (err!=1) {
		//charge les models associe a l'objet 
		if (!((BOMView)views[0]).getAVMCheckContext()) {
		// An empty document list shows a message and sets err, so neither the reporter step nor
		// the transfer runs.
		DocumentV4[] tab= ((BOMModel)models[0]).getDoc();
		    if (tab.length!=0) {     
			try {
			    ((ReportAttributeModel)models[1]).loadModels(tab);
			    }
			catch(Exception ee) {
			    // A load failure stops the update before the reporter step.
			    CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_100"));				  			    			
			    err = 1; 
			    }	
			}
		    else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_101"));
			err = 1; 
			}	
		    }
		else {
		    // This AVM branch does no loading. When rep is set, every document the report model
		    // currently lists is unloaded.
		    System.out.println("Update Bill of Materials in AVM context");
		    System.out.println("Reporter Model : "+rep); 
		    if (rep) {
			// Durant la presence d'un graphique, on dechargera
			// les modeles charges
			System.out.println("A graph will be created : Unload Models");
			Document[] tabdoc = ((ReportAttributeModel)models[1]).getListOfDocuments();   
			System.out.println("Number of models to unload = "+tabdoc.length);
			try{
			    if (tabdoc!=null && tabdoc.length!=0) {
				// Each listed document is cast to DocumentV4. A failing cast or unload lands in
				// the catch below, which sets err and stops the update.
				for (int i=0;i<tabdoc.length;i++) {		
				    System.out.println("Unload unload");
				    System.out.println(((DocumentV4)tabdoc[i]).getMnum());
				    System.out.println(((DocumentV4)tabdoc[i]).getJmodelo());				   				    
				    ((ReportAttributeModel)models[1]).unloadDocument((DocumentV4)tabdoc[i]);				    
				    }
				}
			    }
			catch(Exception ee) {
			    System.out.println("ERROR : Models cannot be unloaded");
			    err = 1; 
			    }
		    	}		    
		    }
		// The reporter name and title come from the BOM model; leafStateChanged is where a picked
		// .reporter leaf is passed to it. An empty name shows a message and sets err.
		if (rep &&(err == 0)) {
		    if (graphobject.length()!=0) {
			try {
			    // Cree le graphique
			    ((ReportAttributeModel)models[1]).setReporter(report_title,graphobject);	    			  
		    	    }
		    	    catch(Exception ee) {
			    CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_102"));
			    err=1;	    			    			
			    }
		    	}
		    else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_103"));
			err=1;			
			}
		    }
		}
	    // The cursor is hidden before the transfer, since each transfer method manages its own
	    // waiting cursor.
	    CommonSupport.hideWaitingCursor();
	    // The rep value read at the start picks the transfer: the identifier list (mode 2) when
	    // rep is false, the report (mode 0) when it is true.
	    if (err==0) {
	    //Transfert en local => on transfere 
	        if (!rep) { 
		    tryTransferIdentifier(); 		    
		    }
		else { 
		    tryTransferReport();		    
		    }
		}
	    }
	
	else if (e.getActionCommand()=="HTML Process") {	   
	    // Repeats the "update" sequence step for step; only the final transfer differs, opening an
	    // HTML page instead. A change to one branch must be mirrored in the other to keep them
	    // consistent.
	    int err = 0;
	    String graphobject = null;
	    String report_title = null;
	    CommonSupport.showWaitingCursor();
	    ((BOMModel)models[0]).getAec();
	    boolean rep  =((BOMModel)models[0]).getRep();
	    if (rep) { 
		graphobject = ((BOMModel)models[0]).getReporter();	
		report_title = ((BOMModel)models[0]).getDSReporter();
		}
	    boolean onview = ((BOMView)views[0]).getAECCheckContext();
	    ((BOMView)views[0]).getAVMCheckContext();
	    try {
		if (onview&&isAecContext) {
		    String msel = ((BOMView)views[0]).getCurrentAecObject();
		    if (msel.length()!=0)  ((ReportAttributeModel)models[1]).setClass(msel);			   
		    else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_105"));
			err = 1; 
			}
		    }
		else if (onview&& !isAecContext) {
		     String msel = ((BOMView)views[0]).getCurrentAecObject();
		     if (msel.length()!=0)  ((ReportAttributeModel)models[1]).setMultisel(msel);
		     else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_105"));
			err = 1; 
			}
		    }
		else {
		    String multisel = ((BOMView)views[0]).getMultisel();		    
		    if (multisel.length()!=0) ((ReportAttributeModel)models[1]).setMultisel(multisel);
		    else {
			CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_104"));
			err = 1; 
			}
		    }
		}
	    catch(Exception ee) {			    
		}
		if (err!=1) {
	//charge les models associe a l'objet 
	if (!((BOMView)views[0]).getAVMCheckContext()) {
	DocumentV4[] tab= ((BOMModel)models[0]).getDoc();
	    if (tab.length!=0) {     
		try {
		    ((ReportAttributeModel)models[1]).loadModels(tab);
		    }
		catch(Exception ee) {
		    CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_100"));		    
		    err = 1; 
		    }	
		}
	    else {
		CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_101"));
		err = 1; 
		}	
	    }
	else {// Dans le cas de la gestion AVM
	    // AVM path of the HTML process: no loading, and when rep is set every listed document is
	    // unloaded, with the same error handling as in "update".
	    System.out.println("Update Bill of Materials in AVM context");
	    System.out.println("Reporter Model : "+rep);
	    if (rep) {
		// Durant la presence d'un graphique, on dechargera
		// les modeles charges
		System.out.println("A graph will be created : Unload Models");
		Document[] tabdoc = ((ReportAttributeModel)models[1]).getListOfDocuments();   
		System.out.println("Number of models to unload = "+tabdoc.length);
		try{
		    if (tabdoc!=null && tabdoc.length!=0) {
			for (int i=0;i<tabdoc.length;i++) {		
			    System.out.println("Unload unload");
			    System.out.println(((DocumentV4)tabdoc[i]).getMnum());
			    System.out.println(((DocumentV4)tabdoc[i]).getJmodelo());				   				    
			    ((ReportAttributeModel)models[1]).unloadDocument((DocumentV4)tabdoc[i]);
			    }
			}
		    }
		catch(Exception ee) {
		    System.out.println("ERROR : Models cannot be unloaded");
		    err = 1; 
		    }
		}		    
	    }
	// Same reporter step as in "update": it runs only with rep set and no earlier error, and an
	// empty reporter name fails.
	if (rep &&(err == 0)) {
	    if (graphobject.length()!=0) {
		try {
		    // Cree le graphique
		    ((ReportAttributeModel)models[1]).setReporter(report_title,graphobject);	    			  
		    }
		catch(Exception ee) {
		    CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_102"));
		    err=1;	
		    }
		}
	    else {
		CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_103"));
		err=1;
		}
	    }
	}
	    // The cursor is hidden before the transfer methods show their own.
	    CommonSupport.hideWaitingCursor();
	    if (err==0) {
	    //Transfert en local	=> on transfere 
	    if (((BOMModel)models[0]).getRep()) { 
		// The branch above reads getRep() from the BOM model again instead of reusing rep.
		System.out.println("### I am here 4.1" );			
		tryTransferHTMLReport();	  
		}
	    else {			
		System.out.println("### I am here 4.2" );			
		tryTransferHTMLIdentifier();	    			    
		}			
	    }
	    }
	}  
    
    
    
    
    /**
     * The popup menu is rebuilt on every activation.
     */
    protected void activate() {
	((BOMView)views[0]).ConstructPopup();
	}
    
    protected void deactivate() {
	}
    
    
    /**
     * None of the three CDM document events is handled; each one sends the same message through
     * no_support().
     */
    public void cdmDocumentSelected (CDMDocumentEvent event) {       
	no_support();
	}
    
    public void cdmDocumentUnselected (CDMDocumentEvent event) {
	no_support();
	}
    
    public void cdmDocumentOpened(CDMDocumentEvent event) {	
	no_support();
	}
    
    /**
     * Sends a non-acknowledged message to the user and returns.
     */
    public void no_support() {	
	System.out.println("OOPOPOPO");
	CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_v203"));
	}
    
    
    /**
     * filesOpened and filesSelected are handled the same way, both sent to FilesToTransfer as
     * non-declarative events. synchronized takes the same instance lock as the listener add and
     * remove methods.
     */
    public synchronized void filesOpened(FilesEvent event) {
	System.out.println("Files opened");	
	FilesToTransfer(event,false);
	}
    
    public synchronized void filesSelected (FilesEvent event) {
	System.out.println("Files opened2");	
	FilesToTransfer(event,false);
	}
    
    /**
     * b tells which event class e is; a cast to the wrong class throws ClassCastException. An
     * event carrying a non-null instance name different from getName() is ignored, while a null
     * name is accepted by every instance.
     */
    public synchronized void FilesToTransfer(EventObject e,boolean b) {
	Document[] documents = null;
	System.out.println("declarative="+b);	
	if (b) {
	    System.out.println("declarative event object="+e);
	    String instancename = ((DeclarativeFilesEvent)e).getInstanceName();
	    if (instancename != null && !instancename.equals(getName())) return;
	    documents = ((DeclarativeFilesEvent)e).getFiles();
	    }
	else {
	    String instancename = ((FilesEvent)e).getInstanceName();		
	    if (instancename != null && !instancename.equals(getName())) return;
	    documents = ((FilesEvent)e).getFiles();		
	    }
	// Declarative events add every document. Plain events add DeclarativeDocumentV4 documents, and
	// other documents only when their path ends exactly in ".model" or ".session". For example,
	// "a.model" is added, while "a.txt" and "A.MODEL" are skipped because endsWith is case
	// sensitive.
	for (int i = 0; i < documents.length; i++) {	    					    
	    if (b || (documents[i] instanceof DeclarativeDocumentV4)) {
		((BOMModel)models[0]).addSelModel(documents[i]);
		}       	    
	    else {
		if (documents[i].getPathName().endsWith(new String(".model")) ||
		documents[i].getPathName().endsWith(new String(".session")))
		((BOMModel)models[0]).addSelModel(documents[i]);
		}		                    
	    }           
	}
    
    /**
     * Unselect events leave the BOM model unchanged.
     */
    public void filesUnselected(FilesEvent event) {
	}
    
    /**
     * Declarative selections go through the same path with b = true, so every document is added
     * without the extension check.
     */
    public void declarativeFilesSelected(DeclarativeFilesEvent event) {
	FilesToTransfer(event,true);
	}
    
    
    public void declarativeFilesUnselected(DeclarativeFilesEvent event) {
	}
    
    /**
     * Declarative opens are handled exactly like declarative selections.
     */
    public void declarativeFilesOpened(DeclarativeFilesEvent event) {	    
	FilesToTransfer(event,true);
	}
    
    
    /**
     * The listener list is copied under the lock, so listeners run without the lock held and can
     * add or remove listeners without changing this loop. Only events whose type equals
     * SelectionEvent.ELEMENT_SELECTED are dispatched; any other type is dropped.
     */
    public void fireSelectionEvent(SelectionEvent event){		
	Vector clone = new Vector();	
	synchronized (this) {
	    clone = (Vector)elementV4Listeners.clone();
	    }
	// 3: element selected
	if (event.getType() == SelectionEvent.ELEMENT_SELECTED) {					
	    System.out.println("SelectionEvent for selection is thrown: "+clone.size());
	    for(int i = 0; i < clone.size();i++) {
		System.out.println(clone.elementAt(i));
		}
	    
	    for(int i = 0; i < clone.size(); i++) {
		((SelectionListener)clone.elementAt(i)).elementSelected(event);    
		}
	    // After the local listeners, the event is handed to Hookup under the SelectionListener
	    // interface name.
	    Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.SelectionListener",event);		
	    }
	}
    
    /**
     * Unlike the selection event, this one is not filtered by type. Hookup also receives the
     * listener method name, elementReframed.
     */
    public void fireReframeEvent(ReframeEvent event){	
	Vector clone = new Vector();
	synchronized (this) {
	    clone = (Vector)reframeListeners.clone();
	    }					
	System.out.println("Reframe for selection is thrown: "+clone.size());
	for(int i = 0; i < clone.size(); i++) {
	    ((ReframeListener)clone.elementAt(i)).elementReframed(event);    
	    }
	Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.ReframeListener",event,"elementReframed");
	}
    
    
    /**
     * State 4 with a non-zero element number stores the element in the report model and opens the
     * attribute page; a failure in setJele is ignored and the transfer is still tried. States 3
     * and 2 act only on events coming from a BOMView with a non-zero element number.
     */
    public void elementV4RepStateChanged(ElementV4RepEvent aEVT) {		
	if (aEVT.getStateChange() == 4) {		    
	    ElementV4Rep elem = aEVT.getItem();		  	    
	    if (elem.numEle != 0) {
		try {			      
		    ((ReportAttributeModel)models[1]).setJele(elem);  
		    }
		catch(Exception eee) {
		    }
		tryTransferAttributes();
		}
	    }
	else if( aEVT.getStateChange() == 3 || aEVT.getStateChange() == 2){
	    ElementV4Rep elem= aEVT.getItem();
	    System.out.println("ReporterCATlet --> ELEMENTV4REP_HIGHREFRAME elem.numEle="+elem.numEle);
	    if (aEVT.getSource() instanceof BOMView)	{
		if (elem.numEle!=0) {	    				    				    				    
		    // The document is found in the report model by the element's mnum and jmodelo and
		    // wrapped in a one-entry array for the file events.
		    DocumentV4 doc   = ((ReportAttributeModel)models[1]).getDocumentV4(elem.mnum,elem.jmodelo);			    		
		    DocumentV4[] dodo = new DocumentV4[1];
		    dodo[0] = doc;        	     
		    System.out.println("DOCUMENTDOCUMENTDOCUMENT:"+dodo[0]); 
		    // When getIyes() is false, the files are addressed to the instance name returned by
		    // CommonSupport.createCATlet(to_open); otherwise they go straight to to_open. In both
		    // cases every type is "ANY" and the state is 2, which fireFilesEvent treats as opened.
		    String to_open = aEVT.getview(); 
		    if (!aEVT.getIyes()) {	    
			String[] catletTypes = new String[dodo.length];
			String res = CommonSupport.createCATlet(to_open);	            	    		
			// Declarative documents go out as a DeclarativeFilesEvent to the declarative
			// listeners; all others go out as a FilesEvent.
			if (dodo[0] instanceof DeclarativeDocumentV4) {
			    // Every passed document gets the ANY type
			    for (int i=0;i<dodo.length;i++) {
				catletTypes[i] = "ANY";
				}			    
			    System.out.println("DECLARATIVEDECLARAITVE");
			    fireDeclarativeFilesEvent(new DeclarativeFilesEvent(this,dodo,catletTypes,res,2));			    
			    }
			else {  	    
			    for (int i=0;i<dodo.length;i++) {
				catletTypes[i] = "ANY";
				}			    
			    fireFilesEvent(new FilesEvent(this,dodo,catletTypes,res,2));			    
			    }
			}
		    else {	            	    			    	    
			String[] catletTypes = new String[dodo.length];
			if (dodo[0] instanceof DeclarativeDocumentV4) {
			    // Every passed document gets the ANY type
			    for (int i=0;i<dodo.length;i++) {
				catletTypes[i] = "ANY";
				}
			    fireDeclarativeFilesEvent(new DeclarativeFilesEvent(this,dodo,catletTypes,to_open,2));
			    }
			else {
			    for (int i=0;i<dodo.length;i++) {
				catletTypes[i] = "ANY";
				}			    
			    fireFilesEvent(new FilesEvent(this,dodo,catletTypes,to_open,2));
			    }
			}		
		    // The selection carries elem.numWsp at index 0 and elem.numEle at index 1. It is fired
		    // after the open event, so a receiver has the document before the element selection
		    // arrives.
		    int[] elems = new int[2];
		    elems[0]=elem.numWsp;
		    elems[1]=elem.numEle;
		    if (elems.length!=0) {
			System.out.println("Selection Event ");
			System.out.println(doc);	
			int type = 3;
			System.out.println("elem.numEle");	
			System.out.println(elems[1]);	
			System.out.println("elem.numWsp");				
			System.out.println(elems[0]);			    
			SelectionEvent event=new SelectionEvent(this,type,doc,elems);		
			fireSelectionEvent(event);
			}
		    // Only state 2 adds a reframe, and it comes after the selection: open, then select,
		    // then reframe.
		    if (aEVT.getStateChange() == 2) {
			System.out.println("Reframe");
			ReframeEvent evt=new ReframeEvent(this,ReframeEvent.REFRAME_DOCUMENT);		
			fireReframeEvent(evt);
			}
		    }
		}
	    }
	}    
    
    
    // states: 0 selected, 1 unselected, 2 opened
    public void fireFilesEvent(FilesEvent event){
	// States 0 and 1 go only to the copied listeners. State 2 may first request a viewer, then
	// calls filesOpened on every copied listener.
	Vector clone = new Vector();		    
	if (event.getState() == 0) {
	    synchronized (this) {
		clone = (Vector)filesListeners.clone();
		}
	    for(int i = 0; i < clone.size();i++) {
		((FilesListener)clone.elementAt(i)).filesSelected(event);
		}
	    }
	else if (event.getState() == 1) {
	    synchronized (this) {
		clone = (Vector)filesListeners.clone();
		}
	    for(int i = 0; i < clone.size();i++) {
		((FilesListener)clone.elementAt(i)).filesUnselected(event);
		}
	    }      
	else if (event.getState() == 2) {
	    // open a viewer if none of the expected type exists yet
	    if (event.getListOfCATletTypes()[0].compareTo("ANY")==0) 
		if (event.getInstanceName()==null) {
		    // This block runs only when the first listed type is "ANY" and the event names no
		    // instance. The check is repeated for each file in the event.
		    for (int i=0;i<event.getFiles().length;i++) {		    		    					
			types = new String[1];
			types[0]= new String("REMOTE_3D");
			
			// k walks the type list and stops at the first type that already has at least one
			// instance name. If none has one, an action for types[0] is created.
			if (types.length>0) {				
			    boolean state2 = true;
			    int k = 0;
			    while ( state2 && (k < types.length)) {
				int nbTypes = (CommonSupport.getInstanceNamesforType(types[k])).length;
				if (nbTypes>0) {
				    state2 = false;						    						 				    						    
				    }						    						    
				k++;
				}
			    if (state2) {
				CommonSupport.createActionwithType(types[0]);	
				}		    				
			    }		    				
			}	
		    }	    
	    // The listeners receive filesOpened whether or not a viewer was requested above.
	    synchronized (this) {
		clone = (Vector)filesListeners.clone();
		}		
	    System.out.println("vlone size");		
	    System.out.println(clone.size());	
	    for(int i = 0; i < clone.size();i++) {
		((FilesListener)clone.elementAt(i)).filesOpened(event);
		}
	    }  
	}
    
    /**
     * Mirrors fireFilesEvent for declarative listeners, with the same state values and the same
     * viewer check.
     */
    public void fireDeclarativeFilesEvent(DeclarativeFilesEvent event){
	Vector clone = new Vector();				
	System.out.println("Clone.size()="+clone.size());
	if (event.getState() == 0) {
	    synchronized (this) {
		clone = (Vector)declarativeFilesListeners.clone();
		}
	    for(int i = 0; i < clone.size();i++) {
		((DeclarativeFilesListener)clone.elementAt(i)).declarativeFilesSelected(event);
		}
	    }
	else if (event.getState() == 1) {
	    synchronized (this) {
		clone = (Vector)declarativeFilesListeners.clone();
		}
	    for(int i = 0; i < clone.size();i++) {
		((DeclarativeFilesListener)clone.elementAt(i)).declarativeFilesUnselected(event);
		}
	    }      
	else if (event.getState() == 2) {    
	    System.out.println("OPENED1");	
	    // open a viewer if none of the expected type exists yet
	    if (event.getListOfCATletTypes()[0].compareTo("ANY")==0) 
		if (event.getInstanceName()==null) {
		    for (int i=0;i<event.getFiles().length;i++) {		    		    					
			types = new String[1];
			types[0]= new String("REMOTE_3D");
			
			if (types.length>0) {				
			    boolean state2 = true;
			    int k = 0;
			    while ( state2 && (k < types.length)) {
				// Unlike the plain version, this check also tolerates a null type and a null
				// instance-name array before reading its length.
				if   ((types[k]!=null)&&
				(CommonSupport.getInstanceNamesforType(types[k])!=null)&&
				((CommonSupport.getInstanceNamesforType(types[k])).length>0))
				    {
				    state2 = false;						    						 				    						    
				    }						    						    
				k++;
				}
			    if (state2) {
				CommonSupport.createActionwithType(types[0]);	
				}		    				
			    }		    				
			}	
		    }	    
	    System.out.println("OPENED1");	
	    synchronized (this) {
		clone = (Vector)declarativeFilesListeners.clone();
		}
	    System.out.println("OPENED1");	
	    for(int i = 0; i < clone.size();i++) {
		((DeclarativeFilesListener)clone.elementAt(i)).declarativeFilesOpened(event);
		}	    
	    }  
	
	}
    
    /**
     * Asks the report model for mode 2. Returns 5 when the model returns 1, and 4 when it returns
     * anything else or throws. aec_mode is taken from getAVMCheckContext.
     */
    public int tryTransferIdentifier() {		    	
	int err = 0;		    		   
	boolean aec_mode  =((BOMView)views[0]).getAVMCheckContext();	
	((BOMView)views[0]).getAECUsageType();				
	CommonSupport.showWaitingCursor();
	try {	
	    // mode 2: identifier
	    err=((ReportAttributeModel)models[1]).getTransferReport(2,aec_mode);	    	    
	    }	    
	catch(Exception ee) {		
	    // When the call throws, the assignment to err never happens, so err is still 0 and the
	    // message is shown. The exception text is appended to "Message_" to form the lookup key;
	    // for example, "12801" becomes "Message_12801".
	    if (err!=1) {
		String message = ee.getMessage();       		
		CommonSupport.sendNonAckMessage(1,
		BaseLanguageRep.getMessagesString("Message_"+message));					    				
		}						
	    }					
	CommonSupport.hideWaitingCursor();
	if (err==1) {
	    return 5;
	    }
	else return 4;	
	}
    
    /**
     * Mode 2 writes an HTML report under get_path(), and get_url() is then shown. A malformed URL
     * is silently skipped; any other exception shows Message_33. The return codes are the same as
     * in tryTransferIdentifier.
     */
    public int tryTransferHTMLIdentifier() {
	int err=0;
	System.out.println("ReportCATlet --> tryTransferHTMLIdentifier");	    	
	CommonSupport.showWaitingCursor();
	try {
	    err=((ReportAttributeModel)models[1]).getTransferHTMLReport(((ReportAttributeModel)models[1]).get_path(),2);
	    System.out.println("### "+((ReportAttributeModel)models[1]).get_path());
	    System.out.println("### "+((ReportAttributeModel)models[1]).get_url());
	    try {
		URL htmlURL=new URL(((ReportAttributeModel)models[1]).get_url());		
		CommonSupport.showURL(htmlURL);				
		}
	    catch(MalformedURLException e){					
		}
	    }
	catch(Exception ee) {					
	    CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_33"));			
	    }		    
	CommonSupport.hideWaitingCursor();
	if (err==1) {
	    return 5;
	    }
	else return 4;
	}
    
    
    /**
     * Asks the report model for mode 0. On failure, the beginning of the exception message chooses
     * the text shown; the return value is 5 only when the model returned 1, otherwise 4.
     */
    public int tryTransferReport() {		    	
	int err = 0;		    		   
	boolean aec_mode  =((BOMView)views[0]).getAVMCheckContext();	
	((BOMView)views[0]).getAECUsageType();				
	CommonSupport.showWaitingCursor();
	try {	
	    // mode 0: report
	    err=((ReportAttributeModel)models[1]).getTransferReport(0,aec_mode);	    		
	    }
	catch(Exception ee) {		
	    String graphname = ((ReportAttributeModel)models[1]).getCurrentReporter();			    
	    String msgx=(ee.getMessage()==null) ? "" : ee.getMessage();
	    // regionMatches compares the first five characters, so "12909 ..." maps to Message_12909
	    // and a message shorter than five characters matches nothing. "12910" maps to a fixed
	    // English text, and anything else to a single space.
	    String msgtbd;
	    // A null exception message is read as empty, so it matches no known code.
	    if (msgx.regionMatches(0,"12801",0,5))
		msgtbd =BaseLanguageRep.getMessagesString("Message_12801");			    
	    else 
		if (msgx.regionMatches(0,"12909",0,5))
		    msgtbd = BaseLanguageRep.getMessagesString("Message_12909");
		else if (msgx.regionMatches(0,"12910",0,5))
		    msgtbd = "Choose another reporter : this one does not suit";					    			    
		else msgtbd = new String(" ");			    					    							
	    // Formats Message_31 with argument 0 as the reporter name and argument 1 as the mapped
	    // text.
	    Object [] argum = new Object [2];
	    argum[0] = graphname;
	    argum[1] = msgtbd;			    
	    MessageFormat formatter = new MessageFormat(BaseLanguageRep.getMessagesString("Message_31"));
	    String message = formatter.format(argum);			    			   
	    CommonSupport.sendNonAckMessage(1,msgtbd);	    					
	    }						    		    
	CommonSupport.hideWaitingCursor();
	if (err==1) {
	    return 5;
	    }
	else return 4;
	}
    
    /**
     * Mode 0 writes the HTML report and shows get_url(). In the catch, only the 12801 and 12909
     * prefixes are mapped, and the formatted Message_31 text is what gets sent.
     */
    public int tryTransferHTMLReport() {		    	
	int err=0;
	CommonSupport.showWaitingCursor();
	try {
	    err=((ReportAttributeModel)models[1]).getTransferHTMLReport(((ReportAttributeModel)models[1]).get_path(),0);
	    try {
		URL htmlURL=new URL(((ReportAttributeModel)models[1]).get_url());	
		System.out.println("### BOMCATlet I am here at "+((ReportAttributeModel)models[1]).get_url());						
		CommonSupport.showURL(htmlURL);				
		}
	    catch(MalformedURLException e){					
		}
	    }
	catch(Exception ee) {
	    String graphname = ((ReportAttributeModel)models[1]).getCurrentReporter();			    
	    String msgx = (ee.getMessage()==null) ? "" : ee.getMessage();
	    String msgtbd;
	    if (msgx.regionMatches(0,"12801",0,5))
		msgtbd = BaseLanguageRep.getMessagesString("Message_12801");			    
	    else 
		if (msgx.regionMatches(0,"12909",0,5))
		    msgtbd=BaseLanguageRep.getMessagesString("Message_12909");
		else msgtbd = new String(" ");			    					    								    
	    Object [] arguments = new Object [2];
	    arguments[0] = graphname;
	    arguments[1] = msgtbd;
	    MessageFormat formatter = new MessageFormat(BaseLanguageRep.getMessagesString("Message_31"));
	    String message = formatter.format(arguments);			   
	    CommonSupport.sendNonAckMessage(1,message);	    
	    }		    
	CommonSupport.hideWaitingCursor();
	if (err==1) {
	    return 5;
	    }
	else return 4;
	}
    
    
    /**
     * Returns 1 without any transfer when no model is loaded; otherwise runs mode 1 and maps the
     * result to 5 or 4 like the other transfers. Its caller, elementV4RepStateChanged, ignores the
     * returned value.
     */
    public int tryTransferAttributes() {		    	
	int err=0;		    		
	if (((ReportAttributeModel)models[1]).getNbLoadedModels()>0) {   	    
		try {
		    err=((ReportAttributeModel)models[1]).getTransferHTMLReport(((ReportAttributeModel)models[1]).get_path(),1);
		    try {
			URL htmlURL=new URL(((ReportAttributeModel)models[1]).get_url());					
			CommonSupport.showURL(htmlURL);				
			}
		    catch(MalformedURLException e){					
			}
		    }
		catch(Exception ee) {
		    // An exception shows Message_32, and err keeps its earlier value.
		    CommonSupport.sendNonAckMessage(1,BaseLanguageRep.getMessagesString("Message_32"));			
		    }
		}
	    else return 1;
	if (err==1){
	    return 5;
	    }
	else return 4;
	}
    
    
    
    //not used
    public void documentSelectionRequested(SelectionEvent event) {
	}
    
    public void elementSelectionRequested(SelectionEvent event) {
	}
    
    public void documentSelected(SelectionEvent event) {
	}
    
    public void elementSelected(SelectionEvent event) {
	}
    
    
    // leaf states: 0 selected, 1 unselected, 2 clicked, 3 double-clicked
    public void leafStateChanged(LeafEvent event) {	
	// Events from the declarative tree drive models[2] and the reporter choice; events from the
	// file tree drive models[3] and the current AEC object.
	if	(	(event.getSource() instanceof eclarativeTreeView)	)	{
	    // A node with a non-null leaf list is closed, and any other node is opened, so a state-2
	    // click toggles the node.
	    if (event.getStateChange() == 2) {
		Node tt = (Node)event.getItem();
		Leaf[] cp = tt.getLeafList();
		if (cp != null)
		    ((TreeModel)models[2]).closeNode(tt);
		else
		    ((eclarativeTreeModel)models[2]).openNode(tt);
		}
	    else if (event.getStateChange() == 3) {
		// A double-click selects the node and toggles it the same way. A double-click on anything
		// that is not a Node is ignored in this tree.
		if (event.getItem() instanceof Node) {
		    Node[] mapName = new Node[1];
		    mapName[0] = (Node)event.getItem();
		    ((TreeModel)models[2]).setSelection(mapName);		
		    if (mapName[0].getLeafList() !=null)
			((TreeModel)models[2]).closeNode(mapName[0]);
		    else ((eclarativeTreeModel)models[2]).openNode(mapName[0]);					    
		    }
		}
	    else if (event.getStateChange() == 0) {
		// Every selected object must be a Leaf, and the array must be a Leaf[] for the cast when
		// it is stored. For a leaf "Cost.reporter" under "Reports", setReporter gets "Cost",
		// setDSReporter gets "Reports" and the view shows "Reports / Cost.reporter".
		Object[] items =  event.getItemSelectable().getSelectedObjects();	    
		for (int i=0; i<items.length; i++)	{
		    Leaf lu   = (Leaf)items[i];
		    String lur= lu.getValue();	
		    if (((Leaf)items[i]).getValue().endsWith(".reporter")) {	
			// indexOf finds the first ".reporter", so everything from its first occurrence on is
			// dropped.
			String to_open = lur.substring(0,lur.indexOf(".reporter"));
			((BOMModel)models[0]).setReporter(to_open);
			Node tamareppi = lu.getFather();	    
			to_open = tamareppi.getValue();
			((BOMModel)models[0]).setDSReporter(to_open);
			((BOMView)views[0]).setCurrentReporter(tamareppi.getValue()+" / "+lur);
			}
		    }					    
		((TreeModel)models[2]).setSelection((Leaf[])items);	    		
		}
	    else if (event.getStateChange() == 1)	{
		// Each currently selected leaf is removed from the tree model's selection.
		Object[] items =  event.getItemSelectable().getSelectedObjects();		    	
		for (int i=0; i<items.length; i++)	{				
		    ((TreeModel)models[2]).removeSelection((Leaf)items[i]);		    
		    }					    
		}					
	    }	
	else if	(	(event.getSource() instanceof com.lanvebex.catweb.bommy.FileTreeView)	)	{
	    // Same open and close toggle as the declarative tree, applied to models[3].
	    if (event.getStateChange() == 2) {
		Node tt = (Node)event.getItem();
		Leaf[] cp = tt.getLeafList();
		if (cp != null)
		    ((TreeModel)models[3]).closeNode(tt);
		else
		    ((TreeModel)models[3]).openNode(tt);
		}
	    else if (event.getStateChange() == 3) {								    
		// Outside the AEC context the leaf label is translated through multihash, so "Solids"
		// gives "*SOL" and an unknown label gives null. In the AEC context the label is used
		// unchanged.
		Leaf[] mapName = new Leaf[1];
		mapName[0] = (Leaf)event.getItem();
		((TreeModel)models[3]).setSelection(mapName);		
		String lur =  mapName[0].getValue();
		if (!isAecContext) {
		    String valu = (String)multihash.get(lur);	    
    		    ((BOMView)views[0]).setCurrentAecObject(valu);
		    }
		else ((BOMView)views[0]).setCurrentAecObject(lur);
		}
	    else if (event.getStateChange() == 0) {
		// A single selection does the same as a double-click: it selects the leaf and sets the
		// current AEC object.
		Leaf[] mapName = new Leaf[1];
		mapName[0] = (Leaf)event.getItem();
		((TreeModel)models[3]).setSelection(mapName);		
		String lur =  mapName[0].getValue();
		if (!isAecContext) {
		    String valu = (String)multihash.get(lur);	    
    		    ((BOMView)views[0]).setCurrentAecObject(valu);
		    }
		else ((BOMView)views[0]).setCurrentAecObject(lur);
		}
	    else if (event.getStateChange() == 1)	{
		// Removes each selected leaf from the file tree model's selection.
		Object[] items =  event.getItemSelectable().getSelectedObjects();		    	
		for (int i=0; i<items.length; i++)	{				
		    ((TreeModel)models[3]).removeSelection((Leaf)items[i]);		    
		    }					    
		}					
	    }
	}
    
    
    private String getPathToTop(Leaf l) {
	String s1 = null;		    	
	s1 = l.getValue();
	Node last = l.getFather();	    
	while (last!=null) {
	    if ( (last.getFather()==null) && (last.getValue().indexOf("*")!=-1)) {
		String Test = last.getValue();	
		int   id = Test.lastIndexOf("/");
		Test = Test.substring(0,id);			
		s1 = new String(Test +"/"+s1);
		}	    
	    else 	
		s1 = new String(last.getValue()+"/"+s1);					    	    			    	
	    last = last.getFather();
	    }
	return s1;	
	}
    
    /**
     * All add and remove methods lock the same monitor that the fire methods take while copying,
     * so a change is either fully in a copy or not in it at all.
     */
    public synchronized void addFilesListener(FilesListener listener) {
	filesListeners.addElement(listener);
	}
    
    public synchronized void removeFilesListener(FilesListener listener) {
	filesListeners.removeElement(listener);
	}
    
    public synchronized void addReframeListener(ReframeListener listener) {
	reframeListeners.addElement(listener);
	}
    public synchronized void removeReframeListener(ReframeListener listener) {
	reframeListeners.removeElement(listener);
	}
    
    /**
     * Selection listeners are stored in elementV4Listeners.
     */
    public synchronized void addSelectionListener(SelectionListener listener) {
	elementV4Listeners.addElement(listener);
	}
    
    public synchronized void removeSelectionListener(SelectionListener listener) {
	elementV4Listeners.removeElement(listener);
	}
    
    public synchronized void addDeclarativeFilesListener(DeclarativeFilesListener listener) {
	declarativeFilesListeners.addElement(listener);
	}
    
    public synchronized void removeDeclarativeFilesListener(DeclarativeFilesListener listener) {
	declarativeFilesListeners.removeElement(listener);
	}
    
    
    /**
     * Ignored until start() has created models[0]. New URLs are appended after those from earlier
     * calls, and the whole list is processed again. For example, one URL followed by a call with
     * two gives a list of three, and all three documents are added to the BOM model again.
     */
    public void handlePortalURL(PortalURL[] URLs) 
    {
	if (models[0] == null) return;
	// If models[0] is "ready", you can start using the object.
	if (this.urls != null) {
	    System.out.println("### prev urls length = "+this.urls.length);
	    PortalURL[] concurrentURLs = new PortalURL[this.urls.length + URLs.length];
	    for (int i=0; i < this.urls.length; i++) concurrentURLs[i] = this.urls[i];
	    for (int i=0; i<URLs.length; i++) concurrentURLs[i+this.urls.length] = URLs[i];
	    this.urls = concurrentURLs;
	    System.out.println("### total PortalURL length = "+this.urls.length);
	}
	else {
	    this.urls = URLs;
	}
	for (int i=0; i < this.urls.length; i++)
	{	    	
	    System.out.println("### Reporter -> URL.toString = "+this.urls[i].toString());
	    String protocole = this.urls[i].getProtocol();
	    // The extension is lowercased before the test, so "MODEL" is accepted, while the protocol
	    // comparison is case sensitive.
	    String extension = this.urls[i].getDataExtension().toLowerCase();
	    String dataOrigin = this.urls[i].getDataOrigin();
	    if (extension.equals("model") || extension.equals("session") )
	    {
		if (protocole.equals("remotefile") || protocole.equals("declarativefile") )
		{	
		    DocumentV4 document = null;
		    // The path keeps the extension in its original case, and a remotefile document is
		    // built from that path alone, with no URL stored on it.
		    String docPathName = this.urls[i].getDataOrigin()+"."+this.urls[i].getDataExtension();		    
		    // The URL refers to a CATIA model in a filesystem.
		    if (protocole.equals("remotefile") )
		    {  
			document = new DocumentV4(docPathName);
			((BOMModel)models[0]).addSelModel(document);			
		    }				
		    else if (protocole.equals("declarativefile") )
		    {					    
			// The dataOrigin refers to an objectID and mnum.
			// Extract the objectID from the URL.
			String data = dataOrigin;
			// The origin is expected to be one leading character, then mnum, then "/", then the
			// object ID; for example, "/M1/abc" gives mnum "M1" and object ID "abc". The last "/"
			// splits the two, and an origin without "/" makes substring throw.
			String mnum = data.substring(1,data.lastIndexOf('/'));
			String objectID = data.substring(mnum.length()+2,data.length());
			objectID = URLDecoder.decode(objectID);
			// Declarative models and sessions both keep their full URL through setURL.
			if (extension.compareTo("model") == 0) {
			    DeclarativeDocumentV4 declarativeDocument = new DeclarativeDocumentV4(objectID,mnum);
			    // set the URL to be returned at the end.
			    declarativeDocument.setURL(this.urls[i].toString());
				((BOMModel)models[0]).addSelModel(declarativeDocument);
			}
			else if (extension.compareTo("session") == 0) {
			// Same procedure as for a model if the URL refers to a CATIA session. 
			    DeclarativeSessionV4 declarativeSession = new DeclarativeSessionV4(objectID,mnum);
					// set the URL to be returned at the end.
			    declarativeSession.setURL(this.urls[i].toString());
			      ((BOMModel)models[0]).addSelModel(declarativeSession);			       
			    }           	
		    }
		    else {
			System.out.println("### you should not be here");
			}		  		   
		    }
		else {
		    // the URL does not refer to a filesystem or a declarative doc.
		    System.out.println("### only filesystem and declarative documents are supported");
		    }
		}
	    else {		
		System.out.println("### only CATIA V4 (model/session) documents are supported");
		}
	    }		
	}
    
    
    /**
     * True once handlePortalURL has kept at least one URL.
     */
    public boolean hasBookmark() {
	// This catlet has a bookmarkable state
	// The getBookmark() method will be called to retrieve it.
	if (urls == null) return false;
	if (urls.length == 0) return false;
	return true;
	}
    
    
    /**
     * Reads urls.length straight away, so it needs urls to be non-null, which hasBookmark checks.
     * The result has one slot per URL; a URL whose rebuild throws leaves its slot null.
     */
    public PortalURL[] getBookmark() // returns an array, thus supporting multiple objects
    {

	System.out.println("### getBookmark -> urls.length = "+urls.length);
	PortalURL[] catletURLs = new PortalURL[urls.length];
	for (int i=0; i < urls.length; i++)
	{ 
	    try 
	    {	
	    	String URLstr = urls[i].toString();
	    	// Add the InstanceName and Command arguments required by PortalURL
	    	String extension = urls[i].getDataExtension().toLowerCase();
	    	String description = getCommandDescription(extension);	    	
		System.out.println("### commandname = "+description);		
		// A URL that already has a command name keeps it. Otherwise the Command argument is added
		// from getCommandDescription, and when that is null no Command is added.
		if (urls[i].getCommandName() != null)	{
		    System.out.println("### urls[i].getCommandName() = "+urls[i].getCommandName());		
		    }
		else if (description != null) {
    		    // A command name is defined, add a command argument in the URL
    		    URLstr = URLStringServices.addArgumentToURL(URLstr, "Command", description);
    		    }
		else 
		    System.out.println("### pb with commandname and getCommandName() ");                
		// Add an instance name, as the name may have changed in the WebTop with My Instances.
		URLstr = URLStringServices.addArgumentToURL(URLstr, "InstanceName", URLEncoder.encode(getName()));
		// InstanceName is always taken from the current getName(), encoded with URLEncoder.
		catletURLs[i] = new PortalURL(URLstr); 	   	    
		}   		
	    catch (Exception e)
	    {
    		System.out.println("### Reporter -> exception = "+e);		
    		e.printStackTrace();
    		}    
	    }		
	return catletURLs;
	}
    
    
    
    /**
     * Returns null when the registry has no MIME types for the extension, or when its command list
     * is null or empty.
     */
    public String getCommandDescription(String extension) {	
	PortalMIMETypes pMIMETypes = PortalRegistry.getMIMETypesForExtension(extension);
	if (pMIMETypes == null){	
	    System.out.println("### getCommandDescription -> null PortalMIMETypes, Check with Administrator");	    
	    return null;
	    }	
	PortalMIMECommand[] pMIMECommands;
	pMIMECommands = pMIMETypes.getCommandsList();
	if (pMIMECommands == null){
	    System.out.println("### getCommandDescription -> null PortalMIMECommand[] for type");		    
	    return null;
	    }
	if (pMIMECommands.length <= 0){		
	    System.out.println("### getCommandDescription -> wrong PortalMIMECommand[] for type = "+pMIMETypes.getType());
	    System.out.println("### getCommandDescription -> Check your MIMETypes.xml file");	    
	    return null;
	    }
	    // Returns the description of the first command whose description is neither "default" nor
	    // "Default" and whose command name equals the runtime class name. For example, commands
	    // [default, BOMCATlet/"BOM"] give "BOM". Only those two spellings are skipped, so
	    // "DEFAULT" is kept.
	    String classname = this.getClass().getName();
	    // first non-default command whose name is this CATlet's class
	    for (int i=0;i<pMIMECommands.length;i++) {
		if (!pMIMECommands[i].getCommandDescription().equals("default")) {
		    if (!pMIMECommands[i].getCommandDescription().equals("Default")) {
			if (classname.equals(pMIMECommands[i].getCommandName())) 
			    return pMIMECommands[i].getCommandDescription();
			}
		    }				    
		}
	    // No command matched, so the class name and extension are logged and null is returned.
	    System.out.println("### getCommandDescription -> command name and catlet class does not match");
	    System.out.println("### getCommandDescription -> catlet.classname = "+classname);
	    System.out.println("### getCommandDescription -> extension = "+extension);	    
	    return null;
    }
	   
	   }
