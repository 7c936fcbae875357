package com.lanvebex.vpm.product.command;

/**
 * Paste as Configured Command
 *
 */
public class PasteCfgCommand extends PasteLinkCommand
{
 /**
  * This constructor sets the paste mode to configured paste
  */
  public PasteCfgCommand() 
  {
    super();
    // Mode 2 selects the configured paste; it is set after super() so it replaces any mode set
    // there.
    PasteMode_ = 2; 
  }
}
