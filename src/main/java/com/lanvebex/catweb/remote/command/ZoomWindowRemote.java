package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/** <p>
 *   This command let you trigger the Reframe On Area interactor on a remote server.
 * </p>
 */
public class ZoomWindowRemote extends BasicInteractorCommand
{
	public ZoomWindowRemote()
	{
		super();
		setStartingLabel(ViewerLanguage.getMessagesString("ZoomLabel"));
	}

    public void start()
    {
        // Sets the interactor to immediate mode and turns off run-also; the interactor must
        // already exist, so setView has to come before start().
        interactor.setImmediateMode();
        interactor.setRunAlso(false);
    }
    
    public void setView(ViewInterface aNewView)
    {
        //Think to cast the ViewInterface into a CommonView since it is what expected
        this.catletView=(CommonView)aNewView;
        View view3D = catletView.getView3D();
        InputChar ic = new InputChar(501, 0, 68, 1, false);
        // The interactor is rebuilt on every setView call, bound to that view's 3D view.
        interactor = new com.lanvebex.catweb.remote.interactor.ZoomWindowRemote(ic,view3D);
    }
}
