/*
 * Modal dialog that edits up to five advanced display rows for one table: each row pairs an
 * optional query filter with a colour index and an optional icon. The constructor builds the rows,
 * loads the shared colour swatches, fills the rows from the TableSettings object through setData,
 * and then blocks in setVisible until OK or Cancel hides the dialog. Filter edits are written into
 * the settings object as soon as they are made. Icon and colour choices stay in the widgets and in
 * iconDesc until OK calls saveOptions, which encodes every non-empty row into one marker-delimited
 * string.
 */
package com.lanvebex.vpm1.tree.settingsPSN;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.tree.selectobject.gui.GenericQueryDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * CATIA Portal/Services Net The dialog for setting on an entry of expand setting table
 */
public class AdvancedSettingDlg extends JDialog implements ActionListener {

	private static Trace trace = Trace.getInstance("ExpandSetting");

	/**
	 * Markers that frame each row and each value in the string that saveOptions builds.
	 */
	private static String rowMarker = "#row#";
	private static String endRowMarker = "#/row#";
	private static String valueMarker = "#value#";
	private static String endValueMarker = "#/value#";


	private JButton[] resetButton = null;
	private JButton[] filterButton = null;
	private JComboBox[] comboColor = null;
	private JButton[] btnIcon = null;
	private String[] iconDesc = null;

	/**
	 * Fixed row count; every per-row array and the saved-row loop are sized by it.
	 */
	private static int MAX_NUMBER_OF_CONDITIONS = 5;

	/**
	 * SIZE is the largest side, in pixels, that a loaded icon may keep before it is scaled down.
	 * HEIGHT gives 36-pixel buttons.
	 */
	private static int SIZE = 32;
	private static int HEIGHT = SIZE + 4;

	private Border borderRaised = BorderFactory.createRaisedBevelBorder();
	/**
	 * The environment and table names are parsed from the title by setData and reused for the
	 * filter dialog's title and query.
	 */
	private String _currEnv = null;
	private String _currTable = null;
	private TableSettings _tableObj = null;
	private String _driverID = null;

