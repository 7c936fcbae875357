package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/** Class listening popup menu demand on tree
 *
 */

public class ECOTreeMenuAdapter extends MouseAdapter implements ECOTreeSelectionEventListener {
	private JTree adaptedTree;                  // tree being listened on

	/**
	 * One popup is shared by every request; it is reused unless askPopupEachTime is set or it has
	 * no items.
	 */
	private CATJPopupMenu popupMenu = new CATJPopupMenu();     // pop menu issued for each context

	private String popupTitle;                  // name of the contextual menu to display

	private Vector CtxtMenuListeners;    //list of listeners for contextual menu


	private Vector DblClickListeners;    //list of listeners for double click
	/**
	 * True by default, so the menu items are asked from listeners again on every right click.
	 */
	private boolean askPopupEachTime = true;
	private static String docPopupTitle = "ECOPopup";
	private static String RootPopupTitle = "ECORootPopup";
	private static String NodePopupTitle = "ECONodePopup";
	private static String AffNodePopupTitle = "AffNodePopup";
	private static String AttNodePopupTitle = "AttNodePopup";
	private static String ActionNodePopupTitle = "ActionNodePopup";
	private static String EffNodePopupTitle = "EffNodePopup";
	private static String ChgTeamNodePopupTitle = "ChgTeamNodePopup";
	private static String RelECONodePopupTitle = "RelECONodePopup";
	
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	
		private static String fmtPopupTitle = "DocumentFmtPopup";
		private static String tocPopupTitle = "DocumentTOCPopup";
		private static String sheetPopupTitle = "DocumentSheetPopup";
		
	/** constructor giving the name of the contextual menu to display
	 *
	 */
	public ECOTreeMenuAdapter(String aTitle)
	{
		super();
		popupTitle = aTitle;
	}
	/** constructor giving the tree to listen on
	 *
	 */

	public ECOTreeMenuAdapter(JTree treeUI)
	{
		super();
		this.setJTree(treeUI);
	}
	/** constructor getting the tree to listen on and the name of the menu to
	 * display
	 *
	 */
	public ECOTreeMenuAdapter(JTree treeUI, String aTitle)
	{
		this(aTitle);
		this.setJTree(treeUI);
	}
	/** method deciding whether the popup menu is rebuilt at each request
	 *
	 */
	public void setPopupManagement(boolean askPopupEachTime)
	{
		this.askPopupEachTime = askPopupEachTime;
	}
	/** method stopping to listen on the given tree
	 *
	 */
	public void removeJTree(JTree treeUI)
	{
		if (treeUI != null)
			treeUI.removeMouseListener(this);
	}

	/** method giving the tree to listen on
	 *
	 */
	public void setJTree(JTree treeUI)
	{
		ECOTrace.println("+++++ ECOTreeMenuAdapter:setJTree() +++++",5);
		if (treeUI != null)
		{
			// add the Mouse adapter
			treeUI.addMouseListener(this);
		}
		else
		{
			// A null tree tears down the previous one, if any.
			if (adaptedTree != null)
			{
				adaptedTree.removeMouseListener(this);
				adaptedTree.remove(popupMenu);
			}
			popupMenu.setInvoker(null);
			// After this, popupMenu is null, so any later right click or removePopup throws until
			// a new adapter is made.
			popupMenu = null;
		}
		adaptedTree=treeUI;
	}

	// ---------------------
	// ---- MOUSE EVENTS ---
	// ---------------------

	/** Show popup or execute the double click action according the mouse button pressed
	*/
	public void mouseClicked(MouseEvent ev)
	{
		ECOTrace.println("+++++ ECOTreeMenuAdapter:mouseClicked() +++++",5);
		// The menu is handled before the double-click check, so one event can both open the popup
		// and fire the listeners.
		showContextualMenu(ev);

		// Exact equality with BUTTON1_MASK means a double click held with Shift or Ctrl fires no
		// double-click event.
		if( ( adaptedTree.isEnabled()) && (ev.getClickCount()==2) && (ev.getModifiers() == InputEvent.BUTTON1_MASK) )
        {
            // notify the double click listeners
            fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
        }

       // adaptedTree is dereferenced first, so a click before a tree is set throws
       // NullPointerException.
       if(adaptedTree.isEnabled() && adaptedTree instanceof JTree)
       {
          JTree currentTree = adaptedTree;
          if (ev.getModifiers() == InputEvent.BUTTON3_MASK) {

             Point pt = ev.getPoint();

             TreePath pathTree = currentTree.getPathForLocation(pt.x,pt.y);
             if(pathTree != null)
             {
                // Preserve the current selected issues
                TreePath[] selectedPaths = currentTree.getSelectionPaths();
                // The node under the pointer is selected alone and the earlier selection is then
                // put back; if nothing was selected, selectedPaths is null.
                currentTree.removeSelectionPaths(selectedPaths);
                currentTree.setSelectionPath(pathTree);
                currentTree.setSelectionPaths(selectedPaths);
             }
          }
       }
	}

