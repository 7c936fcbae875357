package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import javax.swing.Icon;

import org.omg.CORBA.ORB;

/**
 *  This class is a wrapper for <tt>Cat</tt> carrying a
 *  <tt>isTypeDefined</tt> flag.
 */

public class TypeCat implements VarIconable {

    private Trace trace = Trace.getInstance("TypeCat");

    /**
     *Constructor for the TypeCat object
     *
     *@param  category  the wrapped category
     */
    public TypeCat(Cat category) {
        this(category, false);
    }


    /**
     *Constructor for the TypeCat object
     *
     *@param  category    the wrapped category
     *@param  isTypeDefined the type defined flag
     */
    public TypeCat(Cat category, boolean isTypeDefined) {
        this.category = category;
        this.isTypeDefined = isTypeDefined;
    }


    /**
     *Sets the typeDefined attribute of the TypeCat object
     *
     *@param  isTypeDefined The new TypeDefined value
     */
    public void setTypeDefined(boolean isTypeDefined) {
        this.isTypeDefined = isTypeDefined;
    }


    /**
     *Sets the category attribute of the TypeCat object
     *
     *@param  category The new category value
     */
    public void setCategory(Cat category) {
        this.category = category;
        this.typeDefAttribute = null;
    }


    /**
     *Gets the typeDefined attribute of the TypeCat object
     *
     *@return    The typeDefined value
     */
    public boolean isTypeDefined() {
        return isTypeDefined;
    }


    /**
     *Gets the category attribute of the TypeCat object
     *
     *@return    The category value
     */
    public Cat getCat() {
        return category;
    }

	private boolean isTypeDefined;
    private Cat category;
    private ProductAttribute typeDefAttribute = null;


    /**
     *Gets the typeDefAtribute attribute of the TypeCat object
     *
     *@return    The typeDefAtribute value
     */
    public ProductAttribute getTypeDefAttribute() {
        // The name follows the current type-defined flag on every call, but the value is built
        // only on the first call for the current category.
        String PAName = CatAttachment.getTypeDefType(isTypeDefined());
        if (typeDefAttribute == null) {
            typeDefAttribute = new ProductAttribute();
            typeDefAttribute.Value = ORB.init().create_any();
            try {
                // This reads the category UUID once per category. A later setCategory clears the
                // cached value, and a failed insert leaves an empty Any.
                byte[] uuid = category.getNode().UUID;
                OctetSeqHelper.insert(typeDefAttribute.Value, uuid);
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
        // Each caller gets its own attribute carrying the current name; only the value is shared.
        return new ProductAttribute(PAName, typeDefAttribute.Value);
    }


    public Icon getLargeIcon(boolean selected, boolean isOpen, boolean isLeaf, boolean hasFocus) {
        return category.getLargeIcon(selected, isOpen, isLeaf, hasFocus);
    }


    public Icon getSmallIcon(boolean selected, boolean isOpen, boolean isLeaf, boolean hasFocus) {
        return category.getSmallIcon(selected, isOpen, isLeaf, hasFocus);
    }

    /******************************************************************************
     *  VarIconable implementation of tooltip
     ******************************************************************************/

    /**
     *Gets the toolTipText attribute of the TypeCat object
     *
     *@return    The toolTipText value
     */
    public String getToolTipText() {
        return category.getToolTipText();
    }

	/**
	 *Gets the string attribute of the TypeCat object
	 *
	 *@return    The string value
	 */
	public String toString() {
		return category.toString();
	}
}
