package com.lanvebex.vpm.product.command;

/**
 * Control clipboard content to see if
 * paste action can be performed.
 */
public class PasteLinkUnderPCOHeader extends PasteUnderPCOHeader
{
  // paste as link
  public int getPasteMode(){
    // Mode 1 makes the inherited checks apply to paste as link.
    return 1;
  }
}
