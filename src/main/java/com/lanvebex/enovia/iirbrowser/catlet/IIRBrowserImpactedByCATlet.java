/*
 * Builds the IIR browser CATlet by passing 0 to the superclass constructor, traces creation at
 * level 3, and sets the localized title; a veto is printed and construction still completes.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyVetoException;

public class IIRBrowserImpactedByCATlet extends IIRBrowserCATlet
{
	/* ************************************************************************/
	public IIRBrowserImpactedByCATlet()
	{
		super(0);
		catletTrace.println("Creating IIRBrowserImpactedByCATlet", 3);
		try
		{
			setCATletName(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactedByCATlet_Title"));
		}
		catch (PropertyVetoException exception)
		{
			exception.printStackTrace();
		}
	}	
}
