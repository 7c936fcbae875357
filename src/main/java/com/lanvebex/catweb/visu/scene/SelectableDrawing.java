package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.vrd.PickRecord;

// un selectionnable associe a un Drawing
public class SelectableDrawing extends SelectableNode
  {
  public SelectableDrawing(Drawing node) {
      super(node);
  }
  // un PickRecord contient un chemin vers un Drawing
  public SelectableDrawing(PickRecord pi)
    {
    super(pi);

    // The null check comes after super(pi), so the base constructor must itself accept a null
    // record.
    if (pi == null)
      {
      clear();
      return;
      }

    // l'element de la liste peut etre un Drawing
    node = null;
    // The path is scanned from its end, so the Drawing found last in the list wins; node stays
    // null if none is present.
    for (int i=pi.list.size()-1; i>=0; i--)
      {
      Object object = pi.list.elementAt(i);
      if (object != null)
        {
        if (object instanceof Drawing)
          {
          node = (Drawing) object;
          break;
          }
        }
      }
    }

  public void dispose()
    {
    Trace.println("SelectableDrawing.dispose()");
    super.dispose();
    }

  // un peu degueu
  public int getType()
    {
    return 64;
    }

  // cast
  public Drawing getDrawing()
    {
    // Returns null instead of letting a null node pass through the cast.
    return node==null ? null : (Drawing)node;
    }

  // picking
  public void setHighlighted(boolean highlighted)
    {
    // An empty selectable does nothing; otherwise the highlight spreads to all children.
    if(node==null) return;
    ((Drawing)node).setHighlightedWithChildren(highlighted);
    }

   // selection
   	@Override
    public void setSelected(boolean selected)
    {
    // An empty selectable does nothing here as well.
    if (node==null) return;
    ((Drawing)node).setSelectedWithChildren(selected);
    }

  // l'egalite se base uniquement sur le Node et la classe
  // SelectableDrawing
  // comparer entre eux des SelectableNode ne garantit pas
  // de comparer une LinearNode2D a une LineNode !!
  public boolean equals(Object o)
    {
    if (o == null) return false;
    if (!(o instanceof SelectableDrawing)) return false;
    SelectableDrawing selectable = (SelectableDrawing) o;

    // Identity comparison on the wrapped node only.
    return node == selectable.node;
    }
  }
