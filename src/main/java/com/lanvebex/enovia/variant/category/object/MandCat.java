package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import javax.swing.Icon;

import org.omg.CORBA.ORB;

/**
 *  This class is a wrapper for <tt>Cat</tt> carrying a
 *  <tt>isMandatory</tt> flag.
 */

public class MandCat implements VarIconable {

    /**
     * Each instance fetches the trace named "MandCat".
     */
    private Trace trace = Trace.getInstance("MandCat");

    /**
     *Constructor for the MandCat object
     *
     *@param  category  the wrapped category
     */
    public MandCat(Cat category) {
        this(category, false);
    }


    /**
     *Constructor for the mandCat object
     *
     *@param  category    the wrapped category
     *@param  isMandatory the mandatory flag
     */
    public MandCat(Cat category, boolean isMandatory) {
        trace.println("ManCat::MandCat");
        this.category = category;
        this.isMandatory = isMandatory;
    }


    /**
     *Sets the mandatory attribute of the mandCat object
     *
     *@param  isMandatory The new mandatory value
     */
    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }


    /**
     *Sets the category attribute of the mandCat object
     *
     *@param  category The new category value
     */
    public void setCategory(Cat category) {
        this.category = category;
        mandAttribute = null;
    }


    /**
     *Gets the mandatory attribute of the mandCat object
     *
     *@return    The mandatory value
     */
    public boolean isMandatory() {
        return isMandatory;
    }


    /**
     *Gets the category attribute of the mandCat object
     *
     *@return    The category value
     */
    public Cat getCat() {
        return category;
    }


    private boolean isMandatory;
    private Cat category;
    private ProductAttribute mandAttribute = null;


    /**
     *Gets the mandatoryAttribute attribute of the mandCat object
     *
     *@return    The mandatoryAtribute value
     */
    public ProductAttribute getMandatoryAttribute() {
        // The name is recomputed on every call, so it follows the current mandatory flag even
        // though the attribute value is cached.
        String PAName = CatAttachment.getMandatoryType(isMandatory());
        if (mandAttribute == null) {
            // The value is built once per category, from the category's UUID. setCategory
            // clears it so that it is rebuilt for the new category.
            mandAttribute = new ProductAttribute();
            mandAttribute.Value = ORB.init().create_any();
            try {
                // A null category or a node with no UUID ends up in the catch block. The error is
                // printed, and the attribute is returned with an Any that holds no value.
                byte[] uuid = category.getNode().UUID;
                OctetSeqHelper.insert(mandAttribute.Value, uuid);
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
        // Each caller gets its own attribute carrying the current name; only the value is shared.
        ProductAttribute result = new ProductAttribute();
        result.Name = PAName;
        result.Value = mandAttribute.Value;
        return result;
    }

    /**
     *Gets the largeIcon attribute of the mandCat object
     *
     *@return          The largeIcon value
     */

    public Icon getLargeIcon(boolean selected, boolean isOpen, boolean isLeaf, boolean hasFocus) {
        return category.getLargeIcon(selected, isOpen, isLeaf, hasFocus);
    }


    /**
     *Gets the smallIcon attribute of the mandCat object
     *
     *@return          The smallIcon value
     */

    public Icon getSmallIcon(boolean selected, boolean isOpen, boolean isLeaf, boolean hasFocus) {
        return category.getSmallIcon(selected, isOpen, isLeaf, hasFocus);
    }

    /******************************************************************************
     *  VarIconable implementation of tooltip
     ******************************************************************************/


    /**
     *Gets the toolTipText attribute of the mandCat object
     *
     *@return    The toolTipText value
     */
    public String getToolTipText() {
        return category.getToolTipText();
    }

    /**
     *Gets the string attribute of the MandCat object
     *
     *@return    The string value
     */
    public String toString() {
        return category.toString();
    }

}
