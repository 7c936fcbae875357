/*
 * Identity card variant that reports no lock type for any context. It stops tab switches onto the
 * tab titled with the localized "relEcLabel1" string from reaching the base class's change
 * handling.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class WIIdentityCardMain extends IdentityCardMain2 {

	public WIIdentityCardMain(String x4id, String name) {
		super(x4id, name);

	}

	public String getLockType(XNode context) {
		return null;
	}


    public void stateChanged(ChangeEvent e)
    {
        JTabbedPane jtp = getJTabbedPane();
        int selectedTabIndex = jtp.getSelectedIndex();
        System.out.println( "+++++ selectedTabIndex=" + selectedTabIndex);
        // -1 means no tab is selected, and in that case the base class is not notified either.
        if ( selectedTabIndex != -1 )
        {
            String selectedTabTitle = jtp.getTitleAt(selectedTabIndex);
            System.out.println( "+++++ selectedTabTitle=" + selectedTabTitle);
            if ( !selectedTabTitle.equals(EnoviaLanguage.WorkItemsRB.getString("relEcLabel1")) )
                super.stateChanged(e);
        }
    }


}
