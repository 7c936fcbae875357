package com.lanvebex.enovia.chgmgmt.catlet.event;

/********************************************************************
 * Change Mgmt Dynamic Prompt Event Listener
 *
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public interface ChangeMgmtDynamicPromptEventListener extends java.util.EventListener
{ public void changeMgmtDynamicPrompt(ChangeMgmtDynamicPromptEvent event); }
