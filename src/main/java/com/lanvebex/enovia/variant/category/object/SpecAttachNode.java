/*
 * Pairs a product with a tree of specifications and exposes them as a two-column table model, with
 * one row per child of the specification root holding the Spec and its attachment to the product.
 * The nested table model keeps no data of its own: each call reads the owner's specRoot, prod and
 * model fields, so the rows follow the root's current children. Edits to the second column are
 * handed to the category model by name.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.category.model.CategoryModel;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 *  This is an object for the Attach Specification dialogues
 *  TableModel for Attachment Rules <BR>
 *  col0: Spec   <BR>
 *  col1: CatAttachment      <BR>
 */

public class SpecAttachNode extends DefaultMutableTreeNode {

    private Prod prod;
    private TreeNode specRoot;
    private SpecAttachTable table; // implements TableModel
    private CategoryModel model;

    public SpecAttachNode(Prod prod, TreeNode specRoot, CategoryModel model ) {
        super();
        this.specRoot = specRoot;
        this.prod = prod;
        this.model = model;
		// The table is built last so the owner fields it reads are already set.
		this.table = new SpecAttachTable( this );
    }

    /**
     * returns the TableModel for this node
     */
     public TableModel getTableModel() {
		 return this.table;
	 }

    public String toString() {
        return specRoot + "-" + prod;
    }

    protected static class SpecAttachTable extends AbstractTableModel {
		private final SpecAttachNode owner;

		public SpecAttachTable( SpecAttachNode owner ) {
			this.owner = owner;
		}

        public int getRowCount() {
			return this.owner.specRoot.getChildCount();
        }


        public int getColumnCount() {
            return 2;
        }


        public Object getValueAt(int row, int col) {
			// Every child of specRoot must be a Spec, or this cast throws.
			Spec spec = (Spec) this.owner.specRoot.getChildAt( row );
			Object retObj;
			if( col == 0 ) {
				retObj = spec;
			} else {
                retObj = this.owner.model.getCatAttachment( this.owner.prod, spec );
			}
            return retObj;
        }


        public void setValueAt(Object value, int row, int column) {
			if( column != 1 ) { //only edit the second column
				return;
			}

			Spec spec = (Spec) this.owner.specRoot.getChildAt( row );
			try {
				// The edited value is passed on as its string form; a null value stays null.
				String strValue = value == null ? null : value.toString();
				this.owner.model.setCatAttachmentByName( this.owner.prod, spec, strValue );
			}
			catch( Exception e ) {
				// A failing update is reported to the user instead of being thrown; "error" stands
				// in when the exception carries no message.
				String messageStr = e.getMessage();
				if( messageStr == null ) {
					messageStr = "error";
				}
				CommonSupport.sendNonAckMessage( 0, messageStr );
			}
        }


        public boolean isCellEditable(int row, int column) {
            // With two columns this allows editing only column 1, matching the check in
            // setValueAt.
            return column > 0;
        }


        public Class getColumnClass(int column) {
			if( column == 0 ) {
				return Spec.class;
			} else if( column == 1 ) {
				return CatAttachment.class;
			}
			return super.getColumnClass(column);
        }

    } // class SpecAttachTable

}
