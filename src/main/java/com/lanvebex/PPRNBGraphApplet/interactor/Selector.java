package com.lanvebex.PPRNBGraphApplet.interactor;

import com.lanvebex.PPRNBGraphApplet.CATXmlGraphViewer;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.PPRNBGraphApplet.element.RelNavBaseElement;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * Interactor which handles the single or multiple selection of the nodes and controls
 * the contextual menu appearance when the user clicks on a GraphNode object with the right mouse button.
 */
public class Selector extends IlvSelectInteractor {
	GraphAccess _graph = null;
	/*
	 * Pan interactor used if we don't have clicked on a graph element
	 */
	Pan pan=null;

	/**
	 * -1 means no selection event has been seen yet, so the first event always fires.
	 */
	int nbSelectedObject = -1;
	boolean _debug = true;

	public Selector(GraphAccess graph){
		super();

setEditionAllowed(false);


		_graph = graph;
}


	/**
	 * This method is called when the selection of graphics in a manager has
	 * changed. Calls the parent's graph interface accordingly to update the
	 * element selection
	 * 
	 * @param e
	 *            the selection changed event
	 */

	public void selectionChanged(ManagerSelectionChangedEvent e) {
		IlvGraphic object = e.getGraphic();
		IlvManager m = e.getManager();
                int nbSelected = m.getSelectedObjectsCount();

                boolean fireEvent = true;
                // If a change leaves the count the same, for example one object swapped for
                // another in a single step, nothing is reported to the data access.
                if (nbSelectedObject != -1) {
                        // no event when the selection count is unchanged
                        if (nbSelectedObject == nbSelected )
                                fireEvent = false;
                }
if(_debug)System.out.println("selectionChanged nbSelectedObject=" + nbSelectedObject + " nbSelected=" + nbSelected + " fireEvent=" + fireEvent);
                // The count is stored before the event is dispatched, so the zero check below sees
                // the new count.
                nbSelectedObject = nbSelected;

if (fireEvent) {
                if (object instanceof GraphElementInterface) {
                	if (m.isSelected(object)) { // new selection
                		_graph.getGraphDataAccess().selectElements(new GraphElementInterface[] { (GraphElementInterface) object });
					}
					else { // unselect
						// When the last selected element is deselected, a full unselectAll is sent
						// instead of a one-element unselect.
						if (nbSelectedObject == 0) { // nothing selected any more
					        _graph.getGraphDataAccess().unselectAll();
					        } else {
					        _graph.getGraphDataAccess().unselectElements(new GraphElementInterface[] { (GraphElementInterface) object });
					        }
					}
                }
}
	}
	// If we have clicked on a GraphElementInterface, check for a click on
	// its expand buttons; on the background, pan the view.
	// Other events go to super.processMouseEvent(..)
	public void processMouseEvent(MouseEvent e) {
		// This holds only the CTRL bit, not a button; it is passed on so a simulated press can
		// keep multiple selection.
		int mouseButton = (e.getModifiers() & MouseEvent.CTRL_MASK); // Check whether the control key is down
		if(_debug)System.out.println(e.paramString());
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
if(_debug)System.out.println("MouseEvent.MOUSE_PRESSED");
		        IlvPoint p = new IlvPoint(e.getX(), e.getY());
			// Get the graphic object below the mouse position
			IlvGraphic obj = getManager().getObject(p, getManagerView());
		        // The popup check comes first so that a right click on an element selects it and
		        // never reaches the expand zones or panning.
		        if (isPopupTrigger(e, mouseButton, obj)) {
		                return;
		       }
if(_debug)System.out.println("Not a popup trigger");
			if (obj instanceof GraphElementInterface) {
if(_debug)System.out.println("click is on a GraphElementInterface");
				// Check for primary expansion
				IlvTransformer t = getManagerView().getTransformer();
				IlvPoint mousePoint = new IlvPoint(e.getX(), e.getY());

				// Retrieve drawing coordinates
				if (t != null) {
					// p is converted in place to manager coordinates, while mousePoint keeps the
					// view coordinates; both are passed to the zone tests.
					t.inverse(p);
				}

				// If any of the button was clicked
				GraphElementInterface node = (GraphElementInterface) obj;

				if (node.clickOnExpandZone(p, mousePoint, t)) {
if(_debug)System.out.println("click is on expand button");
					// the event was handled
					e.consume();
					return;

				}
				if (node.isOnZone(p, mousePoint, t, RelNavBaseElement.NODE_LINK2)) {
if(_debug)System.out.println("click is on secondary expand button");
					// the event was handled
					e.consume();
					return;
				}

			} else {
				// Pan the view unless button 2 or 3 is down
				if ((e.getModifiers() & MouseEvent.BUTTON2_MASK) == 0 && (e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0) {
					if (pan == null) {
						pan = new Pan(_graph, this);
					}
					// The viewer's interactor is replaced by the lazily created, reused Pan.
					_graph.getGraphPropertyAccess().setInteractor(pan);
					pan.processMouseEvent(e);
				}
				return;
			}

		} else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
if(_debug)System.out.println("MouseEvent.MOUSE_RELEASED");

		        IlvPoint p = new IlvPoint(e.getX(), e.getY());
			// Get the graphic object below the mouse position
			IlvGraphic obj = getManager().getObject(p, getManagerView());
                        // This branch only runs for MOUSE_RELEASED, so this test is never true and
                        // the background click never reaches unselectAll here.
                        if (e.getID() == MouseEvent.MOUSE_CLICKED) {
                                if (_debug) System.out.println("MouseEvent.MOUSE_CLICKED");
                                if (obj == null ) {
				       // clicked in background: unselect all
				       _graph.getGraphDataAccess().unselectAll();
				       return;
				}
	                }

			if (isPopupTrigger(e, mouseButton, obj)) {
if(_debug)System.out.println("MouseEvent: id=" + e.getID());
				return;
			}
			if (obj instanceof GraphElementInterface) {
				// Check for primary expansion
				IlvTransformer t = getManagerView().getTransformer();
				IlvPoint mousePoint = new IlvPoint(e.getX(), e.getY());

				// Retrieve drawing coordinates
				if (t != null) {
					t.inverse(p);
				}

				// If any of the button was clicked
				GraphElementInterface node = (GraphElementInterface) obj;

				if (node.clickOnExpandZone(p, mousePoint, t)) {
					// Status 1 or 3 requests an expansion through the data access; any other
					// status is set to 3 and only the graph is redrawn.
					if( (node.getExpandedStatus()==1) ||
							(node.getExpandedStatus()==3) ){
						GraphElementInterface[] nodes = {node};
						_graph.getGraphDataAccess().expandElements(nodes);
					}
					else {
						node.setExpandedStatus("primary", 3);
						_graph.getGraphPropertyAccess().updateGraph();
					}
					return;

				}
				if (node.isOnZone(p, mousePoint, t, RelNavBaseElement.NODE_LINK2)) {
if(_debug)System.out.println("click is on secondary expand button");
					((CATXmlGraphViewer) _graph.getGraphPropertyAccess()).showSecondaryRelMenu(e.getComponent(), (GraphElementInterface) obj, e.getX(), e.getY());
					// the event was handeld
					return;
				}

			}

		}
		// Events not consumed above, including presses on an element outside its zones, fall
		// through to standard selection.
		super.processMouseEvent(e);
	}
	
	/**
	 * Tells whether the event is a popup trigger. If it is on a graph element,
	 * a button 1 press is simulated so that the element gets selected.
	 * @param e the mouse event
	 * @param mouseButton the control key modifier of the event
	 * @param obj the graphic object below the mouse
	 * @return true if the event is a popup trigger
	 */
	protected boolean isPopupTrigger(MouseEvent e, int mouseButton, IlvGraphic obj)
	{
		boolean isPopupTrigger = false;
		if(e.isPopupTrigger())
		{
			isPopupTrigger = true;
			// keep the control key in the simulated button 1 press
			if (obj instanceof GraphElementInterface)
			{
				
				// A button 1 press is built at the same position so the element under the popup
				// click becomes selected before the menu shows.
				int maskForGivenEvent = MouseEvent.BUTTON1_MASK;
				if(mouseButton == MouseEvent.CTRL_MASK)
				{
					maskForGivenEvent = MouseEvent.BUTTON1_MASK |
									MouseEvent.CTRL_MASK;
				}
				
				MouseEvent simulatedMouseEvent = new MouseEvent((Component)e.getSource()
				,MouseEvent.MOUSE_PRESSED
				,e.getWhen()
				,maskForGivenEvent
				,e.getX()
				,e.getY()
				,e.getClickCount()
				,false);
				
				// The simulated press goes through the base selection path, as a multiple
				// selection when CTRL was held.
				if (!dispatchToSelection(simulatedMouseEvent)) {
					if (isMultipleSelectionModifierDown(simulatedMouseEvent)) {
						mouseDownMultipleSelection(simulatedMouseEvent);
					} else {
						mouseDown(simulatedMouseEvent);
					}
				}
			}
		}
		return isPopupTrigger;
	}
}
