/*
 * A Prod subclass whose two constructors only pass on to Prod, so it differs from Prod by its
 * class alone.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 *  Product of the Category Editor that is a product root class (ENOVIA_VPMProductRootClass).
 */
public class PRC extends Prod {

    public PRC() {
        super();
    }

    public PRC(XNode xNode) {
        super(xNode);
    }
}
