/*
 * Builds a Swing look and feel on top of Metal by filling the UIDefaults table with Portal UI
 * delegate class names, system colors and per-component colors, borders, fonts, insets and icons.
 * Swing's defaults building runs initClassDefaults, initSystemColorDefaults and
 * initComponentDefaults. The first and last let Metal fill the table before overwriting the keys
 * they list, so their entries win over Metal's. Colors come either from the current Metal theme
 * through MetalLookAndFeel's static getters or from PortalColorsPlaf lookups by name.
 * createDefaultTheme and the static setCurrentTheme together allow only a PortalTheme to be
 * installed, so the theme-derived colors come from it.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import com.lanvebex.catweb.base.swing.plaf.portal.util.ImageLoaderPlaf;
import com.lanvebex.catweb.base.swing.plaf.portal.util.PortalColorsPlaf;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Look and Feel Portal 
 * 
 * Cette classe est un enrobage pour la classe MetalLookAndFeel.
 */
public class PortalLookAndFeel extends MetalLookAndFeel
{			
	/**
	 * Le Nom du Look & Feel
	 */
	public String getName()
 	{
		return "Portal";
	}

	/**
	 * L'identifier du Look & Feel
	 */
	public String getID()
	{
		return "Portal";
	}

	/**
	 * Description du Look & Feel 
	 */
	public String getDescription()
	{
		return "The Acme Portal Look and Feel";
	}

	/**
	 * Indique si le Look & Feel est natif
	 */
	public boolean isNativeLookAndFeel()
	{
		// Not tied to the host platform's native widgets.
		return false;
	}

	/**
	 * Indique si le Look & Feel est supporté
 	 */
	public boolean isSupportedLookAndFeel()
	{
		// Returning true lets UIManager.setLookAndFeel install this look and feel on any platform;
		// a false value would make that call throw UnsupportedLookAndFeelException.
		return true;
	}

	/**
	 * Initialisation des classes UI
	 */
	protected void initClassDefaults(UIDefaults table)
	{
		// Metal's mappings go in first, so every UI key not listed below keeps its Metal delegate,
		// and the entries below replace only the keys they name.
		super.initClassDefaults(table);

		// Delegate names are built by prefix concatenation, e.g. CATWEB_UI_PREFIX + "PortalTreeUI"
		// gives the fully qualified tree delegate in this package. A name is only resolved by
		// reflection when a component first asks UIDefaults for its UI, so a misspelled name fails
		// then, not while the table is filled.
		final String CATWEB_UI_PREFIX = "com.lanvebex.catweb.base.swing.plaf.portal.";
		final String SUN_UI_PREFIX    = "javax.swing.plaf.basic.";
		final String METAL_UI_PREFIX  = "javax.swing.plaf.metal.";

		// The array alternates key and class name and must have an even length. "ScrollPaneUI"
		// appears twice; the pairs are applied in order, so the later PortalScrollPaneUI entry
		// replaces the MetalScrollPaneUI one.
		Object[] uiDefaults = 
        {
			// Surcharge Basique

            "ButtonUI", METAL_UI_PREFIX + "MetalButtonUI",
			"CheckBoxUI", CATWEB_UI_PREFIX + "PortalCheckBoxUI",
			"RadioButtonUI", CATWEB_UI_PREFIX + "PortalRadioButtonUI",
			"ToggleButtonUI", METAL_UI_PREFIX + "MetalToggleButtonUI",
            "ProgressBarUI", SUN_UI_PREFIX + "BasicProgressBarUI",
			"ScrollBarUI", CATWEB_UI_PREFIX + "PortalScrollBarUI",
            "ScrollPaneUI", METAL_UI_PREFIX + "MetalScrollPaneUI",
			"SplitPaneUI", CATWEB_UI_PREFIX + "PortalSplitPaneUI",
			"SliderUI", METAL_UI_PREFIX + "MetalSliderUI",
			"SeparatorUI", SUN_UI_PREFIX + "BasicSeparatorUI",
			"PopupMenuSeparatorUI", SUN_UI_PREFIX + "BasicPopupMenuSeparatorUI",
			"TabbedPaneUI", CATWEB_UI_PREFIX + "PortalTabbedPaneUI",
			"TextFieldUI", CATWEB_UI_PREFIX + "PortalTextFieldUI",
            "PasswordFieldUI", CATWEB_UI_PREFIX + "PortalPasswordFieldUI",
			"TextAreaUI",  CATWEB_UI_PREFIX + "PortalTextAreaUI",
            "TreeUI", CATWEB_UI_PREFIX + "PortalTreeUI",

			// Surcharge Metal
			"ScrollPaneUI", CATWEB_UI_PREFIX + "PortalScrollPaneUI",
            "LabelUI", METAL_UI_PREFIX + "MetalLabelUI",
            "ToolBarUI", METAL_UI_PREFIX + "MetalToolBarUI",
            "ToolTipUI", METAL_UI_PREFIX + "MetalToolTipUI",
            "ComboBoxUI", CATWEB_UI_PREFIX + "PortalComboBoxUI",
            "InternalFrameUI", METAL_UI_PREFIX + "MetalInternalFrameUI",
            "DesktopIconUI", METAL_UI_PREFIX + "MetalDesktopIconUI",
            "FileChooserUI", METAL_UI_PREFIX + "MetalFileChooserUI",

			"TableUI", CATWEB_UI_PREFIX + "PortalTableUI",
			"TableHeaderUI", CATWEB_UI_PREFIX + "PortalTableHeaderUI"
		};

		// Writes every pair into the table on top of Metal's entries, then fires a single
		// "UIDefaults" property change.
		table.putDefaults(uiDefaults);
	}

