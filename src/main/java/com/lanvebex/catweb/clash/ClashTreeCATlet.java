/*
 * Connects one clash tree view to one clash tree model and turns tree activity into calls on a
 * ClashCommand. start routes the view's leaf and contextual-menu events to this object and the
 * model's item, menu and property changes to the view, and stop removes the same listeners. Double
 * clicks open or close nodes, selections and deselections change the model's selection, and a show
 * or no show menu choice applies to the object the menu was built for. These paths end in
 * updateResults, which turns tree entries into zero-based result indices for the command;
 * setCommand must come before any event, since command is used without a null check.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.controller.TreeCATlet;
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.tree.view.TreeView;

import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ClashTreeCATlet extends TreeCATlet 
{

  protected static Trace trace = Trace.getInstance("Clash");

  /**
   * Receives the result indices; its isRepDisplayed flag gates every selection, menu and result
   * path.
   */
  private ClashCommand command;
  
  /**
   * Object the latest contextual menu was requested on, kept for contextualMenuSelected; it also
   * keeps the root when the root was clicked, and leafStateChanged then drops selections.
   */
  private Object objectMenu;

  // Constructor
  public ClashTreeCATlet()
  {
    // Slot 0 is the only slot, and later methods cast it to the clash and tree types, so it must
    // hold these classes.
    views = new ViewInterface[1];
    views[0] = new ClashTreeView();
    models = new Model[1];
    models[0] = new ClashTreeModel();
  }

  // Methdes
  public void setCommand(ClashCommand command)
  {
    trace.println("setCommand");
    this.command = command;
  }

  // (Java)Beans activation methods
  public void start()
  {
    ((TreeView)views[0]).addLeafListener(this);
    ((TreeView)views[0]).addContextualMenuListener(this);
    ((TreeModel)models[0]).addItemListener((ItemListener)views[0]);
    ((TreeModel)models[0]).addContextualMenuListener((ContextualMenuListener)views[0]);
    models[0].addPropertyChangeListener(views[0]);
  }

  public void stop()
  {
    ((TreeView)views[0]).removeLeafListener(this);
    ((TreeView)views[0]).removeContextualMenuListener(this);
    models[0].removePropertyChangeListener(views[0]);
    ((TreeModel)models[0]).removeItemListener((ItemListener)views[0]);
    ((TreeModel)models[0]).removeContextualMenuListener((ContextualMenuListener)views[0]);
  }

  /**
   * Both slots end up null, so this must follow stop and no event may arrive afterwards.
   */
  public void cleanup()
  {
    ((ClashTreeModel)models[0]).cleanup();
    models[0]=null;
    ((ClashTreeView)views[0]).cleanup();
    views[0]=null;
    command = null;
    objectMenu = null;
  }  

  public Dimension getPreferredSize()
  {
    return (new Dimension(400,200));
  }

  public ClashTreeView getTreeView()
  {
    return(((ClashTreeView)views[0]));
  }

  public ClashTreeModel getTreeModel()
  {
    return(((ClashTreeModel)models[0]));
  }
  
  // Opens/closes nodes on double click and forwards selection changes to the command
  public void leafStateChanged(LeafEvent e) 
  {
    Object nodeSelection[] = null;
    
    // State code 2 is a double click, 0 a selection and 1 a deselection; other codes are ignored.
    if ( e.getStateChange() == 2 )
    {
      // Double click: toggle the node
      Node node = (Node)e.getItem();
      
      if (node.isOpen() == true)
      {
        ((TreeModel)models[0]).closeNode(node);
      }
      else
      {
        ((TreeModel)models[0]).openNode(node);
      }
    }
    else if ( e.getStateChange() == 0 )
    {
      // Selection
      if (command.isRepDisplayed() == false)
      {
        return;
      }
      
      if ( objectMenu != null )
      {
        if ( ( objectMenu instanceof Node ) && ( (Node)objectMenu == ((TreeModel)models[0]).getRootNode() ) )
        {
          return;
        }
      }
      
      nodeSelection = e.getItemSelectable().getSelectedObjects();
      if ((nodeSelection == null) || (nodeSelection.length == 0))
      {
        return;
      }
      
      // The root is never added to the model's selection, even when it is among the selected
      // objects.
      for ( int i=0; i<nodeSelection.length; i++ )
      {
        if ( !( ( nodeSelection[i] instanceof Node ) && ( (Node)nodeSelection[i] == ((TreeModel)models[0]).getRootNode() ) ) )
        {
          ((TreeModel)models[0]).addSelection((Leaf)nodeSelection[i]);
        }
      }

      // Only the first selected object is reported, with state 0; if it is the root nothing is
      // reported, though the others were still added.
      if ( !( ( nodeSelection[0] instanceof Node ) && ( (Node)nodeSelection[0] == ((TreeModel)models[0]).getRootNode() ) ) )
      {
        updateResults(nodeSelection[0], 0);
      }
    }
    else if ( e.getStateChange() == 1 )
    {
      // Deselection
      if (command.isRepDisplayed() == false)
      {
        return;
      }
      
      nodeSelection = e.getItemSelectable().getSelectedObjects();
      if ((nodeSelection == null) || (nodeSelection.length == 0))
      {
        return;
      }
      
      for ( int i=0; i<nodeSelection.length; i++ )
      {
        if ( !( ( nodeSelection[i] instanceof Node ) && ( (Node)nodeSelection[i] == ((TreeModel)models[0]).getRootNode() ) ) )
        {
          ((TreeModel)models[0]).removeSelection((Leaf)nodeSelection[i]);
        }
      }

      if ( !( ( nodeSelection[0] instanceof Node ) && ( (Node)nodeSelection[0] == ((TreeModel)models[0]).getRootNode() ) ) )
      {
        updateResults(nodeSelection[0], 1);
      }
    }
  }

  protected void activate()
  {
  }
  
  protected void deactivate()
  {
  }
  
  // Applies the chosen show / no show entry of the contextual menu to the clash results.
  public void contextualMenuSelected(ContextualMenuEvent e)
  {
    // Nothing happens until contextualMenuCreationAsked has stored a contextual object.
    if ( objectMenu == null )
    {
      return;
    }
    
    int stateChange = 0;

    String label = e.getSelectedLabel();
    
    // SHOW maps to 2 and NO_SHOW to 3; any other label keeps 0, the same code a selection sends.
    if ( label.compareTo(StaticDataClash.SHOW) == 0 )
    {
      stateChange = 2;
    }
    else if ( label.compareTo(StaticDataClash.NO_SHOW) == 0 )
    {
      stateChange = 3;
    }
    
    updateResults(objectMenu, stateChange);
  }

  // Builds the show / no show contextual menu for any object other than the root node.
  public void contextualMenuCreationAsked(ContextualMenuEvent e)
  {
    if (command.isRepDisplayed() == false)
    {
      return;
    }

    // Menus are built only for requests from this catlet's own view.
    if (e.getSource() != views[0])
    {
      return;
    } 

    MenuBarMenu mainMenu = null;
    MenuBarItem item[] = null;
    
    objectMenu = e.getContextualObject();
    if ( objectMenu == null )
    {
      return;
    }
    
    if ( ( objectMenu instanceof Node ) && ( (Node)objectMenu == ((TreeModel)models[0]).getRootNode() ) )
    {
      return;
    }

    item = new MenuBarItem[2];
    item[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticDataClash.SHOW);
    item[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticDataClash.NO_SHOW);

    mainMenu = new MenuBarMenu("LEAF", item);
    ((ClashTreeModel)models[0]).setContextualMenuLabel(mainMenu);
  }

  public void contextualMenuDisplayAsked(ContextualMenuEvent e)
  {
  }

  private void updateResults(Object objCtxtMenu, int stateChange)
  {
    if (command.isRepDisplayed() == false)
    {
      return;
    }

    Vector selectedElVec;
    Leaf nodeSelection[] = null;

    // Memorize the selection
    if ( objCtxtMenu instanceof Node )
    {
      Leaf childSelectionTmp[] = null;
      Node parentNode = (Node)objCtxtMenu;
      Leaf objSelectionTmp[] = parentNode.getLeafList();
      // The first child decides the case, so the node must have at least one child.
      if ( objSelectionTmp[0] instanceof Node )
      {
        selectedElVec = new Vector(0);
        childSelectionTmp = null;
        for ( int i=0; i < objSelectionTmp.length; i++ )
        {				 
          childSelectionTmp = ((Node)objSelectionTmp[i]).getLeafList();
          for ( int j=0; j < childSelectionTmp.length; j++ )
          {
            selectedElVec.addElement(childSelectionTmp[j]);
          }
        }
        objSelectionTmp = new Leaf[selectedElVec.size()];
        for ( int i=0; i < selectedElVec.size(); i++ )
        {
          objSelectionTmp[i] = (Leaf)selectedElVec.elementAt(i);
        }
      }

      nodeSelection = new Leaf[objSelectionTmp.length];
      for ( int i=0; i < nodeSelection.length; i++ )
      {
        nodeSelection[i] = objSelectionTmp[i];
      }        			
    }
    else
    {
      nodeSelection = new Leaf[1];
      nodeSelection[0] = (Leaf)objCtxtMenu;
    }
    
    // Evaluate the results: the leaf value holds the 1-based result index in parentheses
    int res[] = new int[nodeSelection.length];
    // The text between the first "(" and first ")" is parsed and lowered by one, so "(3)" gives 2,
    // that result's position in the menu array given to ClashTreeModel.setList; a value missing a
    // parenthesis or holding a non-number throws.
    for ( int i=0; i<nodeSelection.length; i++ )
    {
      String tmp = nodeSelection[i].getValue();
      int a = tmp.indexOf("(");
      int b = tmp.indexOf(")");
      Integer interTmp = new Integer(tmp.substring(a+1,b));
      res[i] = interTmp.intValue()-1;
    }
    
    // Send the results
    command.updateResults(res,stateChange);
  }
}
