/*
 * Read-only image attributes: width, height and the compressed bytes.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATCompressedImageIDLOperations
{
	public int width();
	public int height();
	public byte[] value();
} // interface _CATCompressedImageIDLOperations
