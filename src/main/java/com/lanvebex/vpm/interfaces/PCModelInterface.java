/*
 * Declares product class model operations. getRoots and getChildren return nothing, while the
 * current root class and the current class are read through separate getters.
 * productClassEventListener objects can be added or removed.
 */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

public interface PCModelInterface
{	
	void getChildren(VpmCorbaNode pointingNode);
	void addProductClassEventListener (productClassEventListener listener);
	void removeProductClassEventListener (productClassEventListener listener);
	void getRoots();
	productClass getCurrentProductRootClass();
    productClass getCurrentProductClass();
	
}
