/*
 * Table model whose columns come from a tree of header nodes rooted at rootColumn. The column
 * count is the root's leaf count, and the column model is built from those same leaves. A separate
 * column model for row headers is supplied through setRowModel and is used by subclasses to label
 * rows.
 */
package com.lanvebex.vpm.xswing;

import javax.swing.table.TableColumnModel;

public abstract class AbstractTableModelTRC extends AbstractTableModelRC {

protected ArboMutableTreeNodeHeader rootColumn =
        new ArboMutableTreeNodeHeader("rootColumn");
protected ArboMutableTreeNodeHeader rootRow = new ArboMutableTreeNodeHeader("rootRow");
 public ArboTreeModel model = new ArboTreeModel(rootColumn);
protected TableColumnModel rowModel;



	
    @Override
	public int getColumnCount(){
			
		// A root with no children is itself a leaf, so getLeafCount would report 1; the child test
		// makes an empty header tree report 0 columns.
		return( (model == null || rootColumn.getChildCount()==0)? 0:
			rootColumn.getLeafCount()
		) ;
	}
	
	public TableColumnModel getTableColumnModel(){
		return( rootColumn == null ? null : rootColumn.getTableColumnModel() );
	}
	
	public ArboMutableTreeNodeHeader getColumnTree(){
		return rootColumn ;
	}

	public void setRowModel( TableColumnModel  rowColumnModel){
		rowModel =rowColumnModel;
	}
	
	public String dump(){
		StringBuffer sb = new StringBuffer();
		sb.append("Lines Number:");
		sb.append(getRowCount());
		sb.append("Columns Number:");
		sb.append(getColumnCount());
		return(sb.toString());
	}
}
