/*
 * Shows, in an AWT dialog, the data that a CATIA V5 CORBA extractor returns for elements picked in
 * a 3D view, and hands each returned record to a helper class loaded by name. The constructor
 * builds the text area and buttons and gets the document manager from the model. It then finds an
 * extractor stub on the first opened V5 document that offers one, takes the view's selection bag
 * and loads the helper class. Once addSelectionListener has been called, each ADD selection event
 * sends every picked element through actionCATPathElement. That method either switches the
 * element's document to design mode or prints the element records and forwards them to processUDB.
 * Closing, by button or by window, hides the dialog and sends event id 0 to every registered
 * UDBExtractorV5Listener.
 */
package com.lanvebex.catweb.UDBextractorv5.util;

import com.lanvebex.catweb.UDBextractorv5.CATIAUDBExtractorv5ORB;
import com.lanvebex.catweb.UDBextractorv5.CATIAUDBExtractorv5ORBHelper;
import com.lanvebex.catweb.UDBextractorv5.elementUDBType;
import com.lanvebex.catweb.UDBextractorv5.event.UDBExtractorV5Event;
import com.lanvebex.catweb.UDBextractorv5.event.UDBExtractorV5Listener;
import com.lanvebex.catweb.UDBextractorv5.listUDBElementsHolder;
import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.dsar.DSARLoader;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.view.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Acts as its own listener for the two buttons, its window and the scene selection. Selection
 * events reach it only after addSelectionListener registers it on the selection bag.
 */
public class UDBExtractorV5 extends CATletDialog implements ActionListener,WindowListener,SelectionListener {

    // Private data...
    private CATOvalButton						bClose;
    private CATOvalButton						bClear;

    /**
     * Button labels come from StaticData rather than being built here, so changing them does not
     * touch this class.
     */
    private String								sClose			= StaticData.BUTTON_CLOSE;
    private String								sClear			= StaticData.BUTTON_CLEAR;

    /**
     * One shared trace channel for every instance; nearly every call here logs at level 1.
     */
    public static final Trace 		  trace 			= Trace.getInstance("UDBExtractorV5");
    private Color								cBG 			= PortalColors.getColor("Background");

    /**
     * Passed as the first argument of every getUDBFromCATPathElement call.
     */
    private String								app_str			= StaticData.APPLICATION_STRING;

    /**
     * Emptied at the start of every actionCATPathElement call, so it only ever shows the output of
     * the most recent element handled.
     */
    private TextArea							resultTextArea 	= new TextArea(40,20);
    /**
     * Receives the close event from fireEvent; add and remove are synchronized on this dialog.
     */
    private Vector<UDBExtractorV5Listener> 		listeners;
    private DocumentManager 					documentManager;
    private SelectionBag 						selectionBag 	= null;
    // Documents already switched to design mode
    Vector<Document>							vecUDBExtractorv5Stub		= null;
    /**
     * Set by initializeCorba from the first V5 document that answers the interface query. It is
     * then used for every query, whatever document the picked element belongs to. While it is
     * null, processSelectionEvent does nothing.
     */
    CATIAUDBExtractorv5ORB						UDBExtractorv5Stub				= null;
    private View 								view 			= null;

    BorderPanel							borderResultPanel;

    /**
     * Overwritten at the end of the constructor from StaticData.DISPLAY_ERR_POPUP; it controls
     * only the popup shown after a design-mode switch.
     */
    boolean display_err_popup = true;

    /**
     * Created by reflection in setAPIObject and left null if loading fails, which is why every
     * processUDB call below checks it first.
     */
    private ProcessUDBInterface APIClass;
    private Class<?> parTypes[] = new Class[8];
    private Object[] argList = new Object[8];

    /**
     * Fully qualified name handed to Class.forName; the class must implement ProcessUDBInterface
     * and have a public no-argument constructor.
     */
    private String API_CLASSNAME = StaticData.API_CLASSNAME;
    private String API_DSARNAME = StaticData.API_DSARNAME;



