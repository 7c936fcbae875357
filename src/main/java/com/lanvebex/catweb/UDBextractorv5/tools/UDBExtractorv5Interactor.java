package com.lanvebex.catweb.UDBextractorv5.tools;

import com.lanvebex.catweb.UDBextractorv5.CATIAUDBExtractorv5ORB;
import com.lanvebex.catweb.UDBextractorv5.CATIAUDBExtractorv5ORBHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *Interactor that switches the picked document to design mode and selects
 *the picked Model/Part for UDB extraction.
 */
public final class UDBExtractorv5Interactor extends BasicInteractor {
	
	private String interfaceName;
	private CommonView currentView;
	private CommonModel currentModel;
	private boolean isSingleMode = true;
	private View view;
	/** Trace **/
	public static final Trace trace = Trace.getInstance("UDBExtractorV5");
	
	// Documents already switched to design mode.
	private Vector vecUDBExtractorv5Stub = new Vector();
	/**
	 *   Creates the interactor.
	 *   @param currentView  The current view.
	 *   @param currentModel  The current model.
	 *   @param isSingleMode  Whether the interactor runs in single selection mode.
	 */
	public UDBExtractorv5Interactor(CommonView currentView, CommonModel currentModel, boolean isSingleMode) {
		super(currentView.getView3D());
		this.currentView = currentView;
		view = currentView.getView3D();
		this.currentModel = currentModel;
		this.isSingleMode = isSingleMode;
		// Single mode runs alongside other interactors at priority 44; otherwise it starts only on
		// the given mouse press, at priority 75, and runs alone.
		if (this.isSingleMode) {
			setPriority(44);
			setRunAlso(true);
		} else {
			setStartWhen(new InputChar(MouseEvent.MOUSE_PRESSED, 0, 65, 1, false));
			setPriority(75);
			setRunAlso(false);
		}
		trace.println("UDBExtractor:: Interactor Invoked", 1);
	}
	
	/**
	 * Called when the interactor starts
	 * @param event This is the event object
	 */
	public void start(AWTEvent event) {
		trace.println("UDBExtractorV5Interactor::start Invoked", 1);
		
		if (this.isSingleMode) {
			// In single mode each new interaction starts from an empty selection, so only one
			// picked object stays selected.
			theView.getScene().getSelectionBag().clear(false);
			theView.refresh();
		} 
	}
	
