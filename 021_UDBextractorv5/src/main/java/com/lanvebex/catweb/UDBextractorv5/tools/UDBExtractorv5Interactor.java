/*
 * Turns a mouse click in the 3D view into a selection of the picked element. When the interactor
 * stops on a mouse event, it finds the document node under the cursor. The first time a document
 * is picked, it switches that document to design mode through its remote extractor interface and
 * picks again. It then adds a selectable built from the pick to the scene's selection bag. The
 * kind of selectable depends on the name given to setVisuInterfaceName, so that name must be set
 * before a click or nothing is added.
 */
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
 * Interactor that select some neutral elements
 */
public final class UDBExtractorv5Interactor extends BasicInteractor {

	/**
	 * Debug for UDB Interactor
	 */
	public static final Trace trace = Trace.getInstance("UDBExtractorV5");
	private CommonModel currentModel;
	private CommonView currentView;
	private View view;
	private String interfaceName;
	/**
	 * Chosen once in the constructor; it sets the priority and start conditions and whether start
	 * clears the current selection.
	 */
	private boolean isSingleMode = true;
	/**
	 * Holds the documents already switched to design mode, so a later click on the same document
	 * skips the remote switch and the second pick.
	 */
	private Vector vecUDBExtractorv5Stub = new Vector();

	public UDBExtractorv5Interactor(CommonView currentView, CommonModel model, boolean singleMode) {
		super(currentView.getView3D());

		this.currentView = currentView;
		this.view = this.currentView.getView3D();

		this.currentModel = model;
		this.isSingleMode = singleMode;
		// Single mode runs at priority 44 alongside other interactors. Otherwise a start condition
		// is set and the interactor runs alone at priority 75.
		if (isSingleMode)
		{
			setPriority(44);
			setRunAlso(true);
		}
		else
		{
			setStartWhen(new InputChar(501, 0,
					'A', 1, false));
			setPriority(75);
			setRunAlso(false);
		}
		trace.println("UDBExtractor:: Interactor Invoked",1);
	}

	/**
	 * Starts this Interactor.
	 */
	public void start(final AWTEvent event) {
		trace.println("UDBExtractorV5Interactor::start Invoked",1);
		if(isSingleMode)
		{
			// Clearing here means each single-mode click replaces the previous selection rather
			// than adding to it.
			theView.getScene().getSelectionBag().clear(false);
			theView.refresh();
		}
	}

