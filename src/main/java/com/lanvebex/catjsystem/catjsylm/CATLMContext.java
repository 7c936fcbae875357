/*
 * Holds, for one license context, the Vector of products whose licenses it holds; only this
 * package constructs it.
 */
package com.lanvebex.catjsystem.catjsylm;

import java.util.Vector;

/**
 * A license context: the licenses a client holds, opened by CATLM.openContext.
 */
public class CATLMContext
{
	/** The products whose licenses the context holds. */
	final Vector _products = new Vector();

	CATLMContext()
	{
	}
}
