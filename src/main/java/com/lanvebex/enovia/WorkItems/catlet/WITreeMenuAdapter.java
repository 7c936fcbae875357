/*
 * Drives the mouse behaviour of a JTree: right-click selection, a context menu whose entries come
 * from listeners, and double-click notification. A right press selects the row under the pointer
 * unless it is already selected, so a multiple selection survives; the right release then checks
 * that each selected node other than a WI_TREE_ROOT resolves to an XNode and only then shows the
 * menu. Building the menu empties it, picks a title from the first selected node's type in
 * selectPopupTitle and fires a ContextualMenuEvent so registered listeners fill it. A plain double
 * left-click sends a "DBLCLK" ActionEvent to the double-click listeners.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class WITreeMenuAdapter extends MouseAdapter
{
  private JTree adaptedTree;
  private CATJPopupMenu ctxtMenuPopupMenu;
  private String popupTitle;
  /**
   * Created on the first add; adds and removes are synchronized on this adapter, and
   * fireContextualEvent copies it before dispatch.
   */
  private Vector CtxtMenuListeners ;
  private Vector DblClickListeners;
  /**
   * With the default true the menu is emptied and refilled by the listeners on every right-click;
   * when false, a menu that already has entries is reused as it is.
   */
  private boolean askPopupEachTime = true;

  private static String docRootPopupTitle = "DocumentRootPopup";  
  private static String docRootChildPopupTitle = "DocumentRootChildPopup";
  // Default title for the Popup
  private static String docPopupTitle = "WIPopup";

  /**
   * Titles sent with the ContextualMenuEvent; selectPopupTitle maps node types to them so
   * listeners can decide which entries to add.
   */
  private static String RootPopupTitle = "WIRootPopup" ;
  private static String NodePopupTitle = "WINodePopup" ;
  private static String AffNodePopupTitle = "AffNodePopup" ;
  private static String AttNodePopupTitle = "AttNodePopup" ;
  private static String ActionNodePopupTitle = "ActionNodePopup";
  private static String AssocNodePopupTitle = "AssocNodePopup";
  private static String LinkNodePopupTitle = "LinkNodePopup";
  private static String LinkRootPopupTitle = "LinkRootPopup";

  // Trace Management
  private Trace WITrace =  Trace.getInstance("ActionTrace");

  /**
   * Creates the popup and stores the title but attaches no tree; mouse events only arrive once
   * setJTree registers this adapter.
   */
  public WITreeMenuAdapter(String title){
    
    this.ctxtMenuPopupMenu = new CATJPopupMenu();
    this.popupTitle = title;
  }
  /**
   * Creates a new WITreeMenuAdapter for a JTree.
   * @param jtree the JTree to be added to this WITreeMenuAdapter
   */
  public WITreeMenuAdapter(JTree jtree)
  {
    ctxtMenuPopupMenu = new CATJPopupMenu();
    setJTree(jtree);
  }
  /**
   * Creates a new WITreeMenuAdapter for a JTree.
   * @param jtree the JTree to be added to this WITreeMenuAdapter
   * @param s the popup title to dislay in the event.
   */
  public WITreeMenuAdapter(JTree jtree, String s)
  {
    this(s);
    setJTree(jtree);
  }
  /**
   * Sets the popupMenuManagement.
   * @param askPopupEachTime true to rebuild the menu each time it is shown.
   */
  public void setPopupManagement(boolean askPopupEachTime)
  {
    this.askPopupEachTime = askPopupEachTime;
  }
  /**
   * Remove a JTree to this WITreeMenuAdapter.
   * @param jtree JTree
   */
  public void removeJTree(JTree jtree)
  {
    if(jtree != null)
      jtree.removeMouseListener(this);
  }
  /**
   * Add a JTree to this WITreeMenuAdapter.
   * If null, remove the actual JTree
   * @param jtree JTree
   */
  public void setJTree(JTree jtree)
  {
    WITrace.println("+++++ WITreeMenuAdapter.setJTree() +++++", 5);
    if(jtree != null)
    {
      // The tree gets this adapter as mouse listener and becomes adaptedTree at the end of the
      // method.
      jtree.addMouseListener(this);
    } else
    {
      // A null argument detaches the current tree, if any. The popup is discarded too, so the
      // adapter cannot show menus again afterwards.
      if(adaptedTree != null)
      {
        adaptedTree.removeMouseListener(this);
        adaptedTree.remove(ctxtMenuPopupMenu);
      }
      ctxtMenuPopupMenu.setInvoker(null);
      ctxtMenuPopupMenu = null;
    }
    adaptedTree = jtree;
  }
  public void mouseClicked(MouseEvent mouseEvent)
  {
      WITrace.println("+++++ WITreeMenuAdapter.mouseClicked() +++++" , 5);
      // Records whether the right-clicked row already belongs to the current selection.
      boolean found = false;
    // Double-Click
    if ( (adaptedTree.isEnabled()) && (mouseEvent.getClickCount() == 2)  && (mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK) )
   {
    // Needs exactly two clicks with the left-button mask alone; holding a modifier key such as
    // Shift changes getModifiers and no event is fired.
    ActionEvent ev = new ActionEvent(this,0,"DBLCLK");
    fireDblClickEvent(ev);
   }
   //*********************************************
    if ( (adaptedTree.isEnabled()) && 
      (adaptedTree instanceof javax.swing.JTree))
    {
      JTree aJTree = adaptedTree;
      // Comparing with BUTTON3_MASK by equality means only a right-click without modifier keys is
      // handled.
      if(mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK) // right-click
      {
        Point point = mouseEvent.getPoint();
        TreePath aSelectedPath = aJTree.getPathForLocation(point.x, point.y);
        if (aSelectedPath != null)
        {
          // If the clicked row is among the selected rows the selection is kept, so a right-click
          // on one of several selected rows keeps them all; otherwise the clicked row alone
          // becomes the selection.
          TreePath[] aSelectPaths = aJTree.getSelectionPaths();
          if (aSelectPaths != null)
          {
            // find if the selected path is in the selectedPaths.
            for(int i = 0; (i < aSelectPaths.length) && (!found) ; i++)
            {
              if (aSelectPaths[i].equals(aSelectedPath))
              {
                found = true;
              } // if (aSelectPaths[i].equals(selectedPath))
            } // for(int i = 0; (i < selectPaths.length) && (!found) ; i++)

            // not found in the selectedPaths
            if (!found)
              aJTree.setSelectionPath(aSelectedPath);
          } // if (selectPaths != null)
          else
            aJTree.setSelectionPath(aSelectedPath);
          aJTree.setSelectionPaths(aJTree.getSelectionPaths());
        } // if (selectedPath != null)
      } // right-click
    }
  }
  public void mousePressed(MouseEvent mouseEvent)
  {
      WITrace.println("+++++ WITreeMenuAdapter.mousePressed() +++++" , 5);
    // Si le JTree est actif
    if ( (adaptedTree.isEnabled()) && 
      (adaptedTree instanceof javax.swing.JTree))
    {
      JTree jtree = adaptedTree;
      if(mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK) // right-click
      {
        Point point = mouseEvent.getPoint();
        TreePath treepath = jtree.getPathForLocation(point.x, point.y);
        // Already selected rows are left alone so the menu applies to the whole selection; for
        // example with rows 2 and 4 selected, right-pressing row 4 keeps both, while
        // right-pressing row 3 leaves only row 3 selected.
        if (treepath != null && !jtree.isPathSelected(treepath))
          jtree.setSelectionPath(treepath);
      }
      
      }
    }
  public void mouseReleased(MouseEvent mouseEvent)
  {
    WITrace.println("+++++ WITreeMenuAdapter.mouseReleased() +++++" , 5);
    // The menu opens on release, after mousePressed has adjusted the selection.
    if ((adaptedTree.isEnabled())  &&  (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK))
      showContextualMenu(mouseEvent);
  }
  
  private void showContextualMenu(MouseEvent mouseEvent)
  {
    WITrace.println("+++++ WITreeMenuAdapter.showContextualMenu() +++++",5);
    // Set when a selected node that is not a WI_TREE_ROOT has no XNode from
    // Utilities.getTreeXNode; one such node suppresses the menu for the whole selection.
    boolean atLeastOneNodeIsNull = false;
    TreePath aSelectPaths[] = adaptedTree.getSelectionPaths();
    if (aSelectPaths != null) 
    {
      for(int i = 0; i < aSelectPaths.length; i++)
      {
        // Every selection path must end in a WITreeNode, or the cast throws ClassCastException.
        WITreeNode wiObj =
          (WITreeNode) aSelectPaths[i].getLastPathComponent();
          String aType = wiObj.getType();
          if (!aType.equals("WI_TREE_ROOT")) 
          {
                XNode aNode = null ;
            aNode = Utilities.getTreeXNode(wiObj,false);
            if(aNode == null)
              atLeastOneNodeIsNull = true;
          }//if (wiObj.getType()!=WI_TREE_ROOT)
      }//for
    } // if (aSelectPaths != null) 

  if(!atLeastOneNodeIsNull)
    {
      WITrace.println("Node is NOT null and NOT deleted -------------------------");
          // Already satisfied when called from mouseReleased, which only passes right-button
          // releases.
          if((mouseEvent.isPopupTrigger() || (mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK)))
          {
            int i = mouseEvent.getX();
            int k = mouseEvent.getY();
            Point point = new Point(mouseEvent.getX(), mouseEvent.getY());

            // The menu is emptied before the title is chosen and the event fired, so listeners
            // always fill an empty menu; it is added to the tree only on this build path.
            if(ctxtMenuPopupMenu.getSubElements().length == 0 || askPopupEachTime)
            {
              ctxtMenuPopupMenu.removeAll();
              selectPopupTitle();
              
              // History nodes get a null title, which is sent through the event constructor that
              // takes no title.
              if(popupTitle == null) // No title for history nodes
                fireContextualEvent(new ContextualMenuEvent(this, ctxtMenuPopupMenu));
              else
                fireContextualEvent(new ContextualMenuEvent(this, ctxtMenuPopupMenu, popupTitle));
              adaptedTree.add(ctxtMenuPopupMenu);
            } 
            // The coordinates come from the event, so the menu opens at the pointer relative to
            // the tree.
            ctxtMenuPopupMenu.show(adaptedTree, mouseEvent.getX(), mouseEvent.getY());
            ctxtMenuPopupMenu.setLightWeightPopupEnabled(false);
            ctxtMenuPopupMenu.setBorderPainted(true);
          }
    } // if(!atLeastOneNodeIsNull)
  else //Node is null and/or deleted --------------------------------------
  { 
      WITrace.println("Node is null and/or deleted ----------------------------");
  }
  }
  
  public void removePopup()
  {
    WITrace.println("+++++ WITreeMenuAdapter.removePopup() +++++",5);
    // Only hides the menu; its entries stay until the next rebuild.
    ctxtMenuPopupMenu.setVisible(false);
  }
  private void selectPopupTitle() {

        WITrace.println("++++++++++ WITreeMenuAdapter.selectPopupTitle ++++++++++");

        // This default stays when the tree is missing or disabled or nothing is selected.
        popupTitle = RootPopupTitle;
    
    if ( (adaptedTree != null) && (adaptedTree.isEnabled()) ) 
    {
        TreePath selectedPath = null ;

    // Only the first selected path decides the title, even when the selection mixes node types.
    TreePath[] selectPaths = adaptedTree.getSelectionPaths();
    if (selectPaths != null) 
      selectedPath = selectPaths[0];
    
        if (selectedPath == null || selectedPath.getLastPathComponent() == null)
        {
              return;
        }
    
        WITreeNode wiObj = 
                (WITreeNode) selectedPath.getLastPathComponent();
    
        // Types are compared exactly; the affected-object branch also takes any type that
        // Utilities.isaKindofAffSubType accepts, and an unmatched type falls back to "WIPopup".
        if (wiObj.getType().equals("WI_TREE_ROOT") ) 
        {
            this.popupTitle = RootPopupTitle;
        }
        else if (wiObj.getType().equals("ENOVIA_AFLAction") ) 
        {
            this.popupTitle = NodePopupTitle;
        }
        else if (wiObj.getType().equals("WI_HISTORY_ROOT") ||
                 wiObj.getType().equals("ENOVIA_AFLHistory") ) 
        {
            // No title for the history nodes
            this.popupTitle = null;  
        }
        else if (wiObj.getType().equals("WI_AFF_OBJ_ROOT") ||
        		wiObj.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") ||
        		wiObj.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") ||
                 wiObj.getType().equals("ENOVIA_AFLAffected_Object")  || 
                Utilities.isaKindofAffSubType(wiObj.getType()))
        {
            this.popupTitle = AffNodePopupTitle;
        }
        else if (wiObj.getType().equals("WI_ATTACH_ROOT") ||
                 wiObj.getType().equals("ENOVIA_AFLAttachement")) 
        {
            this.popupTitle = AttNodePopupTitle;
        }
        else if (wiObj.getType().equals("WI_LINK_ROOT")) 
        {
            this.popupTitle = LinkRootPopupTitle;
        }
        else if (wiObj.getType().equals("ENOVIA_AFLLink")) 
        {
            this.popupTitle = LinkNodePopupTitle;
        }
        else if (wiObj.getType().equals("WI_ASSO_PROD_ROOT") ||
                 wiObj.getType().equals("ENOVIA_AFLAssociatedProduct") ) 
        {
            this.popupTitle = AssocNodePopupTitle;
        } 
        else
        { 
            this.popupTitle = docPopupTitle;
        }
    }
  }
