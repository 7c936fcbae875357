package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * MultiLingual specific for "VPMInstanceEditor"
 */
public class VpmInstanceLanguage extends Language {

 /**
  * Shared instance used by the static getters; both the main and default bundle names are
  * "VPMInstanceEditor".
  */
 static VpmInstanceLanguage instance = new VpmInstanceLanguage("VPMInstanceEditor","VPMInstanceEditor");

 VpmInstanceLanguage(String pRB,String pDefaultRB) {
  super(pRB,pDefaultRB);
 }

 public void localHasChanged() {
  // Replaces the shared instance so later static lookups read the bundles for the current locale.
  instance = new VpmInstanceLanguage("VPMInstanceEditor","VPMInstanceEditor");
 }

 /**
  *  get a wanted widget String from the VPMInstanceEditor resources
  *  @param pString           String to be found
  */
 static public String getWidgetsString(String pString) {
  // Delegates to the shared instance, so the result follows the last locale change.
  return instance._getWidgetsString(pString);
 }

 /**
  *  get a wanted message String from the VPMInstanceEditor resources
  *  @param pString           String to be found
  */
 static public String getMessagesString(String pString) {
  return instance._getMessagesString(pString);
 }

}