	public void mousePressed( MouseEvent ev )
	{
		ECOTrace.println("+++++ ECOTreeMenuAdapter:mousePressed() +++++",5);
		if(adaptedTree.isEnabled() && adaptedTree instanceof JTree)
		{
			JTree currentTree = adaptedTree;
			if (ev.getModifiers() == InputEvent.BUTTON3_MASK) {

				Point pt = ev.getPoint();

				TreePath pathTree = currentTree.getPathForLocation(pt.x,pt.y);
				if(pathTree != null)
				{
					if (!currentTree.isPathSelected(pathTree))
						currentTree.setSelectionPath(pathTree);
				}
			}
		}

	}

	/** only traces the mouse release
	*/
	public void mouseReleased(MouseEvent ev)
	{
		ECOTrace.println("+++++ ECOTreeMenuAdapter:mouseReleased() +++++",5);
	}


	/**
	* Called when a node is selected in the ECO tree; only traces the event.
	*
	* @param e the selection event
	*/
   public void ecoTreeNodeSelected(ECOTreeSelectionEvent e){
	   ECOTrace.println("++++++++++  ECOTreeMenuAdapter:  ecoTreeNodeSelected()  ++++++++++",5);
   }


		
	/** show popup menu as a contextual menu
	 *
	 */
	private void showContextualMenu(MouseEvent myEvent)
	{
		ECOTrace.println("+++++ ECOTreeMenuAdapter:showContextualMenu() +++++",5);
		// Button 3 is accepted alongside isPopupTrigger because the platform trigger may arrive on
		// press instead of click.
		if ((myEvent.isPopupTrigger()) || (myEvent.getModifiers() == InputEvent.BUTTON3_MASK))
		{
			int x,y;
			x = myEvent.getX();
			y = myEvent.getY();
			Point pt = new Point(myEvent.getX(),myEvent.getY());
			// The menu items are rebuilt when the menu is empty or when
			// a new popup is asked at each call

			if ((popupMenu.getSubElements().length==0) ||
				(askPopupEachTime))
			{

				popupMenu.removeAll();

				// The title must be chosen before listeners are called, because it names which
				// menu they should fill.
				selectPopupTitle();

				// A null title means no particular menu was chosen, so the event is sent without
				// one.
				if (popupTitle == null)
				{
					fireContextualEvent(new ContextualMenuEvent(this,popupMenu));
				}
				else
				{
					fireContextualEvent(new ContextualMenuEvent(this,popupMenu,popupTitle));
				}

				adaptedTree.add(popupMenu);
			}
			// display it at specified location
			popupMenu.show(adaptedTree, myEvent.getX(), myEvent.getY());
			// A heavyweight popup is forced; the setting takes effect on the next show, since it
			// is applied after this show.
			popupMenu.setLightWeightPopupEnabled(false);
			popupMenu.setBorderPainted(true);
		}
	}
	
	public void removePopup(){
		ECOTrace.println("+++++ ECOTreeMenuAdapter.removePopup() +++++",5);
		popupMenu.setVisible(false);
	
	}

