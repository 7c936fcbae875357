/*
 * Shows the clash tree without its toolbar and rebuilds it on each rootNode property change from
 * the model. The new value is used directly when it is a TreeCellArray, or read through the tree
 * cell array flavor when it is a Transferable; any other value, or a failed read, installs a null
 * tree.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tree.view.TreeBeanView;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

public class ClashTreeView extends TreeBeanView 
{

  protected static Trace trace = Trace.getInstance("Clash");

  // State
  private String rootValue;

  // Constructor
  public ClashTreeView()
  {
    treeBean.setToolsbarVisible(false);
  }

  // Methods
  public void propertyChange(PropertyChangeEvent e)
  {
    trace.println("propertyName = "+e.getPropertyName());

    TreeCellArray tree=null;

    // Other property names are only traced.
    if (e.getPropertyName().compareTo("rootNode")==0)
    {
      Object value = e.getNewValue();          
      if (value instanceof TreeCellArray)
      {
        tree = (TreeCellArray)value;          
      }                       
      else
      {
        if (value instanceof Transferable)
        {
          try
          {
            Transferable transferable = (Transferable) value;
            tree=(TreeCellArray) transferable.getTransferData(CATIADataFlavor.treeCellArrayFlavor);
          }
          catch (Exception excep)          
          {
            excep.printStackTrace();
            tree=null;
          }
        }
        else
        {
          tree=null;
        }
      }
      setTree(tree);
      // The GUI is laid out again after the tree is replaced.
      getGUI().validate();
    }
  }

  public void setRootValue(String rootValue)
  {
    this.rootValue = rootValue;
  }

  public String getRootValue()
  {
    return (rootValue);
  }

  public void cleanup()
  {
    super.cleanup();
    rootValue = null;
  }

}
