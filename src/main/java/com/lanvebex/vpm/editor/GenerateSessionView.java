/*
 * Builds a form with a combo box that chooses between two localized output kinds and a text field
 * that holds a file path. The path is filled either through a file chooser or from FilesEvent
 * notifications. Every change to the combo box index is copied into the public SelectedType field,
 * and callers read the path from the public path field. The panel itself is returned as the view's
 * GUI.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//*********************************************************************
// Class GenerateSessionView
//*********************************************************************
// Objet   : Generate form for output to catia
//*********************************************************************

public class GenerateSessionView extends JPanel implements ViewInterface, FilesListener 
{
  /**
   * Public so that callers can read the chosen path directly; both the browse dialog and the
   * FilesListener callbacks overwrite it.
   */
  public JTextField       path;  // file/liaison
  /**
   * Index into the combo items: 0 for the VPMInteropSaveCopies item and 1 for the
   * VPMInteropSaveRef item. It is set to 0 at construction and then updated by TypeToSelect.
   */
  public int              SelectedType;

  private JComboBox       TypeBox;

  //***************************************************************************
  // consructeur
  //***************************************************************************

  public GenerateSessionView()
  {
    // Set the layout
    
    TraceInteroperability.println("GenerateSessionView constructor");
    setLayout(new BorderLayout());

    // NLS Ok
    String FileString = EditorLanguage.getWidgetsString("VPMInteropSaveCopies.DialogItem");                                  
    String LinkString = EditorLanguage.getWidgetsString("VPMInteropSaveRef.DialogItem");
    
    // add the global type
    Object [] Items = { FileString, LinkString };
    TypeBox = new JComboBox(Items);
    TypeBox.setEditable(false);
    TypeBox.setAlignmentX(Component.LEFT_ALIGNMENT);
    // The index is selected before the listener is attached, so TypeToSelect does not run during
    // construction and SelectedType is set by hand below.
    TypeBox.setSelectedIndex(0);
    TypeBox.addActionListener(new TypeToSelect(this));

    JPanel mybox1 = new JPanel();
    mybox1.setLayout(new BoxLayout(mybox1,BoxLayout.Y_AXIS));
    mybox1.add(TypeBox);
    // NLS Ok
    String menuText = EditorLanguage.getWidgetsString("VPMInteropSelect1.DialogItem");
    mybox1.setBorder(new TitledBorder(menuText));
    add(BorderLayout.NORTH, mybox1);


    SelectedType = TypeBox.getSelectedIndex();
    TraceInteroperability.println("SelectedType="+SelectedType);

    JPanel mybox2 = new JPanel();

    String CATIALang   = EditorLanguage.getWidgetsString("VPMInteropBrowse.DialogButton");
    JButton Select     = new JButton(CATIALang);
    // The browse button opens a file chooser through SessionToSelect.
    Select.addActionListener(new SessionToSelect(this) );

    // The 50 columns set only the preferred width; they do not limit the text length.
    path               = new JTextField(50);

    mybox2.add(Select);
    mybox2.add(path);

    // NLS Ok
    String SessionFile = EditorLanguage.getWidgetsString("VPMInteropSelect2.DialogItem");    
    mybox2.setBorder(new TitledBorder(SessionFile));
    add(BorderLayout.CENTER,  mybox2);
    
    validate();
    TraceInteroperability.println("end constructor");
    
  }

  private void selectSession() {

    // Cancelling or an error leaves path unchanged; only an approved choice writes the file's full
    // path.
    JFileChooser fc = new JFileChooser();
    int returnVal = fc.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File file = fc.getSelectedFile();
      path.setText(file.getPath());
    } 
  }



  // *************************************************************************
  // Interface methodes
  // *************************************************************************

  // ************************************************************
  // function for FileListener
  // ************************************************************

  public void filesSelected(FilesEvent event)
  { 
    // Only the first file of the event is used; filesSelected, filesUnselected and filesOpened all
    // write that file's path name, and an event with no files throws
    // ArrayIndexOutOfBoundsException.
    path.setText(event.getFiles()[0].getPathName());
  }

  public void filesUnselected(FilesEvent event)
  { 
    path.setText(event.getFiles()[0].getPathName());
  }

  public void filesOpened(FilesEvent event)
  { 
    path.setText(event.getFiles()[0].getPathName());
  }

  // ************************************************************
  // function for PropertyChangeListener
  // ************************************************************

  public void propertyChange( PropertyChangeEvent event)
  {
  }

  // ************************************************************
  // function for ViewInterface
  // ************************************************************

  public Component getGUI()
  {

    // The panel itself serves as the GUI component, so no separate wrapper is created.
    return this;
  }


  /**
   * A static nested action that keeps a reference to the view so the browse button can call the
   * private selectSession.
   */
  static class SessionToSelect extends AbstractAction {

    private final GenerateSessionView view;

    SessionToSelect(GenerateSessionView view) {                                    
      this.view = view;                                    
    };                                    
  
    public void actionPerformed(ActionEvent evt) {

      view.selectSession();

    };                                    
    
  };                                    
  
  /**
   * Copies the combo box index into SelectedType on each action event, reading the private TypeBox
   * through the view reference.
   */
  static class TypeToSelect extends AbstractAction {
    private final GenerateSessionView view;
    TypeToSelect(GenerateSessionView view) {                                    
        this.view = view;                                    
    };
    public void actionPerformed(ActionEvent evt) {
	view.SelectedType = view.TypeBox.getSelectedIndex();
	TraceInteroperability.println("selected in combo box="+view.SelectedType);
    };                                    
  };  
  
}
