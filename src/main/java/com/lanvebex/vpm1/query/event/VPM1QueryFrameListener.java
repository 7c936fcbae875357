package com.lanvebex.vpm1.query.event;

/**
 * Interface of Listener that performs actions from VPM1QueryFrame
 */
public interface VPM1QueryFrameListener
{
	/**  Gere le GUI pour quitter le Frame Query editor */
	public void shutdown(java.awt.Frame source);
	/**  Gere le GUI pour nouveau frame Editeur de Requete */
	public void newQueryFrame();
	
/**
 * The frame bookkeeping calls pair up: each add has a matching remove for the same parent, or
 * parent and child.
 */
public void addMainFrame(java.awt.Frame parent);
public void removeMainFrame(java.awt.Frame parent);
/**
 * A child frame is always registered against its parent frame.
 */
public void addLinkedFrame(java.awt.Frame parent, java.awt.Frame child);
public void removeLinkedFrame(java.awt.Frame parent, java.awt.Frame child);
public void setActiveFrame(java.awt.Frame parent);

}
