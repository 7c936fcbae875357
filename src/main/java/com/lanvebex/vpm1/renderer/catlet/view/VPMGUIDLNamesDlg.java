package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.DriverFilterIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.dlnamesDriver.DlnamesDriver;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderLanguage;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VPMGUIDLNamesDlg extends JDialog implements ActionListener, ItemListener{
  private JLabel lblDLName = new JLabel(VPMPageRenderLanguage.getWidgetsString("strDLName"));
  private JLabel lblFilter = new JLabel(VPMPageRenderLanguage.getWidgetsString("strFilter"));
  private JPanel pnlMain = new JPanel();
  private JComboBox comboDLName = new JComboBox();
  private JTextField txtFilter = new JTextField(10);
  private JList lstFiles = new JList();
  private CATOvalButton btnOk = new CATOvalButton(VPMPageRenderLanguage.getWidgetsString("b_Ok"), false);
  private CATOvalButton btnCancel = new CATOvalButton(VPMPageRenderLanguage.getWidgetsString("b_Cancel"), false);
  /**
   * Holds the DL name entries in the same order as the combo items, so a combo index indexes this
   * array.
   */
  PELeaf[] peDLNames = null;
  private String strValueSelected = null;

  /**Create the browser DLName
   *
   */
  public VPMGUIDLNamesDlg() {
    super(VPMGUIComponent.GetMainFrame(), "DLNames", true);
    // gridx 0 with a relative gridy stacks each added panel below the previous one; setConstraints
    // copies the object, so it can be reused for every row.
    GridBagConstraints gridd = new GridBagConstraints();
    gridd.gridx = 0;
    gridd.gridy = GridBagConstraints.RELATIVE;
    gridd.fill = GridBagConstraints.BOTH;

    GridBagLayout gridb = new GridBagLayout();
    pnlMain.setLayout(gridb);

    comboDLName.setBackground(Color.WHITE);
    comboDLName.addItemListener(this);
    JPanel pnlTmp = new JPanel(new GridLayout(1, 2));
    pnlTmp.add(lblDLName);
    pnlTmp.add(comboDLName);
    gridd.weighty = 0;
    gridd.gridheight = 1;
    gridb.setConstraints(pnlTmp, gridd);
    pnlMain.add(pnlTmp);

    // This fires on every caret move, so the file list is queried again on each keystroke.
    txtFilter.addCaretListener(new CaretListener() {
      public void caretUpdate(CaretEvent ce) {
        GetFiles();
      }
    });
    Font f = txtFilter.getFont();
    txtFilter.setFont(f.deriveFont(Font.BOLD));
    txtFilter.setBackground(Color.WHITE);
    pnlTmp = new JPanel(new GridLayout(1, 2));
    pnlTmp.add(lblFilter);
    pnlTmp.add(txtFilter);
    gridd.weighty = 0;
    gridd.gridheight = 1;
    gridb.setConstraints(pnlTmp, gridd);
    pnlMain.add(pnlTmp);

    lstFiles.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        // OK stays disabled until a file is selected; setListData clears the selection, which
        // disables OK again on every reload.
        btnOk.setEnabled((lstFiles.getSelectedIndex() != -1));
      }
    });
    lstFiles.setBackground(Color.WHITE);
    lstFiles.setVisibleRowCount(20);
    lstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane jsp = new JScrollPane();
    jsp.getViewport().setView(lstFiles);
    jsp.setViewportBorder(BorderFactory.createTitledBorder("Files"));

    gridd.weighty = 1;
    gridd.gridheight = 10;
    gridb.setConstraints(jsp, gridd);
    pnlMain.add(jsp);

    btnOk.setEnabled(false);
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    pnlTmp = new JPanel();
    pnlTmp.add(btnOk);
    pnlTmp.add(btnCancel);
    gridd.gridheight = 1;
    gridd.weighty = 0;
    gridb.setConstraints(pnlTmp, gridd);
    pnlMain.add(pnlTmp);

    add(pnlMain);
    // Names must be loaded first, because GetFiles looks up the selected combo index in peDLNames.
    AddNames();
    GetFiles();
    // This runs after GetFiles set 10 visible rows, so the list is sized for 10 rows when a name
    // exists and for 20 when the combo is empty.
    pack();
    setResizable(false);
    // Centres the dialog on the main frame in screen coordinates: a frame at x 100 and width 800
    // with a 300-wide dialog gives x 350.
    setLocation(VPMGUIComponent.GetMainFrame().getX()+
        VPMGUIComponent.GetMainFrame().getWidth()/2-getWidth()/2,
        VPMGUIComponent.GetMainFrame().getY()+
        VPMGUIComponent.GetMainFrame().getHeight()/2-getHeight()/2);
    // The dialog is modal, so this blocks until actionPerformed hides it.
    setVisible(true);
  }

  private void GetFiles() {
    String strFilter = txtFilter.getText();
    DlnamesDriver dlDriver = DlnamesDriver.getInstance();
    // Is -1 when the combo is empty; there are then no files to load.
    int nIndex = comboDLName.getSelectedIndex();
    if (nIndex < 0) {
      return;
    }
    // The filter text reaches the driver only when it implements DriverFilterIF.
    if(dlDriver instanceof DriverFilterIF){
      ((DriverFilterIF) dlDriver).setFilter(strFilter, null);
   }
  PELeaf[] peFiles = (dlDriver.getDataIF()).openNode((PENode) peDLNames[nIndex]);

    String[] strFiles = new String[peFiles.length];
    for(int i = 0; i < peFiles.length; i++){
      strFiles[i] = (peFiles[i].getName()).trim();
    }
    lstFiles.setListData(strFiles);
    lstFiles.setVisibleRowCount(10);
  }

  private void AddNames() {
    DlnamesDriver dlDriver = DlnamesDriver.getInstance();

    {
      Hashtable hshProperties = new Hashtable();
      hshProperties.put("ClientID", CommonSupport.getClientId());
      hshProperties.put("Host", CommonSupport.getServerHost());
      InformationObject objInfo = new InformationObject(hshProperties, null);
      dlDriver.start(objInfo);
    }

    // peDLNames is set before any item is added, so the selection event that adding the first item
    // fires can already look it up.
    peDLNames =  (dlDriver.getDataIF()).QueryRoot(null, null, null);
    for( int i = 0; i < peDLNames.length ; i ++ ){
      comboDLName.addItem(peDLNames[i].getName().trim());
    }
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource()==btnOk) {
      strValueSelected = "CATDLN://" + comboDLName.getSelectedItem() + "/" +
          ((String)lstFiles.getSelectedValue());
    };

    setVisible(false);
    dispose();
  }

  /**
   * This runs for both the deselect and the select event of a name change, so the list is reloaded
   * twice.
   */
  public void itemStateChanged(ItemEvent ite) {

    txtFilter.setText("");
    GetFiles();
  }
  
  /**
   * @return null if nothing was selected, otherwise the selected file as a CATDLN:// path.
   * the appropriate value will be send to the Input which called to dialog.
   */
  public String getValueSelected() {
  	return strValueSelected;
  }
}
