/*
 * Command header whose constructor marks it invalid through setValid(false).
 */
package com.lanvebex.vpm.product.command;

public class CreateProductFreezeTestIICommandHeader extends AbstractProductFreezeTestCommandHeader {

	public CreateProductFreezeTestIICommandHeader() 
	{
		setValid(false);
	}
}
