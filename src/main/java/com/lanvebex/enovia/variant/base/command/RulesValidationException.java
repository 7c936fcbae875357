package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * Exception for rules validation
 */
public class RulesValidationException extends ENOVGeneralException {
	/**
	 * This exception carries no message.
	 * @return null
	 */
	@Override
	public String getMessage() {
		// Callers must not rely on a message text; the exception type alone signals the failure.
		return null;
	}
}

//------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------
