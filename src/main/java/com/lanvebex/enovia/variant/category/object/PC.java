/*
 * A Prod subclass whose two constructors only pass on to Prod, so it differs from Prod by its
 * class alone.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 *  Product of the Category Editor that is a product class (ENOVIA_VPMProductClass).
 */
public class PC extends Prod {

    public PC() {
        super();
    }

    public PC(XNode xNode) {
        super(xNode);
    }
}
