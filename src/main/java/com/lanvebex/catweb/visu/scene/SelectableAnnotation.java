package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.vrd.PickRecord;

// un selectionnable associe a une AnnotationInterface
public final class SelectableAnnotation extends SelectableNode
  {
  protected AnnotationInterface ai; // accelerateur

  // un PickRecord contient un chemin vers une AnnotationInterface
  public SelectableAnnotation(PickRecord pi)
    {
    super(pi);
    // The scan goes from the start of the path and keeps the first AnnotationInterface found,
    // unlike the other selectables, which scan from the end.
    for (int i=0; i<pi.list.size();i++)
    {
        Object object = pi.list.elementAt(i);
        if (object != null)
           if (object instanceof AnnotationInterface) {
              ai = (AnnotationInterface) object; // on a trouve
              // The annotation is also stored as the node, so equality and the base class see the
              // same object as ai.
              node = (Node) object;
              return;
           }
    }
    
    // Reached only when the path holds no AnnotationInterface; ai is then left null.
    clear(); // en cas de probleme
    }
    
  public SelectableAnnotation(AnnotationInterface node)
  {
    // The cast assumes every AnnotationInterface passed here is also a Node.
    super((Node) node);
    // raffraichir l'accelerateur
    this.ai = node;
  }

  public void dispose()
    {
    Trace.println("SelectableAnnotation.dispose()");
    ai = null;
    super.dispose();
    }

  // un peu degueu
  public int       getType()           { return 1024; }

  // accelerateur
  protected void clear()
    {
    ai = null;
    }
    
    
  public AnnotationInterface getAnnotationInterface() { return ai; }

  // l'egalite se base uniquement sur le Node et la classe
  // SelectableAnnotation
  // comparer entre eux des SelectableNode ne garantit pas
  // de comparer une LinearNode2D a une LineNode !!
  public boolean equals(Object o)
    {
    if (o == null) return false;
    if (!(o instanceof SelectableAnnotation)) return false;
    SelectableAnnotation selectable = (SelectableAnnotation) o;

    // Identity comparison: two selectables are equal only when they wrap the very same node
    // instance.
    return node == selectable.node;
    }
  }
