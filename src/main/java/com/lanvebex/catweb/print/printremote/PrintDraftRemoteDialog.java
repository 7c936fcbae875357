/*
 * Shows a dialog for choosing a remote printer for the selected draft documents. It holds a
 * PrintDraftTree of printers, a filter text field and Default, Print and Close buttons. Typing a
 * filter refilters the tree and disables Print. Tree selections come back through
 * processPrintersEvent, which records the printer and either enables Print or prints at once.
 * Printing first copies plot options from the command's main dialog into the Scene2DManager, then
 * hands the printer and the documents given to setSelectedDocuments to the command. getImageInfo
 * reports the first selected document's size and center.
 */
package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.event.PrintersEvent;
import com.lanvebex.catweb.base.event.PrintersListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet2D.documents.Scene2DManager;
import com.lanvebex.catweb.catlet2D.model.PrinterIDLNls;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;

public class PrintDraftRemoteDialog extends CATletDialog implements ActionListener, PrintersListener, TextListener,
		WindowListener {
	private static Trace _PRTrace = Trace.getInstance("PrintRemote");
	private PrintDraftCommand printDraftCommand = null;
	private PrintDraftTree printersTree = null;
	/**
	 * Set only by processPrintersEvent; it goes back to null when the tree reports a deselection
	 * (state 1).
	 */
	private PrinterIDLNls selectedPrinter = null;
	private Scene2DManager manager = null;
	/**
	 * Stored by setSelectedDocuments. While it is null, printChoice only closes the dialog and
	 * getImageInfo returns null; getImageInfo reads element 0 only.
	 */
	private DocumentNode selectedDocuments[] = null;
	private ModellerPanel modellerPanel;
	private Frame parentFrame = null;
	/**
	 * The label strings are static, so they are loaded by the first init of any instance and then
	 * shared by all later dialogs.
	 */
	private static boolean _init_static_string = true;
	private static String printStr;
	private static String closeStr;
	private static String defaultStr;
	private static String printerStr;
	private static String optionsStr;
	private static String filterStr;
	private Panel mainPanel = null;
	private Panel printerPanel = null;
	private Panel optionsPanel = null;
	private Panel filterOptionsPanel = null;
	private TextField textFieldFilter = null;
	/**
	 * The last filter text passed to the tree. Because it starts as "", the "*" set by
	 * defaultChoice counts as a change and is applied.
	 */
	private String oldTextFieldFilter = "";
	private String filter;

	/**
	 * Button action commands arrive at actionPerformed and tree selections arrive at
	 * processPrintersEvent; init builds the whole UI.
	 */
	public PrintDraftRemoteDialog(PrintDraftCommand printDraftCommand, Scene2DManager manager, ModellerPanel modellerPanel, Frame parentFrame,
                String title, String name) {
		super(parentFrame, title);
		_PRTrace.println("PrintDraftRemoteDialog");
		this.addButtonActionListener(this);
		init( printDraftCommand, manager, modellerPanel, parentFrame, title, name);
	}

	public void init(PrintDraftCommand printDraftCommand, Scene2DManager manager, ModellerPanel modellerPanel, Frame parentFrame,
			String title, String name) {
		_PRTrace.println("PrintDraftRemoteDialog::init");
		if (_init_static_string) {
			_init_static_string = false;
			printStr = BaseLanguage.getWidgetsString("Print_Label");
			closeStr = BaseLanguage.getWidgetsString("Button_Close");
			defaultStr = BaseLanguage.getWidgetsString("Default_Label");
			printerStr = BaseLanguage.getWidgetsString("Printer_Label");
			optionsStr = BaseLanguage.getWidgetsString("Options_Label");
			filterStr = BaseLanguage.getWidgetsString("Filter_Label");
		}

		this.parentFrame = parentFrame;
		this.printDraftCommand = printDraftCommand;
		this.manager = manager;
		this.modellerPanel = modellerPanel;
		this.addWindowListener(this);
		// The tree is created before initDialog because initDialog places it in the printer panel.
		printersTree = new PrintDraftTree();
		printersTree.addPrintersListener(this);
		// initDialog must run before defaultChoice: textFieldFilter is created inside
		// getOptionsPanel during initDialog, and defaultChoice calls setText on it.
		initDialog();
		defaultChoice();
		this.setSize(500, 400);
		this.setName("PrinterRemoteDialog");
	}

	private void initDialog() {
		_PRTrace.println("PrintDraftRemoteDialog::initDialog");
		Insets insets = new Insets(5, 5, 5, 5);
		GridBagLayout dialogLayoutManager = new GridBagLayout();
		setLayout(dialogLayoutManager);
		mainPanel = new Panel();
		GridBagLayout mainLayoutManager = new GridBagLayout();
		mainPanel.setLayout(mainLayoutManager);
		// If the bordered panel cannot be built or titled, a plain Panel is used, so the dialog
		// still opens without the titled border.
		try {
			printerPanel = new BorderPanel();
			((BorderPanel) printerPanel).setDALBorder(printerStr);
		} catch (Exception e) {
			printerPanel = new Panel();
		}
		GridBagLayout printerPanelLayoutManager = new GridBagLayout();
		printerPanel.setLayout(printerPanelLayoutManager);
		GridBagConstraints printersTreeConstraints = new GridBagConstraints();
		printersTreeConstraints.fill = GridBagConstraints.BOTH;
		printersTreeConstraints.gridx = 0;
		printersTreeConstraints.gridy = 0;
		printersTreeConstraints.gridwidth = 1;
		printersTreeConstraints.gridheight = 1;
		printersTreeConstraints.anchor = GridBagConstraints.CENTER;
		printersTreeConstraints.weightx = 1.0;
		printersTreeConstraints.weighty = 1.0;
        printerPanelLayoutManager.setConstraints(printersTree,
				printersTreeConstraints);
		printerPanel.add(printersTree);
		GridBagConstraints printerPanelConstraints = new GridBagConstraints();
		printerPanelConstraints.fill = GridBagConstraints.BOTH;
		printerPanelConstraints.gridx = 0;
		printerPanelConstraints.gridy = 0;
		printerPanelConstraints.gridwidth = 1;
		printerPanelConstraints.gridheight = 1;
		printerPanelConstraints.anchor = GridBagConstraints.CENTER;
		printerPanelConstraints.insets = insets;
		printerPanelConstraints.weightx = 1.0;
		// The printer panel gets weighty 200 and the options panel gets 1, so extra height is
		// split 200:1. For example, 201 extra pixels give 200 to the printer tree and 1 to the
		// filter row.
		printerPanelConstraints.weighty = 200.0;
		mainLayoutManager.setConstraints(printerPanel, printerPanelConstraints);
		mainPanel.add(printerPanel);
		try {
			optionsPanel = new BorderPanel();
			((BorderPanel) optionsPanel).setDALBorder(optionsStr);
		} catch (Exception e) {
			optionsPanel = new Panel();
		}
		GridBagLayout optionsPanelLayoutManager = new GridBagLayout();
		optionsPanel.setLayout(optionsPanelLayoutManager);
		GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		// This later assignment replaces BOTH, so the filter row stretches only horizontally
		// inside its bordered panel.
		buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		optionsPanelLayoutManager.setConstraints(getOptionsPanel(),
				buttonPanelConstraints);
		optionsPanel.add(getOptionsPanel());
		GridBagConstraints optionsPanelConstraints = new GridBagConstraints();
		optionsPanelConstraints.fill = GridBagConstraints.BOTH;
		optionsPanelConstraints.gridx = 0;
		optionsPanelConstraints.gridy = 1;
		optionsPanelConstraints.gridwidth = 1;
		optionsPanelConstraints.gridheight = 1;
		optionsPanelConstraints.anchor = GridBagConstraints.WEST;
		optionsPanelConstraints.insets = insets;
		optionsPanelConstraints.weightx = 1.0;
		optionsPanelConstraints.weighty = 1.0;
		mainLayoutManager.setConstraints(optionsPanel, optionsPanelConstraints);
		mainPanel.add(optionsPanel);
		// These action command strings are the ones actionPerformed compares against.
		addCATButtonIF(defaultStr, "default_cmd");
		addCATButtonIF(printStr, "print_cmd");
		addCATButtonIF(closeStr, "close_cmd");
		GridBagConstraints mainConstraints = new GridBagConstraints();
		mainConstraints.fill = GridBagConstraints.BOTH;
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 0;
		mainConstraints.gridwidth = 2;
		mainConstraints.weightx = 1.0;
		mainConstraints.weighty = 1.0;
		dialogLayoutManager.setConstraints(mainPanel, mainConstraints);
		add(mainPanel);
	}

	/**
	 * Builds the filter row once and returns the same panel on every later call; initDialog calls
	 * it twice. The nested getOptionsPanel calls return at once only because filterOptionsPanel is
	 * assigned first; moving that assignment down would make them recurse.
	 */
	private Panel getOptionsPanel() {
		_PRTrace.println("PrintDraftRemoteDialog::getOptionsPanel");
		GridBagConstraints textFieldFilterConstraints = new GridBagConstraints();
		GridBagConstraints labelFilterConstraints = new GridBagConstraints();

		if (filterOptionsPanel == null) {
			filterOptionsPanel = new Panel();
			filterOptionsPanel.setLayout(new GridBagLayout());
			Label labelFilter = new Label(filterStr);
			labelFilter.setAlignment(Label.RIGHT);
			labelFilterConstraints.gridx = 0;
			labelFilterConstraints.gridy = 1;
			labelFilterConstraints.gridwidth = 1;
			labelFilterConstraints.gridheight = 1;
			labelFilterConstraints.anchor = GridBagConstraints.EAST;
			labelFilterConstraints.fill = GridBagConstraints.NONE;
			labelFilterConstraints.weightx = 0.0;
			labelFilterConstraints.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(
					labelFilter, labelFilterConstraints);
			getOptionsPanel().add(labelFilter);

			textFieldFilter = new TextField();
			textFieldFilter.setColumns(15);
			// Every edit, including defaultChoice's setText, is routed to textValueChanged.
			textFieldFilter.addTextListener(this);
			textFieldFilterConstraints.gridx = 1;
			textFieldFilterConstraints.gridy = 1;
			textFieldFilterConstraints.gridwidth = 1;
			textFieldFilterConstraints.gridheight = 1;
			textFieldFilterConstraints.anchor = GridBagConstraints.EAST;
			textFieldFilterConstraints.fill = GridBagConstraints.HORIZONTAL;
			textFieldFilterConstraints.weightx = 1.0;
			textFieldFilterConstraints.weighty = 0.0;
			((GridBagLayout) getOptionsPanel().getLayout()).setConstraints(
					textFieldFilter, textFieldFilterConstraints);
			getOptionsPanel().add(textFieldFilter);
		}
		return filterOptionsPanel;
	}

	/**
	 * Any action command other than the three button commands is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		_PRTrace.println("PrintDraftRemoteDialog::actionPerformed");
		_PRTrace.println("event.getActionCommand() = " + e.getActionCommand());
		if (e.getActionCommand().equals("print_cmd")) {
			printChoice();
		} else if (e.getActionCommand().equals("close_cmd")) {
			closeDialog();
		} else if (e.getActionCommand().equals("default_cmd")) {
			defaultChoice();
		}
	}

	public void textValueChanged(TextEvent e) {
		_PRTrace.println("PrintDraftRemoteDialog::textValueChanged");

		Object o = e.getSource();
		if (o instanceof TextField){
			if (e.getID() == TextEvent.TEXT_VALUE_CHANGED) {
				TextField tField = (TextField) o;
				if (tField.equals(textFieldFilter)) {
					// The tree is refiltered only when the text really differs from the last
					// applied filter.
					if (oldTextFieldFilter.compareTo(textFieldFilter.getText()) != 0) {
						oldTextFieldFilter = textFieldFilter.getText();
						// Print is disabled because the new filter may hide the printer that was
						// selected; a fresh tree selection (state 0) enables it again.
						getCATButtonIF("print_cmd").setEnabled(false);
						printersTree.setFilter(textFieldFilter.getText());
					}
				}
			}
		}
	}

	public void propertyChange(PropertyChangeEvent event) {}

	/**
	 * Requires printDraftCommand to be a PrintDraftRemoteCommand, because of the casts. The dialog
	 * closes whether or not anything was printed.
	 */
	public void printChoice() {
		_PRTrace.println("PrintDraftRemoteDialog::printChoice");
		if (selectedDocuments != null) {
			_PRTrace.println("setPlotOptions ");
			// Plot options must be set on the manager before the command prints, so the print uses
			// the main dialog's current options.
			manager.setPlotOptions(((PrintDraftRemoteCommand)printDraftCommand).getMainDialog().getPlotOptions());
			((PrintDraftRemoteCommand)printDraftCommand).printChoice(selectedPrinter, selectedDocuments);
		}
		closeDialog();
	}

	/**
	 * "*" yields no filter tokens, so every printer is shown again.
	 */
	public void defaultChoice() {
		_PRTrace.println("PrintDraftRemoteDialog::defaultChoice");
		textFieldFilter.setText("*");
	}

	/**
	 * With a command, the dialog is only hidden, so it can be shown again, and the command is
	 * unselected. Without a command, the dialog is disposed.
	 */
	public void closeDialog() {
		_PRTrace.println("PrintDraftRemoteDialog::closeDialog");
		if (printDraftCommand != null){
			printDraftCommand.unselectCommand();
			setVisible(false);
		} else
			dispose();
	}

	public Component getGUI() {
		return this;
	}

	public void cleanup() {
		dispose();
	}

	/**
	 * Each time the dialog is shown, its layout is recomputed.
	 */
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if (visible)
		{
			invalidate() ;
			validate() ;
		}
	}

	public void windowOpened(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowActivated(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	/**
	 * The window close box behaves like the Close button.
	 */
	public void windowClosing(WindowEvent e){
		closeDialog();
	}

	/**
	 * The array is stored as given. Each element, and its document, must be non-null, because the
	 * trace loop calls getDocument().getPathName() on every entry.
	 */
	public void setSelectedDocuments(DocumentNode[] documents) {
		_PRTrace.println("PrintDraftRemoteDialog::setSelectedDocuments");
		selectedDocuments = documents;
		if (selectedDocuments != null) {
			for (int ii = 0; ii < selectedDocuments.length; ii++) {
				_PRTrace.println(selectedDocuments[ii].getDocument().getPathName());

			}
		} else {
			_PRTrace.println("selectedDocuments null");
		}
	}

	public void setListOfPrinters(PrinterIDLNls[] printers) {
		_PRTrace.println("PrintDraftRemoteDialog::setListOfPrinters");
		printersTree.setListOfPrinters(printers);
	}

	public void setMessageInTree(String message){
		printersTree.setMessageInTree(message);
	}

	/**
	 * State 3 selects the printer and prints immediately. State 0 selects it and enables Print.
	 * State 1 clears it and disables Print. Any other state is ignored.
	 */
	public void processPrintersEvent(PrintersEvent e){
		if (e.getStateChange() == 3){
			selectedPrinter = (PrinterIDLNls) e.getItem();
			printChoice();
		} else if (e.getStateChange() == 0){
			selectedPrinter = (PrinterIDLNls) e.getItem();
			getCATButtonIF("print_cmd").setEnabled(true);
		} else if (e.getStateChange() == 1){
			selectedPrinter = null;
			getCATButtonIF("print_cmd").setEnabled(false);
		}
	}
	/**
	 * Returns {width, height, centerX, centerY, modelUnit}, taken from the first selected
	 * document. Width and height come from the manager's pixel bounds divided by the model unit.
	 * It returns null when there are no selected documents or when the document type is not
	 * handled.
	 */
	public float[] getImageInfo(int image)
    {
		_PRTrace.println("PrintDraftRemoteDialog::getImageInfo");
 		if (selectedDocuments != null) {
			float tab[] = new float[5];
			float tabCATPixelImageBounds[] = null;

			Document doc = null;
			Object obj = selectedDocuments[0].getDocument();
			// File and declarative documents are used directly; for a draft document, its father
			// document supplies the model unit.
			if(obj instanceof FileDocumentV4 || obj instanceof DeclarativeDocumentV4){
				doc = (DocumentV4)obj;
			} else if(obj instanceof DraftDocument){
				doc = ((DraftDocument)obj).getFatherDocument();
			}

			if(doc == null) {
				return null;
			}


			_PRTrace.print(" selectedDocuments " + selectedDocuments[0].getDocument());
			_PRTrace.println("- getModelUnit stored in the document ");
			float modelunit = doc.getModelUnit() ;
			_PRTrace.print("- ModelUnit: " + modelunit) ;

			_PRTrace.println("getCATPixelImageBounds ");
			if (image == 0) {
				_PRTrace.println("getCATPixelImageBounds CALL CORBA");
				tabCATPixelImageBounds = manager.getCATPixelImageBounds(selectedDocuments[0]);

			} else {
				_PRTrace.println("getCATPixelImageBounds CALL CORBA");
				tabCATPixelImageBounds = manager.getCATPixelImageBounds(selectedDocuments[0]);
			}

			// width and height from the draft in model coordinates
			tab[0] = tabCATPixelImageBounds[2] / modelunit;
			// For example, pixel bounds [2]=400 and [3]=300 with model unit 2 give a width of 200
			// and a height of 150. A model unit of 0 gives Infinity or NaN, because this is float
			// division.
			tab[1] = tabCATPixelImageBounds[3] / modelunit;
			_PRTrace.println("!!!!!!!!!!!!!!!! width_new " + tabCATPixelImageBounds[2] +
							 " !!!!!!!!!!!!!!!! height_new " + tabCATPixelImageBounds[3]);
			_PRTrace.println("!! model unit !! width " + tab[0] + " !!!!!!!!!!!!!!!! height " + tab[1]);
			// The center is copied without scaling, from elements 8 and 9 of the bounds array.
			tab[2] = tabCATPixelImageBounds[8];		// centerX into CVC coordinate
			tab[3] = tabCATPixelImageBounds[9];		// centerY into CVC coordinate
			tab[4] = modelunit;
			_PRTrace.println("-- Image Info -- ");
			_PRTrace.print("Width: " + tab[0] + "model unit,");
			_PRTrace.print(" Height: " + tab[1] + "model unit,");
			_PRTrace.print(" Center x: " + tab[2] + " y:" + tab[3] + ", Model unit: " + tab[4]);
			return tab;
		} else {
			return null;
		}
	}


}
