package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This :
 * - manages the nodes selection over a Java Tree or a JPopupMenu,
 * - manages the popup menu creation.
 * 
 */
public class PartTreeMenuAdapter extends MouseAdapter
{
	///////////////
	// ATTRIBUTS
	///////////////
	private JTree		adaptedTree;
	/**
	 * Created eagerly, so the popup exists even when no tree is set; setJTree(null) sets it to
	 * null, after which showing a popup fails.
	 */
	private CATJPopupMenu	popupMenu = new CATJPopupMenu();
	private String		popupTitle;
	
	// It stores the registered listeners.
	private Vector<ContextualMenuListener> CtxtMenuListeners;
	private Vector<DblClickListener> 	DblClickListeners;
	
	// popup management
	private boolean 	askPopupEachTime = true;
	
	/**
	 * These titles are the values selectPopupTitle puts in popupTitle, chosen by the type of the
	 * last selected node.
	 */
	private static String RootPopupTitle = "PartRootPopup";
	private static String PartPopupTitle = "PartPopup";
	private static String ARPopupTitle = "ARPopup";
	
	/**
	 * Constructor.
	 * @param popupTitle specifies the title of the popup displayed.
	 */
	public PartTreeMenuAdapter (String popupTitle)
	{
		this.popupTitle=popupTitle;
	} // end of the constructor. 
	
	/**
	 * Constructor.
	 * @param theTree specifies the adapted tree.
	 */
	public PartTreeMenuAdapter (JTree theTree)
	{
		setJTree(theTree);
	} // end of the constructor. 
	
	/**
	 * Constructor.
	 * @param theTree specifies the adapted tree.
	 * @param popupTitle specifies the title of the popup displayed.
	 */
	public PartTreeMenuAdapter (JTree theTree, String popupTitle)
	{
		this(popupTitle);
		setJTree(theTree);
	} // end of the constructor. 
	
	/**
	 * Sets if the contextual menu is managed before each popup or not.
	 */
	public void setPopupManagement(boolean ask)
	{
		askPopupEachTime = ask;
	} // end of setPopupManagement.
	
	/**
	 * specify the JTree which will be removed from this MouseAdapter.
	 * @param theTree specifies the adapted tree.
	 */
	public void removeJTree(JTree theTree)
	{
		if (theTree!=null)
		{
			theTree.removeMouseListener(this);
		}
	} // end of removeJTree.
	
	/**
	 * specify the JTree which will be adatpted.
	 * @param theTree specifies the adapted tree.
	 */
	public void setJTree(JTree theTree)
	{
		if(theTree!=null)
		{
			theTree.addMouseListener(this);
		}
		else
		{
			// A null tree detaches the current one and drops the popup; this needs a tree to have
			// been set before.
			adaptedTree.removeMouseListener(this);
			adaptedTree.remove(popupMenu);
			popupMenu.setInvoker(null);
			popupMenu=null;
		}
		
		adaptedTree=theTree;
	} // end of setJTree.
	
	////////////////////////////
	// METHODES : MouseAdapter
	////////////////////////////
	/**
	 * This method may not have been stated to 'private' because we have to use it
	 * when we want to simulate a selection of a Node from the List.
	 * @param event specifies the MouseEvent.
	 */
	public void mouseClicked (MouseEvent event)
	{
		int action;

		// Managing double click event.
		if ( adaptedTree.isEnabled() == true && event.getClickCount()==2 && event.getModifiers() == 16)
		{
			action = 0;
			String s = "DBLCLK";
			ActionEvent doubleClickEvent = new ActionEvent(this, action, s);
			fireDblClickEvent (doubleClickEvent);
		}

		// Tree: 
		if ( adaptedTree.isEnabled() == true && adaptedTree instanceof JTree )
		{
			JTree tree = adaptedTree;

			// Modifier mask 4 is the right button alone.
			if ( event.getModifiers() == 4 )
			{
				// Right Click:
				Point pt = event.getPoint();
				TreePath tp = tree.getPathForLocation( pt.x, pt.y );
				if ( tp != null )
				{
					// To not lose the extended selection
					TreePath[] treePath = tree.getSelectionPaths();

					boolean rightPrev = false;
					if ( treePath != null )
					{
						// Keeps a multiple selection when the right-clicked path is already part
						// of it; otherwise only the clicked path is selected.
						for ( int ii=0; ii<treePath.length && rightPrev==false;ii++ )
							if ( tp.equals(treePath[ii]) == true ) rightPrev = true;
						
						// When the clicked path is not selected yet, it becomes the selection.
						if (rightPrev==false)
							tree.setSelectionPath( tp );
					}
					else
					{
						tree.setSelectionPath( tp );
					}

					// Setting the same paths again makes the tree fire selection events for the
					// current selection.
					tree.setSelectionPaths( tree.getSelectionPaths() );
				}
			}

		} // end of if ( adaptedTree isEnabled == true )

		showContextualMenu(event);
	} // en of mouseClicked.
	
