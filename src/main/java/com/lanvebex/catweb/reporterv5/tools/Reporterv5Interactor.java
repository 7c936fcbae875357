/*
 * Turns a mouse pick in the 3D view into a selection. stop finds the document node under the
 * cursor and switches its remote reporter object to design mode 1 when that interface is
 * available. It then builds a selectable for the interface name given to setVisuInterfaceName and
 * adds it to the scene's selection bag. The constructor flag sets priority and start behaviour;
 * with the flag true, start empties the selection bag first. Without a document or an interface
 * name nothing is selected, and exceptions during the pick are printed, not thrown.
 */
package com.lanvebex.catweb.reporterv5.tools;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB;
import com.lanvebex.catweb.reporterv5.CATIAReporterv5ORBHelper;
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

public final class Reporterv5Interactor extends BasicInteractor {

	private CommonModel currentModel;
	private CommonView  currentView;
	private View  view;
	private String interfaceName;
	private boolean isSingleMode =true;
	public Reporterv5Interactor(CommonView pCV, CommonModel pCM, boolean isSingleMode) {
		super(pCV.getView3D());
		currentView  = pCV;
		view = currentView.getView3D();
		currentModel = pCM;
		this.isSingleMode =isSingleMode;
		if(this.isSingleMode){
			// Flag true gives priority 44 and lets other interactors run as well; false adds a
			// mouse-press start condition, priority 75 and no run-also.
			setPriority(44);
			setRunAlso(true);
		}else{
			setStartWhen(new InputChar(MouseEvent.MOUSE_PRESSED, 0, 65, 1, false));
			setPriority(75);
			setRunAlso(false);
		}
	}


	public void start(AWTEvent event) {
		if(this.isSingleMode){
			// Clears the bag at press time, so the pick made in stop starts from an empty
			// selection.
			theView.getScene().getSelectionBag().clear(true);
			theView.refresh();
		}
	}

	public void interim(AWTEvent event) {
	}
	
	public void stop(AWTEvent event) {
		if ( event instanceof MouseEvent) {
			
			// The wait cursor is hidden after the try block, so it is also hidden when an
			// exception is caught.
			CommonSupport.showWaitingCursor();
			try {
				MouseEvent mevent = (MouseEvent)event;
				PickRecord record = view.pickNode(mevent.getX(),mevent.getY(),View.PICK_OBJECTS_3D);
				// A null record means nothing was hit, and the event is dropped.
				if ( null != record) {
					List list = record.list; 

					CatiaV5DocumentNode document = null;
					// Scans from the last entry back, and the first node that the document manager
					// maps to a document wins. Later entries in the list therefore take precedence
					// over earlier ones.
					for ( int i = list.size()-1 ; i >= 0 ; --i) {
						Object obj = list.elementAt(i);
						if ( obj instanceof Node) {
							Node node = (Node) obj;						
							document = (CatiaV5DocumentNode) currentModel.getDocumentManager().findDocumentNode(node);
							if ( document != null )
								break;
						}
					}
					CATBaseUnknownORB baseUnknown = document.getRemoteObject();
					CATBaseUnknownORBHolder remoteObjectHolder = new CATBaseUnknownORBHolder();
					CATIAReporterv5ORB reporterv5 =null;
					// A return of 0 marks a successful query; otherwise reporterv5 stays null and
					// the design mode is not set.
					if(0 == baseUnknown.QueryInterfaceORB("CATIAReporterv5ORBInt", remoteObjectHolder)) {
						reporterv5= CATIAReporterv5ORBHelper.narrow(remoteObjectHolder.value);
						
					}
					if ( reporterv5  != null){reporterv5.setDesignMode(new Short("1"));}
					record= view.pickNode(mevent.getX(),mevent.getY(),View.PICK_OBJECTS_3D);
					if (null != document && null != interfaceName ) {
							// The product interface name selects the whole model group without a
							// refresh. Any other name asks the document for a selectable and
							// refreshes the view after adding it.
							if ( interfaceName.equals("CATIAProductORBInt") ) {
								SelectableModel3DGroup selectable = new SelectableModel3DGroup(record);
								if ( null != selectable) {
									theView.getScene().getSelectionBag().add(selectable);
								} else {
									setErrorMessage();
									System.err.println("The generated selectable is null");
								}
							} else {
								Selectable selectable = document.buildSelectable(record,"CATImplementationCATIA");
								if ( null != selectable) {
									theView.getScene().getSelectionBag().add(selectable,true);
									theView.refresh(true);
								} else {
									setErrorMessage();
									System.err.println("The generated selectable is null");
								}
							}
					} else {
						setErrorMessage();
						System.err.println("document node or interface name null : "+document +" ; "+interfaceName);
					}
				}
			} catch ( Exception e) {
				e.printStackTrace();
			}
			CommonSupport.hideWaitingCursor();
		}
	}
	
	public void setVisuInterfaceName(String name) {
		interfaceName = name;
	}
	

	/**
	 * dispose allocate memory : explicit destructor
	 */
	public void dispose() {
		currentView  = null;
		view = null;
		currentModel = null;
		interfaceName = null;
	}
	/**
	 * Chooses a message key from four interface names; only when none of them matches is the
	 * status bar set to an empty message.
	 */
	private void setErrorMessage() {
		String messageKey = null;
		if ( interfaceName.equals("CATIAProductORBInt") ) {
			messageKey = "Analyse_Sel_Model_error";
		} else {
			if ( interfaceName.equals("CATIMeasurableVolume") ) {
				messageKey = "Analyse_Sel_Solid_Error";
			} else {
				if ( interfaceName.equals("CATIMeasurableSurface") ) {
					messageKey = "Analyse_Sel_SkinFace_Error";
				} else {
					if ( interfaceName.equals("CATIMeasurableCurve") ) {
						messageKey = "Analyse_Sel_ExtractEdge_Error";
					}
				} 
			} 
		}
		if ( messageKey == null)
			currentView.getStatusBar().setMessage("");
	}
}
