/*
 * Builds the quick import dialog's widgets and layout without attaching any behavior. The content
 * pane is a four-row GridBag grid: an options row with an overwrite checkbox and a read-only
 * mappings path, an import-files table with Add, Remove and Clear buttons, an attributes scroll
 * area with Load, Save and Clear buttons, and a bottom row with Import and Done. Every component
 * is kept in a protected field, so subclasses or classes in the same package can fill the table,
 * put rows into the attributes panel and register listeners after construction.
 */
package com.lanvebex.vpm1.query.quickimport.gui.form;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class QuickImportForm extends JDialog {

	/**
	 * Provides GUI Components for Quick Import Dialog Window
	 */
	public QuickImportForm(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * Creates every component before any panel is configured, so later blocks can place any field
	 * in any panel. Each call replaces all the fields, so it is meant to run once, from the
	 * constructor.
	 */
	private void initComponents() {
		_quickImportPane = new JPanel();
		_mappingsFileText = new JTextField();
		_mappingsFileLabel = new JLabel();
		_overwriteLabel = new JLabel();
		_overwriteCheckBox = new JCheckBox();
		_inputFilePane = new JPanel();
		_inputFileSPane = new JScrollPane();
		_inputFileList = new JTable();
		_fileAddButton = new OvalButton();
		_fileRemoveButton = new OvalButton();
		_fileClearButton = new OvalButton();
		_attrMappingPane = new JPanel();
		_attrMappingSPane = new JScrollPane();
		_attrMappingCont = new JPanel();
		_mappingsSaveButton = new OvalButton();
		_mappingsLoadButton = new OvalButton();
		_mappingsClearButton = new OvalButton();
		_bottomPane = new JPanel();
		_doneButton = new OvalButton();
		_importButton = new OvalButton();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Rows 0 to 3 of this grid hold the options, files, attributes and bottom panels; only the
		// files and attributes rows get vertical weight.
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		//======== _quickImportPane ========
		{
			// Inside the options panel, column 0 holds the overwrite label, 1 the checkbox, 2 the
			// mappings label, and 3 to 4 the path field; each spans two grid rows, so the row
			// shares one height.
			_quickImportPane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), "Options"));
			_quickImportPane.setLayout(new GridBagLayout());

			//---- _mappingsFileText ----
			_mappingsFileText.setEditable(false);
			// Since the field is not editable, the path shown can change only through setText
			// calls; it starts as the literal text "path".
			_mappingsFileText.setText("path");
			{
				GridBagConstraints c4 = new GridBagConstraints();
				c4.gridx = 3;
				c4.gridy = 0;
				c4.gridwidth = 2;
				c4.gridheight = 2;
				c4.fill = GridBagConstraints.HORIZONTAL;
				// This field carries the panel's largest horizontal weight, so it takes most of
				// any extra width and the labels keep their preferred size.
				c4.weightx = 1.0;
				c4.insets = new Insets(5, 5, 5, 5);
				_quickImportPane.add(_mappingsFileText, c4);
			}

			//---- _mappingsFileLabel ----
			_mappingsFileLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			// The HTML br tag splits the label over two lines so it stays narrow beside the path
			// field.
			_mappingsFileLabel.setText("<html>Mappings<br>File:</html>");
			{
				GridBagConstraints c1 = new GridBagConstraints();
				c1.gridx = 2;
				c1.gridy = 0;
				c1.gridheight = 2;
				c1.fill = GridBagConstraints.HORIZONTAL;
				c1.anchor = GridBagConstraints.EAST;
				c1.insets = new Insets(5, 10, 5, 5);
				_quickImportPane.add(_mappingsFileLabel, c1);
			}

			//---- _overwriteLabel ----
			_overwriteLabel.setText("<html>Overwrite<br>Existing<br>Data:</html>");
			{
				GridBagConstraints c2 = new GridBagConstraints();
				c2.gridx = 0;
				c2.gridy = 0;
				c2.gridheight = 2;
				c2.anchor = GridBagConstraints.WEST;
				_quickImportPane.add(_overwriteLabel, c2);
			}

			//---- _overwriteCheckBox ----
			_overwriteCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
			{
				GridBagConstraints c3 = new GridBagConstraints();
				c3.gridx = 1;
				c3.gridy = 0;
				c3.gridheight = 2;
				c3.anchor = GridBagConstraints.WEST;
				// The small weight lets the checkbox column grow a little when the dialog widens,
				// far less than the path field's 1.0.
				c3.weightx = 0.1;
				_quickImportPane.add(_overwriteCheckBox, c3);
			}
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			// With no weighty, the options panel keeps its preferred height when the dialog is
			// resized taller.
			contentPane.add(_quickImportPane, c);
		}

		//======== _inputFilePane ========
		{
			_inputFilePane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), "Import Files"));
			_inputFilePane.setLayout(new GridBagLayout());

			//======== _inputFileSPane ========
			{

				//---- _inputFileList ----
				_inputFileList.setModel(new DefaultTableModel(
						new Object[][] {
						},
						new String[] {
								"Number", "Path", "Status"
						}
						) {
					Class[] types = new Class [] {
							Integer.class, String.class, String.class
					};
					boolean[] canEdit = new boolean [] {
							false, false, false
					};

					public Class getColumnClass(int columnIndex) {
						// Reporting Integer for Number lets JTable use its number renderer for
						// that column; columnIndex must be 0 to 2, because both arrays have three
						// entries.
						return types [columnIndex];
					}
					public boolean isCellEditable(int rowIndex, int columnIndex) {
						// All cells are read-only, so the user cannot edit the table; rows change
						// only through the model.
						return canEdit [columnIndex];
					}
				});
				// A width change is spread over all three columns instead of only the last one.
				_inputFileList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				_inputFileList.setGridColor(Color.gray);
				_inputFileList.setOpaque(false);
				_inputFileList.setShowHorizontalLines(false);
				_inputFileList.setShowVerticalLines(false);
				// With column dragging turned off, view column order always matches model column
				// order, so view indices can be used as model indices.
				_inputFileList.getTableHeader().setReorderingAllowed(false);
				_inputFileSPane.setViewportView(_inputFileList);
			}
			{
				GridBagConstraints c5 = new GridBagConstraints();
				c5.gridx = 0;
				c5.gridy = 0;
				// Spanning three rows lets the table sit beside all three buttons in column 1.
				c5.gridheight = 3;
				c5.fill = GridBagConstraints.BOTH;
				c5.anchor = GridBagConstraints.NORTH;
				c5.weightx = 1.0;
				_inputFilePane.add(_inputFileSPane, c5);
			}

			//---- _fileAddButton ----
			_fileAddButton.setText("Add");
			{
				GridBagConstraints c6 = new GridBagConstraints();
				c6.gridx = 1;
				c6.gridy = 0;
				c6.fill = GridBagConstraints.HORIZONTAL;
				c6.anchor = GridBagConstraints.SOUTH;
				// Add, Remove and Clear each have weighty 0.3, so they share extra height equally.
				// Add is anchored SOUTH and Clear NORTH, so the buttons stay grouped around
				// Remove.
				c6.weighty = 0.3;
				_inputFilePane.add(_fileAddButton, c6);
			}

			//---- _fileRemoveButton ----
			_fileRemoveButton.setText("Remove");
			{
				GridBagConstraints c7 = new GridBagConstraints();
				c7.gridx = 1;
				c7.gridy = 1;
				c7.fill = GridBagConstraints.HORIZONTAL;
				c7.weighty = 0.3;
				_inputFilePane.add(_fileRemoveButton, c7);
			}

			//---- _fileClearButton ----
			_fileClearButton.setText("Clear");
			{
				GridBagConstraints c8 = new GridBagConstraints();
				c8.gridx = 1;
				c8.gridy = 2;
				c8.fill = GridBagConstraints.HORIZONTAL;
				c8.anchor = GridBagConstraints.NORTH;
				c8.weighty = 0.3;
				_inputFilePane.add(_fileClearButton, c8);
			}
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			// Together with the attributes panel's 0.7, extra height splits 1 to 7. For example,
			// 80 extra pixels give 10 to the files and 70 to the attributes.
			c.weighty = 0.1;
			contentPane.add(_inputFilePane, c);
		}

		//======== _attrMappingPane ========
		{
			_attrMappingPane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), "Attributes"));
			_attrMappingPane.setLayout(new GridBagLayout());

			//======== _attrMappingSPane ========
			{
				// Removing the scroll pane's border avoids a second frame inside the titled
				// border.
				_attrMappingSPane.setBorder(null);

				//======== _attrMappingCont ========
				{
					// The container starts empty; anything added to it later scrolls inside
					// _attrMappingSPane.
					_attrMappingCont.setLayout(new GridBagLayout());
				}
				_attrMappingSPane.setViewportView(_attrMappingCont);
			}
			{
				GridBagConstraints c9 = new GridBagConstraints();
				c9.gridx = 0;
				c9.gridy = 0;
				c9.gridheight = 3;
				c9.fill = GridBagConstraints.BOTH;
				c9.anchor = GridBagConstraints.NORTH;
				c9.weightx = 1.0;
				c9.weighty = 1.0;
				_attrMappingPane.add(_attrMappingSPane, c9);
			}

			//---- _mappingsSaveButton ----
			_mappingsSaveButton.setText("Save...");
			{
				GridBagConstraints c10 = new GridBagConstraints();
				c10.gridx = 1;
				// Save sits in row 1, below Load in row 0, even though Save is added first.
				c10.gridy = 1;
				c10.fill = GridBagConstraints.HORIZONTAL;
				c10.weighty = 0.3;
				_attrMappingPane.add(_mappingsSaveButton, c10);
			}

			//---- _mappingsLoadButton ----
			_mappingsLoadButton.setText("Load...");
			{
				GridBagConstraints c11 = new GridBagConstraints();
				c11.gridx = 1;
				c11.gridy = 0;
				c11.fill = GridBagConstraints.HORIZONTAL;
				c11.anchor = GridBagConstraints.SOUTH;
				c11.weighty = 0.3;
				_attrMappingPane.add(_mappingsLoadButton, c11);
			}

			//---- _mappingsClearButton ----
			_mappingsClearButton.setText("Clear");
			{
				GridBagConstraints c12 = new GridBagConstraints();
				c12.gridx = 1;
				c12.gridy = 2;
				c12.fill = GridBagConstraints.HORIZONTAL;
				c12.anchor = GridBagConstraints.NORTH;
				c12.weighty = 0.3;
				_attrMappingPane.add(_mappingsClearButton, c12);
			}
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 2;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			c.weighty = 0.7;
			// A one-pixel left inset shifts this panel slightly relative to the panels above it.
			c.insets = new Insets(0, 1, 0, 0);
			contentPane.add(_attrMappingPane, c);
		}

		//======== _bottomPane ========
		{
			_bottomPane.setLayout(new GridBagLayout());

			//---- _doneButton ----
			_doneButton.setText("Done");
			{
				GridBagConstraints c14 = new GridBagConstraints();
				c14.gridx = 3;
				c14.anchor = GridBagConstraints.EAST;
				// Done's weight of 100 against Import's 500 splits extra width 1 to 5 between
				// their columns. For example, 600 spare pixels give 500 to Import's column and 100
				// to Done's. Both buttons are anchored EAST.
				c14.weightx = 100.0;
				c14.insets = new Insets(5, 5, 5, 5);
				_bottomPane.add(_doneButton, c14);
			}

			//---- _importButton ----
			_importButton.setText("Import");
			{
				GridBagConstraints c13 = new GridBagConstraints();
				c13.gridx = 1;
				c13.anchor = GridBagConstraints.EAST;
				c13.weightx = 500.0;
				c13.insets = new Insets(5, 5, 5, 5);
				_bottomPane.add(_importButton, c13);
			}
		}
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 3;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.NORTH;
			c.weightx = 1.0;
			contentPane.add(_bottomPane, c);
		}
		// Must run after every add, because it sizes the dialog from the preferred sizes of the
		// finished layout.
		pack();
	}

	/**
	 * These fields are assigned only in initComponents; they are protected so other code can wire
	 * the dialog's behavior.
	 */
	protected JPanel _quickImportPane;
	protected JTextField _mappingsFileText;
	protected JLabel _mappingsFileLabel;
	protected JLabel _overwriteLabel;
	protected JCheckBox _overwriteCheckBox;
	protected JPanel _inputFilePane;
	protected JScrollPane _inputFileSPane;
	protected JTable _inputFileList;
	protected OvalButton _fileAddButton;
	protected OvalButton _fileRemoveButton;
	protected OvalButton _fileClearButton;
	protected JPanel _attrMappingPane;
	protected JScrollPane _attrMappingSPane;
	protected JPanel _attrMappingCont;
	protected OvalButton _mappingsSaveButton;
	protected OvalButton _mappingsLoadButton;
	protected OvalButton _mappingsClearButton;
	protected JPanel _bottomPane;
	protected OvalButton _doneButton;
	protected OvalButton _importButton;
}
