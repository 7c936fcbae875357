package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATPopupMenu;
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

/**
 * Adapter for JTree managing the contextual menu and double clicks.
 * Nuance : ne gere qu'une seule instance de 'questionnaire'
 */
public class VpmAppTreeMouseAdapter extends MouseAdapter
{
    /** PopupMenu supported by the tree adapted */
    private JPopupMenu popupMenu =null;

    /** for popup Managment when no contextual library of commands is installed in VpmApp */
    private String popupTitle;

    /** list of registered contextual menu clients */
    private Vector CtxtMenuListeners;

    /** list of registered double click clients */
    private Vector DblClickListeners;

    /** The adapted tree */
    private JTree adaptedTree;

    /** flag indicating the tree managment of popup */
    private boolean askPopupEachTime=false;


    /**
     * Tree MouseAdapter with a popup title, not yet attached to a tree
     */
    public VpmAppTreeMouseAdapter(String title)
    {
        // The popup exists from construction, but no tree is attached until setJTree.
        popupMenu = new CATPopupMenu();
        popupTitle = title;
    }

    /**
     * Construction of a VpmAppTreeMouseAdapter for a JTree
     * @param tree jtree to which is associated this adapter
     */
     public VpmAppTreeMouseAdapter(JTree tree)
    {
        popupMenu = new CATPopupMenu();
    	// popupTitle stays null here, so contextual events are sent without a title.
    	setJTree(tree);
    }

    /**
     * Construction of a VpmAppTreeMouseAdapter for a JTree
     * Concrete menu must be installed by popup items
     * Setting Popup Management as :
     * - askPopupEachTime = true if managment is done by each time a popup menu 
     *   is asked and immediately sent to the tree
     * - askPopupEachTime = false if managment relys on the client to maintain 
     *   an unique contextual menu for a given adapter
     * @param tree jtree to which is associated this adapter
     * @param title implements default managment of CtxMenuEvt
     */
     public VpmAppTreeMouseAdapter(JTree tree, String title)
    {
        this(title);
    	setJTree(tree);
    }

    /**
     * Tune or rtune the management of popup menu
     * askPopupEachTime indicates wether the client or the adapter 
     * will manage the uniqueness of the popup for an adapted tree 
     * @param askPopupEachTime
     */
     public void setPopupManagement(boolean askPopupEachTime)
    {
        // When true, the menu is emptied and refilled on every popup. When false, it is filled
        // only while empty, so client items persist between popups.
        this.askPopupEachTime = askPopupEachTime;
    }

     public void removeJTree(JTree tree)
    {
        if ( tree != null )
        {
            // Only detaches the listener. adaptedTree and the popup are unchanged.
            tree.removeMouseListener(this);
        }
    }

    /**
     * reset an MouseAdapter with a JTree if 
     *  @param theJTree the new JTree
     *  is to reset current MouseAdapter with another Tree
	 *  Nuance --> will add several Listeners to the same adapter
	 *  for several instances of the adapted Tree
     */
     public void setJTree(JTree theJTree)
    {
        if ( theJTree != null )
        {
            // Any previous tree keeps this listener. Events from it are then handled against the
            // new adaptedTree.
            theJTree.addMouseListener(this);
        }
        else
        {
            // Passing null detaches from the current tree and drops the popup. After that, a popup
            // request would find popupMenu null.
            if ( adaptedTree != null )
            {
                adaptedTree.removeMouseListener(this);
            }
            if ( popupMenu != null )
            {
                popupMenu.setInvoker(null);
            }
            popupMenu = null;
        }
        adaptedTree = theJTree;
    }

     public void mouseClicked(MouseEvent anMouseEvent)
    {
        // All clicks are ignored while the tree is disabled.
        if (adaptedTree.isEnabled())
    	{
            // 16 is InputEvent.BUTTON1_MASK. Exact equality means a double click with Shift or
            // Ctrl held is not reported.
            if ( ( anMouseEvent.getClickCount() == 2 )
            &&( anMouseEvent.getModifiers() == 16 ) )
            {
                // double click with the left button only
                fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
            }
    	}
    }

    public void mousePressed(MouseEvent anMouseEvent)
    {
    }

