package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

// un selectionnable associe a un Node2D
public class SelectableNode2D extends SelectableComponent
  {
  // des accelerateurs
  private float[] vertices;
  private int type;
  
  public SelectableNode2D(PickRecord pi)
    {
    super(pi);

    vertices = null;
    // Every instance starts with type 2048; nothing shown here changes it.
    type = 2048;
    node = null;
    // Only the first Node2D met from the end is kept; Node2D entries nearer the start are ignored.
    for (int i=pi.list.size()-1; i>=0; i--) // on partira de la droite de la liste
        {
        Object object = pi.list.elementAt(i);
        if (object instanceof Node2D)
           {
           if (node == null) // le premier plus a droite !
             {
             node = (Node2D) object;
             if (node instanceof LinearNode2D)
                {
                vertices = ((LinearNode2D)node).getVertices();
                }
             else
             if (node instanceof SurfaceNode2D)
                {
                vertices = ((SurfaceNode2D)node).getVertices();
                }
             else // il peut etre discretized text
             if (node instanceof DiscretizedText2)
                {
                // An empty array, rather than null, keeps draw from returning early; text is drawn
                // from its own vertex list.
                vertices = new float[0];
                }
             }
           }
        }
    }

  public SelectableNode2D(Node2D node)
  {
  // No pick record exists for a node given directly.
  super(null);
  
  this.vertices = null;
  this.type = 2048;
  this.node = node;
  
  // A null node leaves vertices null, so draw does nothing.
  if (this.node == null) return;


  if (this.node instanceof LinearNode2D)
    {
    vertices = ((LinearNode2D)this.node).getVertices();
    }
  else
  if (this.node instanceof SurfaceNode2D)
    {
    vertices = ((SurfaceNode2D)this.node).getVertices();
    }
  else // il peut etre discretized text
  if (this.node instanceof DiscretizedText2)
    {
    vertices = new float[0];
    }
  }

  public void dispose()
    {
    node = null;
    vertices = null;
    super.dispose();
    }

  // ca ne vient pas d'une base de donnees !
  public boolean isRemote() { return false; }

  // selectable vide (pas de node)
  public boolean isEmpty()
    {
    return node==null;
    }

  // type
  public int getType() { return type; }

  // accelerateur
  protected void clear()
    {
    node = null;
    }

  // l'egalite se base uniquement sur le Node et le type
  // de SelectableNode2D
  // comparer entre eux des SelectableNode ne garantit pas
  // de comparer une LinearNode2D a une LineNode !!
  public boolean equals(Object o)
    {
    if (o == null) return false;
    if (!(o instanceof SelectableNode2D)) return false;
    SelectableNode2D n = (SelectableNode2D) o;
    // Both the type and the Node2D instance must match for equality.
    if (n.getType() == getType()) // on compare les types
       {
       if (n.getNode() == getNode()) // on compare les instances de Node2D
          return true;
       else
       return false;
       }
    else
    return false;
    }

  // picking
  public void draw(VRD vrd)
    {
    if (isEmpty() || highlighted == false) return;
    // Node kinds other than linear, surface or text have no vertices and are never drawn.
    if (vertices == null) return;

    if (node!=null && !node.isVisible()) return;
    
    // Lighting and depth test are saved so they can be restored at the end; the outline is drawn
    // on top and unlit.
    boolean lighting = vrd.getLightingBit();
    vrd.enableLighting(false);
    boolean depthtest = vrd.getDepthTestBit();
    vrd.enableDepthTest(false);
    vrd.enableLineSmooth(false);
    
    vrd.setColor(((Node2D)node).getSelectionColor(), (byte) 0xff);
    
    float width = vrd.getLineWidth();
    
    // The outline is drawn at width 3, and the previous width is put back afterwards.
    vrd.setLineWidth(3.0f);
    Node n = node;
    Matrix4 current_xform;
    current_xform = new Matrix4();
    // copie pour ne pas modifier la transformation du noeud
    if(node.getXForm()!=null)current_xform.post_mult(node.getXForm());
    // The node transform is composed with those of all its ancestors into a fresh matrix, so the
    // node's own transform is left unchanged.
    while (n!=null) 
      {
      n = n.getParent();
      if (n!=null && n.getXForm()!=null)
      current_xform.post_mult(n.getXForm());
      }

    // Push and pop bracket every branch, so the model matrix is always restored.
    vrd.pushModelMatrix();
    if (current_xform!=null) vrd.setModelMatrix(current_xform);

    if (node!=null && node instanceof DiscretizedText2)
       {
       int i;
       // Each entry is its own strip, so separate glyph strokes are not joined.
       List vlist = ((DiscretizedText2)node).getVertices();
       int vlistSize = vlist.size();
       float[] vertex;
      // on dessine une ligne par series de sommets
       for (i=0; i<vlistSize; i++) 
         {
         vertex = (float[]) vlist.elementAt(i);
         vrd.drawLineStrip2(vertex);
         }
       } else
    if (node!=null && node instanceof DisjointPolyline2)
      {
      // Vertices hold x,y pairs, so length/2 is the point count; for example 8 floats make 4
      // points.
      vrd.drawLines2(vertices,vertices.length/2);
      } else
    if (node!=null && node instanceof PolygonSet)
      {
      int i;
      List vlist = ((PolygonSet)node).vertices;
      int vlistSize = vlist.size();
      float[] vertex;
       for (i=0; i<vlistSize; i++) 
         {
         vertex = (float[]) vlist.elementAt(i);
	  // The strip leaves the polygon open; drawing a line from the last pair back to the first
	  // closes it. Each entry needs at least one x,y pair.
	  vrd.drawLineStrip2(vertex);
	  // on ferme le polygone
	  vrd.drawLine2(vertex[vertex.length-2],
	                    vertex[vertex.length-1],
	                    vertex[0],
	                    vertex[1]);
         }
       } else
       vrd.drawLineStrip2(vertices);

    vrd.popModelMatrix();
    
    vrd.setLineWidth(width);
    vrd.enableDepthTest(depthtest);
    vrd.enableLighting(lighting);
    
    }
  }
