package com.lanvebex.catweb.annot.interactor;

import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parse annotation tree
 */
  
 public class ParseAnnotationTree {

	/**
	 * Holds the node found by the latest parseTree call, or null when nothing matched.
	 */
	private Node currentNode=null;
	private View view=null;
	private ConvertFloatToPixel convert=null;
	
    /**	
     * Creates a parse annotation tree.
     */
 	public ParseAnnotationTree(View view) {
		super();
		this.view=view;
		convert=new ConvertFloatToPixel(view);
	}
 	
 	public Node getCurrentNode() {
 		return currentNode;
 	}
 	
 	public void setCurrentNode(Node node) {
 		currentNode=node;
 	}
	/**
	 * parsing an annoattion tree by a given annotation identificator.
	 * @param tree the tree to parse
	 * @param ioa the identificator of the annotation
	 * @return the node parsed
	 */
	public Node parseTree(Group tree, IdentifierOfAnnotation ioa) {
		currentNode=null;
		Enumeration list=tree.getAllChildren();
		AnnotationInterface node=null;
		AnnotationGroup ag=null;
		Object element=null;
		while (list.hasMoreElements()) {
			element=list.nextElement();
			if (element instanceof AnnotationInterface) {
				node=(AnnotationInterface) element;
				if (ioa.equals(node.getIOA())) {
					currentNode=(Node) node;
					return currentNode;
				}
			} else if (element instanceof AnnotationGroup) {
				ag=(AnnotationGroup) element;
				if (ag.getIOA()!=null) {
                    
                    // A group whose identifier marks a feature is not taken as a match, and its
                    // children are searched instead.
                    if (ioa.equals(ag.getIOA()) && ! ioa.isaFeature()) {
                        currentNode=ag;
                        return currentNode;
                    }
					// Groups without an identifier are skipped completely, children included.
					currentNode=parseTree((AnnotationGroup) element, ioa);
					if (currentNode!=null) return currentNode;
				}
			} else {
				if (element instanceof Group) {
					currentNode=parseTree((Group) element, ioa);					
					if (currentNode!=null) return currentNode;
				}
			}
		}
		return currentNode;
	}
	
	/**
	 * Displays annotations at the desired status.
	 * @param tree the parsed tree
	 * @param display the display flag
	 */
	public void setShow(Group tree, boolean display) {
		setShowCore(tree, display, false);		
	}

	/**
	 * Displays annotations at the desired status.
	 * @param tree the parsed tree
	 * @param display the display flag
	 */
	public void setShowOnlyVisible(Group tree, boolean display) {
		setShowCore(tree, display, true);		
	}

	/**
	 * Displays annotations at the desired status.
	 * @param tree the parsed tree
	 * @param display the display flag
	 * @param filter the flag conditional execution
	 */
	public void setShowCore(Group tree, boolean display, boolean filter) {
		if (tree!=null) {
			if (tree instanceof AnnotationGroup) {
				((AnnotationGroup)tree).setVisible(display);
			}
			Enumeration list=tree.getAllChildren();
			Node node=null;
			while (list.hasMoreElements()) {
				node=(Node)list.nextElement();
				if (filter) {
					if (node.isVisible())
						if (node instanceof AnnotationGroup) {
							setShowCore((AnnotationGroup) node, display, filter);
						} else
							node.setVisible(display);
				} else {
						if (node instanceof AnnotationGroup) {
							setShowCore((AnnotationGroup) node, display, filter);
						} else
							node.setVisible(display);
				}
			}
		}
	}
	
	/**
	 * Used to build a vector of visible annotations from a given node
	 * @param tree the annotation tree
	 * @return annotations the vector of annotations
	 */
	public Vector getVisibleAnnotation(AnnotationGroup tree) {
		if (tree!=null) {
			if (tree.isVisible()==false)
				return null;
			Enumeration list=tree.getAllChildren();
			AnnotationGroup group=null;
			Hashtable point2D=null;
			Vector annotations=new Vector(0);
			while (list.hasMoreElements()) {
				// Throws ClassCastException if a child is not an AnnotationGroup.
				group=(AnnotationGroup)list.nextElement();
				if (group.isVisible()) {
					point2D=getPoint2D(group);
					if (point2D!=null)
						annotations.addElement(point2D);
				}
			}
			return annotations;
		}
		return null;
		
	}
	
	/**
	 * Used to build a vector of annotations from a given node
	 * @param tree the annotation tree
	 * @return annotations the vector of annotations
	 */
	public Vector getAllAnnotations(AnnotationGroup tree) {
		if (tree!=null) {
			Enumeration list=tree.getAllChildren();
			AnnotationGroup group=null;
			Hashtable point2D=null;
			Vector annotations=new Vector(0);
			while (list.hasMoreElements()) {
				group=(AnnotationGroup)list.nextElement();
				point2D=getPoint2D(group);
				if (point2D!=null)
					annotations.addElement(point2D);
			}
			return annotations;
		}
		return null;
		
	}
	/**
	 * Used to build a table of annotation window points from a given node
	 * @param tree the annotation tree
	 * @return annotations the window points keyed by annotation identificator
	 */
	private Hashtable getPoint2D(AnnotationGroup tree) {
		if (tree!=null) {
			Enumeration list=tree.getAllChildren();
			AnnotationInterface group=null;
			Hashtable annotations=new Hashtable();
			Point3 point3D=null;
			Point2 point2D=null;
			boolean checkChildren=true;
			// Carried across loop iterations, so a child with no text node reuses the previous
			// anchor.
			float annotX=0, annotY=0;
			Dimension dim=view.getSize();
			// Refreshes the converter so the pixel results match the current view size.
			convert.setDimension(dim);
			while (list.hasMoreElements()) {
				group=(AnnotationInterface)list.nextElement();
				if (group instanceof AnnotationGroupOfLeaf) {
					checkChildren=true;
					Enumeration children=((AnnotationGroupOfLeaf)group).getAllChildren();
					AnnotationInterface node=null;
					// The loop keeps the last text node among the leaves as the anchor.
					while (children.hasMoreElements() && checkChildren) {
						node=(AnnotationInterface)children.nextElement();
						if (node instanceof AnnotText3Node) {
							checkChildren=true;
							point2D=view.worldToWindow(((AnnotText3Node)node).getX(),((AnnotText3Node) node).getY(), ((AnnotText3Node) node).getZ());
							annotX=point2D.x;
							annotY=point2D.y;
						}
					}
				}
				if (checkChildren) {
					if (group instanceof AnnotText3Node) {
						point2D=view.worldToWindow(((AnnotText3Node)group).getX(),((AnnotText3Node) group).getY(), ((AnnotText3Node) group).getZ());
						annotX=point2D.x;
						annotY=point2D.y;
					}
					point2D=group.getFixedPoint2(dim.width,dim.height,annotX,annotY);
					if (point2D!=null) {
						float x=point2D.x;
						float y=point2D.y;
						// The fixed point is converted in place into window pixels before it is
						// stored.
						point2D.set(convert.getX(x), convert.getY(y));
						if (group.getIOA()!=null) {
							annotations.put(group.getIOA(), point2D);
						}
					}
					point3D=group.getFixedPoint3();
					if (point3D!=null && group.getIOA()!=null) {
						point2D=view.worldToWindow(point3D.x,point3D.y, point3D.z);
						// When both kinds of fixed point exist, the 3D point wins; a null
						// identifier is skipped.
						annotations.put(group.getIOA(), point2D);
					}
				}
			}
			return annotations;
		}
		return null;
	}

   	     	
}
