package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.MouseMotionBt1Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.DocumentLoader;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.remote.controller.RemoteCATlet3D;
import com.lanvebex.catweb.remote.model.CORBAElement3D;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.remote.view.RemoteView3D;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Command that allows you to pick linked URLs in the 3D models.
 */
public class LinkCommand extends DataCommand 
	implements MouseMotionBt1Listener, ComponentListener, ContextualMenuListener, SelectionListener {

	// Tooltip coordinates.
	private static final int DELTA = 7;
	private static final int DELTA_X = 40;
	private static final int DELTA_Y = 20;

	// Number of calls to mouseBt1Moved() needed to compute picking.
	private static final int COUNT = 3;

	// Count the number of times we call mouseBt1Moved().
	private static int countMove = -1;

	// Message displayed in the status bar.
	private String message;

	/*
	 * URL for which a tooltip is displayed. Used to avoid displaying twice the
	 * same tooltip.
	 */
	private String currentUrl;
	
	private SelectionBag selectionBag;
	
	private SceneViewer sceneViewer;
	private DocumentLoader documentLoader;
	private DocumentManager documentManager;
	private DocumentNode rootNode;
	private Select select;
	private Select mselect;
	private int saved_select_flag;
	
	private DocumentV4 docV4 = null;
	private CatiaV5Document docV5 = null;
	private boolean isdocV4 = false;
	private boolean isdocV5 = false;
	private boolean ended = false;
	
	/**
	 * The number of document loaded that have URL.
	 */
	private int nbDocWithUrl;
	
	protected Vector contextualMenuListeners;

	
	/**
	 * The constructor for the <CODE>LinkCommand</CODE> class.
	 * Initialiazes the parameters needed by the superclass.
	 */
	public LinkCommand() {
		super();
		// The single slots are filled by setModel and setView. initialize() casts them without
		// checks, so both must be set first.
		models = new Model[1];
		views = new ViewInterface[1];
		contextualMenuListeners = new Vector(0);
	}


	/** 
 	 * Initialize the command.
    	 */
	public void initialize() {

		sceneViewer = ((RemoteView3D)views[0]).getSceneViewer();
		selectionBag = ((RemoteModel3D)models[0]).getScene().getSelectionBag();	
		documentLoader = ((RemoteModel3D)models[0]).getDocumentLoader();
		documentManager = ((RemoteModel3D)models[0]).getDocumentManager();
		rootNode = documentManager.getRootNode();
		
		// Get the pick and the multi-selection interactors.
		select = ((RemoteView3D)views[0]).getSelectInteractor(true);
		// false returns the multi-selection interactor, which start() turns off while picking.
		mselect = ((RemoteView3D)views[0]).getSelectInteractor(false);
	}


	/**
	 * Actual processing.
	 * Declare appropriated listeners.
	 * Find linked elements.
	 * Highlight them.
	 * Start the temporary model to find the correspondance to the URL and display the URL when the view has been picked.
	 */
	public void start() {
    
		CommonSupport.showWaitingCursor();
		nbDocWithUrl = 0;
		ended = false;

		// As we switch to pick interactor, we deactivate (for a while) view interactors.	
		select.setActive(true);
		mselect.setActive(false);
    
		// Remember the current selection mode and switch to a pick only selection.
		saved_select_flag = select.getSelectionMode();
		// Mode 2 is the pick-only mode. The previous mode is restored in stop().
		select.setSelectionMode(2);
    
    		// Registers for selection state 2, so processSelectionEvent gets mouse-over events as
    		// well as clicks.
    		selectionBag.addSelectionListener(this, 2);

		((RemoteView3D)views[0]).addContextualMenuListener(this);
		addContextualMenuListener(((RemoteView3D)views[0]));
    
		// Find the enclosing CATlet.
		Component parent = views[0].getGUI().getParent();
		// Walks up until a CATlet is found. If no ancestor is a CATlet, parent becomes null and
		// this throws.
		while(!(parent instanceof CATlet))
			parent = parent.getParent();
		parent.addComponentListener(this);

		// Only a RemoteCATlet3D with a driver name gets processed. With any other driver the
		// command returns early, with the waiting cursor still on.
		if (((parent instanceof RemoteCATlet3D)) &&
			(((RemoteCATlet3D) parent).getDriverName() != null) ) {
      			Trace.println("DRIVER CATLET : " + ((RemoteCATlet3D) parent).getDriverName());
			if (((RemoteCATlet3D) parent).getDriverName().equals("CatiaV4")) {
				isdocV4 = true;
				processV4Server();
			}
			else if (((RemoteCATlet3D) parent).getDriverName().equals("CatiaV5")) {
				isdocV5 = true;
				processV5Server();
				if (ended) {
					CommonSupport.hideWaitingCursor();
					return;
				}
			}
			else			
				return;
		
			sceneViewer.refreshAll();
	
			// No linked document means nothing to pick, so the command reports this and ends right
			// away.
			if (nbDocWithUrl == 0) {
				// No document has URLs: warn the user and end the command.
				message = LinkLanguage.getMessagesString("Link_NoUrl");
				// hideWaitingCursor is called twice on this path.
				CommonSupport.hideWaitingCursor();
				CommonSupport.hideWaitingCursor();
				CommonSupport.sendNonAckMessage(2, message);
				
				// Then we end the command.
				endCommand();
				return;
			}
			else {
				String[] aDisplay = new String[1];
				// Fills the placeholder in "Link_Url", for example 3 for three linked documents.
				aDisplay[0] = new Integer(nbDocWithUrl).toString();
	
				// Display the number of documents having URLs.
				message = MessageFormat.format(LinkLanguage.getMessagesString("Link_Url"), aDisplay);
			    displayTip(message);
			}
			CommonSupport.hideWaitingCursor();
		}
	} // start


	private void processV4Server() {
		temporaryModel = new LinkTemporaryModel(models[0].getServerHost(), models[0].getClientID(), models[0]);
		((RemoteView3D)views[0]).addMouseMotionBt1Listener(this);
		((LinkTemporaryModel) temporaryModel).addPropertyChangeListener((RemoteView3D)views[0]);

		// Load active children documents and switch Off CATia highlighting.
		selectionBag.clear();
		// Only the children at depth 0 of the root are scanned.
		Vector  children = rootNode.getTree(0);
		for (int d = 0 ; d < children.size() ; d++) {
			DocumentNode item = (DocumentNode)children.elementAt(d);
			if (item.getDocument() instanceof DocumentV4) {
				docV4 = (DocumentV4)item.getDocument();	
				// A failed load is only traced. The document is still checked for links, so one
				// bad document does not stop the loop.
				try {
					// Load the document.
					Trace.println("LinkCommand loading model " + (d + 1));
					documentLoader.load(docV4);
					Trace.println("LinkCommand model " + (d + 1) + " loaded mnum " + docV4.getMnum() + " jmodelo " + docV4.getJmodelo());
				}
				catch( Exception e ) {
					Trace.println("System exception:" +e.toString());
				}
				// docV4 was just assigned from a DocumentV4 instance, so this test always passes
				// here.
				if (docV4 != null) {
					// If there is any URL for one element (face) of the document,
					// count the nb of doc with url and highlight the positive elements.
					if (((LinkTemporaryModel) temporaryModel).isDocumentV4Linked(item)) {
			
						// Increment the number of loaded documents having URLs on some of their faces.
						nbDocWithUrl += 1;
						Trace.println("*** highlight elements of model " + nbDocWithUrl);
						
						// Get all the faces that have URLs.
						CORBAElement3D[] pickList = ((LinkTemporaryModel) temporaryModel).getPickStructure(item);
						// Each face is highlighted on its own, so one failure skips only that
						// face.
						for (int ii=0; ii < pickList.length; ii++) {
							try {
								Trace.println("*** try to highlight element " + (ii + 1) + " in model " + nbDocWithUrl);
								pickList[ii].setHighlighted(true);
							}
							catch (Exception ex) {
								Trace.println("*** Error highlighting element " + (ii + 1) + " in model " + nbDocWithUrl);
							}
						}
					}
					
					// Trace the unloading of the current document.
					if (docV4 != null) {
						try {
							Trace.println("LinkCommand unloading model mnum " + docV4.getMnum());
						}
						catch( Exception e ) {
							Trace.println("System exception:" +e.toString());
						}
					}
				}
			}
		}
	}

	private void processV5Server() {
		temporaryModel = new LinkTemporaryModelV5();
		((LinkTemporaryModelV5) temporaryModel).addPropertyChangeListener((RemoteView3D)views[0]);
	
		// Clear the selection, then look for the linked children documents.
		selectionBag.clear();
		Vector  children = rootNode.getTree(0);
		for (int d = 0 ; d < children.size() ; d++) {
			DocumentNode item = (DocumentNode)children.elementAt(d);
			if (item.getDocument() instanceof CatiaV5Document) {

				// Only documents with the "model" extension are supported.
				if(item.getDocument().getExtension().equals("model") == false)
				{
					message = LinkLanguage.getMessagesString("Link_Bad_Extension");
					
					// First we display the message before ending the command.
					displayTip(message);

					CommonSupport.sendNonAckMessage(2,message);

					// Finally, we end the command.
				    ended = true;
				    endCommand();
				    return;					
				}//Fin si extension = model
				
				if (((LinkTemporaryModelV5) temporaryModel).isDocumentV5Linked(item)) {
		
					// Increment the number of loaded documents having URLs on some of their faces.
					nbDocWithUrl += 1;
					
					// Get all the faces that have URLs.
					CatiaV5Model3DElement[] pickList = ((LinkTemporaryModelV5) temporaryModel).getPickStructure(item);
					for (int ii=0; ii < pickList.length; ii++) {
						try {
							Trace.println("*** try to highlight element " + (ii + 1) + " in model " + nbDocWithUrl);
							Trace.println("Pathelement : " + (pickList[ii].getPathElement()));
							// V5 elements are marked with setSelected, while V4 elements use
							// setHighlighted. stop() undoes each with the matching call.
							pickList[ii].setSelected(true);
						}
						catch (Exception ex) {
							Trace.println("*** Error highlighting element " + (ii + 1) + " in model " + nbDocWithUrl);
						}
					}
				}
			}
		}
	}

	/*
	 * Ends the command when appropriated.
	 */
	private void endCommand() {
		
		// Finally, we end the command.
		fireCommandEvent(new CommandEvent(this, this, 1, 1));
	}
	

	/**
	 * Stop the command properly reseting parameters which have changed.
	 */
	public void stop() {
		// stop() undoes start() in reverse order: listeners first, then the highlighting, then the
		// selection mode. The mouse motion listener was added only for V4.
		selectionBag.removeSelectionListener(this);
		if(isdocV4) {
			((RemoteView3D)views[0]).removeMouseMotionBt1Listener(this);
		}
		((RemoteView3D)views[0]).removeContextualMenuListener(this);
	
		// Find the enclosing CATlet.
		Component parent = views[0].getGUI().getParent();
		// This must reach the same CATlet as start(), so the component listener added there is
		// removed.
		while(!(parent instanceof CATlet))
			parent = parent.getParent();
		parent.removeComponentListener(this);
		removeContextualMenuListener((RemoteView3D)views[0]);

		// Hides the tooltip and resets currentUrl.
		displayTip(null);
	
		// We unhighlight all faces that have been highlighted with URLs
		// before reseting the variables.
		if(isdocV4) {
			DocumentNode[] nodeLinkedList = ((LinkTemporaryModel) temporaryModel).getListOfDocumentsV4Linked();
			for (int n=0; n < nodeLinkedList.length; n++) {
				CORBAElement3D[] pickList = ((LinkTemporaryModel) temporaryModel).getPickStructure(nodeLinkedList[n]);
				for (int ii=0; ii < pickList.length; ii++) {
					try {
						pickList[ii].setHighlighted(false);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		else if(isdocV5) {
			DocumentNode[] nodeLinkedList = ((LinkTemporaryModelV5) temporaryModel).getListOfDocumentsV5Linked();
			for (int n=0; n < nodeLinkedList.length; n++) {
				CatiaV5Model3DElement[] pickList = ((LinkTemporaryModelV5) temporaryModel).getPickStructure(nodeLinkedList[n]);
				for (int ii=0; ii < pickList.length; ii++) {
					try {
						pickList[ii].setSelected(false);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		// Clears the V5 elements left selected by setSelected.
		selectionBag.clear();
		if(isdocV4)
			((LinkTemporaryModel) temporaryModel).removePropertyChangeListener((RemoteView3D)views[0]);
		else
			if(isdocV5)
				((LinkTemporaryModelV5) temporaryModel).removePropertyChangeListener((RemoteView3D)views[0]);
		// Puts back the selection mode saved in start() before it was forced to 2.
		select.setSelectionMode(saved_select_flag);
		mselect.setActive(true);
		Trace.println("LinkCommand stopped");
		sceneViewer.refreshAll();
	}


	/**
	 * Cleanup any resources allocated by this command.
     */
    public void cleanup() {
		// Releases the temporary model. stop() must not run after this, as it casts and uses
		// temporaryModel.
		temporaryModel = null;
	}


	public void processSelectionEvent(Selectable[] selected , int stateSelection) {
    
		// If mouse is moved over elements.
		if (stateSelection == 2) {

			for (int iii=0; iii < selected.length; iii++) {
				if (selected[iii] instanceof SelectableModel3DElement) {
					Model3DElement elem =((SelectableModel3DElement)selected[iii]).getModel3DElement();

					if (elem instanceof CORBAElement3D) {
						CORBAElement3D celt = (CORBAElement3D) elem;

						// If the element has a URL, highlight it to make it
						// appear in a different color.
						if (((Node) celt).getUrl() != null) {
							celt.setHighlighted(true);
						}
					}
					else if (elem instanceof CatiaV5Model3DElement) {
						CatiaV5Model3DElement celt = (CatiaV5Model3DElement) elem;

						// If the element has a URL, highlight it to make it
						// appear in a different color.
						if ((celt.getPathElement() != null) &&
						    ((((LinkTemporaryModelV5) temporaryModel).getUrl(celt)) != null)) {
							celt.setSelected(true);
						}
					}
				}
			}
		}

    	// If an element is clicked.
		if (stateSelection == 1) {
    
			for (int iii=0; iii < selected.length; iii++) {
				if (selected[iii] instanceof SelectableModel3DElement) {
					Model3DElement elem = ((SelectableModel3DElement)selected[iii]).getModel3DElement();

					if (elem instanceof CORBAElement3D) {
						CORBAElement3D celt = (CORBAElement3D) elem;
						String pickedUrl = ((LinkTemporaryModel) temporaryModel).getUrl(celt);

						Trace.println("picked url " + pickedUrl);

						if (pickedUrl != null) {
							CommonSupport.showWaitingCursor();
							CommonSupport.showURL(transformUrl(pickedUrl));
							CommonSupport.hideWaitingCursor();
						}
						else {
							// To prevent selection of the element that has no URL.
							selectionBag.clear();
						}
					}
					else if (elem instanceof CatiaV5Model3DElement) {
						CatiaV5Model3DElement celt = (CatiaV5Model3DElement) elem;
						String[] pickedListUrl = null;

						System.out.println("celt.getPathElement() : " + celt.getPathElement());
						if (celt.getPathElement() != null) {
							pickedListUrl = ((LinkTemporaryModelV5) temporaryModel).getUrl(celt);
						}
						else {
							System.err.println("pathElem is null");
						}

						if (pickedListUrl != null) {
							CommonSupport.showWaitingCursor();
							// A V5 element can carry several URLs, and each one is opened in turn.
							for (int n=0; n < pickedListUrl.length; n++) {
								CommonSupport.showURL(transformUrl(pickedListUrl[n]));
							}
							CommonSupport.hideWaitingCursor();
						}
						else {
							System.out.println("pickedListUrl null");
							// To prevent selection of the element that has no URL.
							selectionBag.clear();
						}
					}
				}			
			}
		}
	}
    

	/**
     * Executed when the Bt1 button is pressed and undefined number of times until it is released.
     * Tries to pick and get the URL of some geometry when the number of calls reaches <CODE>COUNT</CODE>.
     * Displays this URL in a tooltip.
     */
    public void mouseBt1Moved(MouseEvent evt) {
	
    	// With no linked document there is nothing to pick, and temporaryModel may not be a
    	// LinkTemporaryModel.
    	if (nbDocWithUrl == 0)
    		return;
    
    	PickRecord pick;
    	SelectableModel3DElement node;
	
	countMove += 1;
	if (countMove >= COUNT) countMove = 0;
	// Only every third call goes on to pick: countMove runs 0, 1, 2, 0, and only 0 passes. It
	// starts at -1, so the first call picks. The field is static, so all instances share the
	// cycle.
	if (countMove != 0) return;
	
	//Pick the 3D to see if is behind the mouse.
	try{
	pick = (( (CommonView) views[0]).getView3D()).pickNode(evt.getX(),
							       evt.getY(), 4);
	}
	catch(Exception e) {
		pick = null;
	}
	if (pick == null) {
		// The tooltip is hidden and the status bar goes back to the summary message. Clearing
		// currentUrl lets the same URL show again on the next hit.
		displayTip(null, evt.getX() - DELTA, evt.getY() + DELTA);
		displayTip(message);
		return;
	}
     
    	node = new SelectableModel3DElement(pick);
	if (node.isEmpty()) {
		displayTip(null, evt.getX() - DELTA, evt.getY() + DELTA);
		displayTip(message);
		return;
	}
    
    	// This listener is registered only for CatiaV4, so the picked element is taken to be a
    	// CORBAElement3D.
    	CORBAElement3D element = (CORBAElement3D) node.getModel3DElement();
	String thisUrl = ((LinkTemporaryModel) temporaryModel).getUrl(element);
	
	if (thisUrl != null) {
		displayTip(thisUrl, evt.getX() - DELTA, evt.getY() + DELTA);
	} 
	else {
		displayTip(null, evt.getX() - DELTA, evt.getY() + DELTA);
		displayTip(message);
	}
    }


    /**
     * Executed when the pointer enters this zone.
     * Has no effect.
     */
    public void mouseBt1Entered(MouseEvent evt) {}


    /**
     * Executed when the pointer exits this zone.
     * Has no effect.
     */
    public void mouseBt1Exited(MouseEvent evt) {}


    /**
     * Executed when the pointer is dragged.
     * Has no effect.
     */
    public void mouseBt1Dragged(MouseEvent evt){}

	public void componentHidden(ComponentEvent e) {
		displayTip(null);
	}
	public void componentMoved(ComponentEvent e) {
		displayTip(message);
	}
	public void componentShown(ComponentEvent e) {
		displayTip(message);
	}
	public void componentResized(ComponentEvent e) {
		displayTip(message);
	}

	public void contextualMenuCreationAsked(ContextualMenuEvent e) {
		// Calculate the string and send it to the browser.
		if(e.getSource() != views[0]) return ;
		Object contextualObject = e.getContextualObject();
		if(contextualObject == null) return;
		if(!(contextualObject instanceof Point)) return;
	
		PickRecord pick;
		try{
			pick = (( (CommonView) views[0]).getView3D()).pickNode(((Point)contextualObject).x,
							       ((Point)contextualObject).y, 4);
		}catch(Exception ex) {
			pick = null;
		}
		if (pick == null) return;
	     
		SelectableModel3DElement node = new SelectableModel3DElement(pick);
		if (node.isEmpty()) return;
		Model3DElement element = node.getModel3DElement();
	
		Group parentGroup = null;
		if(element instanceof CORBAElement3D) 
			parentGroup = ((CORBAElement3D) element).getParent();
		else if(element instanceof CatiaV5Model3DElement) 
				parentGroup = ((CatiaV5Model3DElement) element).getParent();											   
		String[] listContextUrl = null;
		String nameDoc = null;
		DocumentNode docNode = null;
		if(parentGroup instanceof Model3DGroup) {
			docNode = rootNode.findDocument(parentGroup);
			if(docNode != null) {
				if(isdocV4) 
					listContextUrl = ((LinkTemporaryModel) temporaryModel).getUrl(docNode);
				else if(isdocV5) 
						listContextUrl = ((LinkTemporaryModelV5) temporaryModel).getUrl(docNode);																			   
			}
		}
	
		String[] contextMessages;
		if(listContextUrl != null) {
			// Slot 0 holds a header that starts with "...", and the URLs follow. For 2 URLs the
			// array has 3 entries.
			contextMessages = new String[listContextUrl.length + 1];
			if(docNode != null) {
				nameDoc = docNode.getDocument().getPathName();
				contextMessages[0] = new String("... " + listContextUrl.length + " " + LinkLanguage.getMessagesString("Link_Context") + " " + nameDoc);
			}
			else
				contextMessages[0] = new String("... " + listContextUrl.length + " " + LinkLanguage.getMessagesString("Link_Context"));
			for(int a = 0 ; a < listContextUrl.length ; a++) 
				contextMessages[1 + a] = listContextUrl[a];
		} 
		else {
			contextMessages = new String[1];
			if(docNode != null) {
				nameDoc = docNode.getDocument().getPathName();
				contextMessages[0] = new String("... " + LinkLanguage.getMessagesString("Link_No_Context") + " " + nameDoc);
			}
			else
				contextMessages[0] = new String("... " + LinkLanguage.getMessagesString("Link_No_Context"));
		}
	
		ContextualMenuEvent event = new ContextualMenuEvent(this, contextMessages);
		fireContextualMenuEvent(event);
	}

	public void fireContextualMenuEvent(ContextualMenuEvent event) {
		Vector clone = new Vector();
		synchronized (this) {
			// The listeners are copied under the lock, so a listener may add or remove listeners
			// during dispatch without breaking the loop.
			clone = (Vector)contextualMenuListeners.clone();
		}
		for (int i = 0; i < clone.size(); i++) {
			// Types 0, 1 and 2 select creation, display and selection. Any other type is dropped.
			if(event.getType() == 0)
				((ContextualMenuListener) clone.elementAt(i)).contextualMenuCreationAsked(event);
			else if(event.getType() == 1)
					((ContextualMenuListener) clone.elementAt(i)).contextualMenuDisplayAsked(event);
				else if(event.getType() == 2)
						((ContextualMenuListener) clone.elementAt(i)).contextualMenuSelected(event);
		}
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
	}

	public void contextualMenuSelected(ContextualMenuEvent e) {
		String nameSelected = e.getSelectedLabel();
		// Labels that start with "..." are headers, not URLs, so choosing one does nothing.
		if(nameSelected.startsWith("...")) return;
		CommonSupport.showWaitingCursor();
		CommonSupport.showURL(transformUrl(nameSelected));
		CommonSupport.hideWaitingCursor();
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener l) {
		contextualMenuListeners.addElement(l);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
		contextualMenuListeners.removeElement(l);
	}


	/*
	 * Hide the tooltip, or display a message in the status bar.
	 */
	public void displayTip(String s) {
		// A null argument hides the tooltip. Any other string goes to the status bar, not to the
		// tooltip.
		if (s == null) {
			// Clearing currentUrl on hide means the next showTip with any URL goes through,
			// including the one just hidden.
			currentUrl = s;
			((RemoteView3D)views[0]).getTooltipSupport().hideTip();
		}
		else {
			((RemoteView3D)views[0]).getStatusBar().setMessage(s);
		}
	}
    
	/*
	 * Display a tooltip at coordinates (x; y) of the Model Window.
	 */
	public void displayTip(String s, int x, int y) {
		if (s == null) {
			currentUrl = s;
			((RemoteView3D)views[0]).getTooltipSupport().hideTip();
		}
		else if ((currentUrl == null) || (s.compareTo(currentUrl) != 0)) {
			((RemoteView3D)views[0]).getTooltipSupport().showTip(s, new Point(x, y));
			currentUrl = s;
		}
	}

	
	/** 
	 * Stores the associated view.
	 */
	public void setView(ViewInterface view) {
	
		// A view that is not a RemoteView3D is ignored, and the slot keeps its old value.
		if (view instanceof RemoteView3D)
			views[0] = view;
	}

	
	/** 
	 * Stores the associated model.
	 */
	public void setModel(Model model) {

		if (model instanceof RemoteModel3D)
			this.models[0] = model;
	}
	
	
	/**
	 * Transforms the URL.
	 * If it is an absolute path (like http://), we simply transform the String into an URL.
	 * Otherwise we build the URL from the host of the code base, or from the
	 * connected server host if the code base has no host.
	 */
	public URL transformUrl(String s) {
		URL url = null;
		
		if (s == null)
			return null;
		else if (s.startsWith("http://") || s.startsWith("https://")) {
			try {
				url = new URL(s);
			}
			catch (MalformedURLException mue) {
				Trace.println("MalformedURLException:" +mue.toString());
				return null;
			}
		}
		else {
			try {
				String serverHost = null;
				URL CurrentUrl = new URL(BrowserServices.codeBase);
				if(CurrentUrl != null) {
					serverHost = CurrentUrl.getHost();
					// The port is added only when the code base names one. For example, host "srv"
					// and port 8080 give "srv:8080".
					if(serverHost != null && CurrentUrl.getPort() != -1) 
						serverHost = serverHost.concat(":" + CurrentUrl.getPort());													   
				}
				// Falls back to the connected server host when the code base URL has no host.
				if(serverHost == null)
					serverHost = CommonSupport.getServerHost();
				s = "http://" + serverHost + s;
				url = new URL(s);
			}
			catch (MalformedURLException mue) {
				mue.printStackTrace();
				return null;
			}
		}
		
		// url is not null here, because every failure path has already returned.
		Trace.println("*** URL = " + url.toString());
		return url;
	}
	
	
	/**
	 * Executes the command.
	 */
	public void runCommand() {
	    fireCommandEvent(new CommandEvent(this, this, 0, 1));
	}
	
	
	/** 
     	 * Checks if the command can be applied.
     	 */
	public boolean isValid() {
		boolean result = false;
		CATlet ownerCATlet = getMasterCATlet();
	
		// The interactive web display, only uses remote CATlet.
		if (ownerCATlet instanceof RemoteCATlet3D) {
			result = true;
		}
		return result;
	}
}
