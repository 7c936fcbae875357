package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.EmptyEnumeration;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.GroupColumnObject;
import com.lanvebex.enovia.variant.category.object.GroupSubColumn;
import com.lanvebex.enovia.variant.category.object.GroupTableColumn;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is the data model for the table which displays the
 * attachments between the Production Structure and Categories & Specifications.
 */
public class CatAttachTableModel extends AbstractTableModel implements
        CatAttachmentListener
{
    /** I18N string*/
    public String PRODUCT_COL = CategoryCATlet.getString("prodCol");

    private GroupTableColumnModel gtcModel;

    /** Group Column Model for the Category Types*/
    private GroupTableColumnModel gtcModel_catType;

    /** Category Model to expose data modification methods*/
    private CategoryModel catModel;

    /** Trace*/
    private Trace trace = Trace.getInstance("CatAttachTableModel");

    /** Categories in the Table*/
    private Vector catV;

    /** Spec objects in the Table*/
    private Vector specV;

    /** Production Structure objects in the Table*/
    private Vector prodV;

    /** Not Available CatAttachment object*/
    private CatAttachment specNotAvail = CatAttachment.createSpecNotAvail();

    /** Renderer for the Categories Column Headers*/
    private TableCellRenderer catHeaderRenderer = new CatHeaderRenderer(this);

    /** Empty Specification object when a Category is empty*/
    public static class EmptySpec extends Spec
    {
        private String emptyName;
        private final CatAttachTableModel tableModel;

        public EmptySpec( CatAttachTableModel catattachtablemodel )
        {
        	tableModel = catattachtablemodel;
            emptyName = CategoryCATlet.getString("emptySpec");
        }

        public String getName() {
            return emptyName;
        }

        public String toString() {
            return emptyName;
        }

        public boolean equals(Object o) {
            if (!(o instanceof EmptySpec))
                return false;
            else
                return toString().equals(o.toString());
        }
    }

    /** Constructor
    * @param catModel Category Model*/
    public CatAttachTableModel(CategoryModel catModel) {
        this(catModel, false);
    }

    /** Constructor
    * @param catModel Category Model
    * @param useGTCs Use Group Table Columns*/
    public CatAttachTableModel(CategoryModel catModel, boolean useGTCs) {
        this.catModel = catModel;
        catModel.addCatAttachmentListener(this);
        catV = new Vector(10);
        specV = new Vector(20);
        prodV = new Vector(20);
        if( useGTCs ) {
            gtcModel = new GroupTableColumnModel();
            gtcModel_catType = new GroupTableColumnModel();
        }
    }

    /** Sets a Category Attachment by the given attachment type label
    * @param product Production Structure object
    * @param spec Specification object
    * @param name Label of attachment type*/
    public CatAttachment setCatAttachmentByName(Prod product, CatEdObject spec, String name) {
        trace.println("CatAttachTableModel : setCatAttachmentByName()");
        return catModel.setCatAttachmentByName(product, spec, name);
    }

    /** Reloads the existing Category Attachments*/
    public void reloadCatAttachments() {
        trace.println("CatAttachTableModel : reloadCatAttachments()");
        if (catV.size() <= 0) 
        {
            trace.println("reloadCatAttachments() catV size <= 0");
            return;
        }
        Cat categories[] = new Cat[catV.size()];
        catV.copyInto(categories);
        setCategories(categories);
    }

    /** Returns a Cat Attachment object for the given Spec object
    * @param product Production Structure object
    * @param spec Specification object*/
    public CatAttachment getCatAttachment(Prod product, CatEdObject spec)
    {
        trace.println("CatAttachTableModel::getCatAttachment()");
        return catModel.getCatAttachment(product, spec);
    }

    /** Returns the number of Spec objects attached to the given Category and
    * Production Structure object.  If none are attached, will be zero. If more
    * than one attached, will be greater than one.
    * @param product Production Structure object
    * @param category Category object*/
    public int getSpecAttachmentCount(Prod product, Cat category)
    {
        trace.println("CatAttachTableModel : getSpecAttachmentCount()");
        return catModel.getSpecAttachmentCount(product, category);
    }

    /** Cleanup before destroying table model. Removes catAttachment listener*/
    public void cleanup() {
        trace.println("CatAttachTableModel : cleanup");
        catModel.removeCatAttachmentListener(this);
        clear(false);
    }

    /** Clears the Table Model*/
    public void clear() {
        trace.println("CatAttachTableModel : clear");
        clear(true);
    }

    /** Clears the Table Model*/
    protected void clear(boolean flag) {
        trace.println("CatAttachTableModel : clear( )");
        catV.removeAllElements();
        specV.removeAllElements();
        prodV.removeAllElements();
        if( gtcModel != null )
            synchronized( gtcModel )
            {
                for( int i = gtcModel.getColumnCount() - 1; i >= 0; i-- )
                {
                    TableColumn tablecolumn = gtcModel.getColumn( i );
                    if( tablecolumn instanceof GroupTableColumn )
                        gtcModel.removeGroupColumn( (GroupTableColumn)tablecolumn );
                    else
                        gtcModel.removeColumn( tablecolumn );
                }

            }
        if( gtcModel_catType != null )
            synchronized( gtcModel_catType )
            {
                for( int i = gtcModel_catType.getColumnCount() - 1; i >= 0; i-- )
                {
                    TableColumn tablecolumn1 = gtcModel_catType.getColumn( i );
                    if( tablecolumn1 instanceof GroupTableColumn )
                        gtcModel_catType.removeGroupColumn( (GroupTableColumn)tablecolumn1 );
                    else
                        gtcModel_catType.removeColumn( tablecolumn1 );
                }

            }
        if( flag )
            fireTableStructureChanged();
    }

    /** Sets the given Categories*/
    public void setCategories(Cat acat[])
    {
        trace.println("CatAttachTableModel::setCategories");
        clear(false);
        for(int i = 0; i < acat.length; i++)
            addCat(acat[i]);
        fireTableStructureChanged();
    }

    /** Sets the given Category*/
    public void setCategory(Cat cat) {
        // Clears without firing, then adds the single category if non-null; a null argument leaves
        // an empty table, with one structure-changed event either way.
        trace.println("CatAttachTableModel::setCategory");
        clear(false);
        if(cat != null)
            addCat(cat);
        fireTableStructureChanged();
    }

    /**
     * Sets the given TreePaths categories
     * @param apath
     * @throws ENOVGeneralException
     */
    public void setColumns(TreePath apath[]) throws ENOVGeneralException
    {
        trace.println("CatAttachTableModel : setClms");
        clear(false);
        if(apath != null)
        {
            for(int i = 0; i < apath.length; i++)
            {
                Cat cat = (Cat)CategoryCATlet.getLastComponent(apath[i], catClass == null ? (catClass = classForName("com.lanvebex.enovia.variant.category.object.Cat")) : catClass);
                if(cat != null)
                    addCat(cat);
            }

        }
        fireTableStructureChanged();
    }

    /** Adds the given Category
    * @param cat Category to add
    */
    public void addCat(Cat cat)
    {
        trace.println("CatAttachTableModel : addCat");
        if(cat == null)
            return;
        // Duplicate categories are ignored, so each category contributes its columns only once.
        if(catV.indexOf(cat) != -1)
            return;
        // Rows come first: every Prod under the category's product tree is added before any
        // column, so rows already exist when the structure event fires.
        addAllProducts(catModel.getProducts(cat));
        // The two category-type columns are appended to specV ahead of the category's spec
        // columns, giving the layout [cat, cat, spec...] that isCatMandatoryCol and
        // isCatTypeDefinedCol rely on.
        addCatTypes(cat);
        try {
            catModel.expandChildren(cat);
        } catch(ENOVGeneralException ex) {
            String msg = ex.getMessage();
            if(msg == null)
                msg = ex.toString();
            CommonSupport.sendNonAckMessage(0, msg);
            // On failure the category is not added to catV or gtcModel, but its products and its
            // two type columns have already been added.
            return;
        }
        CatColumnObject catcolumnobject = null;
        GroupTableColumn grouptablecolumn = null;
        if(gtcModel != null)
        {
            catcolumnobject = new CatColumnObject(cat);
            grouptablecolumn = new GroupTableColumn(catcolumnobject);
            grouptablecolumn.setHeaderRenderer(catHeaderRenderer);
        }
        synchronized(specV)
        {
            // Sub-column indexes are table column numbers: column 0 is the product column, so the
            // first new spec lands at specV.size() + 1. Example: with 4 entries already present,
            // the next spec is column 5.
            int i = specV.size() + 1;
            int k = cat.getChildCount();
            // A category with no children still gets one placeholder column, so every category has
            // at least one spec column.
            if(k == 0)
            {
                EmptySpec emptyspec = new EmptySpec(this);
                emptyspec.setParent(cat);
                specV.addElement(emptyspec);
                // Optimized spec categories get no sub-columns in the group model, although their
                // specs are still counted in specV.
                if(grouptablecolumn != null && !cat.isOptimSpecCat())
                    grouptablecolumn.addSubColumn(i, new CatSubColumn(emptyspec, catcolumnobject));
            } else
            {
                for(int j = 0; j < k; j++)
                {
                    TreeNode treenode = cat.getChildAt(j);
                    specV.addElement(treenode);
                    if(grouptablecolumn != null && !cat.isOptimSpecCat())
                        grouptablecolumn.addSubColumn(i++, new CatSubColumn(treenode, catcolumnobject));
                }

            }
        }
        // Registered in catV only after its columns exist, so reloadCatAttachments rebuilds only
        // fully added categories.
        catV.addElement(cat);
        if(gtcModel != null)
            gtcModel.addGroupColumn(grouptablecolumn);
    }

    /**
     * Adds the two Category type columns (mandatory attachment and type defined) in the Table
     * @param cat category
     */
    protected void addCatTypes(Cat cat)
    {
        CatColumnObject catcolumnobject = null;
        GroupTableColumn grouptablecolumn = null;
        if(gtcModel_catType != null)
        {
            catcolumnobject = new CatColumnObject(cat);
            grouptablecolumn = new GroupTableColumn(catcolumnobject);
            grouptablecolumn.setHeaderRenderer(catHeaderRenderer);
        }
        synchronized(specV)
        {
            int i = specV.size() + 1;
            String s = CategoryCATlet.getString("attachMandatoryCat");
            String s1 = CategoryCATlet.getString("typeDefineCat");
            // Always exactly two entries: the mandatory-attachment column and the type-defined
            // column. Both hold the Cat itself, and this repetition is how those columns are
            // recognised later.
            int k = 2;
            String as[] = {
                s, s1
            };
            for(int j = 0; j < k; j++)
            {
                specV.addElement(cat);
                if(grouptablecolumn != null)
                    grouptablecolumn.addSubColumn(i++, new CatSubColumn(as[j], catcolumnobject));
            }

        }
        if(gtcModel_catType != null)
            gtcModel_catType.addGroupColumn(grouptablecolumn);
    }

    /**
     * Add a Production Structure object in the Table
     * @param prod production Structure object
     */
    protected void addProd(Prod prod)
    {
        trace.println("CatAttachTableModel : addProd");
        // Keeps rows unique even when a product is reached from several categories.
        if(prodV.indexOf(prod) >= 0)
        {
            return;
        } else
        {
            prodV.addElement(prod);
            return;
        }
    }

    /**
     * Add Production Structure objects in the Table
     * @param tn product object
     */
    protected void addAllProducts(TreeNode tn)
    {
        trace.println("CatAttachTableModel : addAllProducts");
        // Recursion walks the whole subtree while holding the node's lock; non-Prod nodes are
        // passed through but their children are still visited.
        synchronized(tn)
        {
            if(tn instanceof Prod)
                addProd((Prod)tn);
            for(int i = 0; i < tn.getChildCount(); i++)
                addAllProducts(tn.getChildAt(i));

        }
    }

    /**
     * Returns the Categories in the Table
     * @return array of categories
     */
    public Cat[] getCategories()
    {
        Cat acat[] = new Cat[catV.size()];
        catV.copyInto(acat);
        return acat;
    }

    /**
     * Returns the header for each column
     * @param i the column index
     * @return Object in the Header
     */
    public Object getHeaderValue(int i) {
        trace.println("CatAttachTableModel : getHeaderValue");
        // Column 0 is the product column; any other column i maps to specV entry i - 1.
        if(i == 0)
            return PRODUCT_COL;
        else
            return specV.elementAt(i - 1);
    }

    /**
     * Returns the group TableColumns
     * @return GroupTableColumnModel
     */
    public GroupTableColumnModel getGroupTableColumnModel() {
        return gtcModel;
    }

    /**
     * Returns the group Table Columns for the Category types
     * @return GroupTableColumnModel
     */
    public GroupTableColumnModel getCatTypeGroupTableColumnModel() {
        return gtcModel_catType;
    }

    /** Returns the number of rows in the Table*/
    public int getRowCount()
    {
        trace.println("CatAttachTableModel : getRowCount");
        return prodV.size();
    }

    /** Returns the number of Columns in the Table*/
    public int getColumnCount()
    {
        trace.println("CatAttachTableModel : getColumnCount");
        // One extra column for the product column at index 0.
        return specV.size() + 1;
    }

    /** Returns the class for the column*/
    public Class getColumnClass(int col)
    {
        trace.println("CatAttachTableModel : getColumnClass");
        if(col == 0)
            return prodClass == null ? (prodClass = classForName("com.lanvebex.enovia.variant.category.object.Prod")) : prodClass;
        // The mandatory column reports CatAttachment as its class; every other spec or type column
        // reports Spec.
        return !isCatMandatoryCol(col)?
                specClass == null ? (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")) : specClass
                : (
                        attachmentClass == null ? (attachmentClass = classForName("com.lanvebex.enovia.variant.category.object.CatAttachment")) : attachmentClass
                );

    }

    /**
     * Returns the Editable state for a cell in this table
     * @param col : row index
     * @param row : column index
     * @return boolean
     */
    public boolean isCellEditable(int col, int row) {
        // The parameters are named the other way round: the second argument is the column, so this
        // locks only the product column.
        if(row == 0)
            return false;
        else
            return true;
    }

    /** Returns the value for the given row and column*/
    public Object getValueAt(int col, int row) {
        trace.println("CatAttachTableModel : getValueAt");
        // Here col holds the table row index and row holds the column index, despite their names.
        Prod prod = (Prod)prodV.elementAt(col);
        if(row == 0)
            return prod;
        CatEdObject obj = (CatEdObject)specV.elementAt(row - 1);
        // The placeholder column for an empty category always shows the shared not-available
        // attachment.
        if(obj instanceof EmptySpec)
            return specNotAvail;
        if(isCatTypeDefinedCol(row))
            return catModel.getCatAttachmentTypeDefined(prod, (Cat)obj);
        else
            return catModel.getCatAttachment(prod, obj);
    }

    /** Sets the value of the given column and row*/
    public void setValueAt(Object obj, int col, int row) {
        for(int i = 0; i < 20; i++)
            trace.println("CatAttachTableModel : setValueAt!!!!");

        if(row == 0)
            return;
        Prod prod = (Prod)prodV.elementAt(col);
        CatEdObject obj1 = (CatEdObject)specV.elementAt(row - 1);
        try
        {
            String s = obj != null ? obj.toString() : null;
            // Attaching to a detached category builds a throwaway CatAttachment only to turn the
            // label into a type.
            if(catModel.getCatAttachment(prod, obj1).getType().equals("DETACHCAT"))
            {
                CatAttachment catattachment = new CatAttachment(null, null, null);
                catattachment.setTypeByName(s);
                catModel.attachCat(prod, (Cat)obj1, catattachment.getType(), true);
            } else
            {
                catModel.setCatAttachmentByName(prod, obj1, s);
            }
        }
        catch(RulesValidationException rulesvalidationexception)
        {
        }
        catch(Exception exception)
        {
        	System.out.println(exception);
            String s1 = exception.getMessage();
            if(s1 == null)
                s1 = exception.toString();
            CommonSupport.sendNonAckMessage(0, s1);
        }
    }

    /**
     * Is the category column  mandatory or the sub column for defined categories*/
    private boolean isCatMandatoryCol(int i)
    {
        // Column i is the mandatory column when specV entries i - 1 and i are the same Cat,
        // meaning it is the first of the pair. Example: layout [catA, catA, spec1] makes column 1
        // mandatory.
        if(i > 0 && i < specV.size() - 1)
        {
            Object obj = specV.elementAt(i - 1);
            if(obj instanceof Cat && obj == specV.elementAt(i))
                return true;
        } else
        {
            return false;
        }
        return false;
    }

    /**
     * Returns TRUE if the column displays the typeDefine of the categories*/
    private boolean isCatTypeDefinedCol(int i)
    {
        // Column i is the type-defined column when specV entries i - 2 and i - 1 are the same Cat,
        // meaning it is the second of the pair. In [catA, catA, spec1], column 2 qualifies.
        if(i > 1 && i < specV.size())
        {
            Object obj = specV.elementAt(i - 1);
            if(obj instanceof Cat && obj == specV.elementAt(i - 2))
                return true;
        } else
        {
            return false;
        }
        return false;
    }

    /**
     * A missing class is reported as an Error rather than a checked exception; callers cache the
     * result in the static fields below.
     */
    static Class classForName(String s)
    {
        Class class1 = null;
        try {
        	class1 = Class.forName(s);
        	return class1;
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static Class catClass = null;
    static Class prodClass = null;
    static Class attachmentClass = null;
    static Class specClass = null;

    /**
     * This class is used to expose columns of the view
     */
    protected class CatSubColumn implements GroupSubColumn
    {
        private Object value;
        private GroupColumnObject gco;

        /** Constructor
        * @param obj Subcolumn value
        * @param groupcolumnobject Group Column Object
        */
        public CatSubColumn(Object obj, CatColumnObject groupcolumnobject)
        {
            value = obj;
            gco = groupcolumnobject;
            // Registers itself with the parent group, so creating a sub-column is enough to attach
            // it.
            groupcolumnobject.addSubColumn(this);
        }

        /** Returns the group column object*/
        public GroupColumnObject getGroupColumnObject()
        {
            return gco;
        }

        /** column header
       * @return subcolumn value
        */
        public Object getHeader()
        {
            return value;
        }

        /** subcolumn Id
         * @return subcolumn value
        */
         public Object getSubColumnIdentifer()
        {
            return value;
        }

        /** subcolumn Header*/
        public String toString()
        {
            return value.toString();
        }
    }

    /**
     * This class is used to expose CatSubColumns
     */
    protected class CatColumnObject implements GroupColumnObject
    {
        private Cat cat;
        private Vector subColV;

        public CatColumnObject(Cat cat)
        {
            this.cat = cat;
        }

        /** Adds the given CatSubColumn*/
        public void addSubColumn(GroupSubColumn groupsubcolumn)
        {
            if(subColV == null)
                subColV = new Vector();
            subColV.addElement(groupsubcolumn);
        }

        /** Returns the enumeration of CatSubColumns */
        public Enumeration getSubColumns()
        {
            if(subColV == null)
                return ((Enumeration) (new EmptyEnumeration()));
            else
                return subColV.elements();
        }

        /** Returns the number of CatSubColumns*/
        public int getSubColumnCount()
        {
            if(subColV == null)
                return 0;
            else
                return subColV.size();
        }

        /** Returns the CatSubColumn for the given index*/
        public GroupSubColumn getSubColumn(int i)
        {
            return (GroupSubColumn)subColV.elementAt(i);
        }

        /** Returns the Cat object*/
        public Object getHeader()
        {
            return cat;
        }

        /** Equality*/
        public boolean equals(Object obj)
        {
            // Compares the wrapped Cat against the argument directly, so a CatColumnObject equals
            // its own Cat but not another CatColumnObject.
            return cat.equals(obj);
        }

        /** Returns the Cat object for its id*/
        public Object getGroupColumnIdentifier()
        {
            return cat;
        }

        /** Returns the Cat name*/
        public String toString()
        {
            return cat.toString();
        }
    }
}
