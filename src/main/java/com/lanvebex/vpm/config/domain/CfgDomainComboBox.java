package com.lanvebex.vpm.config.domain;

import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.vpm.config.impl.CfgNLS;

/**
 * Configuration domain Combo Box
 */
public class CfgDomainComboBox extends CATJComboBox {

    /**
     * Creates a ComboBox of possible Domain names.
     */
    public CfgDomainComboBox() {
		CfgDomainListModel model = new CfgDomainListModel();
		listOfDomains = model.getDomainNames();
		IWApp = model.isIWASet();
		if (IWApp) {
			// With the in-work approved setting on, each domain is listed twice, plain and then as
			// approved; for instance, A, B becomes A, A (approved), B, B (approved).
			String[] temp = new String[2 * listOfDomains.length];
			for (int i = 0; i < listOfDomains.length; i++) {
				temp[2 * i] = listOfDomains[i];
				temp[2 * i + 1] = listOfDomains[i] + " (" + approvedString + ")";
			}
			listOfDomains = temp;
		}
		for (int i = 0; i < listOfDomains.length; i++) {
			this.addItem(listOfDomains[i]);
		}
		this.setEditable(false);
	}

    /**
	 * Creates a ComboBox of possible domains, where the leading domain is
	 * mandatory.
	 * 
	 * @param leadingDomain
	 *            The leading mandatory Domain.
	 */
	public CfgDomainComboBox(String leadingDomain) {
		// The leading domain is inserted before the shared list and selected, and it is also kept
		// first in listOfDomains so the array matches the item order.
		this();
		this.insertItemAt(leadingDomain, 0);
		this.setSelectedIndex(0);

		String[] temp = new String[listOfDomains.length + 1];
		temp[0] = leadingDomain;
		for (int i = 0; i < listOfDomains.length; i++) {
			temp[i + 1] = listOfDomains[i];
		}
		listOfDomains = temp;
	}

    private String[] listOfDomains;
    /**
     * This flag is static, so it holds the value from the most recently built combo box for all
     * instances.
     */
    private static boolean IWApp = false;
    private static final String approvedString = CfgNLS.getNLS("Domain_Approved");
    private static final String proposedString = CfgNLS.getNLS("Domain_Proposed");
}
