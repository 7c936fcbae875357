package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATTreeModel;
import com.lanvebex.catjdialog.CATTreeModelBase;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Enumeration;

/**
 * Tree model that adapts CATOSMJDialogNode objects to CATTreeModel; every node object passed in
 * must be a CATOSMJDialogNode or the casts throw ClassCastException.
 */
public class CATOSMJdgTreeModel extends CATTreeModelBase implements CATTreeModel
{
  protected static Trace trace = Trace.getInstance("CATOSMJDialogRender");
  CATOSMJDialogNode root = null;

  public CATOSMJdgTreeModel(CATOSMJDialogNode myRoot)
  {
    root = myRoot;
  }

  /**
   * Returns the children of the given node; the parameter is any node, not only the root.
   */
  public Enumeration getChildren(Object myRoot)
  {
    trace.println(" GROUP getChildren : " + myRoot);
    return  ((CATOSMJDialogNode)myRoot).getCATOSMJdgChildren();
  }

  // return the father
  public Object getFather(Object myRoot)
  {
    trace.println(" GROUP getFather : " + myRoot);
    return ((CATOSMJDialogNode)myRoot).getCATOSMJdgFather();
  }

  // return the (possible) icon of the given node.
  public String getIcon(Object myRoot)
  {
    trace.println(" GROUP getIcon : " + myRoot);
    return ((CATOSMJDialogNode)myRoot).getCATOSMJdgIcon();
  }

  // return the string to display for the given node.
  public String getLabel(Object myRoot)
  {
    trace.println(" GROUP getLabel : " + myRoot);
    return ((CATOSMJDialogNode)myRoot).getCATOSMJdgLabel();
  }

  /**
   * Returns the node given to the constructor, which may be null.
   */
  public Object getRoot()
  {
    return root;
  }

  // return whether the given object has sons , or not.
  public boolean hasChildren(Object myRoot)
  {
    // Called by the tree to decide whether a node is expandable, so it should agree with
    // getChildren.
    trace.println(" GROUP hasChildren : " + myRoot);
    return  ((CATOSMJDialogNode)myRoot).hasCATOSMJdgChildren();
  }

}
