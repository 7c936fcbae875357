package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.vrd.PickRecord;

// un selectionnable associe a un Model3DElement
public class SelectableModel3DElement extends SelectableNode
  {
  public SelectableModel3DElement(Model3DElement node) {
      super(node);
  }

  // un PickRecord contient un chemin vers un Model3DElement
  public SelectableModel3DElement(PickRecord pi)
    {
    super(pi);

    // l'element de la liste peut etre un Model3DElement
    node = null;
    // Scanning from the end keeps the Model3DElement nearest the end; node stays null when there
    // is none.
    for (int i=pi.list.size()-1; i>=0; i--)
      {
      Object object = pi.list.elementAt(i);
      if (object != null)
        {
        if (object instanceof Model3DElement)
          {
          node = (Model3DElement) object;
          break;
          }
        }
      }
    }

  public void dispose()
    {
    Trace.println("SelectableModel3DElement.dispose()");
    super.dispose();
    }

  // un peu degueu
  public int getType()
    {
    return 2;
    }

  // cast
  public Model3DElement getModel3DElement()
    {
    return node==null ? null : (Model3DElement)node;
    }

  // l'egalite se base uniquement sur le Node et la classe
  // SelectableModel3DElement
  // comparer entre eux des SelectableNode ne garantit pas
  // de comparer une LinearNode2D a une LineNode !!
  public boolean equals(Object o)
    {
    if (o == null) return false;
    if (!(o instanceof SelectableModel3DElement)) return false;
    SelectableModel3DElement selectable = (SelectableModel3DElement) o;

    // Identity comparison on the wrapped node only.
    return node == selectable.node;
    }
  }
