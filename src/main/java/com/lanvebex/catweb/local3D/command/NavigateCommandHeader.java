package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CATWebPermanentCommandHeader;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

/**
 * This command header encapsulates the NavigateCommand.
 */

public class NavigateCommandHeader extends CATWebPermanentCommandHeader {

	/**
	 * Returns true if the viewpoint is a Viewpoint3D and if the conicFlag is
	 * true.
	 */
	public boolean isValid() {
		// Views that are not a CommonView disable the command.
		ViewInterface view = getMasterCATlet().getView();
		Viewpoint vp = null;
		if (view instanceof CommonView) {
			vp = ((CommonView) view).getView3D().getViewpoint();
		} else {
			return false;
		}
		if (vp instanceof Viewpoint3D) {
			Viewpoint3D vp3D = (Viewpoint3D) vp;
			// Same rule as NavigateCommand.isValid: valid only for a conic 3D viewpoint.
			return vp3D.getConicFlag();
		}
		return false;
	}
}
