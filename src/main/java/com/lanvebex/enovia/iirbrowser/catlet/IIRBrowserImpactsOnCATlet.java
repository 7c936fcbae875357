/*
 * Builds the IIR browser CATlet by passing 1 to the superclass constructor, traces creation at
 * level 3, and sets the localized title; a veto is printed and construction still completes.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyVetoException;

public class IIRBrowserImpactsOnCATlet extends IIRBrowserCATlet
{
	/* ************************************************************************/
	public IIRBrowserImpactsOnCATlet()
	{
		super(1);
		catletTrace.println("Creating IIRBrowserImpactsOnCATlet", 3);
		try
		{
			setCATletName(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactsOnCATlet_Title"));
		}
		catch (PropertyVetoException exception)
		{
			exception.printStackTrace();
		}
	}	
}