	/**
	 * Called when the interaction stops
	 * @param event The last events received
	 */
	public void stop(AWTEvent event) {
		trace.println("UDBExtractorV5Interactor::stop Invoked", 1);
		
		// Only mouse events carry the pick coordinates; other events end without showing the
		// waiting cursor.
		if (!(event instanceof MouseEvent))	{
			return;
		}
		CommonSupport.showWaitingCursor();

		try {

			MouseEvent mouseEvent = (MouseEvent)event;
			PickRecord pickRecord = this.view.pickNode(mouseEvent.getX(), mouseEvent.getY(), View.PICK_OBJECTS_3D);

			if (pickRecord != null) {
				List list = pickRecord.list;
				Node vrdNode = null;
				CatiaV5DocumentNode documentNode = null;
				// The pick path is scanned from the last element backwards, so the deepest node
				// with a document wins.
				int index = list.size() - 1;
				Object object;

				while (index >= 0)
				{
					object = list.elementAt(index);
					if (object instanceof Node) {
						vrdNode = (Node)object;
						// A node outside any known document is skipped and the scan moves to the
						// previous element.
						documentNode = (CatiaV5DocumentNode)this.currentModel.getDocumentManager().findDocumentNode(vrdNode);
						if (documentNode == null)	{
							index--;
							continue;
						}
						else{
							Document document = documentNode.getDocument();
							// Documents in this vector were switched to design mode before, so the
							// remote switch is done once per document.
							int indexofUDBStub = vecUDBExtractorv5Stub.indexOf(document);

							if (indexofUDBStub == -1) {
								trace.println("UDBExtractorV5Interactor::stop Changing To Design Mode : " + documentNode.getDocument());
								
								CATIAUDBExtractorv5ORB udbExtractorv5orb = null;
								CATBaseUnknownORB baseUnknownORB = documentNode.getRemoteObject();
								CATBaseUnknownORBHolder baseUnknownORBHolder = new CATBaseUnknownORBHolder();
								// The remote object is asked for the extractor interface; narrow
								// yields null when it is not provided.
								baseUnknownORB.QueryInterfaceORB("CATIAUDBExtractorv5ORBInt", baseUnknownORBHolder);
								udbExtractorv5orb = CATIAUDBExtractorv5ORBHelper.narrow(baseUnknownORBHolder.value);
								if (udbExtractorv5orb == null) {
									trace.println("UDBExtractorV5Interactor::stop Convert to Design Mode Failed", 1);
									// The waiting cursor is hidden before returning on this path.
									CommonSupport.hideWaitingCursor();
									return;
								}
								trace.println("UDBExtractorV5Interactor::stop SETTING TO DESIGN MODE");
								udbExtractorv5orb.setDesignMode(1);
					
								// Recorded only after a successful switch, so a failed switch is
								// retried on the next pick.
								vecUDBExtractorv5Stub.addElement(document);
								// Pick again now that the document is in design mode.
								pickRecord = this.view.pickNode(mouseEvent.getX(), mouseEvent.getY(), View.PICK_OBJECTS_3D);
							}
							else{
								trace.println("UDBExtractorV5Interactor::stop Document already in Design Mode", 1);
							}
							// Only the first document found on the path is handled.
							break;
						}
					}
					index--;
				}

				// Without a document node or a prior setVisuInterfaceName call nothing can be
				// selected.
				if (!(documentNode != null && interfaceName != null)) {
					setErrorMessage();
					trace.println("UDBExtractorV5Interactor::stop document node or interface name null : "+documentNode + " ; "+interfaceName, 1);
				}
				else{
					trace.println("UDBExtractorV5Interactor::stop INTERFACE NAME = "+interfaceName);
					if (interfaceName.equals("CATIAProductORBInt")) {
						// Product interfaces select the whole picked model group; any other
						// interface builds a selectable from the document node.
						SelectableModel3DGroup selectableModel3DGroup = new SelectableModel3DGroup(pickRecord);
						// A new object is never null, so this else branch cannot run.
						if (selectableModel3DGroup != null)	{
							theView.getScene().getSelectionBag().add(selectableModel3DGroup);
						}
						else{
							setErrorMessage();
							System.err.println("The generated selectable is null");
						}
						
					}
					else{
						Selectable selectable = documentNode.buildSelectable(pickRecord, "CATImplementationCATIA");
						if (selectable != null){
					        this.theView.getScene().getSelectionBag().add(selectable, true);
					        this.theView.refresh(true);
						}
						else{
							setErrorMessage();
							System.err.println("The generated selectable is null");
						}

					}
				}
				
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed so the cursor is still restored below.
			e.printStackTrace();
		}
		// Not in a finally block: the early return above hides the cursor itself.
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * The Interactor uses this method to set the interface name of the 
	 * object which is selected.
	 * @param s The name of the interface 
	 * i.e.  "CATIAProductORBInt" or "CATIAShapeORBInt" etc.
	 */
	public void setVisuInterfaceName(String s) {
		trace.println("UDBExtractorV5Interactor::setVisuInterfaceName Invoked", 1);
		// Must be called before stop, or every pick ends in setErrorMessage.
		interfaceName = s;
	}

	/**
	  *Dispose the member variables. 
	 */
	public void dispose()
	{
		trace.println("UDBExtractorV5Interactor::Dispose Invoked", 1);
		// Fields are nulled, so start or stop after dispose would fail on the view or model.
		System.out.println("UDB Interactor V5 - DISPOSE");
		currentView = null;
		view = null;
		currentModel = null;
		interfaceName = null;
	}

	/**
	 *  Resolves the error message key for the interface name and clears the
	 *  status bar when no key applies.
	 */
	private void setErrorMessage() {
		
		// The key is resolved but not shown; only an unknown or null interface name changes the
		// status bar, which it clears.
		String errorID = null;	
		
		if ("CATIAProductORBInt".equals(interfaceName)) {
			errorID = "Analyse_Sel_Model_error";
		}
		else if ("CATIMeasurableVolume".equals(interfaceName)) {
			errorID = "Analyse_Sel_Solid_Error";
		}
		else if ("CATIMeasurableSurface".equals(interfaceName)) {
			errorID = "Analyse_Sel_SkinFace_Error";
		}
		else if ("CATIMeasurableCurve".equals(interfaceName)) {
			errorID = "Analyse_Sel_ractEdge_Error";
		}
		
		if (errorID == null)  {
			currentView.getStatusBar().setMessage("");
		}
	}
}
