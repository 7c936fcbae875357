package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.vrd.PickRecord;

// un selectionnable associe a un Model2DGroup
public class SelectableModel2DGroup extends SelectableNode
  {
  public SelectableModel2DGroup(Model2DGroup node) {
      super(node);
  }

  // un PickRecord contient un chemin vers un Model2DGroup
  public SelectableModel2DGroup(PickRecord pi)
    {
    super(pi);

    // l'element de la liste peut etre un Model2DGroup
    node = null;
    // Scanning from the end keeps the Model2DGroup nearest the end of the path.
    for (int i=pi.list.size()-1; i>=0; i--)
      {
      Object object = pi.list.elementAt(i);
      if (object != null)
        {
        if (object instanceof Model2DGroup)
          {
          node = (Model2DGroup) object;
          break;
          }
        }
      }
    }

  public void dispose()
    {
    Trace.println("SelectableModel2DGroup.dispose()");
    super.dispose();
    }

  // un peu degueu
  public int getType()
    {
    return 32;
    }

  // cast
  public Model2DGroup getModel2DGroup()
    {
    return node==null ? null : (Model2DGroup)node;
    }

  // picking
  public void setHighlighted(boolean highlighted)
    {
    // A missing group makes highlighting a no-op.
    if(node==null) return;
    ((Model2DGroup)node).setHighlightedWithChildren(highlighted);
    }

   // selection
   public
    void setSelected(boolean isSelected)
    {
    // A missing group makes selection a no-op.
    if (node==null) return;
    ((Model2DGroup)node).setSelectedWithChildren(isSelected);
    }

  // l'egalite se base uniquement sur le Node et la classe
  // SelectableModel2DGroup
  // comparer entre eux des SelectableNode ne garantit pas
  // de comparer une LinearNode2D a une LineNode !!
  public boolean equals(Object o)
    {
    if (o == null) return false;
    if (!(o instanceof SelectableModel2DGroup)) return false;
    SelectableModel2DGroup selectable = (SelectableModel2DGroup) o;

    // Equal only when both wrap the same node instance.
    return node == selectable.node;
    }
  }