	/**
	 * Stops this Interactor.
	 */
	public void stop(AWTEvent event) {
		trace.println("UDBExtractorV5Interactor::stop Invoked",1);
		if (event instanceof MouseEvent)
		{
			CommonSupport.showWaitingCursor();
			try
			{
				MouseEvent mouseEvent = (MouseEvent) event;
				// The same screen coordinates are reused for the second pick after the switch to
				// design mode.
				PickRecord pickRecord  = view.pickNode(mouseEvent.getX(),mouseEvent.getY(),4);

				if (null != pickRecord) {
					CatiaV5DocumentNode documentNode = null;
					List list = pickRecord.list ;
					int size = list.size ();
					// Parcourt la liste a l'envers.
					for (int i = size-1; i >= 0 ; i--) {
						// Elements that are not Node, or whose node has no document node, are
						// skipped. The search stops at the first match from the end of the list.
						Object obj = list.elementAt(i);
						if (obj instanceof Node) {
							Node node = (Node) obj;
							documentNode = (CatiaV5DocumentNode) currentModel.getDocumentManager().findDocumentNode(node);
							if (documentNode != null) {
								break;
							}
						}
					}
					// Verify if we have changed to design mode on the owner document of selected Object
					Document document = documentNode.getDocument();
					// indexOf compares with equals, so a document counts as switched only if an
					// equal instance was recorded earlier.
					int idx = vecUDBExtractorv5Stub.indexOf(document);
					if ( idx == -1)
					{
						trace.println("UDBExtractorV5Interactor::stop Changing To Design Mode : " +document);
						CATIAUDBExtractorv5ORB extractor = null;
						CATBaseUnknownORB catunk = documentNode.getRemoteObject();
						CATBaseUnknownORBHolder catunkholder = new CATBaseUnknownORBHolder();
						// The remote object fills the holder with the extractor interface. narrow
						// then converts it, and a null result is handled as failure just below.
						catunk.QueryInterfaceORB("CATIAUDBExtractorv5ORBInt", catunkholder);
						extractor = CATIAUDBExtractorv5ORBHelper.narrow(catunkholder.value);
						if (extractor != null)
						{
							trace.println("UDBExtractorV5Interactor::stop SETTING TO DESIGN MODE");
							extractor.setDesignMode(1);
							// The document is recorded only after setDesignMode succeeds, so a
							// failed switch is retried on the next click.
							vecUDBExtractorv5Stub.addElement(document);
							// Pick again now that the document is in design mode
							pickRecord = view.pickNode(mouseEvent.getX(),mouseEvent.getY(),4);
						} else {
							trace.println("UDBExtractorV5Interactor::stop Convert to Design Mode Failed",1);
							CommonSupport.hideWaitingCursor();
							return;
						}
					} else
					{
						trace.println("UDBExtractorV5Interactor::stop Document already in Design Mode",1);
					}


					// If interfaceName was never set, no selection is attempted and the error path
					// runs instead.
					if (null != documentNode && null != interfaceName ) {
						Selectable select = null;
						trace.println("UDBExtractorV5Interactor::stop INTERFACE NAME = " +interfaceName);
						if(interfaceName.equals("CATIAProductORBInt"))
						{
							// For the product interface the whole picked group becomes the
							// selection and no refresh follows. Every other name goes through the
							// document node below.
							select = new SelectableModel3DGroup(pickRecord);
							if(select!=null)
								super.theView.getScene().getSelectionBag().add(select);
							else
							{
								setErrorMessage();
								System.err.println("The generated selectable is null");
							}
						}else
						{
							// The document node builds the selectable from the pick record using
							// the implementation name passed here. The result is added with true
							// and the view is refreshed so it shows.
							select = documentNode.buildSelectable(pickRecord, "CATImplementationCATIA" );
							if(select!=null)
							{
								super.theView.getScene().getSelectionBag().add(select,true);
								super.theView.refresh(true);
							}
							else
							{
								setErrorMessage();
								System.err.println("The generated selectable is null");
							}
						}
					} else {
						setErrorMessage();
						trace.println("UDBExtractorV5Interactor::stop document node or interface name null : " +documentNode + " ; "+interfaceName,1);
					}
				}
			}
			catch (Exception ex) {
				// Exceptions are only printed, so a failed click leaves the selection as it was
				// and still reaches the cursor reset below.
				ex.printStackTrace();
			}
			// The waiting cursor is hidden after the try completes or its exception is caught;
			// the early return after a failed narrow hides it itself.
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Sets the name of the visualisation interface for the selected object
	 *
	 * @param name as a String Object
	 **/
	public void setVisuInterfaceName(String name)
	{
		trace.println("UDBExtractorV5Interactor::setVisuInterfaceName Invoked",1);
		interfaceName = name;
	}

	public void dispose()
	{
		trace.println("UDBExtractorV5Interactor::Dispose Invoked",1);
		System.out.println("UDB Interactor V5 - DISPOSE");
		// The vector of switched documents is not cleared here.
		currentView = null;
		view = null;
		currentModel = null;
		interfaceName = null;
	}

	private void setErrorMessage(){
		String resourceName = null;
		// Chooses a resource name from the interface name. Only when no name matches is the status
		// bar text set, and then to an empty string.
		if(interfaceName.equals("CATIAProductORBInt"))
		{
			resourceName =  "Analyse_Sel_Model_error" ;
		}else if(interfaceName.equals("CATIMeasurableVolume"))
		{
			resourceName = "Analyse_Sel_Solid_Error";
		}else if(interfaceName.equals("CATIMeasurableSurface"))
		{
			resourceName = "Analyse_Sel_SkinFace_Error";
		}else if(interfaceName.equals("CATIMeasurableCurve"))
		{
			resourceName = "Analyse_Sel_ractEdge_Error";
		}
		if(resourceName==null)
			currentView.getStatusBar().setMessage("");
	}
}
