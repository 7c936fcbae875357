/*
 * A CATlet with visible menu bar and status bar whose model is a ModellerProductModel built from
 * the client ID and server host and bound to the remote workbench named in workbenchName.
 * openDocument wraps a file name in a Document and passes it to models[0], cast to
 * ModellerProductModel.
 */
package com.lanvebex.catweb.product.catlet;

import com.lanvebex.catweb.basecx.catlet.CATletCx;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.util.BaseV5Language;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.product.catlet.model.ModellerProductModel;

/**
 * Create a Web viewer
 * 
 */
public class ModellerProductCATlet extends CATletCx {
	protected String TITLE = BaseV5Language.getWidgetsString("Modeller_Product_CATlet_Title");
	protected String workbenchName = new String("PrsConfiguration");

	public ModellerProductCATlet() {
		setName(TITLE);
		setMenubarVisible(true);
		setStatusBarVisible(true);
	}

	protected ModelCx createModelCx() {
		ModellerProductModel model = new ModellerProductModel(getClientID(),
				getServerHost());
		if (model != null) {
			model.setRemoteWorkbench(workbenchName);
		}
    
		return model;
	}

	public void cleanup() {
		super.cleanup();

	}

	/**
	 * Any exception returns false instead of propagating, including a failing Document constructor
	 * or a models[0] that is not a ModellerProductModel.
	 */
	public boolean openDocument(String fileToOpen) {
		try {
			Document doc = new Document(fileToOpen);
			((ModellerProductModel) models[0]).openDocument(doc);
			return true;

		} catch (Exception e) {
			return false;
		}
		
	}
}
