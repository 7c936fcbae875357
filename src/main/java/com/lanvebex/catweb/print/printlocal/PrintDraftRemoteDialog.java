package com.lanvebex.catweb.print.printlocal;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.event.PrintersEvent;
import com.lanvebex.catweb.base.event.PrintersListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.PrinterIDL;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.view.ModellerPanel;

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

/**
 * Dialog allowing the user to select a printer to print a draft file.
 */
public class PrintDraftRemoteDialog
    extends CATletDialog
    implements ActionListener, PrintersListener, TextListener, WindowListener
{
   /** Trace of the current class.*/
   private static Trace _PLTrace = Trace.getInstance("PrintLocal");

   /**Used to retrieve the high-level data util from the picking command.*/
   private PrintDraftCommand printDraftCommand=null;
   /**Used to display the list of printers available on the client side.*/
   private PrintDraftTree printersTree = null;
   /**The designated printer which will receive the files to print.*/
   private PrinterIDL selectedPrinter = null;
   /**The list of references of the files considered for printing.*/
   private DocumentNode[] selectedDocuments = null;
   /**The node of the tree, browser in the dictionary.*/
   private ModellerPanel modellerPanel;

   /**The parent GUI frame.*/
   private Frame parent_frame = null;

    /**
     * Set on the first init call only, so the localized labels below are fetched once for all
     * instances of this dialog.
     */
    static private boolean _init_static_string = true;
    // language translations
    static private String printStr;
    static private String closeStr;
    static private String defaultStr;
    static private String printerStr;
    static private String optionsStr;
    static private String filterStr;

    private Panel mainPanel=null;
    private Panel printerPanel = null;
    private Panel optionsPanel = null;
    private Panel ivjOptionsPanel = null;
    private TextField textFieldFilter = null;
    private String oldTextFieldFilter ="";
    private String filter;



   /**
    * Creates a new PrintDraftRemoteDialog instance.
    * @param printDraftCommand Used to retrieve the high-level data util from the
    * picking command.
    * @param modellerPanel  The node of the tree, browser in the dictionary.
    * @param parent_frame The parent GUI frame.
    * @param titleFrame The GUI title.
    * @param nameFrame The GUI name.
    */
    public PrintDraftRemoteDialog(PrintDraftCommand printDraftCommand, ModellerPanel modellerPanel, Frame parent_frame, String titleFrame, String nameFrame)
    {
        super(parent_frame, titleFrame);
        _PLTrace.println("PrintDraftRemoteDialog");
        addButtonActionListener(this);

        // Runs after the superclass is built and the button listener is registered, so the buttons
        // added in initDialog report to this dialog.
        init(printDraftCommand, modellerPanel, parent_frame, titleFrame, nameFrame);
    }
   /**
    * Initializes instance fields related to the CATiaDrawing print.
    * @param printDraftCommand Used to retrieve the high-level data util from the
    * picking command.
    * @param modellerPanel The node of the tree, browser in the dictionary.
    * @param parent_frame The parent GUI frame.
    * @param titleFrame The GUI title.
    * @param nameFrame The GUI name.
    */
    public void init(PrintDraftCommand printDraftCommand, ModellerPanel modellerPanel,  Frame parent_frame, String titleFrame, String nameFrame)
    {
        _PLTrace.println("PrintDraftRemoteDialog::init");
        // The label strings are static and shared; they must be loaded before initDialog and
        // defaultChoice, which read them to build the borders, buttons and filter label.
        if(_init_static_string)
        {
            _init_static_string = false;
            printStr = BaseLanguage.getWidgetsString("Print_Label");
            closeStr = BaseLanguage.getWidgetsString("Button_Close");
            defaultStr = BaseLanguage.getWidgetsString("Default_Label");
            printerStr = BaseLanguage.getWidgetsString("Printer_Label");
            optionsStr = BaseLanguage.getWidgetsString("Options_Label");
            filterStr = BaseLanguage.getWidgetsString("Filter_Label");
        }
        this.parent_frame = parent_frame;
        this.printDraftCommand = printDraftCommand;
        this.modellerPanel = modellerPanel;
        addWindowListener(this);
        // The tree must exist before initDialog, which lays it out, and before defaultChoice,
        // whose text change passes a filter to it.
        printersTree = new PrintDraftTree();
        printersTree.addPrintersListener(this);
        initDialog();
        // Setting the field to "*" fires textValueChanged, which disables Print and applies a
        // filter that keeps every printer, so no printer starts out selected.
        defaultChoice();
        setSize(500,400);
        setName("PrinterRemoteDialog");
    }

   /**
    * Initializes the display of the dialog.
    */
   private void initDialog()
   {
      _PLTrace.println("PrintDraftRemoteDialog::initDialog");
      GridBagConstraints c = new GridBagConstraints();
    Insets insets = new Insets(5,5,5,5);
    GridBagLayout gblDefault = new GridBagLayout();
    setLayout(gblDefault);
    //-------------main panel----------------
    mainPanel = new Panel();
    GridBagLayout mainPanellayout = new GridBagLayout();
    mainPanel.setLayout(mainPanellayout);
    //--------------PrinterPanel--------------
    try
    {
        BorderPanel p = new BorderPanel();
        p.setDALBorder(printerStr);
        printerPanel = p;
    }
    catch (Exception e)
    {
        printerPanel =  new Panel();
    }

    GridBagLayout labelbag = new GridBagLayout();
    printerPanel.setLayout(labelbag);

    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.weighty = 1.0;

    labelbag.setConstraints(printersTree, c);
    printerPanel.add(printersTree);



    c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.insets = insets;
    c.weightx = 1.0;
    // A weight of 200 against 1 for the options row gives almost all extra height to the printer
    // tree.
    c.weighty = 200.0;
    mainPanellayout.setConstraints(printerPanel, c);
    mainPanel.add(printerPanel);


    //-----------optionsPanel---------------------
    try
    {
        BorderPanel p = new BorderPanel();
        p.setDALBorder(optionsStr);
        optionsPanel = p;
    }
    catch (Exception e)
    {
        optionsPanel =  new Panel();
    }

    GridBagLayout optbag = new GridBagLayout();
    optionsPanel.setLayout(optbag);

    c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.EAST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.weighty = 1.0;

    // getOptionsPanel builds its contents on the first call only, so the constraint and the add
    // both refer to one panel instance.
    optbag.setConstraints(getOptionsPanel(), c);
    optionsPanel.add(getOptionsPanel());

    c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.insets = insets;
    c.weightx = 1.0;
    c.weighty = 1.0;
    mainPanellayout.setConstraints(optionsPanel, c);
    mainPanel.add(optionsPanel);

    //--------------CATButtons-------------------
    addCATButtonIF(defaultStr, "default_cmd");
    addCATButtonIF(printStr, "print_cmd");
    addCATButtonIF(closeStr, "close_cmd");

        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        gblDefault.setConstraints(mainPanel, c);
        add(mainPanel);

    }


   /**
    * Builds the filter row lazily and returns the same panel on later calls. The nested
    * getOptionsPanel calls below return ivjOptionsPanel because it is assigned before them.
    */
   private Panel getOptionsPanel()
   {
      _PLTrace.println("PrintDraftRemoteDialog::getOptionsPanel");
		GridBagConstraints c = new GridBagConstraints();
      GridBagConstraints c1 = new GridBagConstraints();
      if (ivjOptionsPanel == null)
      {
            ivjOptionsPanel = new Panel();
            ivjOptionsPanel.setLayout(new GridBagLayout()) ;

        Label l = new Label(filterStr);
        l.setAlignment(Label.RIGHT);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;

        ((GridBagLayout)getOptionsPanel().getLayout()).setConstraints(l, c);
        getOptionsPanel().add(l);

        textFieldFilter = new TextField();
        textFieldFilter.setColumns(15);
        // Each edit of the filter text goes to textValueChanged, which reapplies the filter to the
        // tree.
        textFieldFilter.addTextListener(this);

        c1.gridx = 1;
        c1.gridy = 1;
        c1.gridwidth = 1;
        c1.gridheight = 1;
        c1.anchor = GridBagConstraints.EAST;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.weightx = 1.0;
        c1.weighty = 0.0;

            ((GridBagLayout)getOptionsPanel().getLayout()).setConstraints(textFieldFilter, c1);
        getOptionsPanel().add(textFieldFilter);

      }

      return ivjOptionsPanel;
   }

   /**
     * Returns the event generated by a click on one of the dialog buttons.
     * @param evt The event generated.
     */
   public void actionPerformed(ActionEvent evt)
   {
      _PLTrace.println("PrintDraftRemoteDialog::actionPerformed");
      // Commands that match none of the three strings are ignored.
      if (evt.getActionCommand().equals("print_cmd"))
         printChoice();
      else
         if (evt.getActionCommand().equals("close_cmd"))
            closeDialog();
         else
            if (evt.getActionCommand().equals("default_cmd"))
               defaultChoice();

   }



   /**
     * Processes the changes in value of the text fields.
     * @param evt The event generated.
     */
   public void textValueChanged(TextEvent evt)
   {
      _PLTrace.println("PrintDraftRemoteDialog::textValueChanged");
      Object source = evt.getSource();

      if (source instanceof TextField)
         if (evt.getID() == TextEvent.TEXT_VALUE_CHANGED)
            if (((TextField)source).equals(textFieldFilter))
               if (oldTextFieldFilter.compareTo(textFieldFilter.getText()) != 0)
               {
                  oldTextFieldFilter = textFieldFilter.getText();
                  // Print is disabled because the selected printer may have been filtered out; a
                  // new selection enables it again.
                  getCATButtonIF("print_cmd").setEnabled(false);
                  printersTree.setFilter(textFieldFilter.getText());
               }
   }


   /**
   * Ignores property changes.
   */
   public void propertyChange(PropertyChangeEvent evt)
   {

   }

   /**
    * Requests processing of the print request.
    * Requests to close the dialog as well.
    */
   public void printChoice()
   {
      _PLTrace.println("PrintDraftRemoteDialog::printChoice");
      //call print from PrintDraftLocalCommand
      if (selectedDocuments != null)
         ((PrintDraftLocalCommand)printDraftCommand).printRemoteChoice(selectedPrinter, selectedDocuments);
      closeDialog();
   }

   /**
    * Requests setting of the choices displayed in the panel to their default
    * values.
    */
   public void defaultChoice()
   {
      _PLTrace.println("PrintDraftRemoteDialog::defaultChoice");
        textFieldFilter.setText("*");
   }

   /**
    * Closes the dialog.
    */
   public void closeDialog()
   {
      _PLTrace.println("PrintDraftRemoteDialog::closeDialog");
      // With a command, the dialog is only hidden so it can be shown again; without one it is
      // disposed.
      if (printDraftCommand!=null)
      {
         printDraftCommand.unselectCommand();
         setVisible(false);
      }
      else
         dispose();
   }

   /**
    * Returns the Component in charge of the dialog.
    */
   public Component getGUI()
   {
      _PLTrace.println("PrintDraftRemoteDialog::getGUI");
      return this;
   }

   /**
    * Destroys the dialog.
    */
   public void cleanup()
   {
      dispose();
   }

   /**
    * Displays the dialog if visibility is requested.
    */
   public void setVisible(boolean b)
   {
      _PLTrace.println("PrintDraftRemoteDialog::setVisible");
      super.setVisible(b);
      // After showing, the layout is recomputed so components added or changed while hidden are
      // sized correctly.
      if (b == true)
      {
         invalidate();
         validate();
      }
   }

   /**
    * Event indicating that the window has been opened.
    */
   public void windowOpened(WindowEvent we){}

   /**
    * Event indicating that the window has been minimized.
    */
   public void windowIconified(WindowEvent we){}

   /**
    * Event indicating that the window has been closed.
    */
   public void windowClosed(WindowEvent we){}

   /**
    * Event indicating that the window has been restored after being minimized.
    */
   public void windowDeiconified(WindowEvent we){}

   /**
    * Event indicating that the window has been activated.
    */
   public void windowActivated(WindowEvent we){}

   /**
    * Event indicating that the window has lost focus.
    */
   public void windowDeactivated(WindowEvent we){}

   /**
    * Event indicating that the window has been closed following clicking
    * on its System menu.
    */
   public void windowClosing(WindowEvent we)
   {
      // The window close box acts the same as the Close button.
      closeDialog();
   }

   /**
    * Reads values of a Document array, supplied by
    * the Java wrapper.
    * @param docs An array of CATiaDrawings.
    */
   public void setSelectedDocuments(DocumentNode[] docs)
   {
      _PLTrace.println("PrintDraftRemoteDialog::setSelectedDocuments");
      selectedDocuments = docs;
      if (selectedDocuments != null)
         for (int i = 0; i<selectedDocuments.length; i++)
            _PLTrace.println(selectedDocuments[i].getDocument().getPathName());
      else
         _PLTrace.println("selectedDocuments null");
   }

   /**
    * Reads values of a Printer array, supplied by
    * the Java wrapper.
    * @param printers An array of printers.
    */
   public void setListOfPrinters(PrinterIDL[] printers)
   {
      _PLTrace.println("PrintDraftRemoteDialog::setListOfPrinters");
      printersTree.setListOfPrinters(printers);
   }

   /**
    * Sets the message to be displayed instead of the tree of printers
    * in the wizard.
    * @param message The message describing a change in the state caused
    * by search of a printer on the network.
    */
   public void setMessageInTree(String message)
   {
      _PLTrace.println("PrintDraftRemoteDialog::setMessageInTree");
      printersTree.setMessageInTree(message);
   }

   /**
    * Returns the event generated by selection of a printer in the
    * tree of printers.
    * @param e The event generated by selection of a printer
    *  in the tree of printers.
    */
   public void processPrintersEvent(PrintersEvent e)
   {
      _PLTrace.println("PrintDraftRemoteDialog::processPrintersEvent");
      // 3: double click, 0: selected, 1: deselected
      if (e.getStateChange() == 3)
      {
         selectedPrinter = (PrinterIDL)e.getItem();
         printChoice();
      }
      else
         if (e.getStateChange() == 0)
         {
            selectedPrinter = (PrinterIDL)e.getItem();
            getCATButtonIF("print_cmd").setEnabled(true);
         }
         else
               if (e.getStateChange() == 1)
            {
               // After deselection selectedPrinter is null, so printChoice would pass no printer.
               selectedPrinter = null;
               getCATButtonIF("print_cmd").setEnabled(false);
            }
   }


}