/**
   * Adds the specified listener to receive context menu events
   * from this tree.
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener contextualmenulistener)
  {
    // Adding the same listener twice registers it twice, so it is called twice per event.
    if(CtxtMenuListeners == null)
    {
      CtxtMenuListeners = new Vector();
    }
      CtxtMenuListeners.addElement(contextualmenulistener);
  }

  /**
   * Removes the specified menu listener so that it no longer receives
   * menu events from this instance.
   */
  public synchronized void removeContextualMenuListener(ContextualMenuListener contextualmenulistener)
  {
    if(CtxtMenuListeners != null)
      CtxtMenuListeners.removeElement(contextualmenulistener);
  }
  public void fireContextualEvent(ContextualMenuEvent contextualmenuevent)
  {
    // Dispatch runs over a copy taken under the lock, so a listener may add or remove listeners
    // during its callback without disturbing the loop; listeners are called in registration order
    // on the caller's thread.
    if(CtxtMenuListeners != null) {
      Vector vector = null;
      synchronized(this)
      {
        vector = (Vector)CtxtMenuListeners.clone();
      }
      for(int i = 0; i < vector.size(); i++)
      {
        ContextualMenuListener contextualmenulistener =
          (ContextualMenuListener)vector.elementAt(i);
        contextualmenulistener.contextualMenuCreationAsked(contextualmenuevent);
      }
    }
  } 


  //
  // Double-Click
  //
  /**
   * Adds the specified listener to receive double-click events
   * from this tree.
   */
  public void addDblClickListener(DblClickListener dblclicklistener)
  {
    // Unlike the context-menu listener methods, these are not synchronized.
    if(DblClickListeners == null)
    {
      DblClickListeners = new Vector();
    }
      DblClickListeners.addElement(dblclicklistener);
  }

  /**
   * Removes the specified double-click listener so that it no longer receives
   * double-click events from this instance.
   */
  public void removeDblClickListener(DblClickListener dblclicklistener)
  {
    if(DblClickListeners != null)
    {
      DblClickListeners.removeElement(dblclicklistener);
    }
  }

   public void fireDblClickEvent(ActionEvent actionevent)
  {
    if(DblClickListeners != null) {
      // Iterates the live vector in registration order, without a copy.
      for(int i = 0; i < DblClickListeners.size(); i++)
      {
        DblClickListener dblclicklistener =
          (DblClickListener)DblClickListeners.elementAt(i);
        dblclicklistener.doubleClickPerformed(actionevent);
      }
    }
  } 

   
  public void cleanMouseAdapter() {
    // Empties both listener lists but keeps the vectors and leaves the tree registration in place.
    if (CtxtMenuListeners != null)
      CtxtMenuListeners.removeAllElements();
    if (DblClickListeners != null)
      DblClickListeners.removeAllElements();
  }

  protected void finalize() throws java.lang.Throwable {
    super.finalize();
  }
  
  public XNode getXNode(byte[] inputdata) {
    // Delegates to Utilities.getXNode with its flag set to true.
    return Utilities.getXNode(inputdata,true);   
  }
  
  public CATJPopupMenu getContextualMenuForODT() 
    {
        // Returns the shared popup instance, which is null once setJTree(null) has run.
        return this.ctxtMenuPopupMenu;
    }
}
