package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATPopupMenu;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
* GraphContextualMenuAdapter
* This class is responsible for manipulation of Contextual menu for the graph component
*/
public class GraphContextualMenuAdapter{


	/** PopupMenu for the GraphNode*/
	private JPopupMenu popupMenu = new CATPopupMenu();

	/** popuptitle for the menu title*/
	private String popupTitle = "ECOGraphPopup";

	/** CtxtMenuListeners Vector of menu listeners*/
	private Vector CtxtMenuListeners;
	
	/** DblClickListeners Vector of menu double click listeners*/
	private Vector DblClickListeners;

	/** Used to Ask Popup each time we want*/
	private boolean askPopupEachTime = true;

	/** Graph object to whom this contextualmenu is added*/
	private Graph graph;


	/** Constructor */
	public GraphContextualMenuAdapter(String popupTitle){
		super();
		this.popupTitle = popupTitle;
	}

	/**
	 * Constructor
	 * @param graph graph component Object
	 * @return None
	 */
	public GraphContextualMenuAdapter(Graph graph){
		super();
		setGraph(graph);
	}

	/**
	 * Constructor
	 * @param graph graph component Object
	 * @param popupTitle title of the popup
	 * @return None
	 */
	public GraphContextualMenuAdapter(Graph graph,String popupTitle){
		this(popupTitle);
		setGraph(graph);
	}

	/**
	 * setGraph Function
	 * @param g graph component Object
	 * @return None
	 */
	public void setGraph(Graph g) { graph=g; }

	/**
	 * setPopupManagement Function
	 * @param newOne whether to rebuild the popup each time
	 * @return None
	 */
	public void setPopupManagement(boolean newOne){
		askPopupEachTime = newOne;
	}


	/**
	 * showContextualMenu Function
	 * This function is responsible for showing up contextual menu (popup menu)
	 * when the user wants to show up
	 *
	 * @param e Mouse Event
	 * @return None
	 */
	public void showContextualMenu(MouseEvent e){
		if (e.isPopupTrigger() ||
				e.getModifiers() == InputEvent.BUTTON3_MASK ){
			int x=e.getX();
			int y=e.getY();
			Point p=new Point(e.getX(),e.getY());
			if(popupMenu.getSubElements().length==0
					||
					askPopupEachTime){
				popupMenu.removeAll();
				if(popupTitle==null){
					fireContextualEvent(new ContextualMenuEvent(this,popupMenu));
					}else{
					fireContextualEvent(new ContextualMenuEvent(this,popupMenu,popupTitle));
				
				}
				
				// Adds the menu to the graph each time it is rebuilt.
				graph.add(popupMenu);
			}
			popupMenu.show(graph,
					e.getX(),
					e.getY());
		}
	}

	/**
	 * showContextualMenu Function
	 * This function is responsible for showing up contextual menu (popup menu)
	 * when the user wants to show up
	 * @param e Mouse Event
	 * @param title of the menu
	 * @return None
	 */
	public void showContextualMenu(MouseEvent e, String title){
		if (e.isPopupTrigger() ||
				e.getModifiers() == InputEvent.BUTTON3_MASK ){
			popupTitle = title;
			int x=e.getX();
			int y=e.getY();
			Point p=new Point(e.getX(),e.getY());
			if(popupMenu.getSubElements().length==0
					||
					askPopupEachTime){
				popupMenu.removeAll();
				
				if(popupTitle==null){
				fireContextualEvent(new ContextualMenuEvent(this,popupMenu));
				}else{
					fireContextualEvent(new ContextualMenuEvent(this,popupMenu,popupTitle));
				}
				
				graph.add(popupMenu);
			}
			popupMenu.show(graph,
					e.getX(),
					e.getY());
		}
	}

	/**
	 * addContextualMenuListener Function
	 * @param x ContextualMenuListener
	 * @return None
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener x){
		if (CtxtMenuListeners == null) {
			CtxtMenuListeners = new Vector();
		}
		CtxtMenuListeners.addElement(x);
	}

	/**
	 * removeContextualMenuListener Function
	 * @param x ContextualMenuListener
	 * @return None
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener x){
		if (CtxtMenuListeners != null) {
			CtxtMenuListeners.removeElement(x);
		}
	}



	/**
	 * fireContextualEvent Function
	 * @param ev fire this event to all registered listeners
	 * @return None
	 */
	public void fireContextualEvent(ContextualMenuEvent ev){
		// Listeners run on a snapshot, so adding or removing one during dispatch takes effect from
		// the next event.
		if (CtxtMenuListeners != null) {
			Vector TmpCtxtMenuListeners;
			// make a copy of the listener list in case
			//   anyone adds/removes listeners
			synchronized (this)
			{
				TmpCtxtMenuListeners = (Vector) CtxtMenuListeners.clone();
			}

			// walk copy of listeners and notify them all of the event
			for (int i = 0; i < TmpCtxtMenuListeners.size(); i ++)
			{
				((ContextualMenuListener)(TmpCtxtMenuListeners.elementAt(i))).contextualMenuCreationAsked(ev);
			}
		}
	}



	/**
	 * finalize Function
	 * This function is called before GC
	 * @param None
	 * @return None
	 */
	protected void finalize()throws Throwable
	{

		super.finalize();
	}

	
	/**
	 * cleanup Function
	 * Releases the reference to the graph
	 * @param None
	 * @return None
	 */
	public void cleanup() {
		graph = null;
	}
}
