/*
 * Builds a settings dialog where the user picks an editor for a document type and starts it. The
 * constructor first creates the split-pane view, then CreateOpPanel builds the OK dialog and calls
 * addEditors. addEditors reads the portal registry commands for the chosen MIME type and makes a
 * CatiaV4 or plug-in editor for each matching command. It stores them in three parallel vectors
 * and shows one radio button per editor. Radio clicks refill the options tabs through addOptions,
 * and the Start button starts the editor of the selected radio button.
 */
package com.lanvebex.vpm.settings.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class SettingsCATlet extends JCATlet 
                        implements ActionListener
{
   protected JSplitPane contentView;

   OKCancelCommandDialog op;
   JComboBox             typeCombo;
   /**
    * Radio buttons in the same order as the three vectors, so sel[i] stands for element i of each
    * vector.
    */
   JRadioButton[]        sel;
   JButton               startButton;
   JPanel                radioPanel;
   JTabbedPane           optionsPane;
   JPanel                editorChoice;
   ButtonGroup           bg;

   // Contain Editors
   Vector InteropEditors = new Vector();
   /**
    * InteropEditors, InteropLabels and InteropUrl are filled together, so one index gives an
    * editor, its radio label and its command URL.
    */
   Vector InteropLabels  = new Vector();
   Vector InteropUrl  = new Vector();

   public SettingsCATlet() 
     {
     super(false);

     setLayout(new BorderLayout());
     views = new ViewInterface[1];
     views[0] = buildContentView();
     // Must come after buildContentView, because the dialog uses contentView as its parent; the
     // dialog is also shown here, during construction.
     CreateOpPanel();

     add(BorderLayout.CENTER, views[0].getGUI());
     }

   protected ViewInterface buildContentView()
     {
     contentView = new ViewInterfaceContainer(this);
     return (ViewInterface) contentView;
     }

   public void activate()
     {
     // Nothing to do
     }

   public void deactivate()
     {
     // Nothing to do
     }

   public void cleanup()
     {
     // Nothing to do
     }

   //  master ViewInterface object containing everything displayed in the CATlet
   private static class ViewInterfaceContainer extends JSplitPane
                                               implements ViewInterface
     {
     protected Component content;
     private final SettingsCATlet owner;

     public ViewInterfaceContainer(SettingsCATlet tlet)
      {
      super(JSplitPane.VERTICAL_SPLIT);
      owner = tlet;
      }

    // Replace the displayed component by the given one
    public void setContent(Component content)
      {
      // Clearing first keeps at most one child in the split pane; a null argument just empties it.
      removeAll();
      this.content = content;
      if(this.content != null)
        {
        super.add(content);
        invalidate();
        validate();
        }
      }

    // return a reference to the top level visual Component
    public Component getGUI()
      {
      return this;
      }

    // PropertyChangeListener
    public void propertyChange(PropertyChangeEvent pce)
      {
      System.err.println("ViewInterfaceContainer receives " + pce);
      }
    }
    
    public void addEditors()
    {
       // Create the interop Editors
       // Get the types and commands
       String selectedMIME = (String)typeCombo.getSelectedItem();
       // Only commands registered for the type selected in typeCombo are considered.
       PortalMIMECommand[] mimeCommands = PortalRegistry.getMIMETypesForType(selectedMIME).getCommandsList();
       String commandName = "";
       String command     = "";
       for(int i=0; i<mimeCommands.length; i++)
       {
          commandName = mimeCommands[i].getNLSName();
          mimeCommands[i].getCommandDescription();
          command = mimeCommands[i].getCommandUrl();
          // The command URL decides the editor kind: a URL containing "CATIAV4" is tested first
          // and wins over "PlugIn". A URL containing neither gets no editor and no radio button.
          if(command.indexOf("CATIAV4")!= -1 )
          {
             // Add the CatiaV4 Editor instance
             CatiaV4Editor ce = null;
             ce = CatiaV4Editor.getInstance();
             // When no CatiaV4Editor exists yet, one is created and the code waits 200 ms before
             // asking for the instance again.
             if(ce == null)
             {
                CatiaV4Editor.createInstance();
                try
                {
                   // Sleep to allow the loading of the CatiaV4Editor
                   Thread.sleep(200);
                }
                catch(Exception e)
                { // Interrupted: go on
                    }
                ce = CatiaV4Editor.getInstance();
             }
             InteropEditors.addElement(ce);
             InteropLabels.addElement(commandName);
             InteropUrl.addElement(command);
          }
          else if(command.indexOf("PlugIn")!= -1 )
          {
              // Add the PlugIn Editor instance
              PluginEditor ce = null;
              ce = PluginEditor.createInstance();
              InteropEditors.addElement(ce);
              InteropLabels.addElement(commandName);
              InteropUrl.addElement(command);
          }
       }
       // Create a grid layout for radios replace the previous layout
       int count = InteropEditors.size();
          // One column with one row per editor; for example, two matching commands give a 2x1
          // grid.
          GridLayout radioLayout = new GridLayout(count,1);
       radioPanel.setLayout(radioLayout);
       // When sel already exist remove all the previous radiobuttons
       if(sel != null )
          {
          // Old buttons leave both the group and the panel, so a stale selection cannot hold the
          // new buttons back.
          for(int i=0; i<sel.length; i++)
             {
             bg.remove(sel[i]);
             radioPanel.remove(sel[i]);
             }
          }
       sel = new JRadioButton[count];
       for(int i=0; i<count; i++) 
          {
             String eFormalName = (String) InteropLabels.elementAt(i);
             sel[i] = new JRadioButton( eFormalName);
             bg.add(sel[i]);
             radioPanel.add(sel[i]);
             sel[i].addActionListener(this);
          }
       // Select the first editor only when at least one command matched.
       if(count > 0)
          {
          // ButtonGroup.setSelected fires no action event, so the options for the first editor are
          // built explicitly.
          bg.setSelected( sel[0].getModel(), true);
          // add options for the first CommEditor
          addOptions( 0);
          }
       
    }
    
    // Create the options for the selected Editor
    public void addOptions( int selected)
    {
        // Old tabs are dropped so that only the options of the chosen editor remain.
        optionsPane.removeAll();
        Object InteropEditor = null;
        JComponent[] optionPanes = null;
       InteropEditor = InteropEditors.elementAt( selected);
       // Only a CatiaV4Editor supplies option panes; plug-in editors and anything else fall
       // through to the single "no options" tab.
       if( InteropEditor instanceof CatiaV4Editor)
       {
         optionPanes = ((CatiaV4Editor)InteropEditor).getOptionPanes();
       }
       else if( InteropEditor instanceof PluginEditor)
       {
         optionPanes = null;
       }
       if (optionPanes == null)
       {// no option for the default editor
          String editorChoiceString = EditorLanguage.getWidgetsString("VPMInteropNoOptEdit.MenuItem");
          JLabel optionsCaption = new JLabel(editorChoiceString);
          String editorChoiceTitle = EditorLanguage.getWidgetsString("VPMInteropEditOptNone.title");
          optionsPane.add(editorChoiceTitle,optionsCaption);
       }
       else
       {
          for(int i=0; i<optionPanes.length;i++)
          {
             // Each tab is titled with its component's toString().
             optionsPane.add(optionPanes[i].toString(),optionPanes[i]);
          }
       }
       // Force the optionsPane to be updated
       editorChoice.getLayout().layoutContainer(editorChoice);
       radioPanel.getLayout().layoutContainer(radioPanel);
       
    }
   
    // Implement ActionListener interface
    public void actionPerformed(ActionEvent e)
    {
       
       Object source = e.getSource();
       // The cancel button is hidden, so OK is the dialog's only close control.
       if (source == op.OKButton)
       {
          op.setVisible(false);
       }
       else if(source == startButton)
       {
          // The button group lets at most one radio be selected, and only that editor is started.
          for(int iS=0; iS < sel.length; iS++)
          {
             if(sel[iS].isSelected() == true)
             {
                Object interopEditor = null;
                interopEditor = InteropEditors.elementAt( iS);
                if( interopEditor instanceof CatiaV4Editor)
                {
                         (( CatiaV4Editor)interopEditor).startComms();
                }
                else if( interopEditor instanceof PluginEditor)
                {
                    try
                    {
                      PortalURL currentURL = null;
                      // The stored command URL is parsed for its "shell" and "name" arguments,
                      // which go to the plug-in editor; any failure is printed and nothing is
                      // started.
                      currentURL = new PortalURL((String) InteropUrl.elementAt(iS));
                      String shell = currentURL.getValueOfArgument( "shell");
                      String name  = currentURL.getValueOfArgument( "name");
                      
                      ((PluginEditor)interopEditor).startComms( shell, name);
                    }
                    catch( Exception ex)
                    {
                     System.out.println("** PortalURL cannot be created from "+(String) InteropUrl.elementAt(iS));
                     ex.printStackTrace();
                    }
                }
             }
          }
       }
       else if (source != typeCombo)
       {
           // Events from typeCombo are ignored; a radio click is matched to its index and shows
           // that editor's options.
           for( int iSel=0; iSel < sel.length; iSel++)
           {
             if ( source == sel[iSel])
             {
                addOptions(iSel);
             }
           }
       }
    }
    
    public void CreateOpPanel()
    {
       // Create OKCancel dialog
       String opTitle = EditorLanguage.getWidgetsString("VPMInteropEditOptTitle.DialogTitle");
       String typeStr = EditorLanguage.getWidgetsString("VPMInteropEditOptType.title");
       op  = new OKCancelCommandDialog(contentView, opTitle) ;
       op.OKButton.addActionListener(this);
       op.cancelButton.setEnabled(false);
       op.cancelButton.setVisible(false);
       
       // Create the Type caption
       JLabel typeCaption = new JLabel(typeStr);
       // Only one type is offered, so addEditors always queries "application/catia".
       String[] typeList = {"application/catia"};
       typeCombo = new JComboBox(typeList);
       typeCombo.setSelectedItem(typeList[0]);
       typeCombo.addActionListener(this);
       
       // Create the editorChoice JPanel
       editorChoice = new JPanel(new BorderLayout());
       // Create the radioPanel
       radioPanel = new JPanel();
       String currEditorLabel = EditorLanguage.getWidgetsString("VPMInteropSelCurEdit.DialogItem");
       radioPanel.setName(currEditorLabel);
       
       // Create the Start Button
       String startButtonString = EditorLanguage.getWidgetsString("VPMInteropStartButton.DialogButton");
       startButton = new JButton(startButtonString);
       startButton.addActionListener(this);
       
       // Create the options pane
       optionsPane = new JTabbedPane();
       
       // JPanel's default FlowLayout places the caption, combo and Start button in a row in the
       // order they are added.
       JPanel typePanel = new JPanel();
       typePanel.add(typeCaption,BorderLayout.NORTH);
       typePanel.add(typeCombo,BorderLayout.CENTER);
       typePanel.add(startButton,BorderLayout.SOUTH);
       
       // Add the current Editor components
       editorChoice.add(radioPanel,BorderLayout.CENTER);
       
       op.getContentPane().add(typePanel, BorderLayout.NORTH);
       op.getContentPane().add(editorChoice,BorderLayout.WEST);
       op.getContentPane().add(optionsPane,BorderLayout.CENTER);
       /** Create the RadioButtons */
       bg = new ButtonGroup();
       addEditors();
       
       // Show the dialog
       op.centerDialog();
       // The dialog is centred and shown as the last step of building the CATlet.
       op.show();
       
    }

}