	public void mousePressed(MouseEvent event)
	{
		// Tree: 
		if ( adaptedTree.isEnabled() == true && adaptedTree instanceof JTree )
		{
			JTree tree = adaptedTree;

			if ( event.getModifiers() == 4 )
			{
				// Right Click:
				Point pt = event.getPoint();
				TreePath tp = tree.getPathForLocation( pt.x, pt.y );
				if ( tp != null )
				{
					// To not lose the extended selection
					tree.setSelectionPaths( tree.getSelectionPaths() );
				}
			}

		} // end of if ( adaptedTree isEnabled == true )
		
	} // end of mousePressed.
	
	public void mouseReleased(MouseEvent event)
	{
	 // end of mouseReleased.
	}
	
	//////////////////////////////////////////////////////////////////////////
	/////////////////////////////// Contextual Menu //////////////////////////
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Shows the contextual menu.
	 * @param event specifies the MouseEvent.
	 */
	private void showContextualMenu(MouseEvent event)
	{
		// When left clicked there is no popup to display.
		if ( event.isPopupTrigger() == true || event.getModifiers() == 4 )
		{
			int mouseX = event.getX();
			int mouseY = event.getY();
			Point p = new Point(event.getX(), event.getY());
			
			// Rebuilds the menu before the listeners fill it, so entries from the previous popup
			// do not remain.
			if ( popupMenu.getSubElements().length == 0 || askPopupEachTime )
			{
				popupMenu.removeAll();
				
				// This overwrites any title given to the constructor, so the constructor title is
				// never used by a popup.
				selectPopupTitle();
			
				// Notifies that the gestion of the popup is activated.
				if (popupTitle==null)
				{
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
				}
				else
				{
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
				} // end of if (popupTitle==null)
				
				adaptedTree.add(popupMenu);
			}
			// The position is computed with the event source as reference, but the menu is shown
			// relative to adaptedTree; both are the same when this adapter only listens on that
			// tree.
			Point loc=VpmUtilities.popUpMenuDisplayLocation (popupMenu,(Component)event.getSource(),event.getX(),event.getY());
			popupMenu.show(adaptedTree,loc.x,loc.y);
			// Heavyweight mode is set after show, so it takes effect from the next popup.
			popupMenu.setLightWeightPopupEnabled(false);
			popupMenu.setBorderPainted(true);
		} // end of if ( event.isPopupTrigger() || right click )
	} // end of showContextualMenu.
	
	
	
	public void removePopup()
	{
		popupMenu.setVisible(false);
	}
	
	/**
	 * Choose the good popup to be displayed next.
	 */
	private void selectPopupTitle()
	{
		// The root title is the default when there is no enabled tree, no selection, or the node
		// type is not one of the three known ones.
		popupTitle=RootPopupTitle;
		// Get the type if it's not the root nodes
		if (adaptedTree!=null && adaptedTree.isEnabled()==true)
		{
			TreePath tpNextType=null;
	
			// Sets the tree path to the next node depending on what
			// currently is being displayed.
			TreePath[] tpSelected= adaptedTree.getSelectionPaths();
			if (tpSelected!=null)
			{
				// The last selected path decides the menu when several nodes are selected.
				tpNextType=tpSelected[tpSelected.length-1];
			}
	
			if (tpNextType!=null && tpNextType.getLastPathComponent()!=null)
			{
				partTreeNode node=null;
				// Assumes every tree node is a partTreeNode with a non-null type; anything else
				// throws.
				node=(partTreeNode)tpNextType.getLastPathComponent();
				if (node.getType().equals("PART_TREE_ROOT"))
				{
					popupTitle=RootPopupTitle;
				}
				else if (node.getType().equals("ENOVIA_VPMPartVersion"))
				{
					popupTitle=PartPopupTitle;
				}
				else if (node.getType().equals("ENOVIA_VPMAssemblyRelation"))
				{
					popupTitle=ARPopupTitle;
				}			
			}
		} // end of if ( adaptedTree is not null && isEnabled == true )
	} // end of selectPopupTitle.
	