    /**
     * The order of steps matters here. documentManager must be set before initializeCorba, which
     * reads it. this.view must be set before the selection bag is taken from its scene. The model
     * has to be a CommonModel, or the cast below throws ClassCastException.
     */
    public UDBExtractorV5(Frame container, String title, Model model,View view) {

        super(container,title);

        listeners		= new Vector<UDBExtractorV5Listener>(0); 

        bClose 			= new CATOvalButton(sClose,false);
        bClose.setBackground(cBG);
        bClose.setForeground(Color.white);
        bClose.addActionListener(this);

        bClear 			= new CATOvalButton(sClear,false);
        bClear.setBackground(cBG);
        bClear.setForeground(Color.white);
        bClear.addActionListener(this);

        setLayout(new BorderLayout(5, 5));

        resultTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        resultTextArea.setEditable(false);
        resultTextArea.setBackground(Color.white);
        resultTextArea.setForeground(Color.black);

        displayResultPanel();

        displayBottomPanel();

        setSize(300,400);
        addWindowListener(this);

        // The manager is used both for finding the extractor stub now and for mapping picked nodes
        // back to documents later.
        documentManager = ((CommonModel) model).getDocumentManager();

        // Runs before view is assigned; it relies only on documentManager.
        initializeCorba();

        this.view = view;

        // Only the bag is stored here; registering as its listener is left to
        // addSelectionListener.
        selectionBag = this.view.getScene().getSelectionBag();

        setAPIObject();

        trace.println("UDBExtractorV5::Constructor Invoked",1);
        String str = StaticData.DISPLAY_ERR_POPUP;

        // Only the first character is checked, so "Yes" or "y" turns the popup on and any other
        // text, such as "No", turns it off.
        if(str.startsWith("Y") || str.startsWith("y") ){
            display_err_popup = true;
        }else{
            display_err_popup = false;
        }
    }

    /**
     * Two independent steps. A failed archive load is only traced, and the class lookup is still
     * attempted afterwards. Every failure of that lookup is caught and traced, leaving APIClass
     * null, so the dialog keeps working but passes no data to a helper.
     */
    public void setAPIObject()
    {
        trace.println("UDBExtractorV5::SetAPIObject Invoked",1);
        try{
            DSARLoader.get().loadDSAR(API_DSARNAME);
        }catch(Exception ex){
            ex.printStackTrace();
            trace.println("UDBExtractorV5::SetAPIObject DSAR Could not be Loaded",1);
            trace.println("UDBExtractorV5::SetAPIObject DSAR Name : "+API_DSARNAME,1);
        }

        try {
            trace.println("UDBExtractorV5::SetAPIObject CLASS Name : "+API_CLASSNAME,1);

            // A class that loads but does not implement ProcessUDBInterface fails this cast with
            // ClassCastException, which lands in the final generic catch.
            APIClass = (ProcessUDBInterface)Class.forName(API_CLASSNAME).newInstance();
        }
        catch ( java.lang.ClassNotFoundException cnfe ){
            cnfe.printStackTrace();

            trace.println(API_CLASSNAME +" : API CLASS File not Found",1);
        }
        catch ( java.lang.IllegalAccessException iae ) {
            iae.printStackTrace();

            trace.println(API_CLASSNAME +" : API CONSTRUCTOR not Found",1);
        }
        catch ( java.lang.SecurityException se ) {
            se.printStackTrace();

            trace.println(API_CLASSNAME +" : Secutiry Exception while getting method of the API Class",1);
        }
        catch ( java.lang.InstantiationException ie ) {
            ie.printStackTrace();

            trace.println(API_CLASSNAME +" : Instantiation of the class failed",1);
        }
        catch ( java.lang.Exception e ) {
            e.printStackTrace();

            trace.println(API_CLASSNAME +" : Exception in UDBExtractor V5",1);
        }
    }


    /**
     * A 1x1 grid makes the text area fill the bordered panel, and placing the panel in CENTER lets
     * it take all space the bottom button row leaves.
     */
    public void displayResultPanel()
    {
        trace.println("UDBExtractorV5::displayResultsPanel Invoked",1);

        borderResultPanel  = new BorderPanel();
        borderResultPanel.setLayout(new GridLayout(1,1,25,25));
        Insets internalInsets = new Insets(10,10,10,10);
        borderResultPanel.setInternalInsets(internalInsets);
        borderResultPanel.setDALBorder(new String("UDB Information"));
        borderResultPanel.add(resultTextArea);

        borderResultPanel.setForeground(Color.black);


        add(borderResultPanel,BorderLayout.CENTER);
    }

