/*
 * A modeller product CATlet that renames itself with the localized DMU title after the superclass
 * constructor has named it with the product title.
 */
package com.lanvebex.catweb.product.catlet;

import com.lanvebex.catweb.basecx.util.BaseV5Language;

/**
 * Create a Web viewer
 *
 */
public class DMUCATlet extends ModellerProductCATlet {

	protected String workbenchName = new String("Modeller_DMU_CATlet_Title");

	public DMUCATlet() {
		TITLE = BaseV5Language.getWidgetsString("Modeller_DMU_CATlet_Title");
		setName(TITLE);

	}

}
