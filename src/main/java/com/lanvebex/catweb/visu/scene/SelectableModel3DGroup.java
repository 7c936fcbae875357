package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.Color;

// un selectionnable associe a un Model3DGroup
public class SelectableModel3DGroup extends SelectableNode
  {
  private Model3DElement elementNode;
  private Color elementNodeColor = null;

  /**
   * The element is highlighted two shades darker than the selection color, so it stands out inside
   * its highlighted group.
   */
  private final Color COLOR_FOR_ELEMENT_HIGHLIGHT = Scene.modelSelectionColor.darker().darker();

  public SelectableModel3DGroup(Model3DGroup node) {
      super(node);
  }

  // un PickRecord contient un chemin vers un Model3DGroup
  public SelectableModel3DGroup(PickRecord pi)
    {
    super(pi);

    if (pi == null)
      {
      clear();
      return;
      }

    // l'element de la liste peut etre un Model3DGroup
    node = null;

    // l'element de la liste peut etre un Model3DElement
    elementNode = null;

    // One pass from the end fills both fields; each keeps the first match met, so the group and
    // the element nearest the end of the path win.
    for (int i=pi.list.size()-1; i>=0; i--)
      {
      Object object = pi.list.elementAt(i);

      if (object instanceof Model3DGroup && node == null)
        {
          node = (Model3DGroup) object;
        }
      else if (object instanceof Model3DElement && elementNode == null)
        {
         elementNode = (Model3DElement) object;
        }
      }

    // The element color is captured once, at construction, from the picked element.
    if(elementNode!= null) { elementNodeColor = elementNode.getColor(); }
    }

  public void dispose()
    {
    Trace.println("SelectableModel3DGroup.dispose()");
    super.dispose();
    }

  // un peu degueu
  public int getType()
    {
    return 1;
    }

  // cast
  public Model3DGroup getModel3DGroup()
    {
    return node==null ? null : (Model3DGroup)node;
    }

    /**
     * Replaces the group but leaves elementNode as it was, even if it belongs to another group.
     */
    public void setModel3DGroup(Model3DGroup node) {
        this.node = node;
    }

  public Model3DElement getModel3DElement()
    {
    return elementNode;
    }

  // picking
  public void setHighlighted(boolean highlighted)
    {
    // With no group, the element highlight color is also left untouched.
    if(node==null) return;

    // highlight
    if(elementNode!= null)
      {
      if (highlighted)
        {
        elementNode.setHighlightColor(COLOR_FOR_ELEMENT_HIGHLIGHT);
        }
      else
        {
        elementNode.setHighlightColor(null);
        }
      }

    ((Model3DGroup)node).setHighlightedWithChildren(highlighted);

    }

  // picking
  public void setHighlighted(boolean highlighted,boolean recursive)
    {
    if(node==null) return;

    // The recursive case defers to the single-argument version.
    if (recursive) {setHighlighted(highlighted);return; }

    // highlight
    if(elementNode!= null)
      {
      if (highlighted)
           elementNode.setHighlightColor(COLOR_FOR_ELEMENT_HIGHLIGHT);
        else
            elementNode.setHighlightColor(null);
      }

    ((Model3DGroup)node).setHighlightedWithChildren(highlighted, recursive);

  }

   // selection
   public void setSelected(boolean isSelected)
    {
    // Only the group is selected; the element highlight color plays no part here.
    if (node==null) return;
   ((Model3DGroup)node).setSelectedWithChildren(isSelected);
    }

  // l'egalite se base uniquement sur le Node et la classe
  // SelectableModel3DGroup
  // comparer entre eux des SelectableNode ne garantit pas
  // de comparer une LinearNode2D a une LineNode !!
  public boolean equals(Object o)
    {
    if (o == null) return false;
    if (!(o instanceof SelectableModel3DGroup)) return false;
    SelectableModel3DGroup selectable = (SelectableModel3DGroup) o;

    // Equality ignores elementNode, so two picks of different elements in one group are equal.
    return node == selectable.node;
    }
  }