    /**
     * The bottom panel uses a GridLayout, so the BorderLayout.CENTER names passed to add are
     * ignored. The buttons are laid out in call order, Clear on the left and Close on the right,
     * with a 40-pixel gap.
     */
    public void displayBottomPanel() {

        trace.println("UDBExtractorV5::DisplayBottomPanel Invoked",1);

        Container bottomPanel = new Panel();
        bottomPanel.setLayout(new GridLayout(1,2,40,1));

        bottomPanel.add(BorderLayout.CENTER,bClear);
        bottomPanel.add(BorderLayout.CENTER,bClose);


        add(bottomPanel,BorderLayout.SOUTH);

    }

    /**
     * Returns the manager taken from the model in the constructor.
     */
    public DocumentManager getDocumentManager() {
        trace.println("UDBExtractorV5::DisplayBottomPanel Invoked",1);
        return documentManager;
    }

    /**
     * Only hides the dialog; it is not disposed and stays registered on the selection bag. The
     * view is refreshed after the waiting cursor is hidden.
     */
    public void closingUDBExtractor() {

        trace.println("UDBExtractorV5::closingUDBExtractor Invoked",1);

        //Show Waiting cursor
        CommonSupport.showWaitingCursor();

        //Call CATlet DIALOG SetVisible false to hide the Extractor
        setVisible(false);

        //Hide Waiting cursor
        CommonSupport.hideWaitingCursor();

        view.refresh();
    }

    /**
     * The text is replaced by an empty string; the preceding selectAll has no effect on the
     * result.
     */
    public void clearText() {
        trace.println("UDBExtractorV5::clearText Invoked",1);

        resultTextArea.selectAll();
        resultTextArea.setText("");
    }

    /**
     * Each call adds exactly one line, because a newline always follows the given text.
     */
    public void appendText( String bufferTxt ) {

        trace.println("UDBExtractorV5::appendText Invoked",1);

        resultTextArea.append(bufferTxt);
        resultTextArea.append("\n");
    }

    /**
     * Meant as a final step. appendText, clearText, fireEvent and the selection-listener methods
     * all dereference fields set to null here. Call cleanUpListener first, because it needs
     * selectionBag and this method does not unregister anything.
     */
    public void cleanUp() {

        trace.println("UDBExtractorV5::cleanUp Invoked",1);

        bClose 					= null;
        bClear 					= null;
        resultTextArea 			= null ;
        borderResultPanel 		= null ;
        listeners 				= null;
        selectionBag 			= null;
        UDBExtractorv5Stub		= null;
    }

    /**
     * Does the same as removeSelectionListener; it must run before cleanUp nulls selectionBag.
     */
    public void cleanUpListener() {

        trace.println("UDBExtractorV5::cleanUpListener Invoked",1);

        selectionBag.removeSelectionListener(this);
    }

    /**
     * Until this runs, processSelectionEvent is never called, no matter what the user picks.
     */
    public void addSelectionListener() {

        trace.println("UDBExtractorV5::addSelectionListener Invoked",1);

        selectionBag.addSelectionListener(this);

    }

    public void removeSelectionListener() {

        trace.println("UDBExtractorV5::removeSelectionListener Invoked",1);

        selectionBag.removeSelectionListener(this);

    }

    // ---------------------------------------------------------------------
    // ActionListener interface
    //
    public void actionPerformed(ActionEvent event) {

        trace.println("UDBExtractorV5::actionPerformed Invoked",1);

        // Close hides the dialog, drops the current picks and notifies listeners. Clear only
        // empties the text area and leaves the selection as it is.
        if (event.getSource() == bClose) {

            closingUDBExtractor();
            if (selectionBag!=null) {
                // Checked for null because cleanUp may already have cleared this field.
                selectionBag.clear();
            }
            // Id 0 is also what windowClosing sends, so listeners cannot tell the two ways of
            // closing apart.
            fireEvent(new UDBExtractorV5Event(this,0));
        }
        else if (event.getSource() == bClear) {

            clearText();
        }
    }

    // ---------------------------------------------------------------------
    // WindowListener event handling
    // ---------------------------------------------------------------------
    public void windowActivated(WindowEvent e) {
        // This and the other window callbacks that follow only trace, except windowClosing.
        trace.println("UDBExtractorV5::windowActivated Invoked",1);
    }

    public void windowClosed(WindowEvent e) {
        trace.println("UDBExtractorV5::WindowClosed Invoked",1);
    }

    /**
     * Same path as the Close button, except that the selection bag is not cleared here.
     */
    public void windowClosing(WindowEvent e) {
        trace.println("UDBExtractorV5::WindowClosing Invoked",1);

        closingUDBExtractor();
        fireEvent(new UDBExtractorV5Event(this,0));
    }

