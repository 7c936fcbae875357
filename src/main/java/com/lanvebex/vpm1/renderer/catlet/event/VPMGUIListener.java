package com.lanvebex.vpm1.renderer.catlet.event;

/**
 * Lifecycle of a command: Init, then Execute, then Close and Clean.
 */
public interface VPMGUIListener {
  /**
   * Initialize a VPM Command
   * @param e
   */
	public void Init(VPMGUIEvent e);
  /**
   * Execute a VPM Command
   * @param e
   */
  public void Execute(VPMGUIEvent e);
  /**
   * Close a VPM Command
   */
  public void Close();

  /**
   * Clean a VPM Command
   */
  public void Clean();
}
