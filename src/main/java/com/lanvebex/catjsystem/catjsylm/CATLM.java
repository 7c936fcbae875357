/*
 * Tracks license listeners and answers license requests in contexts that callers open and close
 * around them. request always notifies listeners and then throws, so a caller that catches
 * CATLMException must go on without the product. release and closeContext both empty the context's
 * _products, the list isProductAuthorized consults.
 */
package com.lanvebex.catjsystem.catjsylm;

import java.util.Vector;

/**
 * The client of the license server. The product licenses are granted by a license server that
 * is not part of this installation, so no license is ever granted here: every request fails with
 * a CATLMException (its listeners are told first) and no product is authorized.
 */
public class CATLM
{
	private final String _path;
	private final Vector _listeners = new Vector();
	private boolean _initialized = false;

	/**
	 * @param iPath the directories of the product license files, separated by the path separator.
	 */
	public CATLM(String iPath)
	{
		_path = iPath;
	}

	/** Prepares the license checks. */
	public void initialize()
	{
		_initialized = true;
	}

	/** Registers a listener told when a request fails. */
	public void addLicenseListener(CATLMLicenseListener iListener)
	{
		// Duplicates are ignored, so a listener registered twice is told once per failed request.
		if (!_listeners.contains(iListener))
			_listeners.addElement(iListener);
	}

	/** Opens a context to request licenses in. */
	public CATLMContext openContext()
	{
		return new CATLMContext();
	}

	/** Closes a context; its licenses must have been released. */
	public void closeContext(CATLMContext iContext)
	{
		iContext._products.removeAllElements();
	}

	/**
	 * Requests the license of a product in a context.
	 * @param iWait whether to wait for a license to come free.
	 * @param iListener told when the request fails, besides the registered listeners; may be null.
	 * @throws CATLMException when no license is granted, which is always the case here.
	 */
	public CATLMTransaction request(CATLMContext iContext, String iProduct, boolean iWait, CATLMLicenseListener iListener)
		throws CATLMException
	{
		// The transaction only describes the failure in the event; it is never returned.
		CATLMTransaction transaction = new CATLMTransaction(iProduct);
		CATLMLicenseEvent event = new CATLMLicenseEvent(transaction);
		// The listener list is copied before the callbacks, so a listener registered during
		// checkFailed does not change this round. A per-call listener that is already registered
		// is not told twice.
		Vector listeners = (Vector) _listeners.clone();
		if (iListener != null && !listeners.contains(iListener))
			listeners.addElement(iListener);
		for (int i = 0; i < listeners.size(); i++)
			((CATLMLicenseListener) listeners.elementAt(i)).checkFailed(event);
		// The message adds a note when initialize was never called and names the license path
		// given to the constructor.
		throw new CATLMException("No license for product " + iProduct + " (license server not reachable"
		                         + (_initialized ? "" : ", license manager not initialized") + ", license path " + _path + ")");
	}

	/** Releases all licenses of a context. */
	public void release(CATLMContext iContext)
	{
		iContext._products.removeAllElements();
	}

	/** Tells whether the context holds the license of the product. */
	public boolean isProductAuthorized(CATLMContext iContext, String iProduct)
	{
		// A null context holds no license and gives false.
		return iContext != null && iContext._products.contains(iProduct);
	}
}
