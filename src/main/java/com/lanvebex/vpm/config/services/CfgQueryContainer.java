/*
 * Fetches the configuration start-up container through an ENOVReqCmdBase request on first use and
 * caches it statically; a null answer is retried on the next call.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.vpm.command.ENOVReqCmdBase;

public class CfgQueryContainer {
	private static CATIContainer _matrixContainer = null;

    public static CATIContainer getMatrixContainer() {
		if (null ==_matrixContainer ) {
			ENOVReqCmdBase cmd = new ENOVReqCmdBase();
			_matrixContainer = cmd.getContainer("ctp://CONFIG/StartUpCont");
		}

		return _matrixContainer;
	}


}