	/**
	 * Paramètre Système
	 */
	protected void initSystemColorDefaults(UIDefaults table)
    {
		// super is not called here, so only these 26 keys are set by this method. Each value is
		// read from the current Metal theme through MetalLookAndFeel's static getters at the
		// moment the table is built, so whichever theme is installed then (a PortalTheme once
		// createDefaultTheme has run) decides the colors. Several keys share one getter, e.g.
		// "controlHighlight" and "controlLtHighlight" both use getControlHighlight(), and
		// "windowBorder", "control" and "scrollbar" all use getControl().
		Object[] systemColors = 
        {
			"desktop",             getDesktopColor(),
			"activeCaption",       getWindowTitleBackground(),
			"activeCaptionText",   getWindowTitleForeground(),
			"activeCaptionBorder", getPrimaryControlShadow(),
            "inactiveCaption",       getWindowTitleInactiveBackground(),
            "inactiveCaptionText",   getWindowTitleInactiveForeground(),
            "inactiveCaptionBorder", getControlShadow(),
			"window",              getWindowBackground(),
			"windowBorder",        getControl(),
			"windowText",          getUserTextColor(),
			"menu",                getMenuBackground(),
			"menuText",            getMenuForeground(),
			"text",                getWindowBackground(),
			"textText",            getUserTextColor(),
			"textHighlight",       getTextHighlightColor(),
			"textHighlightText",   getHighlightedTextColor(),
			"textInactiveText",    getInactiveSystemTextColor(),
			"control",             getControl(),
			"controlText",         getControlTextColor(),
			"controlHighlight",    getControlHighlight(),
			"controlLtHighlight",  getControlHighlight(),
			"controlShadow",       getControlShadow(),
			"controlDkShadow",     getControlDarkShadow(),
			"scrollbar",           getControl(),
			"info",                getPrimaryControl(),
			"infoText",            getPrimaryControlInfo()
		};

		// Walks the array two slots at a time: i=0 stores "desktop" with getDesktopColor(), i=2
		// stores "activeCaption", and so on up to i=50. An odd-length array would make
		// systemColors[i+1] throw ArrayIndexOutOfBoundsException on the last step.
		for (int i = 0; i < systemColors.length; i += 2)
        {
			table.put(systemColors[i], systemColors[i+1]);
        }
	}

	/**
	 * Charge le jeu de ressource du Metal L&F pour récuperer les chains du I18N
	 */
	private void loadResourceBundle(UIDefaults table)
    {
		//loads metal's resource bundle
		ResourceBundle bundle = ResourceBundle.getBundle("javax.swing.plaf.metal.resources.metal");

		//-- copy the defaults to the table --
		for (Enumeration e = bundle.getKeys(); e.hasMoreElements();)
        {
			String key = (String)e.nextElement();
			table.put(key, bundle.getObject(key));
		}
	}