    /**
     * Managment of the contextual menu : popup (no dependency to OS)
     */
     public void mouseReleased(MouseEvent anMouseEvent)
    {
        if (adaptedTree.isEnabled())
    	{
            // Handled on release only, since mousePressed does nothing. The extra BUTTON3_MASK (4)
            // test covers platforms that flag the popup trigger on press.
            showContextualMenu(anMouseEvent);
    	}
    }

    /**
     * Show the contextual menu
     * @param anMouseEvent the mouse event that asked for the menu
     */
    private void showContextualMenu(MouseEvent anMouseEvent)
    {
        if ( anMouseEvent.isPopupTrigger()
        || anMouseEvent.getModifiers()==4 )
        {
            int x=anMouseEvent.getX(), y=anMouseEvent.getY();
            Point p = new Point(anMouseEvent.getX(), anMouseEvent.getY());

            // Listeners refill the menu when it is empty or when refilling is asked for each time.
            // removeAll runs first so they always start from an empty menu.
            if ((popupMenu.getSubElements().length == 0)||(askPopupEachTime))
            {
                popupMenu.removeAll();
                if ( popupTitle == null )
                {
                  fireContextualEvent(new ContextualMenuEvent( this, popupMenu ));
                }
                else
                {

                  fireContextualEvent(new ContextualMenuEvent( this, popupMenu, popupTitle ));
                }

            }
			//Manage and show according to selection and position
			if (adaptedTree.getSelectionCount() > 0)
			{
                Point popUpLoc = new Point();
                popUpLoc = VpmUtilities.popUpMenuDisplayLocation(popupMenu, (Component)anMouseEvent.getSource(), anMouseEvent.getX(), anMouseEvent.getY());
                popupMenu.show( adaptedTree, popUpLoc.x, popUpLoc.y );
			}
        }
    }



    /**
     * @param aContextualMenuListener a ContextualMenuListener
     */
     public synchronized void addContextualMenuListener(ContextualMenuListener aContextualMenuListener)
    {
        if ( CtxtMenuListeners == null )
        {
            CtxtMenuListeners = new Vector();
        }
        CtxtMenuListeners.addElement(aContextualMenuListener);
    }


    /**
     * @param aContextualMenuListener a ContextualMenuListener
     */
     public synchronized void removeContextualMenuListener(ContextualMenuListener aContextualMenuListener)
    {
        if ( CtxtMenuListeners != null )
        {
          CtxtMenuListeners.removeElement(aContextualMenuListener);
        }
    }

    /**
     * To notify the contextual menu listeners that the menu has to be filled
     */
     public void fireContextualEvent(ContextualMenuEvent anEvent)
    {
        Vector v;
        if ( CtxtMenuListeners != null )
        {
            // Listeners run on a copy taken under the lock, so they may add or remove listeners
            // while being notified.
            synchronized(this)
            {
                v = (Vector)CtxtMenuListeners.clone();
            }
            for ( int i=0; i < v.size(); i++)
            {
                ((ContextualMenuListener)v.elementAt(i)).contextualMenuCreationAsked(anEvent);
            }
        }
    }

    /**
     * To add a double click listener
     */
     public void addDblClickListener(DblClickListener aDblClickListener)
    {
        if ( DblClickListeners == null )
        {
            DblClickListeners = new Vector();
        }
        DblClickListeners.addElement(aDblClickListener);
    }

    /**
     * To remove a double click listener
     */
     public void removeDblClickListener(DblClickListener aDblClickListener)
    {
        if (DblClickListeners != null )
        {
            DblClickListeners.removeElement(aDblClickListener);
        }
    }


    /**
     * To notify the double click listeners
     */
     public void fireDblClickEvent(ActionEvent e)
    {
        if ( DblClickListeners != null )
        {
            // Listeners are called in registration order.
            for ( int i=0; i < DblClickListeners.size(); i++)
            {
                ((DblClickListener)DblClickListeners.elementAt(i)).doubleClickPerformed(e);
            }
        }
    }

    /**
     * clean listeners
     */
     public void cleanMouseAdapter()
    {
        // Clears both listener lists. The tree registration and the popup are kept.
        System.out.println("cleanMouseAdapter");
        if (CtxtMenuListeners != null)
        {
        	CtxtMenuListeners.removeAllElements();
        }
        if (DblClickListeners != null)
        {
            DblClickListeners.removeAllElements();
        }
		
    }
	
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Returns the shared popup, which is null after setJTree(null).
	 */
	public JPopupMenu getContextualMenuForODT()
	{
	    return popupMenu;
	}
}