	/**
	 * The constructor of the dialog, it requires parent frame, parent component, the title of dialog and the setting object
	 * of table to initializa the content.
	 */
	public AdvancedSettingDlg(String driverID, Frame parent, Component comp, String title, TableSettings tableObj) {
		// The dialog is modal, so the final setVisible(true) does not return until actionPerformed
		// hides it.
		super(parent, title, true);

		_driverID = driverID ;

		_tableObj = tableObj;

		// The OK and Cancel buttons panel and listeners
		CATOvalButton okButton = new CATOvalButton(b_ok, false);
		CATOvalButton cancelButton = new CATOvalButton(b_clo, false);
		okButton.addActionListener(this);
		okButton.setActionCommand(OK);

		cancelButton.addActionListener(this);
		cancelButton.setActionCommand(CANCEL);


		FlowLayout layoutButton = new FlowLayout();
		layoutButton.setAlignment(FlowLayout.RIGHT);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(layoutButton);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		// Content panel that contains labels, filter, combox panel
		Container cont = getContentPane();

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

		JPanel[] oneLineCondPan = new JPanel[MAX_NUMBER_OF_CONDITIONS];
		resetButton = new JButton[MAX_NUMBER_OF_CONDITIONS];
		filterButton = new JButton[MAX_NUMBER_OF_CONDITIONS];

		comboColor = new JComboBox[MAX_NUMBER_OF_CONDITIONS];
		btnIcon = new JButton[MAX_NUMBER_OF_CONDITIONS];
		iconDesc = new String[MAX_NUMBER_OF_CONDITIONS];

		Dimension buttSize = new Dimension(HEIGHT, HEIGHT);


		// Combo items are the Integers 0..26, one per _lstColor row, so a combo's selected index
		// equals its item value and indexes both _lstColor and _lstImgColor.
		Integer[] lstInt = new Integer[_lstColor.length];

		for (int i2 = 0; i2 < _lstColor.length; i2++) {
			lstInt[i2] = new Integer(i2);
		}

		// load the images of Colors
		initRefColor();

		// initRefColor must run first; setDefaultColor returns without doing anything if the
		// shared swatch array has not been built.
		if (tableObj.isContainsDefaultColor()) {
			setDefaultColor();
		}

		for (int i = 0; i < MAX_NUMBER_OF_CONDITIONS; i++) {
			// An empty description means no icon. saveOptions writes this value as the row's icon
			// field.
			iconDesc[i] = new String("");
			oneLineCondPan[i] = new JPanel();
			oneLineCondPan[i].setLayout(new BoxLayout(oneLineCondPan[i], BoxLayout.X_AXIS));
			oneLineCondPan[i].setBorder(BorderFactory.createEtchedBorder());

			// Reset button
			resetButton[i] = new JButton(icoRset);
			resetButton[i].setMinimumSize(buttSize);
			resetButton[i].setPreferredSize(buttSize);
			resetButton[i].setMaximumSize(buttSize);
			resetButton[i].setToolTipText(t_reset);

			// Filter button
			filterButton[i] = new JButton(b_filter, icoFilterN);
			filterButton[i].setToolTipText(t_filterN);

			// Icon button
			btnIcon[i] = new JButton(b_ico);
			btnIcon[i].setHorizontalTextPosition(SwingConstants.LEFT);
			btnIcon[i].setHorizontalAlignment(SwingConstants.LEFT);
			btnIcon[i].setToolTipText(t_icoS);
			// Combo list of color
			comboColor[i] = new JComboBox(lstInt);
			comboColor[i].setRenderer(new MyColorRenderer(this));

			resetButton[i].setBackground(PortalColors.getColor("Dialog.Background"));
			filterButton[i].setBackground(PortalColors.getColor("Dialog.Background"));
			btnIcon[i].setBackground(PortalColors.getColor("Dialog.Background"));

			filterButton[i].setBorder(borderRaised);
			resetButton[i].setBorder(borderRaised);
			btnIcon[i].setBorder(borderRaised);
			comboColor[i].setBorder(borderRaised);


			// Register events for all buttons
			resetButton[i].addActionListener(this);
			resetButton[i].setActionCommand(RESET);

			filterButton[i].addActionListener(this);
			filterButton[i].setActionCommand(FILTER);

			btnIcon[i].addActionListener(this);
			btnIcon[i].setActionCommand(ICON);


			oneLineCondPan[i].add(resetButton[i]);
			oneLineCondPan[i].add(Box.createRigidArea(new Dimension(5, 0)));
			oneLineCondPan[i].add(filterButton[i]);
			oneLineCondPan[i].add(Box.createRigidArea(new Dimension(2, 0)));
			oneLineCondPan[i].add(btnIcon[i]);
			oneLineCondPan[i].add(Box.createRigidArea(new Dimension(2, 0)));
			oneLineCondPan[i].add(comboColor[i]);
			topPanel.add(oneLineCondPan[i]);
		}

		cont.add(BorderLayout.CENTER, topPanel);
		cont.add(BorderLayout.SOUTH, buttonPanel);

		// Pack the dialog set the size according to the contents
		pack();

		// The first pack gives natural sizes, which are then fixed for every row. For example, if
		// the icon button is 60 wide, its size becomes 96x36. The combo gets 1.5 times its natural
		// width, and the filter button keeps its width at height 36.
		int sizeIco = btnIcon[0].getWidth();
		int totalSize = sizeIco + HEIGHT;

		buttSize = new Dimension(totalSize, HEIGHT);

		totalSize = (int) (comboColor[0].getWidth() * 1.5);
		sizeIco = comboColor[0].getHeight();

		Dimension comboSize = new Dimension(totalSize, sizeIco);

		sizeIco = filterButton[0].getWidth();
		Dimension filterSize = new Dimension(sizeIco, HEIGHT);

		for (int k = 0; k < MAX_NUMBER_OF_CONDITIONS; k++) {
			filterButton[k].setVisible(false);
			filterButton[k].setMaximumSize(filterSize);
			filterButton[k].setMinimumSize(filterSize);
			filterButton[k].setPreferredSize(filterSize);
			filterButton[k].setVisible(true);

			btnIcon[k].setVisible(false);
			btnIcon[k].setMaximumSize(buttSize);
			btnIcon[k].setMinimumSize(buttSize);
			btnIcon[k].setPreferredSize(buttSize);
			btnIcon[k].setVisible(true);


			comboColor[k].setVisible(false);
			comboColor[k].setMaximumSize(comboSize);
			comboColor[k].setMinimumSize(comboSize);
			comboColor[k].setPreferredSize(comboSize);
			comboColor[k].setVisible(true);
		}

		pack();


		// setData parses the title and fills the rows. It must run before setVisible, because the
		// modal call blocks.
		setData(title);
		// Calculation the position of the dialog
		computeMyPos(comp);

		// Display the dialog, prevent modification of its size
		setResizable(false);
		// Control returns here only after OK or Cancel has hidden the dialog.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent event) {
		// Icon selection dialog

		if (event.getActionCommand().equals(ICON)) {
			// icon selection
			Frame f = JOptionPane.getFrameForComponent(this);
			new IconsViewDlg(f, (JButton) event.getSource(), l_iconDlgTitle);
			if (IconsViewDlg.isApply()) {
				JButton btn = (JButton) event.getSource();
				int iCon = 0;
				// Finds the row whose icon button fired. The loop body is empty; iCon ends as that
				// row's index.
				for (; iCon < MAX_NUMBER_OF_CONDITIONS && btn != btnIcon[iCon]; iCon++) {
				}
				;

				ImageIcon img = IconsViewDlg.getImgIcon();

				btn.setIcon(img);
				if (img != null) {
					btn.setToolTipText(t_icoM);
					// The chosen icon's description is kept per row, and saveOptions stores it as
					// the icon name.
					iconDesc[iCon] = img.getDescription();
				}
				else {
					btn.setToolTipText(t_icoS);
					iconDesc[iCon] = "";
				}

			}

		}
		// Cance button command
		else if (event.getActionCommand().equals(CANCEL)) {
			// hide the dialog
			setVisible(false);
		}
		// OK button commannd
		else if (event.getActionCommand().equals(OK)) {
			saveOptions();
			// hide the dialog
			setVisible(false);
		}

		// Filter button command
		else if (event.getActionCommand().equals(FILTER)) {
			// Look for button pressed
			int iCon = 0;
			// Finds the row of the filter button that was pressed, in the same way as the icon
			// search.
			for (; iCon < MAX_NUMBER_OF_CONDITIONS && filterButton[iCon] != event.getSource(); iCon++) {
			}
			;

			GenericQueryDialog.resetLookAndFeel();


			// Puts "env.table" in place of the first "%" of the localized title.
			String title = (titleFilter.replaceFirst("%", new StringBuffer().append(_currEnv).append(".").append(_currTable)
					.toString()));

			GenericQueryDialog qryDia = new GenericQueryDialog(title, CommonSupport.getMainFrame(), false, false, true);

			qryDia.init(_driverID, _currEnv, _currTable);

			// Set the existing filter in case of any
			if (_tableObj.isAdvanced() == false) {
				_tableObj.initAdvancedOptions(MAX_NUMBER_OF_CONDITIONS);
			}
			String cond = _tableObj.getCond(iCon);
			if (cond != null && cond.length() > 1) {
				// Rebuilds the query input as a header naming the environment and alias, followed
				// by the stored condition. For example, with condition "A#endl#B#endl#", splitting
				// gives {"#CDMA.CATCON.E.alias", "A", "B"}, because String.split drops trailing
				// empty strings.
				String queryEnv = (new StringBuffer().append("#CDMA.CATCON.").append(_currEnv).append(".")
						.append(_tableObj.getAlias()).append("#endl#").append(cond).toString());

				// Set the existing filter
				String[] qryTab = queryEnv.split("#endl#");

				try {
					// A ParseException is ignored, so the query dialog then opens with no preset
					// query.
					qryDia.setQuery(qryTab);
				}
				catch (ParseException e) {
				}
			}

			// Show the dialog with the set existing filter

			String[] qry = qryDia.defineQuery(true);
			String s = null;

			// If the query dialog returns null, the row's filter, icon and tip stay unchanged.
			if (qry == null) {
				return;
			}

			// Set the new filter
			cond = "";


			ImageIcon icon = icoFilterN;
			String tip = t_filterN;

			// Elements from index 1 on are joined, each followed by "#endl#", and element 0 (the
			// header) is skipped. For example, {h, "A", "B"} gives "A#endl#B#endl#". A one-element
			// result leaves cond empty but still shows the edit icon.
			int nbcond = qry != null ? qry.length : 0;

			if (nbcond > 0) {
				// Calculate the complete condition
				for (int j = 1; j < nbcond; j++)
					cond = (new StringBuffer().append(cond).append(qry[j]).append("#endl#").toString());

				icon = icoFilterE;
				tip = t_filterE;
			}

			// Put the proper icon and tip
			filterButton[iCon].setIcon(icon);
			filterButton[iCon].setToolTipText(tip);
			// Set the filter to the table settings object
			_tableObj.setCond(iCon, cond);

		}
		// Reset button command
		else if (event.getActionCommand().equals(RESET)) {
			int iCon = 0;
			for (; iCon < MAX_NUMBER_OF_CONDITIONS && resetButton[iCon] != event.getSource(); iCon++) {
			}
			;

			// just charge defualt values for filter

			comboColor[iCon].setSelectedIndex(0);

			filterButton[iCon].setIcon(icoFilterN);
			filterButton[iCon].setToolTipText(t_filterN);

			btnIcon[iCon].setIcon(null);
			btnIcon[iCon].setToolTipText(t_icoS);
			iconDesc[iCon] = "";

			// Clears the row's colour, filter and icon in the widgets and also in the settings
			// object at that position.
			_tableObj.initAdvancedOptionAtPos(iCon);

		}
	}

