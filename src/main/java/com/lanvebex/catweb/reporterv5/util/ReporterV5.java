/*
 * Shows a dialog that reports the attributes of elements in opened model documents and links its
 * table rows to the 3D selection. The constructor reads the column names from an
 * administration.properties file on the server, and updateReporterV5 fills the document list.
 * Picking documents records their list indices in indice. Display then runs initializeCorba, which
 * asks each chosen document's remote reporter for its elements and attributes, and then
 * initializeData, initializeSheet and fillSheet, which must run in that order. Picking a sheet
 * line adds the matching 3D element to the shared selection bag, and selection events from the bag
 * select the matching line back; highlightInTheSheet marks the round trips that started in the
 * sheet. Search results and selections collect in resultat, which the arrow buttons and the
 * reframe option step through, and Close or window closing notifies ReporterV5Listener objects.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHolder;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catiav5drv.view.CatiaV5RemoteViewInterface;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.misc.panel.SheetEvent;
import com.lanvebex.catweb.misc.panel.SheetListener;
import com.lanvebex.catweb.reporterv5.AttributesIDL;
import com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB;
import com.lanvebex.catweb.reporterv5.CATIAReporterv5ORBHelper;
import com.lanvebex.catweb.reporterv5.allAttributesHolder;
import com.lanvebex.catweb.reporterv5.allElementsHolder;
import com.lanvebex.catweb.reporterv5.command.ReporterV5Command;
import com.lanvebex.catweb.reporterv5.event.ReporterV5Event;
import com.lanvebex.catweb.reporterv5.event.ReporterV5Listener;
import com.lanvebex.catweb.reporterv5.event.SearchBoxEvent;
import com.lanvebex.catweb.reporterv5.event.SearchBoxListener;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;
import com.lanvebex.catweb.visu.view.View;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.IntHolder;


public class ReporterV5 extends CATletDialog
	implements ActionListener, WindowListener, ItemListener, SearchBoxListener, SelectionListener, SheetListener {

	private java.awt.List modelList;
	private CATOvalButton bDisplay;
	private CATOvalButton bSearch;
	private CATOvalButton bClose;
	/**
	 * Background used for the buttons, the sheet and the arrow buttons; the text on them is white.
	 */
	private Color   cBG  = PortalColors.getColor("Background");

	private final String sDisplay					= StaticData.BUTTON_DISPLAY;
	private final String sSearch					= StaticData.BUTTON_SEARCH;
	private final String sClose					    = StaticData.BUTTON_CLOSE;
	private final String sReporter				    = StaticData.REPORTER;
	private final String sResults					= StaticData.RESULTS;
	private final String sLabelError				= StaticData.LABEL_ERROR;
	private final String sFormatError		 	    = StaticData.FORMAT_ERROR;
	private final String notContained				= StaticData.NOT_CONTAINED;
	private final String catPathElement			    = StaticData.CATPATH_ELEMENT;
	private final String detailElement			    = StaticData.DETAIL_ELEMENT;
	private final String sAdministrationNotFound    = StaticData.ADMINISTRATION_NOT_FOUND;
	private final String reporterStart			    = StaticData.REPORTER_START;
	private final String sArrowDown 			    = StaticData.ARROW_DOWN;
	private final String sArrowUp	 			    = StaticData.ARROW_UP;
	private final String reframeOnElement			= StaticData.REFRAME_ON_ELEMENT;
   
	private Image imageArrowUp;
	private ImageButton imageButtonArrowUp;
	private Image imageArrowDown;
	private ImageButton imageButtonArrowDown;
   
	private BorderPanel borderResultPanel;
	private Sheet sheet;
	/**
	 * Sheet size: one row per entry of vElementID and one column per administration entry; both
	 * are set by initializeData.
	 */
	private int nbLines;
	private int nbColumns;
	/**
	 * Cell values keyed as column name, '@', line, '@', column, e.g. "Mass@3@1". fillSheet
	 * rebuilds this table and the SearchBox receives it.
	 */
	private Hashtable value;
	/**
	 * ReporterV5Listener objects notified through fireEvent; they are added and removed by the
	 * synchronized methods.
	 */
	private Vector listeners;
	private SearchBox searchBox;

	private DocumentManager documentManager;
	/**
	 * Indexed like listDocuments, so only the slots of documents chosen at Display time are
	 * filled; its length is the count of opened documents, not of chosen ones.
	 */
	CatiaV5Document[] v5Doc;
	private Document[] listDocuments;
	private int listDocumentsLength;
	private int indiceDocSelected;
	/**
	 * Document nodes of the chosen documents, indexed like listDocuments; their scene node or
	 * model is searched when a row is mapped to the 3D view.
	 */
	CatiaV5DocumentNode[] catiav5DocumentNode;
	/**
	 * Row titles: names of elements whose name starts with "*", in the order the reporters
	 * returned them. A row index is a position in this vector.
	 */
	private Vector vElementID;
	/**
	 * Column titles read from administration.properties, with each '@' turned into a space.
	 */
	private Vector resultAdministration;

	/**
	 * Maps each element name to the attribute array returned for it. Names without "*" are stored
	 * too, and entries stay between Display runs.
	 */
	private Hashtable hAttributesIDL;
    private int getSelectedItemLength;
	/**
	 * Integer indices of the selected modelList items, in selection order. They index
	 * listDocuments, v5Doc and catiaReporterv5Stub, and element 0 picks the stub used to map 3D
	 * selections.
	 */
	private Vector indice;
	/**
	 * IntComparable row indices that the arrow buttons step through. createArrayOfIndex keeps them
	 * sorted, or the search box's result lines replace them.
	 */
	private Vector resultat;

    private int nbLinesSelected;
   
	private boolean firstTime = true;

    private SelectionBag selectionBag=null;
	/**
	 * One remote reporter per document index. It stays null until the first Display, so until then
	 * the selection and reframe handlers return early.
	 */
	CATIAReporterv5ORB[] catiaReporterv5Stub = null;
	/**
	 * Maps each non-empty element name to the Integer element id the remote reporter uses, so a
	 * row title can be turned back into a call argument.
	 */
	Hashtable hNlsStringJele;
	/**
	 * Set when the user picks a sheet line, so the selection event this causes can be told apart
	 * from one started in the 3D view; the handlers clear it after use.
	 */
	private boolean highlightInTheSheet;
	private View view = null;
	/**
	 * Row most recently picked in the sheet; it is used again when the selection round trip comes
	 * back to the sheet.
	 */
	private int val ;
	/**
	 * True only while displayActivated runs. Selection events raised by search results therefore
	 * skip the arrow update and follow the search rules of highlightLineSelected.
	 */
	private boolean searchActivated = false;
	/**
	 * Whether the last localViewer call found its element in the scene; highlightSheet marks rows
	 * only when it did.
	 */
	private boolean nodeVisu = false;
	/**
	 * Set when administration.properties cannot be read; Display then only shows a message.
	 */
	private boolean administrationNotFound = false;
	private boolean isOSServerUnix = true;
	/**
	 * Server path separator: "/" for a UNIX server and a backslash otherwise. It is used to cut
	 * file names out of document paths.
	 */
	private String separator;
	/**
	 * Row shown at the top of the sheet and the starting point of the arrow buttons, which expect
	 * it to be one of resultat's values.
	 */
	private int currentPosition = 0;
	private Checkbox reframeCheckBox = null; 
	boolean reframeOnFirstLine = false;
	/**
	 * Lets actionCATPathElement show only one error message until setVisible, Search or
	 * highlightSheet resets it.
	 */
	private boolean errorMsgBoxShown = false;   

	  /**
	   * Builds the three panels and the buttons, reads the column names at once, and registers
	   * with the selection bag and the view held by ReporterV5Command. The model must be a
	   * CommonModel. Search stays disabled until a Display has produced a sheet.
	   */
	  public ReporterV5(Frame parentFrame, String name, Model model) {
		super(parentFrame, name);
		listeners = new Vector(0);
		searchBox = null;

		// Multiple-selection list with five visible rows; its item events drive indice and the
		// document manager's selection.
		modelList = new java.awt.List(5, true);
		modelList.setForeground(Color.black);
		modelList.addItemListener(this);

     	bDisplay = new CATOvalButton(sDisplay, false);
	    bDisplay.setBackground(cBG);
	    bDisplay.setForeground(Color.white);
	    bDisplay.addActionListener(this);

	    bSearch = new CATOvalButton(sSearch, false);


		bSearch.setName(this.getClass().getName()+"bSearch");

	    bSearch.setBackground(cBG);
	    bSearch.setForeground(Color.white);
	    bSearch.addActionListener(this);
	    bSearch.setEnabled(false);

	    bClose = new CATOvalButton(sClose, false);

				
		bClose.setName(this.getClass().getName()+"bClose");


		bClose.setBackground(cBG);
		bClose.setForeground(Color.white);
		bClose.addActionListener(this);

		setLayout(new BorderLayout(5, 5));		
		displayTopPanel();
		displayResultPanel();
		displayBottomPanel();
	   
	    setSize(500,400);
	    addWindowListener(this);
	   
	    documentManager=(((CommonModel)model).getDocumentManager());
	    imageArrowUp = null;
	    imageArrowDown = null;
	   
	    // Reading the file here also sets separator, which initializeCorba and the row-to-document
	    // lookups need later.
	    resultAdministration = getAdministrationProperties();
	    resultAdministration = changeResultAdministration(resultAdministration);

	    vElementID = new Vector();
	    hAttributesIDL = new Hashtable();

	    value = new Hashtable();
	    getSelectedItemLength=1;

	    indice = new Vector();
	    resultat = new Vector();

	    selectionBag = ReporterV5Command.getSelectionBag();
		selectionBag.addSelectionListener(this);

		view = ReporterV5Command.getView();

	    hNlsStringJele = new Hashtable();
	    highlightInTheSheet=false;
	}



	/**
	 * Builds the file path from the server's CATW3PublishPath and the separator chosen from
	 * CATServerOS, then lets Data parse the stream into a vector of names. On IOException it
	 * prints the trace, sets administrationNotFound and returns what result holds, which is an
	 * empty vector when the read fails before parsing ends.
	 */
	public Vector getAdministrationProperties() {
	Vector result=new Vector();

        Data pretraitement = new Data();
        InputStream stream = null;
        try {
            stream = null;
			String osServer = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
			ReporterV5Command.trace.println("Environment var CATServerOS = '"+osServer+"'");
			// Any value other than exactly "UNIX", null included, selects the backslash separator.
			if ("UNIX".equals(osServer))
					isOSServerUnix = true;
			else isOSServerUnix = false;

			if (isOSServerUnix)
				separator = "/";
			else
				separator = "\\";
			stream = new RemoteFileInputStream(CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath")+ separator +"administration.properties");
    	    	pretraitement.createAdministrationProperties(stream);
            result = pretraitement.setAdministrationProperties();
			stream.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            administrationNotFound = true;
        }
        	return result;
        }

	 /**
	  * Returns a new vector with each '@' replaced by a space, e.g. "Part@Number" becomes "Part
	  * Number". Because fillSheet joins keys with '@', every '@' in a key is then a separator.
	  */
	 public Vector changeResultAdministration (Vector vec){
	 int size=vec.size();
	 Vector vecAch = new Vector(size);
	 for(int i=0; i<size; i++){
		vecAch.addElement(((String)vec.elementAt(i)).replace('@',' '));
	     }
     	    return vecAch;
     	}

	/**
	 * Puts the document list and the Display and Search buttons in a grid inside a titled border
	 * at the top of the dialog.
	 */
	public void displayTopPanel(){
	BorderPanel top = new BorderPanel();
	top.setInternalInsets(new Insets(10,15,10,15));
	top.setDALBorder(sReporter);
	top.setForeground(Color.black);
	top.setLayout(new GridBagLayout());
	DisplayPanel.ajouter(top, modelList, 0, 0, 2, 2, 1.0, 1.0);
	DisplayPanel.ajouter(top, bDisplay, 2, 0, 1, 1, 0, 15, 0, 0, 10, 10, 10, 10, 0.0, 0.0);
	DisplayPanel.ajouter(top, bSearch, 2, 1, 1, 1, 0, 11, 0, 0, 10, 10, 10, 10, 0.0, 0.0);
	add(top, BorderLayout.NORTH);
	}

	/**
	 * Creates the titled results area empty; after each Display, initializeSheet gives it its
	 * layout and content.
	 */
	public void displayResultPanel() {
        borderResultPanel = new BorderPanel() ;
		Insets inResultPanel = new Insets(10,15,10,15);
		borderResultPanel.setInternalInsets(inResultPanel);
		borderResultPanel.setDALBorder(sResults);
		borderResultPanel.setForeground(Color.black);
		add(borderResultPanel, BorderLayout.CENTER);
	}

	public void displayBottomPanel(){
	Panel b = new Panel();
	b.add("Center", bClose);
	add(b, BorderLayout.SOUTH);
	}

	/**
	 * Must run after initializeCorba has rebuilt vElementID and before initializeSheet, which
	 * sizes the sheet from these counts.
	 */
	public void initializeData(){
	        nbLines = vElementID.size();
			nbColumns = resultAdministration.size();
		}

		/**
		 * Builds a fresh read-only sheet of nbColumns by nbLines, plus the arrow buttons and the
		 * reframe checkbox, in the results panel. The arrow images must be loaded before this
		 * call, which Display does. The arrows start disabled until a search or a multiple
		 * selection gives them several rows.
		 */
		public void initializeSheet() {
			sheet = new Sheet(nbColumns, nbLines);
			sheet.addSheetListener(this);
			sheet.unsetModeLight();
			sheet.setBackground(cBG);
			sheet.setForeground(Color.white);
			sheet.setSelectedColumn(false);
			sheet.setChangeFirstLine(true);
			sheet.setEditable(false);

				GridBagLayout gridbagResult = new GridBagLayout();
				borderResultPanel.setLayout(gridbagResult);

				imageButtonArrowUp = new ImageButton(imageArrowUp);
				imageButtonArrowUp.setEnabled(false);
	            imageButtonArrowUp.setBackground(cBG);
		        imageButtonArrowUp.addActionListener(this);
		        imageButtonArrowDown = new ImageButton(imageArrowDown);
				imageButtonArrowDown.setEnabled(false);
		        imageButtonArrowDown.setBackground(cBG);
		        imageButtonArrowDown.addActionListener(this);

				DisplayPanel.ajouter(borderResultPanel, sheet, 0, 0, 2, 2, 1.0, 1.0);
				DisplayPanel.ajouter(borderResultPanel, imageButtonArrowUp, 2, 0, 1, 1, 0, 10, 0, 0, 10, 10, 10, 10, 0.0, 0.0);
				DisplayPanel.ajouter(borderResultPanel, imageButtonArrowDown, 2, 1, 1, 1, 0, 10, 0, 0, 10, 10, 10, 10, 0.0, 0.0);

				reframeCheckBox = new Checkbox(reframeOnElement,false);


		reframeCheckBox.setName("reframeCheckBoxReporterV5");


				reframeCheckBox.addItemListener(this);
				DisplayPanel.ajouter(borderResultPanel, reframeCheckBox, 0, 2, 1, 1, 0, 10, 0, 0, 2, 2, 2, 2, 0.0, 0.0);
				
				borderResultPanel.validate();
		}

	/**
	 * Writes the column and row titles. Then, for each cell, it scans that row's attribute array
	 * for an attribute whose trimmed name equals the trimmed column name. A match sets the cell
	 * and records it in value; e.g. column "Mass" on row 3, column 1 gives the key "Mass@3@1".
	 * With duplicate attribute names the last one wins, and cells without a match stay empty.
	 */
	public void fillSheet() {
		String element = null;
        
	    // Because value is reset here, a SearchBox built later sees only the current sheet.
	    firstTime = true;
		value = new Hashtable();

		for (int i = 0; i < nbColumns; i++) {
		  String elemResult = (String)resultAdministration.elementAt(i);
		  	sheet.getTitleColumn(i).setText(elemResult);
		}

		for (int i = 0; i < nbLines; i++) {
			// Row titles are padded with spaces on both sides for display only; the unpadded names
			// stay in vElementID.
			sheet.getTitleLine(i).setText("     "+((String)vElementID.elementAt(i)).concat("      "));
		}

		for (int ligne = 0; ligne < nbLines; ligne++) {
		  for (int col = 0; col < nbColumns; col++) {
            // Every row name has an entry here, because initializeCorba stores attributes for each
            // name it lists.
            AttributesIDL attributeIDL[]=(AttributesIDL[])hAttributesIDL.get(vElementID.elementAt(ligne));
            int length = attributeIDL.length;
		    for(int m=0;m<length;m++)
		    {
			String nameResultAdministration = ((String)resultAdministration.elementAt(col)).trim();
			String key= nameResultAdministration.concat("@").concat(Integer.toString(ligne)).concat("@").concat(Integer.toString(col));
			String attrName = CorbaServices.convertCorbaStringToString(attributeIDL[m].name).trim();	
			String attrValue = CorbaServices.convertCorbaStringToString(attributeIDL[m].value).trim();
			if (nameResultAdministration.equals(attrName)) {
			CellString cell = new CellString(attrValue);
				value.put(key,attrValue);
					sheet.setCell(col, ligne, cell);
				}
		    }
		  }
		}
	  }

	/**
	 * Refills modelList from the document manager's opened documents, skipping null entries and
	 * paths that begin with "Mirror ". When exactly one item is listed, it is selected in code,
	 * which raises no ItemEvent in AWT, so index 0 is added to indice and Display is enabled here.
	 * Otherwise Display waits for a user selection.
	 */
	public void updateReporterV5() {
		
		if(documentManager!= null) {
			modelList.removeAll();
			listDocuments = documentManager.getListOfOpenedDocuments();
			if (listDocuments != null) {
			    listDocumentsLength = listDocuments.length;
			    String[] itemLabel = new String[listDocumentsLength];

			    for (int i=0; i < listDocumentsLength; i++){
			      if(listDocuments[i] != null) {
					ReporterV5Command.trace.println("listDocuments["+i+"] = "+listDocuments[i].toString());
					itemLabel[i] = listDocuments[i].getPathName();
					
					if (!itemLabel[i].startsWith("Mirror ")) {
						modelList.add(itemLabel[i]);
					}
			      }
			    }	
				indiceDocSelected = 0;
				if(modelList.getItemCount() == 1) {
					modelList.select(0);
					indice.addElement(new Integer(0));
					bDisplay.setEnabled(true);
				}
				else
					bDisplay.setEnabled(false);
			}
		}
	}
	  
	 public DocumentManager getDocumentManager() {
		return documentManager;
	 }

	 public int getListDocumentsLength() {
		return listDocumentsLength;
	 }

	 public Document[] getDocument() {
		return listDocuments;
	 }

	 /**
	  * Labels of the selected items in list order; the deselection walk in itemStateChanged relies
	  * on this order.
	  */
	 public synchronized String[] getSelectionList(){
		return modelList.getSelectedItems();
	 }
	/**
	 * Hides the dialog, then clears the sheet, empties indice, hides the search box and empties
	 * the first nbColumns choice lists from SearchBox.getListChoice(). Search is disabled and the
	 * status message cleared. The view is refreshed after the wait cursor is hidden.
	 */
	public void closingReporter() {
            CommonSupport.showWaitingCursor();
		setVisible(false);
		if (sheet != null)
			sheet.removeAll();
		if (indice != null)
			indice.removeAllElements();
		if (searchBox!=null) {
			searchBox.setVisible(false);
			for (int i=0; i < nbColumns; i++) {
				SearchBox.getListChoice()[i].removeAll();
			}
			removeComponentListener(searchBox);
		}
		bSearch.setEnabled(false);
		ReporterV5Command.setStatusMessage("");
                CommonSupport.hideWaitingCursor();
		view.refresh();
	}



	/**
	 * For each selected index it keeps only V5 documents whose path ends in ".model". It gets the
	 * document node's remote object, queries it for "CATIAReporterv5ORBInt" and narrows the result
	 * to a reporter stub. With design mode set, it lists the element ids and reads each one's name
	 * and attributes; names starting with "*" become rows. A nonzero return code skips that step.
	 * A document with another extension shows the format message and leaves Search disabled.
	 */
	public void initializeCorba() {
	       
	    // Arrays are sized by the number of opened documents so they can be indexed by list
	    // position; the slots of documents not chosen stay null.
	    v5Doc =  new CatiaV5Document[listDocumentsLength];
	    catiav5DocumentNode = new CatiaV5DocumentNode[listDocumentsLength];
		CATBaseUnknownORB[] model3DGroupORB = new CATBaseUnknownORB[listDocumentsLength];
	    catiaReporterv5Stub = new CATIAReporterv5ORB[listDocumentsLength];

	    InputStream stream = null;
	    String nomFichier = null;
	    int i=0;
	    // Only the row list is reset here; hNlsStringJele and hAttributesIDL keep their entries
	    // from earlier runs.
	    vElementID = new Vector();
	    int indiceLength = indice.size();
	    boolean ackMessageError = true;
	    if(documentManager!= null) {
			for(int j=0;j<indiceLength;j++) {
				i = ((Integer)indice.elementAt(j)).intValue();

				if(listDocuments[i] instanceof CatiaV5Document) {
						v5Doc[i] = (CatiaV5Document)listDocuments[i];
						if(v5Doc[i] != null) {
							ReporterV5Command.trace.println(listDocuments[i].toString());
							if ((v5Doc[i].getPathName()).endsWith(".model")) {
								catiav5DocumentNode[i] = (CatiaV5DocumentNode)documentManager.findDocumentNode(v5Doc[i].getPathName());

						    // The file name is the text after the last separator, e.g.
						    // "/data/Engine.model" gives "Engine.model". It is only needed when
						    // several items are selected.
						    if(getSelectedItemLength>1) {
							String uneChaine = v5Doc[i].getPathName();
							int pos = uneChaine.lastIndexOf(separator);
							int lenHome = uneChaine.length();
							nomFichier = uneChaine.substring(pos+1,lenHome);
						    }
				        if(catiav5DocumentNode[i]!=null) {
					      model3DGroupORB[i] = catiav5DocumentNode[i].getRemoteObject();
							ReporterV5Command.trace.println("RemoteObject "+model3DGroupORB[i]);
							if(model3DGroupORB[i]!=null) {
						    CATBaseUnknownORBHolder catBaseUnNormalISTNVTrustedHolder=new CATBaseUnknownORBHolder();
								// Zero means the interface is supported and the holder now carries
								// the object to narrow.
								int rc=model3DGroupORB[i].QueryInterfaceORB("CATIAReporterv5ORBInt",catBaseUnNormalISTNVTrustedHolder);
							if(rc==0) {
								catiaReporterv5Stub[i]=CATIAReporterv5ORBHelper.narrow(catBaseUnNormalISTNVTrustedHolder.value);
				          allElementsHolder elements = new allElementsHolder();
				          allAttributesHolder myAllAttributesHolder= new allAttributesHolder();
				          NlsStringHolder name = new NlsStringHolder();
				          // Elements are listed only when switching the reporter into design mode
				          // returns zero.
				          if(catiaReporterv5Stub[i].setDesignMode(1)==0) {
							  rc = catiaReporterv5Stub[i].getListOfElements(elements);
													if (rc == 0) {
								int[] the_jele= elements.value;
								int length = the_jele.length;
							  ReporterV5Command.trace.println("NbElements "+length);
											String nameString;

								for(int k= 0; k < length; k++) {
								rc = catiaReporterv5Stub[i].getListOfAttributes(the_jele[k], name, myAllAttributesHolder);
														if (rc == 0) {
															nameString = CorbaServices.convertCorbaStringToString(name.value);
									// With several documents each name gets the file suffix, e.g.
									// "*Bolt" becomes "*Bolt of Engine.model", so the same element
									// name in two documents maps to two rows.
									if (getSelectedItemLength > 1)
															nameString = nameString.concat(" of "+ nomFichier);
									               if (!nameString.equals(""))
									             	  hNlsStringJele.put(nameString, new Integer(the_jele[k]));
									               // Only names starting with "*" become rows; the
									               // others are still recorded below with their
									               // attributes.
									               if (nameString.startsWith("*")){
										  	          vElementID.addElement(nameString);
														}
									               AttributesIDL[] attributes = myAllAttributesHolder.value;
										            hAttributesIDL.put(nameString,attributes);
									         	}
								}
							}
				         	}
				        } 
							}
						}
							}
						else {
					    CommonSupport.sendNonAckMessage(1, sFormatError);
					   ackMessageError = false;
						}
						}
						else {
							CommonSupport.sendNonAckMessage(1, sLabelError);
					}
				}
				else
					    ReporterV5Command.trace.println("listDocuments[i] : "+listDocuments[i].toString());
			}
			// The previous sheet and its controls are removed from the results panel before
			// initializeSheet adds new ones.
			if(sheet!=null) {
               borderResultPanel.removeAll();
	    	   sheet.removeAll();
			}
			initializeData();
		    initializeSheet();
		    fillSheet();
		    sheet.refresh();
	        view.refresh();
	        // ackMessageError turns false when any chosen document had the wrong extension, so
	        // Search stays off.
	        bSearch.setEnabled(ackMessageError);
	    }
	}

	 public void setNbLinesSelected(int nb){
	 	nbLinesSelected=nb;
	 }

   /**
    * Drops the references to widgets, data and remote stubs, and detaches from the checkbox and
    * the sheet. cleanUpListener must run first, because it uses selectionBag and searchBox, which
    * this method sets to null.
    */
   public void cleanUp() {
		modelList=null;
		bDisplay=null;
		bSearch=null;
		bClose=null;

		imageArrowUp=null;
		imageButtonArrowUp=null;
		imageArrowDown=null;
		imageButtonArrowDown=null;

		borderResultPanel=null;

		if(reframeCheckBox != null)  {
			reframeCheckBox.removeItemListener(this);
			reframeCheckBox = null;
		}
		if(sheet != null) {
			sheet.removeSheetListener(this);
			sheet = null;
		}
		
		nbLines=0;
		nbColumns=0; 
		value=null;
		listeners=null;

		searchBox=null;

		indiceDocSelected = 0; 
		vElementID = null;
		resultAdministration = null; 
		hAttributesIDL = null;
		getSelectedItemLength=0;
		indice = null;
		resultat = null;
		nbLinesSelected=0;
		selectionBag=null;
		catiaReporterv5Stub = null;
		hNlsStringJele = null;

		catiav5DocumentNode = null;
	}

	/**
	 * Detaches from the selection bag and the search box. selectionBag must still be set, so this
	 * must be called before cleanUp.
	 */
	public void cleanUpListener() {
		selectionBag.removeSelectionListener(this);
		if(searchBox != null)
			searchBox.removeSearchBoxListener(this);
	}

	

	/**
	 * Dispatches on the event source to Display, Search, Close or the arrow handling, then traces
	 * resultat and currentPosition for every event.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if(obj == bDisplay)
		{
			// Without a column list no sheet can be built, so Display only reports the missing
			// administration file.
			if(!administrationNotFound)		{

				CommonSupport.showWaitingCursor();
				// Every opened document is deselected in the manager before the reporters are
				// queried.
				for (int i=0;i<listDocumentsLength;i++)
					documentManager.select(listDocuments[i], false);
				
				// The arrow images must be loaded before initializeCorba, whose call to
				// initializeSheet builds the arrow buttons from them.
				imageArrowUp = ImageLoader.loadImagefromClassRoot(sArrowUp);
				imageArrowDown = ImageLoader.loadImagefromClassRoot(sArrowDown);

				initializeCorba();
				// Dropping the old search box makes the next Search build one from the new sheet's
				// data.
				if (searchBox != null)
					searchBox = null;
				borderResultPanel.setVisible(true);
				CommonSupport.hideWaitingCursor();
				ReporterV5Command.setStatusMessage(reporterStart);
				// Display stays off until the document selection changes again.
				bDisplay.setEnabled(false);
			}
			else {
				CommonSupport.sendNonAckMessage(1, sAdministrationNotFound);
			}	
		}
		 else

		if(obj == bSearch) {	
			selectionBag.clear();
			view.refresh();
			CommonSupport.showWaitingCursor();
			if (searchBox != null)
				searchBox.removeLinesSelected();
	    	sheet.unselectAll();
			// The search box is built once per Display from the current column count, cell values,
			// column names and rows, and is reused on later Search clicks.
			if(searchBox == null)	{
				searchBox = new SearchBox(CommonSupport.getMainFrame(), sSearch,nbColumns,value,resultAdministration,nbLines,vElementID);
				searchBox.addSearchBoxListener(this);
				searchBox.setBReset(false);
				searchBox.pack();
				}
				// The component listener is added again on each click; displayActivated removes it
				// on outcomes 0, 2 and 3.
				addComponentListener(searchBox);
				searchBox.show();
				sheet.refresh();
				firstTime = true;
				errorMsgBoxShown = false;
				CommonSupport.hideWaitingCursor();
				bDisplay.setEnabled(false);
			}
 		    else

		if(obj == bClose)	{
			// Close also clears the selection bag, then tells the listeners with event id 0.
			closingReporter();
			if (selectionBag != null)
				selectionBag.clear();
			if (searchBox != null)
				removeComponentListener(searchBox);
		    fireEvent(new ReporterV5Event(this, 0));
			}
			else

		if(obj == imageButtonArrowUp) {
			CommonSupport.showWaitingCursor();
			// Moves to the previous row in resultat. The scan from the end relies on
			// currentPosition being one of its values; e.g. resultat [2, 5, 9] with
			// currentPosition 5 finds index 1 and moves to 2. At the first value nothing happens.
			if (!resultat.isEmpty()) {
				if (currentPosition > ((IntComparable)resultat.firstElement()).val) {
					int index = resultat.size()-1;
					while(((IntComparable)resultat.elementAt(index)).val != currentPosition) {
						index--;
					}
					int newPosition = (((IntComparable)resultat.elementAt(index-1)).val);
					currentPosition = newPosition;
					sheet.setFirstLine(newPosition);
					// The view follows the new top row only while the reframe checkbox is ticked.
					if (reframeOnFirstLine)
						doReframeOnFirstLine();
				}
			}
			CommonSupport.hideWaitingCursor();
    }
    		else
    
		if (obj == imageButtonArrowDown) {
			CommonSupport.showWaitingCursor();
			// Works like the up arrow in the other direction: with [2, 5, 9] and currentPosition
			// 5, the forward scan finds index 1 and moves to 9. At the last value nothing happens.
			if (!resultat.isEmpty()) {
				if (currentPosition < ((IntComparable)resultat.lastElement()).val) {
					int index = 0;
					while (((IntComparable)resultat.elementAt(index)).val != currentPosition) {
						index++;
					}
					int newPosition = (((IntComparable)resultat.elementAt(index+1)).val);
					currentPosition = newPosition;
					sheet.setFirstLine(newPosition);
					if (reframeOnFirstLine)
						doReframeOnFirstLine();
				}
			}
			CommonSupport.hideWaitingCursor();
		}
		ReporterV5Command.trace.println("lines result : "+resultat.toString());
		ReporterV5Command.trace.println("current position : "+currentPosition);
    }

	public void windowActivated(WindowEvent windowEvent) {
	}

	public void windowClosed(WindowEvent windowEvent) {
	}

	/**
	 * Closing the window does what Close does, except that the selection bag is left unchanged.
	 */
	public void windowClosing(WindowEvent windowEvent) {
		closingReporter();
		if (searchBox!=null)
			removeComponentListener(searchBox);
	    fireEvent(new ReporterV5Event(this, 0));
	}

	public void windowDeactivated(WindowEvent windowEvent) {
	}

	public void windowDeiconified(WindowEvent windowEvent) {
	}

	public void windowIconified(WindowEvent windowEvent) {
	}

	public void windowOpened(WindowEvent windowEvent) {
	}


	/**
	 * Works on a copy of the listener vector, so a listener may add or remove listeners while the
	 * event is being delivered.
	 */
	private void fireEvent(ReporterV5Event reporterEvt) {
	    Vector targets = (Vector) listeners.clone();
		
		int size = targets.size();
		for(int i = 0; i < size; i++) {
			ReporterV5Listener target = (ReporterV5Listener)targets.elementAt(i);
			target.processReporterV5(reporterEvt);
		}
	}

	public synchronized void addReporterV5Listener(ReporterV5Listener listener) {
	    listeners.addElement(listener);
	}

	public synchronized void removeReporterV5Listener(ReporterV5Listener listener) {
	    listeners.removeElement(listener);
	}




	/**
	 * The reframe checkbox only updates reframeOnFirstLine and, when ticked, reframes at once. For
	 * list items, the method copies the selection into indice and the document manager, then
	 * disables Search and hides the results. The sheet no longer matches the chosen documents
	 * until Display runs again.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getSource() == reframeCheckBox) {
			reframeOnFirstLine = reframeCheckBox.getState();
			if (reframeOnFirstLine) {
				doReframeOnFirstLine();
			}
			return;
		}
          
		bDisplay.setEnabled(true);
		String[] str = getSelectionList();
		// This count later decides whether element names get a file suffix.
		getSelectedItemLength = str.length;
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
			// For a java.awt.List the event item is the Integer index of the item, so indice holds
			// list positions.
			indice.addElement(itemEvent.getItem());
			for (int i=0; i < listDocumentsLength; i++) {
			          for (int j = 0; j < getSelectedItemLength; j++) {
				        // Every opened document whose path equals one of the selected labels is
				        // selected in the manager.
				        if (listDocuments[i]!= null && str[j].equals(listDocuments[i].getPathName())) {
								documentManager.select(listDocuments[i], true);
								if(!firstTime) {
				    				indiceDocSelected = i;
				    				firstTime = true;
								}
			          	}
			}
		}
		}
		if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
	 		// On deselection all documents are unselected, and the ones still selected in the list
	 		// are selected again.
	 		indice.removeElement(itemEvent.getItem());
			for(int i=0;i<listDocuments.length;i++) {
				documentManager.select(listDocuments[i],false);
			}

			// l is not reset between labels. The selected labels come in list order and the list
			// follows listDocuments order, so each match lies further along. The scan also stops
			// at a null document.
			int l=0;
			for (int k=0;k<str.length;k++) {
				while(listDocuments[l]!=null && !(listDocuments[l].getPathName().equals(str[k])))
				l++;
				if (listDocuments[l]!=null && listDocuments[l].getPathName().equals(str[k]))
				documentManager.select(listDocuments[l],true);
			}
	 	}
		bSearch.setEnabled(false);
		borderResultPanel.setVisible(false);
	}

	
	/**
	 * Handles search box outcomes by identifier. 0 highlights the results and drops the component
	 * listener. 1 unselects the sheet, clears the selection bag when the event's apply state is
	 * set, and highlights. 2 unselects and drops the listener. 3 only drops the listener.
	 * searchActivated stays true throughout, so selection events raised meanwhile are treated as
	 * search results.
	 */
	public void displayActivated(SearchBoxEvent evt) {
		searchActivated = true;
		int returnEvent= evt.getEventIdentifier();
		if (returnEvent == 0) {
			// A local viewer maps rows through UUIDs in the scene; otherwise rows are mapped
			// through the remote model.
			if (ReporterV5Command.isLocalViewer()) 
				highlightSheet(true);
			if(!ReporterV5Command.isLocalViewer())
				highlightSheet(false);
			removeComponentListener(searchBox);
		} else
			if(returnEvent == 2) {
				sheet.unselectAll();
				removeComponentListener(searchBox);
			}
			else
				if(returnEvent == 1) {
					sheet.unselectAll();
					if (evt.getApplyEventState()) {
						selectionBag.clear();
					}
					if (ReporterV5Command.isLocalViewer()) 
						highlightSheet(true);
					if(!ReporterV5Command.isLocalViewer())
						highlightSheet(false);
				}
				else
					if(returnEvent == 3)
						removeComponentListener(searchBox);
		searchActivated = false;
	}

	/**
	 * Takes the search box's lines as the new resultat. For each distinct row, it finds the row's
	 * document and adds its 3D element to the selection bag. The first distinct row becomes
	 * currentPosition and the top of the sheet, and the arrows are enabled only when resultat has
	 * more than one entry. An empty result returns at once, leaving the arrows and the sheet
	 * unchanged.
	 */
	private void highlightSheet(boolean isLocal) {
		resultat = searchBox.getLinesSelected();
		errorMsgBoxShown = false; 
		int size = resultat.size();
		if (size < 1)
			return;

		setNbLinesSelected(size);
		int index = 0;
		Vector selected = new Vector();
       		for (int element=0; element < size ;element++) {
				try {
					int intJ = (((IntComparable)resultat.elementAt(element)).val);
					Integer jeleVector= new Integer(intJ);
					// selected keeps rows in the order they are met and stops a row listed twice
					// from being sent twice.
					if (!selected.contains(jeleVector)) {
						selected.addElement(jeleVector);
						// With more than one document slot, the owning document is found by
						// comparing the text after the last " of " with each chosen document's
						// file name; e.g. "*Bolt of Engine.model" matches "Engine.model". If none
						// matches, index keeps the last document tried.
						if (v5Doc.length > 1) {
							String nlsName =((String)vElementID.elementAt(intJ)).substring
								(((String)vElementID.elementAt(intJ)).lastIndexOf(" of ")+4);
							int j = 0;
							boolean found = true;
							while( found && j < indice.size()) {
								index = ((Integer)indice.elementAt(j)).intValue();
								Object obj = v5Doc[index].getPathName();
								String uneChaine = (String)obj;
								int pos = uneChaine.lastIndexOf(separator);
								int lenHome = uneChaine.length();
								String nomfichier = uneChaine.substring(pos+1,lenHome);
								int test = nlsName.compareTo(nomfichier);
								if (test == 0)
									found = false;
								j++;
							}	
						}
					if (isLocal) {					
						String jele = (String)vElementID.elementAt(jeleVector.intValue());
						localViewer((Integer)hNlsStringJele.get(vElementID.elementAt(jeleVector.intValue())),index,null, true, jele);
					}
					else
						convertJeleAddSelectionBag(jeleVector.intValue(), index, true, null);
					}
				}
				catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				
 		}
		Integer selectedElementFirst = (Integer)selected.firstElement();
		sheet.setFirstLineNoRefresh(selectedElementFirst.intValue());
		currentPosition = selectedElementFirst.intValue(); 
		
		// Rows are marked only in the local case, and only when the last localViewer lookup found
		// its node.
		if (isLocal) {	
			Object elem = null;

			for (int element=0; element < size ;element++) {
				Integer elementSelected = (Integer)selected.elementAt(element);
					if(nodeVisu)
						sheet.setLineSelection(elementSelected, true);
			}
	 	}
	 	if (resultat.size()>1) {
			imageButtonArrowUp.setEnabled(true);
			imageButtonArrowDown.setEnabled(true);
		}
		else
		{
			imageButtonArrowUp.setEnabled(false);
			imageButtonArrowDown.setEnabled(false);
		}
		view.refresh();	        
		sheet.refresh();
	}     
	 	 
	/**
	 * Called by the selection bag with type 1 for add, 2 for remove and 4 for create. V5
	 * selectables and V5 3D elements are mapped to their row through their path element. Other 3D
	 * elements fall back to highlightLineSelected with the last picked row. Nothing happens before
	 * the first Display, when no stubs exist.
	 */
	public void processSelectionEvent(Selectable[] selectables, int type) {
        ReporterV5Command.trace.println("processSelectionEvent  type (1: ADD, 2: REMOVE, 4: CREATE) : "+type);
        if (catiaReporterv5Stub == null) return;
		int length = selectables.length;

        Model3DElement currentElement =  null;
        SelectableV5Element selectableV5Element=null;
        
        CommonSupport.showWaitingCursor();
        for(int i = 0; i < length; i++) {
               
            if(selectables[i] instanceof SelectableModel3DElement) {
                currentElement = ((SelectableModel3DElement)selectables[i]).getModel3DElement();
                if(currentElement instanceof CatiaV5Model3DElement) {
  					actionCATPathElement((((CatiaV5Model3DElement)currentElement).getPathElement()),type);
                }
                else
					highlightLineSelected(type);
            }
		    if((selectables[i] instanceof SelectableV5Element)) {
				selectableV5Element = (SelectableV5Element)selectables[i]; 
				CATIAPathElementORB myPath = selectableV5Element.getPathElementStub();
				if (myPath != null) {
					// When the selection started from a sheet pick, the sheet is cleared, the
					// element is treated as an addition whatever the event type, and the flag is
					// reset.
					if(highlightInTheSheet) {
					   sheet.unselectAll();
					   actionCATPathElement(myPath, 1);
					}
					else
					   actionCATPathElement(myPath, type);
					highlightInTheSheet=false;
				}
            }
        }
        	       
        CommonSupport.hideWaitingCursor();
		// Outside a search the arrows follow the bag size. Two or more selected elements enable
		// them; otherwise they are disabled, and an empty bag also empties resultat.
		if (!searchActivated) {
			if (selectionBag.getSize() > 1) {
				setNbLinesSelected(selectionBag.getSize());
		        imageButtonArrowUp.setEnabled(true);
		        imageButtonArrowDown.setEnabled(true);
			}
			else {
				if (selectionBag.getSize() == 0)
					resultat.removeAllElements();
				imageButtonArrowUp.setEnabled(false);
		        imageButtonArrowDown.setEnabled(false);
			}	
		}
    }

    
    /**
     * Applies a selection change to the last picked row, val. During a search, a removal reselects
     * that row. Outside a search, an addition records the row in resultat, selects it and scrolls
     * to it, and a removal unselects the whole sheet. Where highlightInTheSheet is set, the
     * removal handling is skipped and the flag is cleared instead.
     */
    private void highlightLineSelected(int type) {
      	
        int lineSelected = val;

        if (searchActivated) {
			if (type == 2) 
				if (!highlightInTheSheet)
					sheet.setLineSelection(lineSelected, true);
				else
					highlightInTheSheet = false;
		} 
		else {	
			if (type == 1) {
				if (!highlightInTheSheet) {
					createArrayOfIndex(lineSelected);
					sheet.setLineSelection(lineSelected, true);
					sheet.setFirstLine(lineSelected);
				}
				else {
					sheet.setLineSelection(val, true);	 
					sheet.setFirstLine(val);		 
					highlightInTheSheet = false;
				}
			}				
			if (type == 2)
	            if (!highlightInTheSheet)
		            sheet.unselectAll();
	            else
					highlightInTheSheet = false;
		}
    }

    /**
     * Asks the stub of the first chosen document for the element name of a path element and looks
     * that name up among the rows. A known name becomes currentPosition and joins resultat. An
     * addition selects the row and scrolls to it, and a removal clears the sheet unless the change
     * came from a sheet pick. An added element with no row brings one not-contained message and
     * clears the bag and the sheet. A null path brings one path message.
     */
    private void actionCATPathElement(CATIAPathElementORB catpathElement, int type) {
   
        NlsStringHolder name = new NlsStringHolder();
        int indexDoc = -1;
        int rc;

        if(catpathElement != null) {
			if (indice.size()==0)
				return;
			indexDoc = ((Integer)indice.elementAt(0)).intValue();
			if (catiaReporterv5Stub[indexDoc] == null) return;
			rc = catiaReporterv5Stub[indexDoc].getElementIDFromCatiaPathElement(catpathElement, name);
			if(rc == 0) {
				String nlsName = CorbaServices.convertCorbaStringToString(name.value);
			   
				// with a single document, drop the " of <file>" suffix when it names that document
				if (indice.size()==1) {
					// For example, "*Bolt of Engine.model" with the document "/data/Engine.model"
					// becomes "*Bolt", which matches the unsuffixed row names built for a single
					// document.
					String docName = nlsName.substring(nlsName.lastIndexOf(" of ")+4);
					Object obj = v5Doc[indexDoc].getPathName();
					String uneChaine = (String)obj;
					int pos = uneChaine.lastIndexOf(separator);
					int lenHome = uneChaine.length();
					String nomfichier = uneChaine.substring(pos+1,lenHome);
					int test = docName.compareTo(nomfichier);
					if (test == 0) {
						nlsName = nlsName.substring(0,nlsName.indexOf(" of "));				
					}
				}
	
			   if(vElementID.contains(nlsName)) {
					int lineSelected = vElementID.indexOf(nlsName);
					currentPosition = lineSelected;
					createArrayOfIndex(lineSelected);
					if (type == 1)  {
			        if (!highlightInTheSheet) {
						sheet.setLineSelection(lineSelected, true);
						if (searchActivated)
							sheet.setFirstLineNoRefresh(lineSelected);
						else 
							sheet.setFirstLine(lineSelected);
					 }
					else {
						// For a sheet pick, the row the user chose, val, is reselected instead of
						// the looked-up row.
						lineSelected = val;
						sheet.setLineSelection(val, true);
						sheet.setFirstLineNoRefresh(lineSelected);
						highlightInTheSheet = false;
					}
				}
				if (type == 2)
					if (!highlightInTheSheet) 
						sheet.unselectAll();
					else	
						highlightInTheSheet = false;
				}  
				else
				{
				 if (type == 1) {
				    if (!errorMsgBoxShown) {
				      CommonSupport.sendNonAckMessage(2, notContained);
				      errorMsgBoxShown = true;				    	
				    }
 				    selectionBag.clear(false);
	    			sheet.unselectAll();
				  }
				}
			} 
        }
        else
        if (!errorMsgBoxShown) {
        	CommonSupport.sendNonAckMessage(1, catPathElement);
        	errorMsgBoxShown = true;
        }
    }

	// adds the line index to resultat if absent, then keeps resultat sorted by index
	private void createArrayOfIndex(int index) {
		boolean test = false;
		if(resultat != null) {
				if(resultat.isEmpty()) {
					IntComparable newIndex = new IntComparable(index);
					resultat.addElement(newIndex);
				}
				else {
					for (int i = 0; i < resultat.size(); i++) {
						if (((IntComparable)resultat.elementAt(i)).val == index)
							test = true;
					}
					if (!test) {
						IntComparable newIndex = new IntComparable(index);
						resultat.addElement(newIndex);
					}
				}
			
			int nbLig = resultat.size();
			IntComparable a;
			// Bubble sort with early exit. For example, adding 5 to [2, 9] gives [2, 9, 5]; the
			// first pass swaps it to [2, 5, 9], and the second pass finds no swap and returns. A
			// duplicate index is not added, and a null resultat is left untouched.
			while (--nbLig >= 0) {
				boolean flagChange = false;
				for (int j=0; j<nbLig; j++) {
					if (((IntComparable)resultat.elementAt(j)).val > ((IntComparable)resultat.elementAt(j+1)).val) {
						a = (IntComparable)resultat.elementAt(j);
						resultat.setElementAt((IntComparable)resultat.elementAt(j+1), j);
						resultat.setElementAt(a, j+1);
						a = null;
						flagChange = true;
					}
				}
				if (!flagChange)
					return;		
			}
		}
	}        
            
    

    /**
     * Sheet listener for line picks; only event identifier 0 is handled. The flag is set first, so
     * the selection events this pick causes are recognised as coming from the sheet. The picked
     * row becomes val and currentPosition, and its document is found from the name suffix as in
     * highlightSheet. Its element is then selected through the local scene or the remote model.
     */
    public void lineSelected(SheetEvent se) {
	 	highlightInTheSheet = true;

        int index = 0;
        
        CommonSupport.showWaitingCursor();
		if(se.getEventIdentifier() == 0) {
		    val = sheet.getLineSelected();
		    currentPosition = val;
        
		    if (v5Doc.length > 1) {
			        String nlsName =((String)vElementID.elementAt(val)).substring
			            (((String)vElementID.elementAt(val)).lastIndexOf(" of ")+4);
					int j = 0;
					boolean found = true;
					while( found && j < indice.size()) {
						index = ((Integer)indice.elementAt(j)).intValue();
						Object obj = v5Doc[index].getPathName();
						String uneChaine = (String)obj;
						int pos = uneChaine.lastIndexOf(separator);
						int lenHome = uneChaine.length();
						String nomfichier = uneChaine.substring(pos+1,lenHome);
						int test = nlsName.compareTo(nomfichier);
						if (test == 0)
						  found = false;
						j++;
					}	
            }
           
			if (ReporterV5Command.isLocalViewer()) {
				 // The row name is mapped to its element id, which localViewer resolves to a scene
				 // node.
				 int jele = (Integer)hNlsStringJele.get(vElementID.elementAt(val));
				 sheet.setLineSelection(val, true);
    			if (catiaReporterv5Stub == null) return;
		        localViewer(jele,index,se, false, null);

			}
			if(!ReporterV5Command.isLocalViewer())
            	convertJeleAddSelectionBag(val, index, false, se);
			view.refresh();		                
		}

        CommonSupport.hideWaitingCursor();
    }

    // packs the element id into the first four bytes of a 16-byte UUID
    private byte[] convertUUID(int oid) {
		// For example, oid 0x01020304 gives the bytes 04, 03, 02, 01 in positions 0 to 3, least
		// significant first, and the other twelve bytes stay zero. retrieveNodeLocalViewer
		// compares only those four bytes.
		byte[] b = new byte[16];
		b[0] = (byte)(oid & 0xff);
	
		b[1] = (byte) ((oid >>8) & 0xff);
	
		b[2] = (byte) ((oid >>16) & 0xff);
	
		b[3] = (byte) ((oid >>24) & 0xff);
		return b;

	}
	
	/**
	 * Depth-first search under iRoot for the first node whose UUID has the same first four bytes
	 * as uuid. Each child of a Group is checked and then searched recursively; a node that is not
	 * a group ends the recursion with null. Returns null when nothing matches.
	 */
	private Node retrieveNodeLocalViewer(Node iRoot, UUID uuid) {
		Enumeration children = null;
		Object currentNode = null;
		Group group = null;
		Model3DElement model3DElement = null;
		Node retour = null;
		UUID uuid1 = null;
		
		if (iRoot instanceof Group) {
			group = (Group)iRoot;
			children = group.getAllChildren();
			while ((children.hasMoreElements())) {
				currentNode = children.nextElement();
				if(currentNode instanceof Model3DGroup) {
						uuid1 = ((Model3DGroup)currentNode).getUUID();
				} else {
					if(currentNode instanceof Model3DElement) {						
						uuid1 = ((Model3DElement)currentNode).getUUID();

					}
				}
					
					if (uuid1!= null) {
					byte[] b = null;
					b = uuid1.get();
					byte[] b2 = uuid.get();
					if (b != null) {
					    if (b[0]== b2[0] && b[1]== b2[1] && b[2]== b2[2] && b[3]== b2[3]) {
					    	retour = (Node)currentNode;
					    	return retour;
					    }
					}
				}
					retour = retrieveNodeLocalViewer((Node)currentNode, uuid);
					if (retour != null) {
				    	return retour;
					}
				
			}
		}
		return retour;
    }	
    
    /**
     * Descends through nested Model3DGroup nodes by following the last child at each level. It
     * returns the Model3DElement it reaches, or null if the descent ends on another kind of node.
     */
    private Model3DElement searchElement(Object currentNode) {
		Enumeration children = null;

    	Model3DElement model3DElement = null;
		while (currentNode instanceof Model3DGroup) {
				children = ((Group)currentNode).getAllChildren();
				while((children.hasMoreElements())) {
					currentNode = children.nextElement();
					}	
			}
			if (currentNode instanceof Model3DElement) {
				model3DElement = (Model3DElement)currentNode;
				return model3DElement;
			}
		
	    return model3DElement;
	}
	
	/**
	 * Adds every Model3DElement under a node to the selection bag, descending into nested groups;
	 * other node kinds are only traced.
	 */
	private void addNodeInSelectionBag(Node myNode, boolean fromSearch, SheetEvent se) {

		if (myNode instanceof Model3DGroup) {
			Model3DGroup model3DGroup = (Model3DGroup)myNode;
			int n = model3DGroup.numChildren();
			for (int i=0; i<n; i++) {
				Node nextLevelNode = model3DGroup.getChild(i);
				if (nextLevelNode instanceof Model3DGroup) 
					addNodeInSelectionBag(nextLevelNode, fromSearch, se);
				else
					if (nextLevelNode instanceof Model3DElement) {
						addElementInSelectionBag((Model3DElement)nextLevelNode, fromSearch, se);	
					} else
						ReporterV5Command.trace.println("ReporterV5.addNodeInSelectionBag --> nextLevelNode instanceof : "+((Object)nextLevelNode).getClass().toString());
			}

		} 
		else
			if (myNode instanceof Model3DElement)
				addElementInSelectionBag((Model3DElement)myNode, fromSearch, se);	

			else
				ReporterV5Command.trace.println("ReporterV5.addNodeInSelectionBag --> node instanceof : "+((Object)myNode).getClass().toString());
	}
	
	/**
	 * Wraps the element and adds it to the bag. For a sheet pick, a set event mode or an empty bag
	 * clears highlightInTheSheet, so the resulting selection event is handled like a 3D selection;
	 * otherwise the sheet is unselected first. Search results are added without these checks.
	 */
	private void addElementInSelectionBag(Model3DElement nextLevelNode, boolean fromSearch, SheetEvent se) {

		SelectableModel3DElement selectableModel3DElement = null;
		selectableModel3DElement = new SelectableModel3DElement(nextLevelNode);
    
		if (!fromSearch) {
		    if (se.getMode())
        		highlightInTheSheet = false;

		    else
  				if (selectionBag.getSize() == 0) {
		        	highlightInTheSheet = false;
            }	 
 		    else
        		sheet.unselectAll();
		}
 		selectionBag.add(selectableModel3DElement, true);
	}
    
	/**
	 * Local-viewer path from element id to scene node. The stub gives the path element, then a
	 * numeric UUID that convertUUID packs into a UUID object, which is looked up under the
	 * document's scene node. A found node goes into the selection bag and sets nodeVisu. A missing
	 * node clears the bag and shows a not-contained message naming jele1 during a search, or row
	 * val otherwise. A failed UUID call reselects val and clears the bag.
	 */
	private void localViewer(int jele, int indexDoc, SheetEvent se,
		boolean fromSearch, String jele1) {

		int uuid_length= -1;
		int result = -1;
		Node newModel = null;
		CATIAPathElementORBHolder pathElement = null;
		Node first_level_node =null;
	
			pathElement = new CATIAPathElementORBHolder();
			byte[] uuidHolder = null;
			// If the path element call fails, nothing happens at all.
			if (catiaReporterv5Stub[indexDoc].getCatiaPathElementORBFromJele(jele, pathElement) == 0) {
				IntHolder intHolder = new IntHolder();
				if(pathElement != null)	            	
					result = catiaReporterv5Stub[indexDoc].getUUIDFromCATPathElement(pathElement.value, intHolder);
				if(result == 0) {
					uuidHolder= convertUUID(intHolder.value);
					UUID uuid=new UUID(uuidHolder);

					first_level_node = retrieveNodeLocalViewer(catiav5DocumentNode[indexDoc].getSceneNode(), uuid);
						if (first_level_node != null) {
						    addNodeInSelectionBag(first_level_node, fromSearch, se);
						    nodeVisu = true;
						}
						else {
							nodeVisu = false;
							if (searchActivated) {
								sheet.unselectAll();
								CommonSupport.sendNonAckMessage(2, jele1+": "+notContained);
							}
							else {
								sheet.setLineSelection(val, true);
								String jeleS = (String)vElementID.elementAt(val);
								CommonSupport.sendNonAckMessage(2, jeleS+": "+notContained);
							}
							selectionBag.clear();
						}
				} 
				else {
					sheet.setLineSelection(val, true); 
					selectionBag.clear();
				}
				}
	}
	    

     /**
      * Remote-viewer path; both parameters hide the fields of the same names. It maps row val to
      * its element id, asks document indice's stub for the path element and finds the 3D element
      * for it in the document's model. Search results are added as they are. A sheet pick with the
      * event mode set selects the row and adds the element. Without the mode, the sheet is
      * unselected and the bag emptied if not empty, so the element replaces the selection. A
      * failed path call shows the detail message and resets the sheet, the bag and the flag.
      */
     private void convertJeleAddSelectionBag(int val, int indice, boolean fromSearch, SheetEvent se) {

        CATIAPathElementORBHolder pathElement = null;
	     int jele = (Integer)hNlsStringJele.get(vElementID.elementAt(val));
	     int uuid_length= -1;
	     int rc;
        Group node = null;
   		if (catiaReporterv5Stub == null) return;
				pathElement = new CATIAPathElementORBHolder();
				rc=catiaReporterv5Stub[indice].getCatiaPathElementORBFromJele(jele, pathElement);
				if (rc == 0) {
					node = CatiaV5Model3DGroup.getModel3DGroupFromPathElement(catiav5DocumentNode[indice].getModel(), pathElement.value);
					CatiaV5Model3DElement currentElement =  null;
					if(node != null) {
							if(node instanceof CatiaV5Model3DElement) {
								currentElement = (CatiaV5Model3DElement)node;
								SelectableModel3DElement selectableModel3DElement = new SelectableModel3DElement(currentElement);
									if (fromSearch)
                  		selectionBag.add(selectableModel3DElement, true);
               	else {
								if (se.getMode()) {
	  					            	sheet.setLineSelection(val, true);
			            	  			highlightInTheSheet = false;
      		      					   	selectionBag.add(selectableModel3DElement, true);
               	   			}
               	   			else {
          							if (selectionBag.getSize() == 0) {
				 	   	          			highlightInTheSheet = false;
          	 						sheet.unselectAll();
          		      					}	          	 	   
				 			else {
								    selectionBag.clear();
     	       					sheet.unselectAll();
          	 	  				}
				                   selectionBag.add(selectableModel3DElement, true);
                          	    }
               	}
               	   	}
               	   	else
               	   	    ReporterV5Command.trace.println("pas CatiaV5Model3DElement ");
           		}
        	   	else {
           			CommonSupport.sendNonAckMessage(1,detailElement);
					sheet.setLineSelection(val, true);
					sheet.unselectAll();
					selectionBag.clear();
					highlightInTheSheet = false;
        	   	}
           }
	}

	/**
	 * Reframes the view on the element in row currentPosition. Its document is found from the name
	 * suffix as in highlightSheet, with document 0 as the default. In the local case, the view
	 * frames the scene node found through the element's UUID. In the remote case, the view's
	 * remote interface supplies a reframed viewpoint when it is a V5 one. In both cases the old
	 * viewpoint is saved and a ViewpointChangedEvent is fired.
	 */
	private void doReframeOnFirstLine() {

		int indexDoc = 0;
		int actualPosition = currentPosition;
		if (v5Doc.length > 1) {
			String nlsName =((String)vElementID.elementAt(actualPosition)).substring
			(((String)vElementID.elementAt(actualPosition)).lastIndexOf(" of ")+4);
			int j = 0;
			boolean found = true;
			while( found && j < indice.size()) {
				indexDoc = ((Integer)indice.elementAt(j)).intValue();
				Object obj = v5Doc[indexDoc].getPathName();
				String uneChaine = (String)obj;
				int pos = uneChaine.lastIndexOf(separator);
				int lenHome = uneChaine.length();
				String nomfichier = uneChaine.substring(pos+1,lenHome);
				int test = nlsName.compareTo(nomfichier);
				if (test == 0)
					found = false;
				j++;
			}	
		}
		if (ReporterV5Command.isLocalViewer()) {
			int jele = (Integer)hNlsStringJele.get(vElementID.elementAt(actualPosition));
			// Before the first Display there are no stubs, so the local branch returns without
			// refreshing the view.
			if (catiaReporterv5Stub == null) return;
			int result = -1;
			CATIAPathElementORBHolder pathElement = null;
			Node first_level_node =null;
			pathElement = new CATIAPathElementORBHolder();
			byte[] uuidHolder = null;
			if (catiaReporterv5Stub[indexDoc].getCatiaPathElementORBFromJele(jele, pathElement) == 0) {
				IntHolder intHolder = new IntHolder();
				if(pathElement != null)	            	
					result = catiaReporterv5Stub[indexDoc].getUUIDFromCATPathElement(pathElement.value, intHolder);
				if(result == 0) {
						uuidHolder= convertUUID(intHolder.value);
						UUID uuid=new UUID(uuidHolder);

						first_level_node = retrieveNodeLocalViewer(catiav5DocumentNode[indexDoc].getSceneNode(), uuid);
				        if (first_level_node != null) {
							System.out.println ("on fait un reframe sur "+first_level_node);
							view.saveViewpoint();
		        			view.reframeOn(first_level_node, 0);
		        			view.fireViewpointChangedEvent(new ViewpointChangedEvent(this,view.getViewpoint()));
		        		}
				}
			}
		}
		else {
			int jele = (Integer)hNlsStringJele.get(vElementID.elementAt(actualPosition));
			int uuid_length= -1;
		    int rc;
        	Group node = null;
		    if (catiaReporterv5Stub != null) {
			CATIAPathElementORBHolder pathElement = new CATIAPathElementORBHolder();
			rc=catiaReporterv5Stub[indexDoc].getCatiaPathElementORBFromJele(jele, pathElement);
		    if (rc == 0) {
		    node = CatiaV5Model3DGroup.getModel3DGroupFromPathElement(catiav5DocumentNode[indexDoc].getModel(), pathElement.value);
    			if(node != null) {
					if(node instanceof CatiaV5Model3DElement) {
			        	System.out.println ("on fait un reframe sur "+node);
						RemoteViewInterface remoteView = view.getRemoteView().getInterface();
                        if (remoteView instanceof CatiaV5RemoteViewInterface) {
        		        	Viewpoint3D viewPoint = ((CatiaV5RemoteViewInterface)remoteView).getReframedViewpoint(node, pathElement.value );
        		        	if (viewPoint!=null) {
								view.saveViewpoint();
               			      		        view.setViewpoint(viewPoint);
	        			  		view.fireViewpointChangedEvent(new ViewpointChangedEvent(this,view.getViewpoint()));
			        			  		view.refresh();
	                      	}
						}
			            else
						    ReporterV5Command.trace.println("ERROR: CatiaV5RemoteViewInterface not available for 3DRV");
			        }
   				 }
			}
		    }
		}
			// The view is refreshed after either branch, unless the local branch returned early.
			view.refresh();		
							
	}
							
	 /**
	  * Showing or hiding the dialog allows the one-time error messages to appear again.
	  */
	 public void setVisible(boolean visible) {
		super.setVisible(visible);
		errorMsgBoxShown = false;
	}		 
		

}
