package com.lanvebex.catweb.visu.vrd.awt;

// ******************************************************
// This interface should be implemented by every VRD graphics context
// to get customer linewidth requests (for in-edit lines for instance).
// ******************************************************
public interface LineWidthCompliant
{
	/**
	 * Width is in millimetres when called from PrintingVrd, which never passes less than 0.1.
	 */
	public abstract void setLineWidth(float width);
}
