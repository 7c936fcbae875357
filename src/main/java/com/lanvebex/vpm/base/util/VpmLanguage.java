/*
 * Loads localized message bundles once into public static fields that other code reads directly. A
 * single VpmLanguage, built with "vpm_messages" as base name and "VPMZoneCATlet" as default, is
 * created first in textual order. Every bundle field initializer then calls createResourceBundle
 * on it, so moving the instance field below them would leave it null when they run.
 * localHasChanged later replaces a subset of those fields through the same instance. The String
 * field set from VpmUtilsLanguage is computed once at class load, and localHasChanged does not
 * refresh it.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.PropertyResourceBundle;

/**
 *  A singleton object precharged with resource bundles
 */
public class VpmLanguage extends Language {

 /**
  * Built before the bundle fields below, which all call createResourceBundle on it during class
  * initialization.
  */
 static VpmLanguage instance = new VpmLanguage("vpm_messages","VPMZoneCATlet");

 /**
  * Each field is loaded once at class load; only the bundles reassigned in localHasChanged follow
  * a locale change.
  */
 static public PropertyResourceBundle SheetEditorSaveControllerRB = instance.createResourceBundle("SheetEditorSaveController");
 /**
  * vpm_CommonRB and CfgLateTypeRB, like SheetEditorSaveControllerRB above, are not reassigned in
  * localHasChanged, so they keep the bundle loaded at class initialization.
  */
 static public PropertyResourceBundle vpm_CommonRB = instance.createResourceBundle("Common_messages");
 static public PropertyResourceBundle CfgLateTypeRB = instance.createResourceBundle("ConfigLateType");
 /**
  * Loads the same bundle name that the instance was given as its base name.
  */
 static public PropertyResourceBundle vpm_messagesRB = instance.createResourceBundle("vpm_messages");
 static public PropertyResourceBundle VPMPeopleRB = instance.createResourceBundle("VPMPeople");
 static public PropertyResourceBundle VPMProductComponentRB = instance.createResourceBundle("vpm_product_component");
 /**
  * Loads the same bundle name that the instance was given as its default.
  */
 static public PropertyResourceBundle VPMZoneRB = instance.createResourceBundle("VPMZoneCATlet");
 /**
  * VPMRelationRB is not reassigned in localHasChanged, unlike the fields on either side of it.
  */
 static public PropertyResourceBundle VPMRelationRB = instance.createResourceBundle("VPMRelationEditor");
 static public PropertyResourceBundle VPMProductEditorRB = instance.createResourceBundle("VPMProductEditor");
 static public PropertyResourceBundle VPMInstanceEditorRB = instance.createResourceBundle("VPMInstanceEditor");
 static public PropertyResourceBundle VPMQueryRB = instance.createResourceBundle("VPMQuery");
 static public PropertyResourceBundle VPMPubSubRB = instance.createResourceBundle("VPMPubSub");
 static public PropertyResourceBundle VPMConfigRB = instance.createResourceBundle("vpm_config");
 static public PropertyResourceBundle VPMCustoRB = instance.createResourceBundle("VPMCusto");
 /**
  * VPMConfigCatletRB is left out of the reload, while VPMConfigRB and VPMCustoRB above it are
  * reloaded.
  */
 static public PropertyResourceBundle VPMConfigCatletRB = instance.createResourceBundle("VPMConfigCATlet");
 static public PropertyResourceBundle VPMInteroperabilityRB = instance.createResourceBundle("VPMInteroperability");
 static public PropertyResourceBundle VPMProcessRB = instance.createResourceBundle("vpmProcess");
 static public PropertyResourceBundle VPMNavigatorRB = instance.createResourceBundle("VPMNavigator");
 static public PropertyResourceBundle VPMDocumentRB = instance.createResourceBundle("VPMDocumentEditor");
 /**
  * VPMIdentityCardRB and VPMSearchRB are not reloaded, while the where-used and create-form fields
  * after them are.
  */
 static public PropertyResourceBundle VPMIdentityCardRB = instance.createResourceBundle("VPMIdentityCard");
static public PropertyResourceBundle VPMSearchRB = instance.createResourceBundle("VPMSearch");
 static public PropertyResourceBundle VPMWhereUsedRB = instance.createResourceBundle("VPMWhereUsedEditor");
 static public PropertyResourceBundle VPMCreateFormRB = instance.createResourceBundle("VPMCreateForm");
 /**
  * No field from here through ENOVIA_OBHistoryRB is reassigned in localHasChanged, so each keeps
  * its class-load bundle after a locale change.
  */
 static public PropertyResourceBundle VPMGenericSaveRB = instance.createResourceBundle("VPMGenericSave");
 static public PropertyResourceBundle VPMConnexionBrowserRB = instance.createResourceBundle("VPMConnexionBrowser");
 static public PropertyResourceBundle SupplierChainRB = instance.createResourceBundle("SupplierChain");
 static public PropertyResourceBundle VPMPartEditorRB = instance.createResourceBundle("VPMPartEditor");
 static public PropertyResourceBundle VPMAlternatePartRB = instance.createResourceBundle("VPMAlternatePart");
 static public PropertyResourceBundle InsertPanelCommandRB = instance.createResourceBundle("InsertPanelCommand");
 static public PropertyResourceBundle ReportingEditorRB = instance.createResourceBundle("ReportingEditor");
 static public PropertyResourceBundle GenericRefreshRB = instance.createResourceBundle("VPMGenericRefresh");
 static public PropertyResourceBundle VPMActionRB = instance.createResourceBundle("VPMAction");
 static public PropertyResourceBundle VPMSheetEditorRB = instance.createResourceBundle("VPMSheetEditor");
 static public PropertyResourceBundle ExtendedAttributesRB = instance.createResourceBundle("ExtendedAttributesEditor");
 static public PropertyResourceBundle ENOVIA_OBHistoryRB = instance.createResourceBundle("HISTORY");
 static public PropertyResourceBundle VPMClashRB = instance.createResourceBundle("VPMClash");
 static public PropertyResourceBundle VPMPenetrationRB = instance.createResourceBundle("VPMPenetration");
 static public PropertyResourceBundle ENOVWhereUsedNavigatorRB = instance.createResourceBundle("ENOVWhereUsedNavigator");
 static public PropertyResourceBundle baseWidgetsRB = instance.createResourceBundle("basewidgets");
 static public PropertyResourceBundle ExportIpdRB = instance.createResourceBundle("ExportIpd");
 /**
  * DocDirRB and APPLIRB are not reloaded either.
  */
 static public PropertyResourceBundle DocDirRB = instance.createResourceBundle("DOCDIR");
 static public PropertyResourceBundle APPLIRB = instance.createResourceBundle("APPLI");

