/*
 * Quick import dialog that ties a file table, an attribute mapping pane and mapping load/save
 * controls to a shared importer and attribute manager. Every button press goes through
 * actionPerformed, which picks a branch by event source and then recomputes whether Import is
 * enabled. Selecting a file row asks the importer to set and check that file's attribute values
 * and shows them in the pane. Import checks all files first, stopping at the first failure, then
 * runs the importer and reports the outcome as a message. Labels and message strings are loaded
 * once by localize() at construction.
 */
package com.lanvebex.vpm1.query.quickimport.gui;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.query.quickimport.AttributeManager;
import com.lanvebex.vpm1.query.quickimport.FileTableModel;
import com.lanvebex.vpm1.query.quickimport.ImportFile;
import com.lanvebex.vpm1.query.quickimport.QuickImport;
import com.lanvebex.vpm1.query.quickimport.gui.form.QuickImportForm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the main UI component of quick import. It is the dialog that contains all required components.
 */
public class QuickImportDialog extends QuickImportForm
	implements ActionListener, ListSelectionListener, ChangeListener
{
	private FileTableModel _fileTableModel;
	private QuickImport _importer;
	/**
	 * Shares _attrMgr with this dialog, so template loads and clears done here appear in the pane
	 * after updateAttributeStatus().
	 */
	private AttrPane _attrPane;
	private AttributeManager _attrMgr;

	/**
	 * Titles for the file dialogs, set only in localize().
	 */
	private String t_importFile;
	private String t_loadMappings;
	private String t_saveMappings;

	/**
	 * Failure texts here are used as prefixes, with the exception message appended.
	 */
	private String msg_mapSaveFailed;
	private String msg_mapLoadFailed;
	private String msg_mapInvalid;
	private String msg_invalidValue;
	private String msg_importSuccess;
	private String msg_importPartial;
	private String msg_importFailed;

	/**
	 * Creates a dialog that contains the quick import UI components.
	 *
	 * @param owner the parent frame
	 * @param modal is the dialog modal
	 * @param fileTableModel "File table model" containing all required columns
	 * @param attrMgr "Attribute manager" to hold mapping parameters
	 * @param attrValueDialog "Template editor dialog" for building function trees
	 * @param importer "Quick import" to maintain and access the import files and parameters
	 */
	public QuickImportDialog(
		Frame owner,
		boolean modal,
		FileTableModel fileTableModel,
		AttributeManager attrMgr,
		TemplateEditorDialog attrValueDialog,
		QuickImport importer)
	{
		super(owner,modal);
		setLocationRelativeTo(owner);

		// The same AttributeManager instance is used by this dialog, by AttrPane and for
		// updateButtons' fill check.
		_fileTableModel = fileTableModel;
		_attrMgr = attrMgr;
		_importer = importer;

		// Set up attr pane:
		_attrPane = new AttrPane(_attrMappingCont,this,_attrMgr,attrValueDialog);

		// Set up file table:
		_inputFileList = new FileTable(fileTableModel);
		_inputFileSPane.setViewportView(_inputFileList);

		Dimension dim = _inputFileList.getPreferredScrollableViewportSize();
		// The viewport is fixed at five rows high; for example, a row height of 16 gives 80
		// pixels, and the width is kept as computed.
		dim.height = _inputFileList.getRowHeight() * 5;
		_inputFileList.setPreferredScrollableViewportSize(dim);
		_inputFileList.setShowGrid(false);

		// Equal min, preferred and max widths lock column 0 at 30 pixels.
		_inputFileList.getColumnModel().getColumn(0).setMinWidth(30);
		_inputFileList.getColumnModel().getColumn(0).setPreferredWidth(30);
		_inputFileList.getColumnModel().getColumn(0).setMaxWidth(30);

		// Column 1 holds the file path, which the add branch compares against; its large preferred
		// and max widths let it take the leftover width.
		_inputFileList.getColumnModel().getColumn(1).setMinWidth(100);
		_inputFileList.getColumnModel().getColumn(1).setPreferredWidth(10000);
		_inputFileList.getColumnModel().getColumn(1).setMaxWidth(10000);

		// Column 2 is locked at 70 pixels the same way as column 0.
		_inputFileList.getColumnModel().getColumn(2).setMinWidth(70);
		_inputFileList.getColumnModel().getColumn(2).setPreferredWidth(70);
		_inputFileList.getColumnModel().getColumn(2).setMaxWidth(70);

		_inputFileList.getSelectionModel().addListSelectionListener(this);
		// Single selection lets valueChanged rely on getSelectedRow() alone.
		_inputFileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Add listeners:
		_fileAddButton.addActionListener(this);
		// All buttons share this one listener, and actionPerformed tells them apart by reference.
		_fileRemoveButton.addActionListener(this);
		_fileClearButton.addActionListener(this);
		_mappingsLoadButton.addActionListener(this);
		_mappingsSaveButton.addActionListener(this);
		_mappingsClearButton.addActionListener(this);
		_importButton.addActionListener(this);
		_doneButton.addActionListener(this);

		// Runs after the components exist, because it sets their texts and fills the message
		// fields used by later handlers.
		localize();
	}

	/**
	 * Perform visual feedback for all button presses.
	 *
	 * @param event Event that contains information about the performed action.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();

		if (src == _fileAddButton)
		{
			JFileChooser fileDialog = new JFileChooser();
			fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileDialog.setMultiSelectionEnabled(true);
			fileDialog.setDialogTitle(t_importFile);

			if (fileDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				File[] files = fileDialog.getSelectedFiles();

				// Read once before the loop, so each chosen file is compared only with rows that
				// existed before this selection.
				int rowCount = _fileTableModel.getRowCount();
				for (int i = 0; i < files.length; i++)
				{
					String filePath = files[i].getPath();

					// Check if file has already been added:

					boolean fileExists = false;
					for (int r = 0; r < rowCount; r++)
					{
						// Exact string comparison, so the same file given by a different path
						// string would be added again.
						if (filePath.equals(_fileTableModel.getValueAt(r,1)))
						{
							fileExists = true;
							break;
						}
 					}

					if (!fileExists) _fileTableModel.addFile(filePath);
				}
			}
		}
		else if (src == _fileRemoveButton)
		{
			int row = _inputFileList.getSelectedRow();
			// getSelectedRow() returns -1 when nothing is selected, and then nothing is removed.
			if (row >= 0) _fileTableModel.removeFileAt(row);
		}
		else if (src == _fileClearButton)
		{
			_fileTableModel.removeAllFiles();
		}
		else if (src == _mappingsLoadButton)
		{
			FileDialog fileDialog =
				BrowserServices.getBrowserServices().newFileDialog(
					CommonSupport.getMainFrame(), t_loadMappings, FileDialog.LOAD);

			// When no dialog is returned, the press only refreshes the buttons.
			if (fileDialog != null)
			{
				fileDialog.setFile("*.impmap");
				fileDialog.setVisible(true);

				// getFile() returns null when the user cancels, which skips the load.
				String selectedFile = fileDialog.getFile();
				fileDialog.setVisible(false);

				if (selectedFile != null)
				{
					File file = new File(fileDialog.getDirectory(), selectedFile);
					// The path is shown only when loading did not throw. Mappings that load but
					// are invalid still count as success here.
					if (loadTemplates(file))
						_mappingsFileText.setText(file.getPath());
					else
						_mappingsFileText.setText("");
				}
			}
		}
		else if (src == _mappingsSaveButton)
		{
			FileDialog fileDialog =
				BrowserServices.getBrowserServices().newFileDialog(
					CommonSupport.getMainFrame(), t_saveMappings, FileDialog.SAVE);

			if (fileDialog != null)
			{
				fileDialog.setFile("*.impmap");
				fileDialog.setVisible(true);

				String selectedFile = fileDialog.getFile();
				fileDialog.setVisible(false);

				if (selectedFile != null)
				{
					File file = new File(fileDialog.getDirectory(), selectedFile);
					// On a failed save the field is cleared, so it never names a file that was not
					// written.
					if (saveTemplates(file))
						_mappingsFileText.setText(file.getPath());
					else
						_mappingsFileText.setText("");
				}
			}
		}
		else if (src == _mappingsClearButton)
		{
			clearTemplates();
			_mappingsFileText.setText("");
		}
		else if (src == _doneButton)
		{
			// Done only hides the dialog, so the file list and mappings stay for the next showing.
			setVisible(false);
		}
		else if (src == _importButton)
		{
			doImport();
		}

		// Runs after every branch, because each one can change the file count or the fill status.
		updateButtons();
	}

	/**
	 * Perform visual feedback when the fill status of the attribute mapping panes changes.
	 *
	 * @param event Event that contains information about the state change.
	 */
	public void stateChanged(ChangeEvent event)
	{
		Object src = event.getSource();
		if (src == _attrPane)
		{
			// Clearing the selection fires valueChanged with row -1, which hides the attribute
			// values.
			_inputFileList.clearSelection();
		}
		else if (src instanceof AttrLine)
		{
			// A change in one mapping line can change the fill status that gates Import.
			updateButtons();
		}
	}

	/** Initializes all components, template buttons, and file pane. */
	public void init()
	{
		_mappingsFileText.setText("");
		_attrPane.init();
		// Packs after the pane is initialized so that its contents are included in the dialog
		// size.
		pack();
		updateButtons();
	}

	/** Deselects all element from the file pane and clears all selections from all template buttons. */
	public void clearSelections()
	{
		_inputFileList.clearSelection();
		_attrPane.clearTemplateSelection();
	}

	private boolean saveTemplates(File file)
	{
		try
		{
			_attrMgr.saveTemplates(file);
		}
		catch (IOException e)
		{
			// Code 1 is the same severity this class passes for every failure report.
			CommonSupport.sendNonAckMessage(1, msg_mapSaveFailed + e.getMessage());
			return false;
		}
		return true;
	}

	private boolean loadTemplates(File file)
	{
		try
		{
			// Hides the selected file's values before the templates behind them are replaced.
			_inputFileList.clearSelection();
			boolean retVal = _attrMgr.loadTemplates(file);
			_attrPane.updateAttributeStatus();
			// A false result means the file was read but its mappings are invalid: this gives a
			// warning and still returns true.
			if (!retVal) CommonSupport.sendNonAckMessage(0, msg_mapInvalid);
			return true;
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1, msg_mapLoadFailed + e.getMessage());
			return false;
		}
	}

	private void clearTemplates()
	{
		// The selection is cleared first, as in loadTemplates, before the templates change.
		_inputFileList.clearSelection();
		_attrMgr.clearTemplates();
		_attrPane.updateAttributeStatus();
	}

	/**
	 * Updates the attribute values and button availability when a new file is selected in the file list.
	 *
	 * @param event Event that contains information about the selected file.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Skips the intermediate events fired while a selection is still being dragged, so each
		// row is checked once.
		if (event.getValueIsAdjusting()) return;

		int selectedRow = _inputFileList.getSelectedRow();

		if (selectedRow == -1)
		{
			_attrPane.showAttributeValue(false);
		}
		else
		{
			ImportFile selectedImportFile = _fileTableModel.getFileAt(selectedRow);

			// The result is ignored here. doImport repeats the check for every file before
			// importing.
			_importer.setAndCheckAttributeValueFor(selectedImportFile);

			_attrPane.showAttributeValue(true);
		}
	}

	private void doImport()
	{
		ImportFile[] files = _fileTableModel.getAllFiles();
		// An empty list returns quietly. updateButtons keeps Import disabled in that case anyway.
		if (files.length == 0) return;

		// Example: with three files where the second fails, row 1 is selected and the message is
		// sent before any import starts. Selecting the row also shows that file's values through
		// valueChanged.
		for (int i = 0; i < files.length; i++)
		{
			if (!_importer.setAndCheckAttributeValueFor(files[i]))
			{
				CommonSupport.sendNonAckMessage(1, msg_invalidValue);
				_inputFileList.setRowSelectionInterval(i, i);
				return;
			}
		}

		try
		{
			boolean overwrite = _overwriteCheckBox.isSelected();

			// A false result means a partial import and is reported with warning code 0. A thrown
			// exception is reported as a failure with its message.
			boolean success = _importer.doImport(overwrite);
	
			if (success)
			{
				CommonSupport.sendNonAckMessage(2, msg_importSuccess);
			}
			else
			{
				CommonSupport.sendNonAckMessage(0, msg_importPartial);
			}
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1, msg_importFailed + e.getMessage());
		}
	}

	private void updateButtons()
	{
		// Import is enabled only when the mappings are filled and at least one file is listed.
		_importButton.setEnabled(_attrMgr.getFillStatus() && (_fileTableModel.getRowCount() > 0));
	}

	/**
	 * Resets the look and feel for this UI component.
	 */
	public static void resetLookAndFeel()
	{
		// Static, so it can be called without a dialog instance.
		VPMLandFSettings.resetLookAndFeel();
	}

	/**
	 * Loads the required language resources for this locale.
	 */
	private void localize()
	{
		_inputFileSPane.setBorder(new LineBorder(Color.GRAY, 1, true));
		_attrMappingSPane.setBorder(new LineBorder(Color.GRAY, 1, true));

		// Keeps the horizontal bar visible so that wide mapping lines can still be scrolled.
		_attrMappingSPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		setTitle(QILang.getWgtString("t_quickImport"));

		((TitledBorder) _quickImportPane.getBorder()).setTitle(QILang.getWgtString("t_options"));

		_mappingsFileText.setText("");
		_mappingsFileLabel.setText(QILang.getWgtString("l_mappingsFile"));
		_overwriteLabel.setText(QILang.getWgtString("l_overwrite"));

		((TitledBorder) _inputFilePane.getBorder()).setTitle(QILang.getWgtString("t_importFiles"));
		_fileAddButton.setText(QILang.getWgtString("b_fileAdd"));
		_fileRemoveButton.setText(QILang.getWgtString("b_fileRemove"));
		_fileClearButton.setText(QILang.getWgtString("b_fileClear"));

		((TitledBorder) _attrMappingPane.getBorder()).setTitle(QILang.getWgtString("t_mappings"));

		_mappingsLoadButton.setText(QILang.getWgtString("b_mappingsLoad"));
		_mappingsSaveButton.setText(QILang.getWgtString("b_mappingsSave"));
		_mappingsClearButton.setText(QILang.getWgtString("b_mappingsClear"));

		_doneButton.setText(QILang.getWgtString("b_done"));
		_importButton.setText(QILang.getWgtString("b_import"));

		// Stored for the file dialogs opened later in actionPerformed.
		t_importFile = QILang.getWgtString("t_importFile");
		t_loadMappings = QILang.getWgtString("t_loadMappings");
		t_saveMappings = QILang.getWgtString("t_saveMappings");

		// Stored for the message reports in the save, load and import methods.
		msg_mapSaveFailed = QILang.getMsgString("msg_mapSaveFailed");
		msg_mapLoadFailed = QILang.getMsgString("msg_mapLoadFailed");
		msg_mapInvalid = QILang.getMsgString("msg_mapInvalid");
		msg_invalidValue = QILang.getMsgString("msg_invalidValue");
		msg_importSuccess = QILang.getMsgString("msg_importSuccess");
		msg_importPartial = QILang.getMsgString("msg_importPartial");
		msg_importFailed = QILang.getMsgString("msg_importFailed");
	}
}
