/*
 * Wraps one PSNTreeNode as a node of a VPM graph tree, copying its alias, lock info, icon and
 * background colour into the node's label, icon and colour on construction and again on each
 * refresh. Structural calls go to the VPMTreeNode base: delete detaches from the father, and close
 * empties the child array. The opened flag is kept apart from the children, so emptying children
 * leaves it unchanged. Neighbours are found by walking two levels up and two levels down.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmgraph.VPMTree;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

public class VPM1ImpactGraphNodeRenderer extends VPMTreeNode {
  // Kinds of VPM1ImpactGraph Nodes
  public static final String NODE = "Node";
  public static final String LINK = "Link";

  protected String myType = NODE;


  protected PSNTreeNode _psnTreeNode = null;

  private static Trace treeTrace = Trace.getInstance("VPM1ImpactGraphNode");
  private boolean opened = false;

  public VPM1ImpactGraphNodeRenderer(PSNTreeNode infoNode) {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::VPM1ImpactGraphNodeRenderer ");
    // A null info node returns before any label, icon or colour is set, and leaves the wrapped
    // node null.
    if (infoNode == null) return;
    setPSNTreeNode(infoNode);
    updateLabel();
    updateIconAndColor();
  }

  public void setPSNTreeNode(PSNTreeNode psnInfoNode) {
    _psnTreeNode = psnInfoNode;
  }

  public PSNTreeNode getPSNTreeNode() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::getPSNTreeNode " + getLabel());
    return _psnTreeNode;
  }

  public String getType() {
    return myType;
  }

  public void setTree(VPMTree tree) {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::setTree " + getLabel());
    super.setTree(tree);
  }

  public void setFocus(boolean focusValue) {
    // Focus requests on a hidden node are ignored.
    if (isVisible()) super.setFocus(focusValue);
  }

  public void updateLabel() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::updateLabel ");
    if (_psnTreeNode != null) {
      String newAlias = _psnTreeNode.getAlias();
      String lockProperty = _psnTreeNode.getLockInfo();
      if (lockProperty != null && lockProperty.length() > 0) {
        // Lock info goes on a second label line, so alias "A" with lock "L" gives "A\nL"; null or
        // empty lock info leaves the alias alone.
        newAlias = newAlias + "\n" + lockProperty;
      }
      setLabel(newAlias);
    }
    else {
      setLabel("");
    }
  }

  public void refresh() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::refresh");
    updateLabel();
    updateIconAndColor();
  }

  public void delete() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::delete");
    VPMTreeNode father = getFather();
    if (father != null) father.cutChild(this);
  }

  public void close() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::close" + getLabel());
    setNoChildren();
  }

  public void setOpened(boolean openedValue){
    treeTrace.println("VPM1ImpactGraphNodeRenderer::setOpened" + openedValue);
    opened = openedValue;
  }

  public boolean isOpen(){
    treeTrace.println("VPM1ImpactGraphNodeRenderer::isOpen = " + opened);
    return opened;
  }

  public void setNoChildren() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::setNoChildren" + getLabel());
    // Nothing happens when childrenList is null; otherwise the list and the array are both reset
    // so they stay in step, and reinitSize recomputes the layout size.
    if (childrenList != null) {
      childrenList.clear();
      children = new VPMTreeNode[0];
      reinitSize();
    }
  }



  public void updateIconAndColor() {
    treeTrace.println("VPM1ImpactGraphNodeRenderer::updateIconAndColor" + getLabel());
    PSNTreeNode psnTreeNode = getPSNTreeNode();
    if (psnTreeNode != null) {
      String iconName = psnTreeNode.getProperty("icon");
      if (iconName != null) {
        // The icon is loaded from the class root and fully waited for before setIcon.
        Image img = ImageLoader.loadImagefromClassRoot(iconName);
        ImageLoader.waitForImage(img);
        setIcon(img);
      }
      String colorName = psnTreeNode.getProperty("background");
      if (colorName != null) {
        // Color.decode reads strings such as "#FF0000" and throws NumberFormatException on text it
        // cannot parse.
        setBGColor(Color.decode(colorName));
      }
    }
  }


  public void setBGColor(Color c) {
    setColor(c);
  }

  public Enumeration getNeighborNodes() {
    Vector vec = new Vector();

    // The node two levels up, the father's father, is the first neighbour.
    vec.add(getFather().getFather());
    VPMTreeNode[] links = getChildren();

    for (int i = 0; i < links.length; i++) {
      // Each child is not a neighbour itself; its own children are, so neighbours are reached
      // through one in-between level.
      VPMTreeNode[] childrenOfLink = links[i].getChildren();
      for (int j = 0; j < childrenOfLink.length; j++) {
        vec.add(childrenOfLink[j]);
      }

    }

    return vec.elements();
  }
}
