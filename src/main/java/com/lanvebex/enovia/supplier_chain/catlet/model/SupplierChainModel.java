/*
 * Model built from a server and user name that always reports the administrator role.
 */
package com.lanvebex.enovia.supplier_chain.catlet.model;

import com.lanvebex.vpm.base.util.VpmModel;

public class SupplierChainModel extends VpmModel {

	/**
	 * Constructeur pour le panel de l'administrateur
	 */
	public SupplierChainModel(String pServer, String pUserName) {
		super(pServer, pUserName);
		connectToServer();
	}

	private void connectToServer() {
	}

	// 1 : administrator role
	public int getUserType() {
        // Fixed at 1, the value createComponent tests before adding the Administrator tab.
        return 1 ; 
	}
}
