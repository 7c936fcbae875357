/*
 * Header node in a tree of column headers: each node owns a TableColumnML with a multi-line header
 * renderer, and the leaves become table columns. getTableColumnModel builds the root's column
 * model once from the leaves in depth-first order. After that, add and remove edit the cached
 * model so that it stays in step with the tree, and they renumber the model indices. getSize
 * measures a group header, taking its height from the renderer and its width as the sum of its
 * leaf column widths.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ArboMutableTreeNodeHeader extends ArboMutableTreeNode {

protected int  margin=0;
protected TableColumnML tableColumn;
protected TableColumnModel  columnModel=null;

    public ArboMutableTreeNodeHeader() {
        this("Default Name");
    }

    public ArboMutableTreeNodeHeader(Object userObject) {
    	this( userObject, true);
    }

    
    /**
     * The header value is the user object itself, and each node gets its own renderer instance.
     */
    public ArboMutableTreeNodeHeader(Object userObject, boolean alignCenter) {
    	super( userObject);
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        tableColumn = new TableColumnML();
        tableColumn.setHeaderRenderer( renderer);
        tableColumn.setHeaderValue( userObject);
    }
    /**
     * Pushes the margin down to every descendant header.
     */
    public void setColumnMargin(int m) {
    	margin=m;
    	for (Enumeration enum1 = children(); enum1.hasMoreElements();) {
	    	Object o = enum1.nextElement();
	    	if (o instanceof ArboMutableTreeNodeHeader) {
			ArboMutableTreeNodeHeader child= (ArboMutableTreeNodeHeader)o;
	    		child.setColumnMargin(m);
	    	}
    	}
        
    }
	
    public TableColumn getTableColumn()
    {
    	return tableColumn;
    }
	
	
    /**
     * The result is cached after the first call, so structural changes afterwards must go through
     * add and remove. For example, a root with children A (leaves a1 and a2) and B yields columns
     * a1, a2 and B with model indices 0, 1 and 2. The root's column is skipped because a childless
     * root is its own only leaf.
     */
    public TableColumnModel getTableColumnModel()
    {
    	if (columnModel==null) {
    		columnModel = new DefaultTableColumnModel();
    		Vector leaves= getLeaves();
    		
    		TableColumn root= ((ArboMutableTreeNodeHeader) getRoot()).getTableColumn();
			for (int i = 0; i < leaves.size(); i++) {
    			TableColumn col=((ArboMutableTreeNodeHeader) leaves.elementAt(i)).getTableColumn();
    			col.setModelIndex(i);
    			col.setCellRenderer(new GrisnessTableCellRenderer());
    			if (col!=root) {
    				columnModel.addColumn( col);
    			}
			}
		}
    	return columnModel;
    }
 
    
    /**
     * depthFirstEnumeration visits children before parents, so leaves come out left to right; a
     * node with no children returns just itself.
     */
    public Vector getLeaves() {
    	Vector leaves = new Vector();
    		
		for (Enumeration en = this.depthFirstEnumeration(); en.hasMoreElements(); ) {
    			Object a=en.nextElement();
    			ArboMutableTreeNodeHeader node= (ArboMutableTreeNodeHeader)a;
    			if (node.isLeaf()) {
    				leaves.addElement(a);
    			}
    		} 
		return leaves;
    }  
    /**
     * pos must be below the leaf count, or elementAt throws.
     */
    public ArboMutableTreeNodeHeader getLeafAt(int pos) {
    	ArboMutableTreeNodeHeader leaf=null;
    	Vector leaves= getLeaves();
   		leaf= (ArboMutableTreeNodeHeader)leaves.elementAt(pos);
		return leaf;
    }
    
    public Object getHeaderValue()
    {
    	return tableColumn.getHeaderValue();
    }	
    
    public TableCellRenderer getHeaderRenderer()
    {
    	return tableColumn.getHeaderRenderer();
     }	

    /**
     * Row and column -1 ask the renderer for a header-style component with no cell position.
     */
    public Dimension getSize(JTable table)
    {
    	Object value= getHeaderValue();
    	TableCellRenderer r = getHeaderRenderer();
    	Component c = r.getTableCellRendererComponent(
    			table,
    			value,
    			false,
    			false,
    			-1,
    			-1
    			);	    	
    	int height= c.getPreferredSize().height;
    	int width=0;
    	Vector leaves= getLeaves();
		for (int i=0;i<leaves.size();i++) {
        	ArboMutableTreeNodeHeader header= (ArboMutableTreeNodeHeader)leaves.elementAt(i);
        	
        	width+=header.getTableColumn().getWidth();
    	}
    	return new Dimension(width,height);
    }
  
    /**
     * Climbs to the ancestor directly under the root and tests whether its index is odd, so
     * alternate top-level groups are shaded; a node under the root's second child returns true.
     */
    public boolean isGrisnessed() {
        TreeNode current = this;
        TreeNode root = getRoot();
        while (current.getParent() != root) {
            current=current.getParent();
        }
    	return root.getIndex( current)%2!=0;
    }

    /**
     * The column model is updated before the child is attached, because isLeaf and getLastLeaf
     * must describe the tree as it was. For example, with columns [x,y,z], adding a child with
     * leaves c1 and c2 to the leaf y gives colspan 1; y is removed, leaving [x,z], and each new
     * leaf is appended and moved to colspan, giving [x,c1,c2,z]. If y already had children and its
     * last leaf sat at index 1, insertion starts at 2.
     */
    public void add(MutableTreeNode node) {

    	ArboMutableTreeNodeHeader root = (ArboMutableTreeNodeHeader) getRoot();
    	TableColumnModel reversedModel = root.columnModel;
    	if(reversedModel!=null) {
    		ArboMutableTreeNodeHeader current = (ArboMutableTreeNodeHeader) getLastLeaf();
    		
    		
    		int colspan = -1;
    		try{
    			// getColumnIndex matches by identifier, which falls back to the header value, and
    			// throws when no column matches, so insertion then starts at 0.
    			colspan = reversedModel.getColumnIndex(
    					current.getTableColumn().getIdentifier());
    		}catch (IllegalArgumentException e) {
    			colspan = 0;
    		}
    		if(isLeaf()) {
    			reversedModel.removeColumn(getTableColumn());
    		} else
    			colspan++;
    		
    		Vector leaves= ((ArboMutableTreeNodeHeader) node).getLeaves();
    		for (int i=0;i<leaves.size();i++) {
    			reversedModel.addColumn(
    					((ArboMutableTreeNodeHeader)
    							leaves.elementAt(i)).getTableColumn());
    			reversedModel.moveColumn(
    					reversedModel.getColumnCount()-1,
    					colspan);
    			colspan++;
    		}
    		// Renumbers the model indices 0..n-1 so that they follow the view order again.
    		for (int i = 0; i < reversedModel.getColumnCount(); i++) {
    			TableColumn tc = reversedModel.getColumn(i);
    			tc.setModelIndex(i);
    		}
    	}
        super.add(node);
        
        
    	// The new leaves are sized only after they are in the tree.
    	Vector leaves= ((ArboMutableTreeNodeHeader) node).getLeaves();
		for (int i=0;i<leaves.size();i++) {
        	TableColumnML col=(TableColumnML)((ArboMutableTreeNodeHeader)leaves.elementAt(i)).getTableColumn();
        	col.autoSize();
    	}
    }
    
    /**
     * Only the removed subtree's leaf columns leave the cached model; the indices are renumbered
     * before the node is detached.
     */
    public void remove(MutableTreeNode node) {

    	ArboMutableTreeNodeHeader root = (ArboMutableTreeNodeHeader) getRoot();
    	TableColumnModel reversedModel = root.columnModel;
    	if(reversedModel!=null) {
    		Vector leaves= ((ArboMutableTreeNodeHeader) node).getLeaves();
    		for (int i=0;i<leaves.size();i++) {
    			reversedModel.removeColumn(
    					((ArboMutableTreeNodeHeader)
    							leaves.elementAt(i)).getTableColumn()
    			);
    		}
    		for (int i = 0; i < reversedModel.getColumnCount(); i++) {
    			TableColumn tc = reversedModel.getColumn(i);
    			tc.setModelIndex(i);
    		}
    	}
        super.remove(node);
    }

   

}
