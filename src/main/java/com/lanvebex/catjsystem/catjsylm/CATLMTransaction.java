/*
 * Records the product of one license request; only this package constructs it, and toString shows
 * that product in brackets.
 */
package com.lanvebex.catjsystem.catjsylm;

/**
 * One license request of a context, as returned by CATLM.request and carried by license events.
 */
public class CATLMTransaction
{
	private final String _product;

	CATLMTransaction(String iProduct)
	{
		_product = iProduct;
	}

	public String toString()
	{
		return "CATLMTransaction[" + _product + "]";
	}
}
