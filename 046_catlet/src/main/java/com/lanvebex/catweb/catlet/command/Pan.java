/*
 * Sets up and runs the pan (translate) interaction on the catlet's 3D view. The constructor picks
 * its status label from the browser ID. setView builds a ZoomAndPanPolar interactor over the
 * view's View3D and status bar. start stops any spin and switches that interactor on, so setView
 * has to run before start.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

public class Pan extends BasicInteractorCommand
{
	public Pan()
	{
		if (BrowserServices.getBrowserServices().getBrowserID() == 1)
			setStartingLabel(ViewerLanguage.getMessagesString("WNSTranslateLabel"));
		else
			setStartingLabel(ViewerLanguage.getMessagesString("TranslateLabel"));
	}
	public void		start()
	{
		savePreviousLabel();
		catletView.getView3D().stopSpin();
		interactor.setImmediateMode();
		interactor.setRunAlso(false);
		interactor.setActive(true);		
	}
	public void setView(ViewInterface view)
	{
		catletView = (CommonView)view;
		View view3D = catletView.getView3D();
		InputChar inputchar = new InputChar(501, 0,
											4, 1, false);	
		StatusBar statusbar = ((ModellerPanel)catletView.getGUI()).getStatusBar();
		// View codes 1 and 2 pass 3 as the last interactor argument, and every other code passes
		// 1.
		if (catletView.getViewCode() == 1 || catletView.getViewCode() == 2)
			interactor = new com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar(inputchar, view3D, " ", statusbar, 3);
		else
			interactor = new com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar(inputchar, view3D, " ", statusbar, 1);
		// For view codes 1 and 3 the interactor begins inactive and desactivateOnStop is set, so
		// only start turns it on.
		if (catletView.getViewCode() == 1 || catletView.getViewCode() == 3)
		{
			interactor.setActive(false);
			((com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar)interactor).desactivateOnStop(true);
		}
	}
}