 /**
  * Short help of the commit of the product editor: the "Commit.LongHelp" text of the VPM utility
  * widgets, as the other commit commands show it.
  */
 static public String VPMInstenceEditorRBPlaceholderFix = VpmUtilsLanguage.getWidgetsString("Commit.LongHelp");

 /**
  * Package-private, so instances can only be created from within this package; the base and
  * default bundle names are passed unchanged to the Language constructor.
  */
 VpmLanguage(String pRB,String pDefaultRB) {
  super(pRB,pDefaultRB);
 }

 /**
  * Works on the static fields and on the shared instance rather than on this, so calling it on any
  * VpmLanguage object refreshes the same fields the whole program reads.
  */
 public void localHasChanged() {
  // Only these bundles are reloaded; the rest keep the ones loaded at class initialization.
  vpm_messagesRB = instance.createResourceBundle("vpm_messages");
  VPMPeopleRB = instance.createResourceBundle("VPMPeople");
  VPMProductComponentRB = instance.createResourceBundle("vpm_product_component");
  VPMZoneRB = instance.createResourceBundle("VPMZoneCATlet");
  VPMProductEditorRB = instance.createResourceBundle("VPMProductEditor");
  VPMInstanceEditorRB = instance.createResourceBundle("VPMInstanceEditor");
  VPMQueryRB = instance.createResourceBundle("VPMQuery");
  VPMPubSubRB = instance.createResourceBundle("VPMPubSub");
  VPMConfigRB = instance.createResourceBundle("vpm_config");
  VPMCustoRB = instance.createResourceBundle("VPMCusto");
  VPMInteroperabilityRB = instance.createResourceBundle("VPMInteroperability");
  VPMProcessRB = instance.createResourceBundle("vpmProcess");
  VPMNavigatorRB = instance.createResourceBundle("VPMNavigator");
  VPMDocumentRB = instance.createResourceBundle("VPMDocumentEditor");
  VPMWhereUsedRB = instance.createResourceBundle("VPMWhereUsedEditor");
  VPMCreateFormRB = instance.createResourceBundle("VPMCreateForm");
  VPMClashRB = instance.createResourceBundle("VPMClash");
  VPMPenetrationRB = instance.createResourceBundle("VPMPenetration");
  ENOVWhereUsedNavigatorRB = instance.createResourceBundle("ENOVWhereUsedNavigator");
  // basewidgets and ExportIpd are the last bundles reloaded here; a bundle field added to the
  // class that must follow locale changes has to be reassigned in this method as well.
  baseWidgetsRB = instance.createResourceBundle("basewidgets");
  ExportIpdRB = instance.createResourceBundle("ExportIpd");
 }

}