	//////////////////////////////////////////////////////////////////////
	//////////////////////// Listeners Management ////////////////////////
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Adds the specified listener to say that the contextual menu is about to launched.
	 * @param listener specifies the object to add to the listeners list.
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) 
	{
	    if (CtxtMenuListeners == null) 
	    {
	      CtxtMenuListeners = new Vector<ContextualMenuListener>();
	    }
	    
	    CtxtMenuListeners.addElement(listener);
	} // end of addContextualMenuListener.
	
	/**
	 * Removes the specified listener from the listeners list.
	 * @param listener specifies the object to remove from the listeners list.
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener) 
	{
	    if (CtxtMenuListeners != null)
	    {
	    	CtxtMenuListeners.removeElement(listener);
	    }
	    
	} // end of removeContextualMenuListener.
	
	/**
	 * Fires the action creation event.
	 * @param contextualMenuEvent
	 */
	public void fireContextualEvent(ContextualMenuEvent contextualMenuEvent) 
	{
	    if (CtxtMenuListeners != null) 
	    {
	      Vector targets;
	      
	      // Listeners get a copy of the list, so one that adds or removes listeners during the
	      // event does not change this loop.
	      synchronized (this) {
	        targets = (Vector) CtxtMenuListeners.clone();
	      }
	      
	      for (int i = 0; i < targets.size(); i++) 
	      {
	        ContextualMenuListener target = (ContextualMenuListener) targets.elementAt(i);
	        
	        target.contextualMenuCreationAsked(contextualMenuEvent);
	      }
	    } 
	    
	} // end of fireContextualEvent.
	
	//////////////////////////////////////////////////////////////////////
	//////////////////////// Double Click Management /////////////////////
	//////////////////////////////////////////////////////////////////////
	/**
	 * Adds the specified object to the listeners list.
	 * @param listener specifies the object to add to the listeners list.
	 */
	public void addDblClickListener(DblClickListener listener) 
	{
	    if (DblClickListeners == null) 
	    {
	      DblClickListeners = new Vector<DblClickListener>(); 
	    }
	    
	    DblClickListeners.addElement(listener);
	} // end of addDblClickListener.
	
	/**
	 * Removes the specified object from the listeners list.
	 * @param listener specifies the object to remove from the listeners list.
	 */
	public void removeDblClickListener(DblClickListener listener) 
	{
	    if (DblClickListeners != null) 
	    {
	    	DblClickListeners.removeElement(listener);
	    }
	    
	} // end of removeDblClickListener.
	
	/**
	 * Fires the double click event.
	 * @param doubleClickEvent specifies the event sent to the listeners.
	 */
	public void fireDblClickEvent(ActionEvent doubleClickEvent) 
	{
	    if (DblClickListeners != null) 
	    {
	      for (int i = 0; i < DblClickListeners.size(); i++) 
	      {
	    	  DblClickListener target = DblClickListeners.elementAt(i);
	    	  target.doubleClickPerformed(doubleClickEvent);
	      }
	    } 
	    
	} // end of fireDblClickEvent.
	
	//////////////////////////////////////////////////////////////////////////
	/////////////////////////////// The End //////////////////////////////////
	//////////////////////////////////////////////////////////////////////////
	public void cleanMouseAdapter()
	{
		if(CtxtMenuListeners!=null)
		{
			CtxtMenuListeners.removeAllElements();
		}
		if(DblClickListeners!=null)
		{
			DblClickListeners.removeAllElements();
		}
	} // end of cleanMouseAdapter.
	
	protected void finalize()
	   throws Throwable
	{
		// Override.
		super.finalize();
	}

	/**
	 * Returns the shared popup instance, which is null after setJTree(null).
	 */
	public JPopupMenu getContextualMenuForODT()
	{
		return popupMenu;
	}
	
} // end of the MouseAdapter class.