	/**
	 * Initialisation des valeurs par defaults
	 */
	protected void initComponentDefaults(UIDefaults table)
    {
		// Metal's component defaults go in first; the array below overrides only the keys it
		// lists, and every other key keeps its Metal value.
		super.initComponentDefaults(table);
		
		// MarginBorder takes its insets from the component's margin. As the inner half of
		// buttonBorder, it keeps each button's margin inside the Portal border.
		BasicBorders.MarginBorder basicBorder = new BasicBorders.MarginBorder();
		
		// Menus
		EmptyBorder menuItemBorder = new javax.swing.border.EmptyBorder( 1 , 1 , 1 , 1 );
		
		// Table
		PortalLookAndFeelClosure headerBorder = new PortalLookAndFeelClosure(this, new Color(188, 188, 244));
			
		// Bordure Simple,Composé, etc..
		BorderUIResource.LineBorderUIResource lineBorder = 
							new BorderUIResource.LineBorderUIResource(
								getControlDarkShadow());

		// A 1-pixel line in the "Text" Portal color, used only for tooltips. lineBorder, built
		// from the theme's dark shadow, frames titled borders and popup menus.
		BorderUIResource.LineBorderUIResource lineTextBorder = 
							new BorderUIResource.LineBorderUIResource(
								PortalColorsPlaf.getColor("Text"));
								
		// Two nested 1-pixel lines give a 2-pixel frame: the outer one is in the tree text color
		// and the inner one in the tree disabled-text color. This single instance is shared by
		// text fields, password fields, combo boxes and the list focus cell.
		BorderUIResource.CompoundBorderUIResource compound = 
							new BorderUIResource.CompoundBorderUIResource(
								new BorderUIResource.LineBorderUIResource(
									PortalColorsPlaf.getTreeText()),
								new BorderUIResource.LineBorderUIResource(
									PortalColorsPlaf.getTreeDisabledText()));
		
		// PortalButtonBorder paints the outside and basicBorder adds the button margin inside. One
		// instance serves both "Button.border" and "ToggleButton.border".
		BorderUIResource.CompoundBorderUIResource buttonBorder = 
							new BorderUIResource.CompoundBorderUIResource(
								new PortalButtonBorder(), basicBorder);

		// Police de caractère
		FontUIResource portalHeaderFont = new FontUIResource("Dialog", Font.BOLD, 12);
					
		// Chargement des icones
		ImageIcon iTree = new ImageIcon(
				ImageLoaderPlaf.loadImagefromClassRoot("Resources/idirectory01.gif"));
		
		// Each image is loaded once, here, while the defaults are built. iTree and iDoc are each
		// registered under two keys: the tree closed and leaf icons, and the file chooser's
		// directory and file icons.
		ImageIcon iTreeOpen = new ImageIcon(
				ImageLoaderPlaf.loadImagefromClassRoot("Resources/I_DirectoryOpen.gif"));
		
		ImageIcon iDoc = new ImageIcon(
				ImageLoaderPlaf.loadImagefromClassRoot("Resources/idocument01.gif"));
		
		PortalTreeControlIcon iMinus = new PortalTreeControlIcon(false);
		PortalTreeControlIcon iPlus = new PortalTreeControlIcon(true);
			
		// Tab padding in pixels, in top, left, bottom, right order: 2 on top and 4 on the other
		// three sides.
		InsetsUIResource insets = new InsetsUIResource(2, 4, 4, 4);

		// Values wrapped in ColorUIResource or IconUIResource are marked as UI-supplied, so
		// Swing's install and uninstall code can tell them from values an application set.
		// "ScrollBar.width" (16) and "SplitPane.dividerSize" (5) are pixel sizes.
		// "OptionPane.questionIcon" comes from LookAndFeel.makeIcon, which defers loading
		// "icons/Question.gif" relative to MetalLookAndFeel's class until the icon is first looked
		// up. The other three option pane icons are loaded immediately through ImageLoaderPlaf.
		Object[] defaults = 
        {
			//Surcharge pour ScrollBar
			"ScrollBar.background", MetalLookAndFeel.getControl(),
			"ScrollBar.track",      PortalColorsPlaf.getColor("Swing.Line"),
			"ScrollBar.thumb",      PortalColorsPlaf.getColor("Swing.Line"),
			"ScrollBar.thumbWidth", new Integer(8),
			"ScrollBar.shadow",     PortalColorsPlaf.getColor("Swing.Line.Shadow"),
			"ScrollBar.width",      new Integer(16),
			
			"ScrollPane.border", null,

            // surcharge des element des menu text couleur et back
            //-- 
			"Menu.selectionForeground",    PortalColorsPlaf.getColor("Swing.Text.Selected"),
            "Menu.selectionBackground",    PortalColorsPlaf.getColor("Swing.Selection.Background"),
            "Menu.acceleratorSelectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"),
            
            "MenuItem.selectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"),  
            "MenuItem.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"),
            "MenuItem.acceleratorSelectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"),
            
            // CheckBox
            "Checkbox.select", MetalLookAndFeel.getControlTextColor(),
			"CheckBox.foreground", MetalLookAndFeel.getControlTextColor(),
			"CheckBox.icon", new PortalCheckBoxIcon(),
            "CheckBox.disabledText", MetalLookAndFeel.getInactiveControlTextColor(),
            "CheckBox.focus", PortalColorsPlaf.getColor("Swing.Button.FocusBorderColor"),
			"CheckBox.border", menuItemBorder,

            // CheckBox Menu, vérification
            //--
			"CheckBoxMenuItem.foreground", MetalLookAndFeel.getControlTextColor(),
			"CheckBoxMenuItem.checkIcon", new PortalCheckBoxIcon(),
			"CheckBoxMenuItem.disabledText", MetalLookAndFeel.getInactiveControlTextColor(),
			"CheckBoxMenuItem.border", menuItemBorder,
			"CheckBoxMenuItem.borderPainted", Boolean.FALSE,
            "CheckBoxMenuItem.selectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"), 
			"CheckBoxMenuItem.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"), 
			"CheckBoxMenuItem.acceleratorSelectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"), 
            
            // RadioButton Vérification
            //--
            "RadioButton.foreground", MetalLookAndFeel.getControlTextColor(),
			"RadioButton.icon", new PortalRadioButtonIcon(),
            "RadioButton.disabledText", MetalLookAndFeel.getInactiveControlTextColor(),
            "RadioButton.focus", PortalColorsPlaf.getColor("Swing.Button.FocusBorderColor"),            

            // RadioButton Menu Vérification
            //--           
			"RadioButtonMenuItem.foreground", MetalLookAndFeel.getControlTextColor(),
			"RadioButtonMenuItem.checkIcon", new PortalRadioButtonIcon(),
			"RadioButtonMenuItem.disabledText", MetalLookAndFeel.getInactiveControlTextColor(),
			"RadioButtonMenuItem.border", menuItemBorder,
			"RadioButtonMenuItem.borderPainted", Boolean.FALSE, 
            "RadioButtonMenuItem.selectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"), 
			"RadioButtonMenuItem.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"),
			"RadioButtonMenuItem.acceleratorSelectionForeground", PortalColorsPlaf.getColor("Swing.Text.Selected"), 
            
            // Définition pour les zone de Texte (Couleur, Sélection, Edit, Bordure)        
            //--
			"TextField.foreground",         MetalLookAndFeel.getControlTextColor(),
			"TextField.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"),
			"TextField.caretForeground",     PortalColorsPlaf.getColor("Selection.Background"),
			"TextField.border",             compound,
            "TextField.editableBackground",
            new ColorUIResource(PortalColorsPlaf.getColor("Swing.TextField.Background")),
			"TextField.editableForeground", MetalLookAndFeel.getBlack(),
            
            // Définition pour les "Password Field"
            //--
			"PasswordField.foreground",        MetalLookAndFeel.getControlTextColor(),
			"PasswordField.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"),
			"PasswordField.caretForeground",     PortalColorsPlaf.getColor("Swing.Selection.Background"),
			"PasswordField.border",             compound,
            
            // Définition pour les zones de texte (scrolling)
            // --
            "TextArea.caretForeground", Color.white,
			"TextArea.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"),
            
            // Surcharge ToolTip
            //--
            "ToolTip.foreground", PortalColorsPlaf.getColor("Text"),
			"ToolTip.background", PortalColorsPlaf.getColor("Background"),
            "ToolTip.border", lineTextBorder,
            
            // Surcharge Split Pane
            //--
			"SplitPane.dividerSize", new Integer(5),
			"SplitPane.border", null,
			"SplitPane.background", MetalLookAndFeel.getControl(),
			"SplitPane.highlight",   PortalColorsPlaf.getColor("Swing.Line"),
			"SplitPane.shadow",      PortalColorsPlaf.getColor("Swing.Line.Shadow") ,
                                
            // Onglet 
            //--
			"TabbedPane.selectHighlight",   Color.white, 
			"TabbedPane.highlight",         PortalColorsPlaf.getColor("Swing.Selection.Background"), 
			"TabbedPane.foreground",        Color.black, 
			"TabbedPane.background",        PortalColorsPlaf.getColor("Swing.Background"), 
			"TabbedPane.shadow",            PortalColorsPlaf.getColor("Swing.Line"),
			"TabbedPane.darkShadow",        PortalColorsPlaf.getColor("Swing.Line.Shadow"),
			"TabbedPane.tabInsets",         insets,
			"TabbedPane.lightHighlight",    PortalColorsPlaf.getColor("Swing.Background"), 
			"TabbedPane.tabAreaBackground", PortalColorsPlaf.getColor("Swing.Background"), 
			
			// Table
			"Table.background", PortalColorsPlaf.getColor("Swing.Table.Background"),
			"Table.rowBackground", PortalColorsPlaf.getColor("Swing.Table.Row.Background"),
			"Table.foreground",         Color.black,
			"Table.gridColor",           PortalColorsPlaf.getColor("Swing.Table.Grid"),
			"Table.scrollPaneBorder",    null,

			// Header
			"TableHeader.font", portalHeaderFont,
			"TableHeader.foreground", PortalColorsPlaf.getColor("Swing.Table.Header.Text"),
			"TableHeader.background", PortalColorsPlaf.getColor("Swing.Table.Header.Background"),
			"TableHeader.cellBorder",    headerBorder,
            
            // Progression de la barre
            //--
			"ProgressBar.foreground", PortalColorsPlaf.getColor("Swing.Selection.Background"),
			"ProgressBar.foregroundHighlight", PortalColorsPlaf.getColor("Swing.Selection.Background"),
			"ProgressBar.cellSpacing", new Integer(1),
			"ProgressBar.cellLength", new Integer(2),

            // Combo Box
            //--          
			"ComboBox.background", new ColorUIResource(PortalColorsPlaf.getColor("Swing.ComboBox.Background")),
			"ComboBox.foreground", MetalLookAndFeel.getControlTextColor(), 
			"ComboBox.selectionBackground", PortalColorsPlaf.getColor("Swing.Selection.Background"), 
			"ComboBox.selectionForeground", MetalLookAndFeel.getControlHighlight(),  
			"ComboBox.listBackground", new ColorUIResource(PortalColorsPlaf.getColor("Swing.ComboBox.Background")), 
			"ComboBox.listForeground", MetalLookAndFeel.getControlTextColor(), 
			"ComboBox.font", MetalLookAndFeel.getControlTextFont(),
			"ComboBox.iconBackground", PortalColorsPlaf.getColor("Swing.ComboBox.iconBackground"),
			"ComboBox.iconForeground", PortalColorsPlaf.getColor("Swing.ComboBox.iconForeground"),
			"ComboBox.border", compound,
            
            // Surcharge Bordure pour Tree
            //-- 
			"Tree.hash",               PortalColorsPlaf.getColor("Swing.Tree.Line"),
			"Tree.line",               PortalColorsPlaf.getColor("Swing.Tree.Line"),
			"Tree.cross",               PortalColorsPlaf.getColor("Swing.Tree.Line"),
			"Tree.openIcon",  iTreeOpen,
			"Tree.closedIcon",    iTree,
			"Tree.leafIcon",   iDoc,
			"Tree.expandedIcon",   iPlus,
			"Tree.collapsedIcon",  iMinus,
			"Tree.textForeground",           PortalColorsPlaf.getColor("Swing.Tree.Text"),
            "Tree.selectionForeground",      PortalColorsPlaf.getColor("Swing.Tree.Text.Selected"), 
			"Tree.selectionBackground",      PortalColorsPlaf.getColor("Swing.Selection.Background"),
            "Tree.selectionBorderColor",     PortalColorsPlaf.getColor("Swing.Selection.Background"),
			
            
            // Surcharge pour le Separator menu
            //--            
			"Separator.shadow", MetalLookAndFeel.getControlShadow(),
			"Separator.highlight", PortalColorsPlaf.getColor("Swing.Separator"), 

			// Permet d'avoir de bonnes icones pour le File Dialog
			
			"FileView.directoryIcon", iTree,
            "FileView.fileIcon", iDoc,
        
			// Surcharge des boutons Simple
			
			"Button.background",        PortalColorsPlaf.getColor("Swing.Button.Background"),
			"Button.foreground",        PortalColorsPlaf.getColor("Swing.Button.Text"), 
			"Button.border",        buttonBorder, 
            "Button.select",			PortalColorsPlaf.getColor("Swing.Button.Background"),
			"Button.disabledText",      PortalColorsPlaf.getColor("Swing.Button.Text.Disabled"),
			"Button.borderColor",       PortalColorsPlaf.getColor("Swing.Button.BorderColor"),
			"Button.selectBorderColor", PortalColorsPlaf.getColor("Swing.Button.FocusBorderColor"),
			"Button.focus",             PortalColorsPlaf.getColor("Swing.Button.FocusBorderColor"),

			// Toogle Buttons
			"ToggleButton.background",   PortalColorsPlaf.getColor("Swing.Button.Background"),
			"ToggleButton.foreground",   PortalColorsPlaf.getColor("Swing.Button.Text"), 
			"ToggleButton.select",       PortalColorsPlaf.getColor("Swing.Button.Background"),
			"ToggleButton.text",         PortalColorsPlaf.getColor("Swing.Button.Text"),
			"ToggleButton.disabledText", PortalColorsPlaf.getColor("Swing.Button.Text.Disabled"),
			"ToggleButton.disabledSelectedText", PortalColorsPlaf.getColor("Swing.Button.Text.Disabled"),
			"ToggleButton.disabledBackground", PortalColorsPlaf.getColor("Swing.Button.Background"),
			"ToggleButton.disabledSelectedBackground", PortalColorsPlaf.getColor("Swing.Button.Background"),
			"ToggleButton.focus",        PortalColorsPlaf.getColor("Swing.Button.FocusBorderColor"),
			"ToggleButton.border",            buttonBorder, 
			"ToggleButton.font",         MetalLookAndFeel.getControlTextFont(),
			
			// Liste
			// Permet d'avoir une couleur de selection pour les list
			"List.selectionBackground",  PortalColorsPlaf.getColor("Swing.Selection.Background"), 
			
			// Slider
			"Slider.focus",  PortalColorsPlaf.getColor("Swing.Selection.Background"), 
			
			// Optionpane Icones erreurs, informations, warning, question
			"OptionPane.errorIcon", new IconUIResource(new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/S_Critical.gif"))),
			"OptionPane.informationIcon", new IconUIResource(new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/S_Information.gif"))),
			"OptionPane.warningIcon", new IconUIResource(new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/S_Warning.gif"))) ,
			"OptionPane.questionIcon", LookAndFeel.makeIcon(class$(
							"javax.swing.plaf.metal.MetalLookAndFeel"), 
							"icons/Question.gif"),
			"Panel.border",              null,
			// Menu
			"Menu.border",              menuItemBorder,
			"Menu.borderPainted",       Boolean.FALSE,           

			// Menu Items
			"MenuItem.border",          menuItemBorder,
			"MenuItem.borderPainted",   Boolean.FALSE,          

			// Custom titled border
			"TitledBorder.border", lineBorder,

			// Custom Focus Border de List
			"List.focusCellHighlightBorder", compound,

			// Custom Popup Menu Border
			"PopupMenu.border", lineBorder
       };

		// Pairs are applied in order. A null value, as for "ScrollPane.border",
		// "SplitPane.border", "Table.scrollPaneBorder" and "Panel.border", removes that key
		// instead of storing it, so Metal's entry is dropped and lookups return null. The array
		// must keep an even length because each value is read from the slot after its key.
		table.putDefaults(defaults);
    }

	/**
	 * Creation d'un thème Portal par défaults
	 */
	protected void createDefaultTheme()
	{
		// The unqualified call resolves to this class's static setCurrentTheme, which hides
		// MetalLookAndFeel's, so the Portal type check below applies here too.
		setCurrentTheme(new PortalTheme());
	}

	/**
	 * Définit le thème courant ; un thème autre que Portal est remplacé par un thème Portal.
	 */
	public static void setCurrentTheme(MetalTheme theme)
	{
		// A null theme is rejected before anything is installed.
		if (theme == null)
        {
			throw new NullPointerException("Can't have null theme");
        }

		// A theme that is not a PortalTheme or subclass is not installed. A message is printed to
		// standard output and a fresh PortalTheme is installed instead, so passing a
		// DefaultMetalTheme still leaves Portal colors in place.
		if (!(theme instanceof PortalTheme))
        {
			System.out.println("Not a valid theme");
			MetalLookAndFeel.setCurrentTheme(new PortalTheme());
        }
		else
        {
			// A PortalTheme, including any subclass, is passed on to Metal unchanged.
			MetalLookAndFeel.setCurrentTheme(theme);
        }
	}

	/**
	 * Uses the 1 argument Class.forName method.
	 */
	static Class class$(String className) {
		// Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError.
		// initComponentDefaults can therefore call this inside its defaults array without catching
		// or declaring anything.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
