/*
 * Adds nothing to EnableCmdHeader; all of its behavior is inherited unchanged.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

public class ChangeMgmtClearHeader extends EnableCmdHeader
{
}
