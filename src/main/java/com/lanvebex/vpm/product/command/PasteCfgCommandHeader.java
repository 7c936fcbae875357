/*
 * A paste command header that is visible from construction and reports type lock 2.
 */
package com.lanvebex.vpm.product.command;

public class PasteCfgCommandHeader extends PasteCommandHeader
{
    public PasteCfgCommandHeader()
    {
		setVisible(true);
    }

	public int getTypeLock()
	{
		return 2;
	}
}
