package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * Interface for CATCommand.
 */
public interface CATICommand extends CATISpecObject
{
	/**
	 * Initializes the command.
	 */
	CATISpecObject init (CATITube tube)                                                     throws CATRequestExecutionFailedException;

	/**
	 * Terminates the command.
	 */
	public void		terminate()			throws CATRequestExecutionFailedException;
};