    public void windowDeactivated(WindowEvent e) {
        trace.println("UDBExtractorV5::WindowDeativateD Invoked",1);
    }

    public void windowDeiconified(WindowEvent e) {
        trace.println("UDBExtractorV5::WindowDeioconified Invoked",1);
    }

    public void windowIconified(WindowEvent e) {
        trace.println("UDBExtractorV5::WindowIconified Invoked",1);
    }

    public void windowOpened(WindowEvent e) {
        trace.println("UDBExtractorV5::WindowOpened Invoked",1);
    }



    /**
     * Walks the opened documents in order. For each CatiaV5Document it finds the document node by
     * path name, gets its remote object, queries the named interface and narrows the result. The
     * first document that succeeds supplies the shared stub, is switched to design mode and is
     * recorded; then the loop stops. For example, with documents [non-V5, V5 A without the
     * interface, V5 B], B gives the stub and the vector becomes [B]. If none succeeds, the stub
     * stays null.
     */
    public void initializeCorba() {
        CATBaseUnknownORB 			objUnknownORB 					= null;
        CATBaseUnknownORBHolder 	objUnknownORBHolder 			= null;
        int 						result 							= 0;

        trace.println("UDBExtractorV5::InitializeCorba Invoked",1);

        Document[] arrayOfOpenedDocuments = documentManager.getListOfOpenedDocuments();
        if(arrayOfOpenedDocuments!=null) {
            int 						numberOfOpenedDocuments 		= arrayOfOpenedDocuments.length;
            // The argument is only an initial capacity; at most one document is added here.
            vecUDBExtractorv5Stub	= new Vector<Document>(numberOfOpenedDocuments);

            for(int i = 0 ; i<numberOfOpenedDocuments ; i++ ) {
                if(arrayOfOpenedDocuments[i] instanceof CatiaV5Document ) {
                    CatiaV5Document currentDocument = (CatiaV5Document)arrayOfOpenedDocuments[i];

                    if(currentDocument!=null) {
                        String currentDocumentPathName 						= currentDocument.getPathName();
                        // The node found for a V5 document's path is assumed to be a
                        // CatiaV5DocumentNode; any other type would throw ClassCastException.
                        CatiaV5DocumentNode currentDocumentNode 			= (CatiaV5DocumentNode)documentManager.findDocumentNode(currentDocumentPathName);

                        if(currentDocumentNode!=null) {
                            objUnknownORB 	=  currentDocumentNode.getRemoteObject();

                            if(objUnknownORB!=null) {
                                objUnknownORBHolder 	= new CATBaseUnknownORBHolder();
                                // A result of 0 is the only value treated as success; the holder's
                                // value is read only in that case.
                                result 					= objUnknownORB.QueryInterfaceORB("CATIAUDBExtractorv5ORBInt", objUnknownORBHolder);

                                if(result == 0) {

                                    UDBExtractorv5Stub					    = CATIAUDBExtractorv5ORBHelper.narrow(objUnknownORBHolder.value);

                                    if(UDBExtractorv5Stub!=null) {
                                        trace.println("UDBExtractorV5::InitializeCorba Complete",1);
                                        UDBExtractorv5Stub.setDesignMode(1);

                                        vecUDBExtractorv5Stub.addElement(currentDocument);
                                        // Stops after the first match, so any other V5 documents
                                        // are switched later, one by one, through
                                        // setDocumentToDesignMode.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } //end of FOR
        }
    }

    /**
     * Uses the same lookup chain as initializeCorba but keeps the narrowed stub local. The shared
     * stub and the vector are not touched, so the caller must record the document itself. Any
     * failed step ends the method silently, apart from tracing.
     */
    public void setDocumentToDesignMode(Document currentDocument) {
        CATBaseUnknownORB 			objUnknownORB 					= null;
        CATBaseUnknownORBHolder 	objUnknownORBHolder 			= null;
        int 						result 							= 0;
        CATIAUDBExtractorv5ORB				UDBExtractorStub				= null;

        trace.println("UDBExtractorV5::setDocumentToDesignMode Invoked",1);

        if(currentDocument!=null) {
            String currentDocumentPathName 						= currentDocument.getPathName();
            CatiaV5DocumentNode currentDocumentNode 			= (CatiaV5DocumentNode)documentManager.findDocumentNode(currentDocumentPathName);

            if(currentDocumentNode!=null) {
                objUnknownORB 	=  currentDocumentNode.getRemoteObject();

                if(objUnknownORB!=null) {
                    objUnknownORBHolder 	= new CATBaseUnknownORBHolder();
                    result 					= objUnknownORB.QueryInterfaceORB("CATIAUDBExtractorv5ORBInt", objUnknownORBHolder);

                    if(result == 0) {

                        UDBExtractorStub					    = CATIAUDBExtractorv5ORBHelper.narrow(objUnknownORBHolder.value);

                        if(UDBExtractorStub!=null) {
                            trace.println("UDBExtractorV5::setDocumentToDesignMode Complete for Model : "+currentDocumentPathName,1);
                            UDBExtractorStub.setDesignMode(1);
                        }
                    }
                }
            }
        }
    }
    // ---------------------------------------------------------------------
    // SelectionListener events
    //----------------------------------------------------------------------
    public void processSelectionEvent(Selectable[] selected,int eventType) {

        int 								numNodes 			= 0;
        CATIAPathElementORB 						catiaPathElementORB = null;

        trace.println("UDBExtractorV5::processSelectionEvent Invoked",1);

        trace.println("UDBExtractorV5::processSelectionEvent type (1:ADD/2:REMOVE/4:CREATE) : "+eventType,1);

        // Only eventType 1, which the trace above labels ADD, is handled, and only once a stub
        // exists; removals and other types are ignored.
        if(UDBExtractorv5Stub!=null && eventType ==1 ) {

            //Show waiting cursor
            CommonSupport.showWaitingCursor();


            Model3DElement currentModel3DElement 	= null;

            // Every element is handled in turn. Each actionCATPathElement call clears the text
            // area, so after a multi-selection only the last element's output stays visible.
            numNodes 			= selected.length;
            trace.println("UDBExtractorV5::processSelectionEvent NUM selected : "+numNodes);

            int Count 	= 0;
            for (Count = 0; Count < numNodes; Count++) {
                trace.println("UDBExtractorV5::processSelectionEvent Selectable["+Count+"] : "+selected[Count].toString());


                // Model-based pick: the element must be a CatiaV5Model3DElement with a path
                // element. Its document comes from the selectable's node, and flag 1 allows a
                // first pick in a new document to switch that document to design mode.
                if ( selected[Count] instanceof SelectableModel3DElement ) {

                    // Reset on each pass so a value from the previous element is never reused.
                    currentModel3DElement 	= null;
                    //Initialize the LastVisu Object to Null
                    Object 				lastVisu = null;

                    //Objectif is to get the model3DElement using the getModel3DElement Method
                    currentModel3DElement 	= ((SelectableModel3DElement)selected[Count]).getModel3DElement();

                    //Check if the CurrentModel3DElement Instance is of type CatiaV5Model3DElement
                    if (currentModel3DElement instanceof CatiaV5Model3DElement )
                    {

                        //Get the PathElement that is the CATIAPathElementORB Object Associated to the CurrentModel3DElement
                        catiaPathElementORB 	= ((CatiaV5Model3DElement)currentModel3DElement).getPathElement();

                        // Even when no document node is found, the call below still happens with a
                        // null document, so the element is queried and printed with empty document
                        // identifiers.
                        if (catiaPathElementORB != null) {

                            //Initialize the currentDocument Object to Null
                            Document 				currentDocument = null;

                            //Use the documentManager to get the document node of the selected element
                            DocumentNode 			currentNode = documentManager.findDocumentNode(((SelectableModel3DElement)selected[Count]).getNode());
                            if ( currentNode != null ) {
                                //get the Current Document
                                currentDocument = currentNode.getDocument();
                                trace.println("UDBExtractorV5::processSelectionEvent RV DOCUMENT NODE IS NOT NULL");
                            } else {
                                //If the document node is NULL
                                trace.println("UDBExtractorV5::processSelectionEvent RV DOCUMENT NODE IS NULL");
                            }

                            //call the actionCATPathElement with the CATIAPathElementORB Object
                            actionCATPathElement(catiaPathElementORB,currentDocument, 1);
                        }else {
                            trace.println("UDBExtractorV5::processSelectionEvent RV catiaPathElementORB == NULL");
                        }
                    }
                }
                else if ( selected[Count] instanceof SelectableV5Element )
                {
                    //Get the PathElement that is the CATIAPathElementORB Object Associated to the selected V5 element
                    catiaPathElementORB 	= ((SelectableV5Element)selected[Count]).getPathElementStub() ;

                    // Other V5 pick: the document comes from the last entry of the pick record
                    // list, and only when that entry is a Node. Flag 3 never triggers the
                    // design-mode switch in actionCATPathElement.
                    if (catiaPathElementORB != null) {
                        Document 				currentDocument = null;
                        // The last entry of the pick path is taken as the visual node to map back
                        // to a document.
                        Object 					lastVisu 		= ((SelectableV5Element)selected[Count]).getPickRecord().list.lastElement();
                        if(lastVisu instanceof Node ) {
                            DocumentNode 		currentNode 	= documentManager.findDocumentNode((Node)lastVisu);
                            if ( currentNode != null ) {
                                currentDocument = currentNode.getDocument();
                                trace.println("UDBExtractorV5::processSelectionEvent LV DOCUMENT NODE IS NOT NULL",1);
                            } else {
                                trace.println("UDBExtractorV5::processSelectionEvent LV DOCUMENT NODE IS NULL",1);
                            }
                        }
                        else
                        {
                            trace.println("UDBExtractorV5::processSelectionEvent LV VNODE IS NOT OF VISU NODE TYPE",1);
                            System.out.println("LV VNODE is not of  NODE TYPE");

                        }
                        // Called even when currentDocument is still null.
                        actionCATPathElement(catiaPathElementORB,currentDocument, 3);
                    } else {
                        trace.println("UDBExtractorV5::processSelectionEvent catiaPathElementORB == NULL");
                    }
                }
            } //end of For numNodes

            //hide waiting cursor
            CommonSupport.hideWaitingCursor();
        } else {
            trace.println("UDBExtractorV5::processSelectionEvent STUB is NULL OR TYPE is not ADD",1);
        }

    }

    /**
     * Clears the text area, then takes one of two paths. With flag 1, a non-null document not yet
     * in vecUDBExtractorv5Stub is switched to design mode and recorded; the helper is told with
     * type -2; nothing is queried, so only a later pick in that document shows data. Otherwise the
     * shared stub is queried. Each returned element is printed and passed to processUDB with its
     * own type, and a failed query passes type -1 with empty vectors.
     */
    public void actionCATPathElement(CATIAPathElementORB catiaPathElementORB,Document currentDocument, int flag) {
        elementUDBType		[]		 arrayElmUDBType	= null;

        int							intUDBCount				= 0;

        Vector<Integer> 		vecI4						= new Vector<Integer>();
        Vector<Float> 		vecR4						= new Vector<Float>();
        Vector<Double> 		vecR8						= new Vector<Double>();
        Vector<String> 		vecC8						= new Vector<String>();

        // These start empty and stay empty unless the document is a CatiaV5CDMDocument. The -2 and
        // -1 calls, and any non-CDM or null document, pass empty strings.
        String			strCoid 				= new String();
        String			strCompid 				= new String();
        String			strCaenv 				= new String();
        String			strCatab 				= new String();
        String			strDBName 				= new String();



        trace.println("UDBExtractorV5::actionCATPathElement Invoked",1);

        //Clear Text Area
        clearText();


        // All three conditions must hold. Flag 3, a null document or an already recorded document
        // falls through to the query below.
        if(  (flag == 1) && (currentDocument != null) && (vecUDBExtractorv5Stub.indexOf(currentDocument)==-1) )
        {
            //Document not yet in design mode: switch it to design mode
            setDocumentToDesignMode(currentDocument);

            // Recorded here because setDocumentToDesignMode does not touch the vector; the next
            // pick in this document is then queried instead of switched again.
            vecUDBExtractorv5Stub.addElement(currentDocument);

            if(APIClass!=null)
            APIClass.processUDB(strCoid,strCompid,strCaenv,strCatab,strDBName,"",-2,vecI4,vecR4,vecR8,vecC8);

            appendText(new String("--------------------------------"));
            appendText(new String("- Changed Model to Design Mode -"));
            appendText(new String("--------------------------------"));

            appendText(new String(currentDocument.getPathName()));

            if(display_err_popup == true)
            {
                CommonSupport.sendNonAckMessage(2, "Changed Model to Design Mode: " + currentDocument.getPathName());
            }
            
            // Returns before the query, so this pick prints only the design-mode notice.
            return;

        }

        //Initialize Holder for the list of UDB Object
        listUDBElementsHolder listUDBElmTypeHolder = new listUDBElementsHolder();

        // A return value of 0 is treated as success, and only then is the holder's array read; any
        // other value takes the "not available" branch.
        if(UDBExtractorv5Stub.getUDBFromCATPathElement(app_str, catiaPathElementORB,listUDBElmTypeHolder)==0)
        {
            trace.println("UDBExtractorV5::actionCATPathElement UDB Found",1);

            if(currentDocument!=null)
            {
                if(currentDocument instanceof CatiaV5CDMDocument)
                {
                    trace.println("UDBExtractorV5::actionCatPathElement DOCUMENT IS A CDM DOCUMENT ",1);

                    // Both identifiers arrive as byte arrays and are turned into two-digit hex
                    // strings, so they print and pass to processUDB as text.
                    strCoid 		= byteArrayToString(((CatiaV5CDMDocument)currentDocument).getCoid());
                    strCompid 		= byteArrayToString(((CatiaV5CDMDocument)currentDocument).getCompid());
                    strCaenv 		= ((CatiaV5CDMDocument)currentDocument).getCaenv();
                    strCatab 		= ((CatiaV5CDMDocument)currentDocument).getCatab();
                    strDBName 		= ((CatiaV5CDMDocument)currentDocument).getDbname();

                    trace.println("UDBExtractorV5::actionCatPathElement COID  = "+strCoid + "   COMPID = "+strCompid,1);
                    trace.println("UDBExtractorV5::actionCatPathElement CAENV = "+strCaenv + "   CATAB  = "+strCatab ,1);

                }
                else
                {
                    trace.println("UDBExtractorV5::actionCatPathElement DOCUMENT IS NOT A CDM DOCUMENT ",1);
                    System.out.println(currentDocument);
                }
            }
            else
            {
                trace.println("UDBExtractorV5::actionCatPathElement DOCUMENT IS NULL ",1);
            }

            //get Array of UDB Elements
            arrayElmUDBType = listUDBElmTypeHolder.value;

            //Loop on Total Number Of UDB Elements Arrays
            for(intUDBCount=0;intUDBCount<arrayElmUDBType.length;intUDBCount++)
            {
                //Get UDB Elements String Format
                elementUDBType tempElmUDB = arrayElmUDBType[intUDBCount];

                appendText(new String("--------------------*--------------------"));
                appendText(new String("ElementID  : "+tempElmUDB.eName));
                appendText(new String("Model      : "+tempElmUDB.eModel));
                appendText(new String("Jele       : "+tempElmUDB.ejele));
                appendText(new String("UDB Type   : "+tempElmUDB.eType));
                appendText(new String("COID       : "+strCoid));
                appendText(new String("COMPID     : "+strCompid));
                appendText(new String("CAENV      : "+strCaenv));
                appendText(new String("CATAB      : "+strCatab));
                appendText(new String("DBNAME     : "+strDBName));

                // Taken once per element and passed to processUDB together with that element's
                // type.
                String	strElementName			= new String(tempElmUDB.eName);

                // Fresh vectors per element, so each call only gets this element's values
                vecI4								= new Vector<Integer>();
                vecR4								= new Vector<Float>();
                vecR8								= new Vector<Double>();
                vecC8								= new Vector<String>();

                int			intElementEType			= tempElmUDB.eType				;
                int			numbOfDataI4			= 0;
                int			numbOfDataR4			= 0;
                int			numbOfDataR8			= 0;
                int			numbOfDataC8			= 0;

                //Get I4 Scalar UDB values
                int []		arrayValuesI4			= tempElmUDB.valuesI4			;
                // The nI4, nR4, nR8 and nC8 counts, not the array lengths, bound the loops below;
                // each count must not exceed the length of its array.
                numbOfDataI4						= tempElmUDB.nI4				;

                //Get R4 Scalar UDB values
                float []	arrayValuesR4			= tempElmUDB.valuesR4			;
                numbOfDataR4						= tempElmUDB.nR4				;

                //Get R8 Scalar UDB values
                double[]	arrayValuesR8			= tempElmUDB.valuesR8			;
                numbOfDataR8						= tempElmUDB.nR8				;

                //Get C8 Scalar UDB values
                String[]	arrayValuesC8			= tempElmUDB.valuesC8			;
                numbOfDataC8						= tempElmUDB.nC8				;

                int intI4Number =0;
                for(intI4Number=0;intI4Number<numbOfDataI4;intI4Number++)
                {
                    // The display index is 1-based. For example, valuesI4 {7, 9} with nI4 = 2
                    // prints "UDB I4 [1] : 7" and "UDB I4 [2] : 9" and leaves vecI4 = [7, 9].
                    String temp = new String("UDB I4 ["+(intI4Number+1)+"] : "+arrayValuesI4[intI4Number]);
                    appendText(temp);

                    //Vector
                    vecI4.addElement(new Integer(arrayValuesI4[intI4Number]));
                }

                int intR4Number =0;
                for(intR4Number=0;intR4Number<numbOfDataR4;intR4Number++)
                {
                    String temp = new String("UDB R4 ["+(intR4Number+1)+"] : "+arrayValuesR4[intR4Number]);
                    appendText(temp);

                    //Vector
                    vecR4.addElement(new Float(arrayValuesR4[intR4Number]));
                }

                int intR8Number =0;
                for(intR8Number=0;intR8Number<numbOfDataR8;intR8Number++)
                {
                    String temp = new String("UDB R8 ["+(intR8Number+1)+"] : "+arrayValuesR8[intR8Number]);
                    appendText(temp);

                    //Vector
                    vecR8.addElement(new Double(arrayValuesR8[intR8Number]));
                }

                int intC8Number =0;
                for(intC8Number=0;intC8Number<numbOfDataC8;intC8Number++)
                {
                    String temp = new String("UDB C8 ["+(intC8Number+1)+"] : "+arrayValuesC8[intC8Number]);
                    appendText(temp);

                    //Vector
                    vecC8.addElement(new String(arrayValuesC8[intC8Number]));
                }

                appendText(new String("--------------------*--------------------"));
                // One call per element, sent after that element's lines are printed, with only
                // that element's values in the vectors.
                if(APIClass!=null)
                APIClass.processUDB(strCoid,strCompid,strCaenv,strCatab,strDBName,strElementName,intElementEType,vecI4,vecR4,vecR8,vecC8);
            }
        }
        else
        {
            // Type -1 marks a failed query; the document strings and vectors are all still empty
            // at this point.
            if(APIClass!=null)
            APIClass.processUDB(strCoid,strCompid,strCaenv,strCatab,strDBName,"",-1,vecI4,vecR4,vecR8,vecC8);
            trace.println("UDBExtractorV5::actionCATPathElement UDB NOT Found",1);
            appendText(new String("-----------------------------------------"));
            appendText(new String("----  UDB Information not available -----"));
            appendText(new String("-----------------------------------------"));
        }
    }


    // Fires a UDBExtractorV5Event to all listeners
    private void fireEvent(UDBExtractorV5Event changeEvent) {

        trace.println("UDBExtractorV5::fireEvent Invoked",1);

        // Iterates over a copy, so a listener that adds or removes listeners while handling the
        // event does not change this loop; only add and remove are synchronized, not this method.
        Vector 	undoListeners = (Vector)listeners.clone();

        for (int i = 0, n = undoListeners.size(); i < n; i++)
        ((UDBExtractorV5Listener) undoListeners.elementAt(i)).processUDBExtractorV5(changeEvent);
    }

    public synchronized void addUDBExtractorV5Listener(UDBExtractorV5Listener l) {

        trace.println("UDBExtractorV5::addUDBExtractorV5Listner Invoked",1);

        listeners.addElement(l);
    }

    public synchronized void removeUDBExtractorV5Listener(UDBExtractorV5Listener l) {

        trace.println("UDBExtractorV5::removeUDBExtractorV5Listner Invoked",1);

        listeners.removeElement(l);
    }

    /**
     * Builds a hex string with two lowercase digits per byte, in array order. For example, {0x0A,
     * (byte)0xFF} gives "0aff", and an empty array gives "".
     */
    private String byteArrayToString(byte[] LV) {

        String 	returnString 	= "";
        int 	i 				= 0;
        int 	value 			= 0;

        for( i = 0 ; i < LV.length ; i++) {
            // Masking turns the signed byte into 0 to 255, so a byte of -1 becomes "ff" instead of
            // "ffffffff".
            value 			= ((LV[i]) & 0xff) ;

            String buffer 	= Integer.toHexString(value) ;

            // Values below 16 give a single digit, for example 10 becomes "a", which is padded to
            // "0a" so every byte takes exactly two characters.
            if( buffer.length() == 1 ) {
                buffer = "0" + buffer;
            }

            returnString = returnString + buffer;
        }

        return returnString;
    }

}