	private void selectPopupTitle() 
	{
		ECOTrace.println("++++++++++ ECOTreeMenuAdapter.selectPopupTitle ++++++++++");
				// The default title is kept when the tree is disabled, has no selection, or the
				// node matches none of the cases.
				popupTitle = docPopupTitle;
				if(adaptedTree != null && adaptedTree.isEnabled()){
					TreePath path = null;
					ECOTreeNode node = null;
					TreePath[] selectPaths = adaptedTree.getSelectionPaths();
					if(selectPaths != null){						
						// Only the first selected path decides the menu when several nodes are
						// selected.
						path = selectPaths[0];
					}
					if(path!=null && path.getLastPathComponent()!=null){					
						// Every last path component must be an ECOTreeNode, or this cast throws
						// ClassCastException.
						node = (ECOTreeNode)path.getLastPathComponent();
						if (node.getType().equals("ECO_TREE_ROOT")){
							popupTitle = RootPopupTitle;
						}else if (node.getType().equals("ENOVIA_ECO")){
							popupTitle = NodePopupTitle;
						}else if (node.getType().equals("ECO_HISTORY_ROOT") ||
								node.getType().equals("ECO_HISTORY_ROOT") ||
								node.getType().equals("ENOVIA_AFLHistory")){
							// History nodes get a null title, which fires the contextual event
							// without a menu name.
							popupTitle = null;
						}else if (node.getType().equals("ECO_AFF_OBJ_ROOT") ||
								node.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT") ||
								node.getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
								Utilities.isaKindofAffSubType(node.getType()) ||
								node.getType().equals("ENOVIA_CMAFF_PROD")||
								(node.getType().equals("ECO_VERSION_ROOT") &&
										((ECOTreeNode)node.getParent()).getType().equals("ECO_AFF_OBJ_ROOT"))){
							popupTitle = AffNodePopupTitle;
						}else if (node.getType().equals("ECO_ATTACH_ROOT") ||
								node.getType().equals("ENOVIA_AFLAttachement")||
								(node.getType().equals("ECO_VERSION_ROOT") &&
										((ECOTreeNode)node.getParent()).getType().equals("ECO_ATTACH_ROOT"))){
							popupTitle = AttNodePopupTitle;
						}else if (node.getType().equals("ECO_EFF_ROOT") ||
								node.getType().equals("ENOVIA_CMEFFECTIVITY")){
							popupTitle = EffNodePopupTitle;
						}else if (node.getType().equals("ECO_DELIV_ROOT") ||
								node.getType().equals("ENOVIA_AFLAction")||
								(node.getType().equals("ECO_VERSION_ROOT") &&
										((ECOTreeNode)node.getParent()).getType().equals("ECO_DELIV_ROOT"))){
							popupTitle = ActionNodePopupTitle;
						}else if (node.getType().equals("ECO_RESP_ROOT") ||
								node.getType().equals("ENOVIA_V506CHANGETEAM")){
							popupTitle = ChgTeamNodePopupTitle;
						}else if (node.isRelatedECOType() ||
								node.isHierarchyRelatedECOType() ||
								node.getType().equals("ECO_RELATEDEC_ROOT")){
							popupTitle = RelECONodePopupTitle;
						}else{
							popupTitle = docPopupTitle;
						}
					}
				}
	}
	

	/**
	 *  Adds a listener to the list that's notified each time a  event occurs.
	   * @param listener the listener to be added
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener)
	{
		if (CtxtMenuListeners == null)
		{
			CtxtMenuListeners = new Vector();
		}
		// Duplicates are kept, so a listener added twice is notified twice per request.
		CtxtMenuListeners.addElement(listener);
	}

	/**
	 *  Removes a listener from the list that's notified each time a  event occurs.
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
	{
		if (CtxtMenuListeners != null)
		{
			CtxtMenuListeners.removeElement(listener);
		}
	}

	/**
	 *  Dispatches the event received to all the listeners that are
	registered to handle the events.
	 */
	public void fireContextualEvent(ContextualMenuEvent e)
	{
		ECOTrace.println("+++++ ECOTreeMenuAdapter:fireContextualEvent() +++++",5);
		if (CtxtMenuListeners != null)
		{
			Vector listeners;
			int i;
			// Make a copy of the listener list
			synchronized(this)
			{
				// The list is copied under the lock so listeners can add or remove themselves
				// during dispatch without disturbing this loop.
				listeners = (Vector)CtxtMenuListeners.clone();
				i = 0;
			}
			for (; i < listeners.size(); i++)
			{
				((ContextualMenuListener)listeners.elementAt(i)).contextualMenuCreationAsked(e);
			}
		}
	}

	// Double Click management
	// ------------------------
	public void addDblClickListener(DblClickListener listener)
	{
		// Unlike the contextual-menu list, this list is not synchronized on add, remove or
		// dispatch.
		if (DblClickListeners == null)
			DblClickListeners = new Vector();
		DblClickListeners.addElement(listener);
	}

	/** Removes a double click listener.
	 * */
	public void removeDblClickListener(DblClickListener listener)
	{
		if (DblClickListeners != null)
			DblClickListeners.removeElement(listener);
	}

	/**
	 *  Dispatches the event received to all the listeners that are
	registered to handle the events.
	 */
	public void fireDblClickEvent(ActionEvent myActionEvent)
	{
		if (DblClickListeners != null)
		{
			DblClickListener DClistener;
			// Iterates the live Vector, so a listener that removes itself during dispatch can
			// cause the next listener to be skipped.
			for (int i=0; i<DblClickListeners.size(); i++)
			{
				DClistener = (DblClickListener) DblClickListeners.elementAt(i);
				DClistener.doubleClickPerformed(myActionEvent);
			}
		}
	}


	/** method cleaning the listeners that could be attached to the adaptors
	*
	* */
	public void cleanMouseAdapter()
	{
		//Empty Contextual Menu Listener Vector
		if (CtxtMenuListeners != null)
			CtxtMenuListeners.removeAllElements();

		//Empty Double Click Listener Vector
		if (DblClickListeners != null)
			DblClickListeners.removeAllElements();
	}

	protected void finalize () throws Throwable{
		super.finalize();
	}
	
	public CATJPopupMenu getContextualMenuForODT(){
		return popupMenu;
	}
}
