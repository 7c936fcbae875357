/*
 * Loads, at most once, the annotation command properties, two icon paths and a fixed set of
 * localized labels and messages into public static fields that the rest of the module reads
 * directly. Callers must run loadData before reading any of these fields, since they stay null
 * until then. The icon paths come from the command file, with built-in fallbacks. Every label
 * comes from the AnnotationLanguage widgets resource and every message from its messages resource.
 */
package com.lanvebex.catweb.base.annot.util;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Static data of the annotation module: the command file and the labels and messages,
 * read once by loadData().
 */
public final class StaticData
{
	/**
	 * Set by loadData from the Annotation_GIF key, or to the built-in resource path when no value
	 * is found.
	 */
	public static String COMMAND_ICON_NAME;
	/**
	 * Same as COMMAND_ICON_NAME for the focused icon, with its own key and fallback.
	 */
	public static String COMMAND_ICON_NAME_FOCUS;

	/**
	 * Never null after loadData, because an empty ExtendedProperties replaces it when the file
	 * cannot be read.
	 */
	public static ExtendedProperties ANNOTATION_COMMANDS_FILE;

	/**
	 * Shared trace named Annotation, used to report a failed read of the command file.
	 */
	private static final Trace trace = Trace.getInstance("Annotation");

	// Labels
	public static String ADD_TEXT;
	/**
	 * Each label below is set from the widgets resource under the key used in loadData.
	 */
	public static String ADD_URL;
	public static String ARROW_2D;
	public static String AUTHOR;
	public static String BACK_ANNOT;
	public static String BACK_CONTEXT;
	public static String BUTTON_CANCEL;
	public static String BUTTON_DEFAULT;
	public static String BUTTON_OK;
	public static String CHOOSE_COLOR;
	public static String CHOOSE_FONT;
	public static String CHOOSE_TRANSPARENT;
	public static String CREATION_DATE;
	public static String DEFAULT_ANNOT;
	public static String DEFAULT_CONTEXT;
	public static String DELETE;
	public static String DELETE_ANNOT;
	public static String DELETE_CONTEXT;
	public static String DELETE_FEAT;
	public static String DRAWING;
	public static String ELLIPSE;
	public static String FILL_COLOR;
	public static String GENERAL_PROP;
	public static String GRAPHICAL_PROP;
	public static String HYPERLINK;
	public static String LINE2;
	public static String LINE3;
	public static String MODIFY_TEXT;
	public static String NOSHOW;
	public static String NOSHOW_ALL;
	public static String NO_FILL;
	public static String OPAQUE;
	public static String POINT_TO_ADD_TEXT;
	public static String PROPERTIES;
	public static String RECTANGLE;
	public static String SHOW_NOSHOW;
	public static String SHOW_URL;
	public static String TEXT2;
	public static String TEXT3;
	public static String TEXT_TO_ADD;
	public static String TRANSPARENT;

	// Messages
	public static String ERROR_COPY_IN_ANNOTATION;
	/**
	 * Each message below is set from the messages resource.
	 */
	public static String ERROR_INIT_COMMAND;
	public static String ERROR_LOAD_ANNOTATIONS;
	public static String REGISTER_MANAGED;

	/**
	 * Set to true in loadData; once it is true, later calls return at once.
	 */
	public static boolean isAlreadyLoad = false;