	/**
	 * Compute position of dialog according to position of the parent component
	 */
	private void computeMyPos(Component comp) {
		// Puts the dialog's top-left corner at the component's screen position, shifted so the
		// dialog fits on screen. For example, on a 1280-wide screen with a 400-wide dialog and the
		// component at x=1000, x becomes 880. Negative coordinates become 0.
		Dimension screenSize = getToolkit().getScreenSize();

		Rectangle rect = getBounds();
		Point pt = comp.getLocationOnScreen();

		if (pt.x < 0)
			pt.x = 0;
		else if ((pt.x + rect.width) > screenSize.width)
			pt.x = (screenSize.width - rect.width);

		if (pt.y < 0)
			pt.y = 0;
		else if ((pt.y + rect.height) > screenSize.height)
			pt.y = (screenSize.height - rect.height);

		setLocation(pt.x, pt.y);
	}

	/**
	 * Extract the environment and table from the title and show the existing advanced options of the table.
	 */
	private void setData(String title) {
		// Figure out the table
		_currEnv = title.substring(title.lastIndexOf(" ") + 1, title.length());
		// The title must end with a word of the form env.table. For example, "Settings ENV.TAB"
		// gives _currEnv "ENV" and _currTable "TAB".
		int dot = _currEnv.indexOf(".");
		_currTable = _currEnv.substring(dot + 1, _currEnv.length());
		_currEnv = _currEnv.substring(0, dot);
		int nbc = 0;

		nbc = _tableObj.getNumberAdvancedOptions();

		// Rows are read in order, and the loop stops at the first slot that has no colour flag, no
		// icon and no condition.
		for (int i = 0; i < nbc; i++) {
			boolean config = _tableObj.isColor(i);
			String icon = _tableObj.getIcon(i);
			String cond = _tableObj.getCond(i);

			if ((config == false) && (icon == null) && (cond == null))
				break;

			String colorStr = _tableObj.getColor(i);
			// The stored colour is a combo index, as saveOptions writes it, so it must lie in
			// 0..26.
			int col = Integer.parseInt(colorStr);
			comboColor[i].setSelectedIndex(col);

			// Conditions longer than one character mark the row as filtered by showing the edit
			// icon.
			if (cond.length() > 1) {
				filterButton[i].setIcon(icoFilterE);
				filterButton[i].setToolTipText(t_filterE);
			}


			// set icon
			if (icon.length() > 1) {
				iconDesc[i] = icon;
				URL uRL = null;
				try {
					// The icon name is appended to the base URL from ExpandSettingRcvMsg, and the
					// name is also used as the ImageIcon description.
					uRL = new URL(new StringBuffer().append(ExpandSettingRcvMsg.getURL()).append(icon).toString());

					ImageIcon cat = new ImageIcon(uRL, icon);
					double imageWidth = cat.getIconWidth();
					double imageHeight = cat.getIconHeight();
					// Icons larger than SIZE are scaled so the longer side becomes 32 and the
					// ratio is kept. For example, 64x32 gives 32x16, and 40x80 gives 16x32. Square
					// icons become 32x32.
					if (imageWidth > SIZE || imageHeight > SIZE) {

						double scaleIm = SIZE;
						double scaleWidth = SIZE;
						double scaleHeight = SIZE;

						if (imageWidth == imageHeight) {
							;
						}
						else if (imageHeight > imageWidth) {
							scaleWidth = (imageWidth * scaleIm) / imageHeight;
						}
						else {
							scaleHeight = (imageHeight * scaleIm) / imageWidth;
						}

						Image myNewImageicon = cat.getImage().getScaledInstance((int) scaleWidth, (int) scaleHeight,
								Image.SCALE_FAST);

						cat = new ImageIcon(myNewImageicon, icon);
					}

					btnIcon[i].setIcon(cat);
					btnIcon[i].setToolTipText(t_icoM);
				}
				catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Save the settings of the dialog into the table settings object
	 */
	private void saveOptions() {
		String opt_request = "";

		for (int i = 0; i < AdvancedSettingDlg.MAX_NUMBER_OF_CONDITIONS; i++) {
			String icon = iconDesc[i];
			String cond = _tableObj.getCond(i);
			// The condition counts only while the button shows the edit icon (an identity check
			// against icoFilterN) and a stored condition exists.
			if (filterButton[i].getIcon() == icoFilterN || cond == null) {
				cond = "";
			}

			// A row is written if any field is set: a non-default colour, an icon or a condition.
			// For example, colour 2 alone gives
			// "#row##value##/value##value#2#/value##value##/value##/row#".
			if ((comboColor[i].getSelectedIndex() >= 1) || (icon.length() >= 1) || (cond.length() >= 1)) {
				opt_request = new StringBuffer().append(opt_request).append(rowMarker).append(valueMarker).append(cond)
						.append(endValueMarker).append(valueMarker).append(comboColor[i].getSelectedIndex())
						.append(endValueMarker).append(valueMarker).append(icon).append(endValueMarker).append(endRowMarker)
						.toString();
			}
		}

		// Options are replaced as a whole. An empty string means no advanced rows.
		_tableObj.setOptions(opt_request);
	}

	/**
	 * The renderer class of the combobox
	 */
	static class MyColorRenderer extends JLabel implements ListCellRenderer {
		private final AdvancedSettingDlg dialog;

		/**
		 * Constructor
		 */
		public MyColorRenderer(AdvancedSettingDlg dialog) {
			this.dialog = dialog;
			setOpaque(true);
		}

		/**
		 * The function to determine what the compoment is in list.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The value is the Integer index from the combo model. The text comes from column 0 of
			// _lstColor, and the icon is the matching cached swatch.
			int select = ((Integer) value).intValue();

			ImageIcon img = _lstImgColor[select];
			setText(_lstColor[select][0].toString());
			setIcon(img);

			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

			return this;
		}
	}

	/**
	 * Each row holds a display name and a code. For rows 2 and up, the code builds the property
	 * key "Color-<code>" read by initRefColor.
	 */
	private static Object[][] _lstColor = { { "Default", "0" }, { "White", "3" }, { "Red", "4" }, { "Green", "5" },
			{ "Blue", "6" }, { "Yellow", "7" }, { "Grey 10", "10" }, { "Grey 16", "16" }, { "Grey 22", "22" },
			{ "Red 25", "25" }, { "Red 31", "31" }, { "Red 37", "37" }, { "Green 40", "40" }, { "Green 46", "46" },
			{ "Green 52", "52" }, { "Blue 55", "55" }, { "Blue 61", "61" }, { "Blue 67", "67" }, { "Yellow 70", "70" },
			{ "Yellow 76", "76" }, { "Yellow 82", "82" }, { "Violet 85", "85" }, { "Violet 91", "91" },
			{ "Violet 97", "97" }, { "Cyan 100", "100" }, { "Cyan 106", "106" }, { "Cyan 112", "112" } };


	/**
	 * Action commands and localized strings
	 */
	private String RESET = "a";
	private String FILTER = "b";
	private String COLOR = "c";
	private String ICON = "d";
	private String OK = "g";
	private String CANCEL = "h";

	private String b_ico = VPM1SettingsPSNLanguage.getWidgetsString("b_icon");
	private String t_icoS = VPM1SettingsPSNLanguage.getWidgetsString("b_iconSel.tip");
	private String t_icoM = VPM1SettingsPSNLanguage.getWidgetsString("b_iconMod.tip");
	private String b_ok = VPM1SettingsPSNLanguage.getWidgetsString("b_ok");
	private String b_clo = VPM1SettingsPSNLanguage.getWidgetsString("b_cancel");

	private String b_reset = VPM1SettingsPSNLanguage.getWidgetsString("b_reset");
	private String t_reset = VPM1SettingsPSNLanguage.getWidgetsString("b_reset.tip");
	private String b_filter = VPM1SettingsPSNLanguage.getWidgetsString("b_filter");
	private String t_filterN = VPM1SettingsPSNLanguage.getWidgetsString("b_filterNew.tip");
	private String t_filterE = VPM1SettingsPSNLanguage.getWidgetsString("b_filterEdit.tip");
	private String l_iconDlgTitle = VPM1SettingsPSNLanguage.getWidgetsString("l_iconDlgTitle");
	private String titleFilter = VPM1SettingsPSNLanguage.getWidgetsString("l_settingsPSNFilterAdvancedDlgTitle");
	private ImageIcon icoRset = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1QueryReset.gif"));
	private ImageIcon icoFilterN = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1QueryNew.gif"));
	private ImageIcon icoFilterE = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1QueryEdit.gif"));


	/**
	 * Image colors from the text background
	 */
	private static ImageIcon[] _lstImgColor = null;

	/**
	 * load color from text background, and save
	 */
	private void initRefColor() {
		// The swatches are static and built once, then shared by every later dialog.
		if (_lstImgColor != null) {
			// second call !
			return;
		}

		// extract the color from the text background
		int size = _lstColor.length;

		int[] lstColor = new int[size];

		// load colors rgb from the properties
		try {
			ExtendedProperties p = new ExtendedProperties("TextBackground.properties");

			String str = "Color-";

			// Rows 0 and 1 come from image files, so only rows 2 and up are read from the
			// properties. If an exception occurs, the entries it did not reach keep the value 0.
			for (int j2 = 2; j2 < size; j2++) {
				String myOtherString = p.getProperty(new StringBuffer().append(str).append(_lstColor[j2][1]).toString());

				// Parses three floats between "{", the commas and "}". For example, "{1.0,0.5,0}"
				// gives ARGB 0xFF000000 | 255<<16 | 127<<8 | 0, which is 0xFFFF7F00. The (int)
				// cast truncates 127.5 to 127.
				String sRouge = myOtherString.substring(myOtherString.indexOf("{") + 1, myOtherString.indexOf(","));
				String sVert = myOtherString.substring(myOtherString.indexOf(",") + 1, myOtherString.lastIndexOf(","));
				String sBleu = myOtherString.substring(myOtherString.lastIndexOf(",") + 1, myOtherString.indexOf("}"));
				int rgb = 0xFF000000 | ((int) (Float.parseFloat(sRouge) * 255) << 16)
						| ((int) (Float.parseFloat(sVert) * 255) << 8) | (int) (Float.parseFloat(sBleu) * 255);
				lstColor[j2] = rgb;
			}

		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}

		_lstImgColor = new ImageIcon[size];


		// Only the white swatch image is used as a template. Its opaque white pixels are
		// recoloured for each later row.
		_lstImgColor[0] = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPMdefault.gif"));
		_lstImgColor[1] = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPMwhite.gif"));


		Image img = _lstImgColor[1].getImage();
		int iw = _lstImgColor[1].getIconWidth();
		int ih = _lstImgColor[1].getIconHeight();
		int nbp = iw * ih;

		// grab data from image
		int[] dataCross = new int[nbp];

		// Copies the white image's pixels into dataCross row by row. An interruption is ignored,
		// and the array is used as it stands.
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, iw, ih, dataCross, 0, iw);
		try {
			grabber.grabPixels();
		}
		catch (InterruptedException ex) {
		}

		// search the blanc in image
		Vector lstBlanc = new Vector();


		// Remember the positions of the white pixels
		for (int i = 0; i < nbp; i++) {
			// Only fully opaque white pixels (0xffffffff) are recorded. Their positions are found
			// once, then reused for every colour.
			if (dataCross[i] == 0xffffffff) {
				lstBlanc.addElement(new Integer(i));
			}
		}
		int nbBlanc = lstBlanc.size();


		// change color for the maps of icons
		for (int j3 = 2; j3 < size; j3++) {
			for (int i = 0; i < nbBlanc; i++) {
				// Each pass overwrites the same white positions, so the shared buffer needs no
				// reset between colours.
				dataCross[((Integer) lstBlanc.elementAt(i)).intValue()] = lstColor[j3];
			}
			Image img2 = createImage(new MemoryImageSource(iw, ih, dataCross, 0, iw));
			_lstImgColor[j3] = new ImageIcon(img2);
		}
	}


	/**
	 * Build the image of the default color from the default color of the table.
	 */
	private void setDefaultColor() {
		// Depends on initRefColor having built the cache.
		if (_lstImgColor == null) {
			return;
		}

		Image img = _lstImgColor[1].getImage();
		int iw = _lstImgColor[1].getIconWidth();
		int ih = _lstImgColor[1].getIconHeight();
		int nbp = iw * ih;

		// grab data from image
		int[] dataCross = new int[nbp];

		PixelGrabber grabber = new PixelGrabber(img, 0, 0, iw, ih, dataCross, 0, iw);
		try {
			grabber.grabPixels();
		}
		catch (InterruptedException ex) {
		}

		// search the blanc in image

		for (int i = 0; i < nbp; i++) {
			if (dataCross[i] == 0xffffffff) {
				// Recolours the template's white pixels with the table's default colour. The
				// result replaces swatch 0 in the static array, so later dialogs also see it.
				dataCross[i] = _tableObj.getDefaultColor();
			}
		}

		Image img2 = createImage(new MemoryImageSource(iw, ih, dataCross, 0, iw));
		_lstImgColor[0] = new ImageIcon(img2);
	}
}
