/*
 * Holds the reporter's localized labels, messages and image names as public static fields that
 * other classes read directly, and fills them on demand. loadData and loadDataAdministration each
 * load their own set of language-dependent strings through ReporterV5Language, and both first call
 * loadLanguageIndependantDatas, which reads reporterv5.properties once and keeps the properties
 * for loadIconName. Separate flags make each loader run its body at most once. loadIconName calls
 * loadData when needed and reads the icon names again on every call.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;

public final class StaticData {

  public static String COMMAND_ICON_NAME;
  public static String COMMAND_ICON_NAME_FOCUS;
  // Externe
  public static Object REPORTERV5_COMMANDS_FILE;
  // Bouton
  public static String BUTTON_OK;
  public static String BUTTON_CANCEL;
  public static String BUTTON_APPLY;
  public static String BUTTON_DISPLAY;
  public static String BUTTON_UPDATE;
  public static String BUTTON_RESET;
  public static String BUTTON_SEARCH;
  public static String BUTTON_CLOSE;
  public static String BUTTON_ERROR;
  public static String BUTTON_CONFIRM;
  // Titre
  public static String NOT_SPECIFIED;
  public static String TITLE_REPORTER;
  public static String TITLE_SEARCH;
  public static String TITLE_FILEDIALOG;
  public static String TITLE_DIALOG;
  public static String TITLE_DIALOG_ERROR;
  public static String REPORTER;
  public static String RESULTS;
  public static String MODEL_SELECTED;
  public static String FILE_CREATION;
  public static String TEXT_ERROR;
  public static String TEXT_SAVE;
  // Label
  public static String LABEL_ERROR;
  //Error pour la creation d'un model Reporter
  public static String FORMAT_ERROR;
  // Image
  public static String ARROW_UP;
  public static String ARROW_DOWN;
  // Verification de chargement
  public static boolean isAlreadyLoad = false;
  /**
   * Both flags are set at the end of their loaders even when a lookup threw, so a failed load is
   * not retried.
   */
  public static boolean isAdminLoad = false;
  // Verification de chargement
  private static boolean isLanguageIndependantDatasLoaded = false;
  public static String IMAGE_REPORTERV5;
  public static String IMAGE_REPORTERV5_FOCUS;
  // Various
  public static String NOT_COMPARABLE;
  public static String NOT_CLASS_COMPARABLE;
  public static String NOT_CONTAINED;
  public static String CATPATH_ELEMENT;
  public static String DETAIL_ELEMENT;
  public static String VISU_NODE;
  public static String ADMINISTRATION_NOT_FOUND;
  public static String REPORTER_START;
  public static String REFRAME_ON_ELEMENT;
  
  // Properties file
  private static ExtendedProperties properties;

  // --------------------------------------------- //
  // Chargement des ressources lies au client V5   //
  // --------------------------------------------- //
  public static void loadData() {
    // On ne charge qu'une fois
    if (isAlreadyLoad)
      return;

    // Recup data language-independent
    loadLanguageIndependantDatas();
    
    // On charge les donnees specifique a la langue definie
    try {
      // An exception here skips the remaining assignments in this block, but fields assigned
      // before it keep their values and the flag below is still set.
      BUTTON_OK = ReporterV5Language.getWidgetsString("BUTTON_OK");
      BUTTON_CANCEL = ReporterV5Language.getWidgetsString("BUTTON_CANCEL");
      BUTTON_APPLY = ReporterV5Language.getWidgetsString("BUTTON_APPLY");
      BUTTON_DISPLAY = ReporterV5Language.getWidgetsString("BUTTON_DISPLAY");
      BUTTON_UPDATE = ReporterV5Language.getWidgetsString("BUTTON_UPDATE");
      BUTTON_RESET = ReporterV5Language.getWidgetsString("BUTTON_RESET");
      BUTTON_SEARCH = ReporterV5Language.getWidgetsString("BUTTON_SEARCH");
      BUTTON_CLOSE = ReporterV5Language.getWidgetsString("BUTTON_CLOSE");
      TITLE_REPORTER = ReporterV5Language.getWidgetsString("Title_Reporter");
      // The search dialog title is read from the Title_Results key.
      TITLE_SEARCH = ReporterV5Language.getWidgetsString("Title_Results");
      REPORTER = ReporterV5Language.getWidgetsString("Reporter");
      RESULTS = ReporterV5Language.getWidgetsString("Results");
      LABEL_ERROR = ReporterV5Language.getWidgetsString("Label_Dialog_Error");
      FORMAT_ERROR = ReporterV5Language.getWidgetsString("Label_Format_Error");
      // SearchBox uses this as the first entry of every Choice and as the ELEMENTID placeholder,
      // so it must be loaded before a SearchBox is built.
      NOT_SPECIFIED = ReporterV5Language.getWidgetsString("Not_Specified");
      NOT_COMPARABLE = ReporterV5Language.getWidgetsString("Not_Comparable");
      // Ends the message of the NonComparableException thrown by SearchBox.triInsertion.
      NOT_CLASS_COMPARABLE = ReporterV5Language.getWidgetsString("Not_Class_Comparable");
      NOT_CONTAINED = ReporterV5Language.getWidgetsString("Not_Contained");

      CATPATH_ELEMENT = ReporterV5Language.getWidgetsString("CatPath_Element");
      DETAIL_ELEMENT = ReporterV5Language.getWidgetsString("Detail_Element");
      VISU_NODE = ReporterV5Language.getWidgetsString("Visu_Node");
      ADMINISTRATION_NOT_FOUND =
        ReporterV5Language.getWidgetsString("Administration_Not_Found");
      REPORTER_START = ReporterV5Language.getWidgetsString("Reporter_Start");
      REFRAME_ON_ELEMENT = ReporterV5Language.getWidgetsString("Reframe_on_element");
    } catch (Exception e) {
      e.printStackTrace();
    }
    isAlreadyLoad = true;
  }

  // --------------------------------------------- //
  // Chargement des ressources lies au client V5ADM//
  // --------------------------------------------- //
  public static void loadDataAdministration() {
    // On ne charge qu'une fois
    if (isAdminLoad)
      return;
    
    // Recup data language-independent
    loadLanguageIndependantDatas();
    
    // On charge les donnees specifique a la langue definie
    try {
      // Titres
      TITLE_FILEDIALOG = ReporterV5Language.getWidgetsString("Title_FileDialog");
      // This loader has its own flag, so calling it and loadData loads both sets, while the
      // language-independent data is still read only once. BUTTON_CANCEL is assigned here too,
      // from the same key.
      TITLE_DIALOG = ReporterV5Language.getWidgetsString("Title_Dialog");
      TITLE_DIALOG_ERROR = ReporterV5Language.getWidgetsString("Title_Dialog_Error");
      MODEL_SELECTED = ReporterV5Language.getWidgetsString("Model_selected");
      FILE_CREATION = ReporterV5Language.getWidgetsString("File_creation");
      TEXT_ERROR = ReporterV5Language.getWidgetsString("Text_Error");
      // Boutons
      BUTTON_CONFIRM = ReporterV5Language.getWidgetsString("BUTTON_CONFIRM");
      BUTTON_CANCEL = ReporterV5Language.getWidgetsString("BUTTON_CANCEL");
      BUTTON_ERROR = ReporterV5Language.getWidgetsString("BUTTON_ERROR");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    isAdminLoad = true;
  }
  
  
  /* 
   * Recuperation of data not related to current language 
   * and saved in a language-independent file
   */
  private static void loadLanguageIndependantDatas() {
    if (isLanguageIndependantDatasLoaded)
      return;
    
    try {
      // The properties are kept for loadIconName. If reading fails, properties keeps its earlier
      // value, null at first, and the flag below is still set.
      properties = new FileProperties("reporterv5.properties").getProperties();
      // Image name
      ARROW_DOWN = properties.getProperty("Reporterv5_Down_GIF");
      ARROW_UP = properties.getProperty("Reporterv5_Up_GIF");
      // Texte
      TEXT_SAVE = properties.getProperty("Text_Save");
    } catch (Exception e) {
      e.printStackTrace();
    }
    isLanguageIndependantDatasLoaded = true;
  }
  

  // --------------------------------------------- //
  // Chargement des ressources legere liees au     //
  // client V5 (icone) !!                          //
  // --------------------------------------------- //
  public static void loadIconName() {
    // Un client va etre lance
   if (!isAlreadyLoad)
     loadData();

    // On charge les noms des images
    try {
      // Images
      IMAGE_REPORTERV5 = properties.getProperty("Reporterv5_GIF");
      // properties comes from loadLanguageIndependantDatas, reached through loadData. If the file
      // could not be read, properties is null here, the NullPointerException is caught below, and
      // the icon names stay unset.
      IMAGE_REPORTERV5_FOCUS = properties.getProperty("Reporterv5_GIF_Focus");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