	/**
	 * Reads the command file and the language strings. Does nothing once the load has been done.
	 */
	public static synchronized void loadData()
	{
		// The flag is tested and set under the class lock, so concurrent first calls load only
		// once.
		if (isAlreadyLoad) return;
		// Raised before any read, so a later call never repeats the load, whatever this one does.
		isAlreadyLoad = true;

		try
		{
			// Both icon keys are read in the same try, so a failure while opening the file leaves
			// both names to the fallbacks below.
			ANNOTATION_COMMANDS_FILE = new FileProperties("AnnotationCommands.properties").getProperties();
			COMMAND_ICON_NAME = ANNOTATION_COMMANDS_FILE.getProperty("Annotation_GIF");
			COMMAND_ICON_NAME_FOCUS = ANNOTATION_COMMANDS_FILE.getProperty("Annotation_GIF_Focus");
		}
		catch (Exception e)
		{
			// Only the exception message is traced, and loading goes on with the labels.
			trace.println("Annotation : cannot read AnnotationCommands.properties: " + e.getMessage());
			ANNOTATION_COMMANDS_FILE = new ExtendedProperties();
		}
		// Covers both a failed read and a key that gave null: either way the name is still null
		// here.
		if (COMMAND_ICON_NAME == null)
			COMMAND_ICON_NAME = "Resources/I_Annotation.gif";
		if (COMMAND_ICON_NAME_FOCUS == null)
			COMMAND_ICON_NAME_FOCUS = "Resources/IF_Annotation.gif";

		// Keys are passed as shown; what a missing key yields depends on
		// Language._getWidgetsString.
		ADD_TEXT = AnnotationLanguage.getWidgetsString("Add_Text");
		ADD_URL = AnnotationLanguage.getWidgetsString("Add_Url");
		ARROW_2D = AnnotationLanguage.getWidgetsString("Arrow_2d");
		AUTHOR = AnnotationLanguage.getWidgetsString("Author");
		BACK_ANNOT = AnnotationLanguage.getWidgetsString("Back_Annot");
		BACK_CONTEXT = AnnotationLanguage.getWidgetsString("Back_Context");
		BUTTON_CANCEL = AnnotationLanguage.getWidgetsString("Button_Cancel");
		BUTTON_DEFAULT = AnnotationLanguage.getWidgetsString("Button_Default");
		BUTTON_OK = AnnotationLanguage.getWidgetsString("Button_Ok");
		CHOOSE_COLOR = AnnotationLanguage.getWidgetsString("Choose_Color");
		CHOOSE_FONT = AnnotationLanguage.getWidgetsString("Choose_Font");
		CHOOSE_TRANSPARENT = AnnotationLanguage.getWidgetsString("Choose_Transparent");
		CREATION_DATE = AnnotationLanguage.getWidgetsString("Creation_Date");
		DEFAULT_ANNOT = AnnotationLanguage.getWidgetsString("Default_Annot");
		DEFAULT_CONTEXT = AnnotationLanguage.getWidgetsString("Default_Context");
		DELETE = AnnotationLanguage.getWidgetsString("Delete");
		DELETE_ANNOT = AnnotationLanguage.getWidgetsString("Delete_Annot");
		DELETE_CONTEXT = AnnotationLanguage.getWidgetsString("Delete_Context");
		DELETE_FEAT = AnnotationLanguage.getWidgetsString("Delete_Feat");
		DRAWING = AnnotationLanguage.getWidgetsString("Drawing");
		ELLIPSE = AnnotationLanguage.getWidgetsString("Ellipse");
		FILL_COLOR = AnnotationLanguage.getWidgetsString("Fill_Color");
		GENERAL_PROP = AnnotationLanguage.getWidgetsString("General_Prop");
		GRAPHICAL_PROP = AnnotationLanguage.getWidgetsString("Graphical_Prop");
		HYPERLINK = AnnotationLanguage.getWidgetsString("Hyperlink");
		LINE2 = AnnotationLanguage.getWidgetsString("Line2");
		LINE3 = AnnotationLanguage.getWidgetsString("Line3");
		MODIFY_TEXT = AnnotationLanguage.getWidgetsString("Modify_Text");
		NOSHOW = AnnotationLanguage.getWidgetsString("Noshow");
		NOSHOW_ALL = AnnotationLanguage.getWidgetsString("Noshow_All");
		NO_FILL = AnnotationLanguage.getWidgetsString("No_Fill");
		OPAQUE = AnnotationLanguage.getWidgetsString("Opaque");
		POINT_TO_ADD_TEXT = AnnotationLanguage.getWidgetsString("Point_To_Add_Text");
		PROPERTIES = AnnotationLanguage.getWidgetsString("Properties");
		RECTANGLE = AnnotationLanguage.getWidgetsString("Rectangle");
		SHOW_NOSHOW = AnnotationLanguage.getWidgetsString("Show_Noshow");
		SHOW_URL = AnnotationLanguage.getWidgetsString("Show_Url");
		TEXT2 = AnnotationLanguage.getWidgetsString("Text2");
		TEXT3 = AnnotationLanguage.getWidgetsString("Text3");
		TEXT_TO_ADD = AnnotationLanguage.getWidgetsString("Text_To_Add");
		TRANSPARENT = AnnotationLanguage.getWidgetsString("Transparent");

		// Messages use the messages resource, not the widgets one.
		ERROR_COPY_IN_ANNOTATION = AnnotationLanguage.getMessagesString("Error_Copy_In_Annotation");
		ERROR_INIT_COMMAND = AnnotationLanguage.getMessagesString("Error_Init_Command");
		ERROR_LOAD_ANNOTATIONS = AnnotationLanguage.getMessagesString("Error_Load_Annotations");
		REGISTER_MANAGED = AnnotationLanguage.getMessagesString("Register_Managed");
	}
}
