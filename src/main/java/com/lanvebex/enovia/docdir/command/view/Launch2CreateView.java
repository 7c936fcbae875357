/*
 * Builds the panel where the user picks an editor application for a checked-out document. It has
 * an embedded check-out view at the top, an editor combo box with a read-only path field below it,
 * and a bordered two-line note. Callers fill the combo with fillApplication, the path with
 * fillPath and the check-out details with setInformation, then read back getApplication and
 * getPath. A mode flag and two private switches toggle visibility between the standard panel and a
 * URL panel.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Launch2CreateView extends JPanel implements ActionListener, 
													ChangeListener,
													ViewInterface
 { 
  private static final int STD_MODE = 0;
  private static final int URL_MODE = 1;
	
  /**
   * Starts in standard mode; only setStdView and setURLView change it.
   */
  private int mode = STD_MODE;
  
  private JPanel stdPanel;
  private JPanel urlPanel;
  
  private CheckOutInformation info;
  public CheckOutView coutView;
  private JLabel lApp;
  private JLabel lPath;
  private JTextField tfPath;
  private JComboBox cbPath;
  
  public JComboBox    cbApp;

  private JTextArea taSummary;
  
  OKCancelCommandDialog mDialog;
  Hashtable commands = new Hashtable();

  public Launch2CreateView()
  {
	  // init standardpanel
	  initStdPanel();
	  stdPanel.setVisible( true );

	  // setup layout
	  GridBagLayout layout = new GridBagLayout();
	  setLayout( layout );
	  GridBagConstraints gbc = new GridBagConstraints();

	  // The standard panel takes the single cell and stretches both ways inside a 10-pixel margin.
	  gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 1; gbc.weighty = 1;
	  gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 10, 10, 10, 10 );
	  gbc.anchor = GridBagConstraints.CENTER; gbc.fill = GridBagConstraints.BOTH;
	  layout.setConstraints( stdPanel, gbc );
	  add( stdPanel );

	  setPreferredSize( new Dimension( 450, 250 ) );

  }
  
  private void initStdPanel()
  {
  	JPanel panel = new JPanel(); stdPanel = panel;
  	GridBagLayout layout = new GridBagLayout();
  	panel.setLayout( layout );
  	JPanel subPanel;
  	GridBagConstraints gbc;
  	gbc = new GridBagConstraints();

  	// The check-out view spans both columns of row 0 and stretches only horizontally.
  	coutView = new CheckOutView();
  	gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0; gbc.weighty = 0;
  	gbc.gridwidth = 2; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
  	gbc.anchor =GridBagConstraints.WEST ; gbc.fill = GridBagConstraints.HORIZONTAL;
  	layout.setConstraints( coutView, gbc );
  	panel.add( coutView );
    
  	// app & path
  	subPanel = new JPanel();
  	// subPanel reuses the panel's GridBagLayout instance; constraints are stored per component, so
  	// the two containers do not collide.
  	subPanel.setLayout( layout );
  	
  	lApp=new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("editorTag"));
  	gbc.gridx = 0; gbc.gridy = 2; gbc.weightx = 0; gbc.weighty = 0;
  	gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
  	gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.NONE;
  	layout.setConstraints( lApp, gbc );
  	subPanel.add( lApp );
	
  	cbApp= new JComboBox();  	
  	gbc.gridx = 1; gbc.gridy = 2; gbc.weightx = 1; gbc.weighty = 0;
  	gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
  	gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.HORIZONTAL;
  	layout.setConstraints( cbApp, gbc );
  	subPanel.add( cbApp );
  	
  	lPath=new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("editorPathTag"));
  	gbc.gridx = 0; gbc.gridy = 3; gbc.weightx = 0; gbc.weighty = 0;
  	gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
  	gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.NONE;
 	layout.setConstraints( lPath, gbc );
 	subPanel.add( lPath );

 	tfPath= new JTextField(15);
 	gbc.gridx = 1; gbc.gridy = 3; gbc.weightx = 1; gbc.weighty = 0;
 	gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
 	gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.HORIZONTAL;
 	layout.setConstraints( tfPath, gbc );
 	// the editor path is not editable
 	tfPath.setEditable( false );
 	subPanel.add( tfPath );
	
 	// The app-and-path sub-panel sits in row 3 of the standard panel, below the check-out view.
 	gbc.gridx = 0; gbc.gridy = 3; gbc.weightx = 1; gbc.weighty = 0;
 	gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
 	gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.HORIZONTAL;
 	layout.setConstraints( subPanel, gbc );
 	panel.add( subPanel );
 	
 	// label
 	subPanel = new JPanel();
  	subPanel.setLayout( layout );
  	subPanel.setBorder( BorderFactory.createLineBorder( Color.black) );
  	
 	JLabel label1 = new JLabel( EnoviaLanguage.DocumentDirectorRB.getString("launch2modifylabel1") );
 	JLabel label2  = new JLabel( EnoviaLanguage.DocumentDirectorRB.getString("launch2modifylabel2") ); 
 	// Only grid position, insets and fill are reset here. Weight and anchor carry over from the
 	// previous constraints, so both labels stay left-aligned in the bordered note.
 	gbc.gridx = 0; gbc.gridy = 0; 
 	gbc.insets = new Insets( 1, 5, 1, 5 ); gbc.fill = GridBagConstraints.NONE;
 	layout.setConstraints( label1, gbc );
 	subPanel.add( label1 );
 	gbc.gridx = 0; gbc.gridy = 1;
 	gbc.insets = new Insets( 1, 5, 1, 5 ); gbc.fill = GridBagConstraints.NONE;
 	layout.setConstraints( label2, gbc );
 	subPanel.add( label2 );
  
 	// The note box goes in row 4, below the app-and-path row.
 	gbc.gridx = 0; gbc.gridy = 4; gbc.weightx = 1; gbc.weighty = 0;
 	gbc.gridwidth = 1; gbc.gridheight = 1; gbc.insets = new Insets( 7, 7, 7, 7 );
 	gbc.anchor = GridBagConstraints.WEST; gbc.fill = GridBagConstraints.NONE;
 	layout.setConstraints( subPanel, gbc );
 	panel.add( subPanel );
  }

  /**
   * On Windows, only commands whose localized name contains CheckInView.nls_open are kept; on
   * other systems, only those whose command URL contains "DocDirEditor". Each match is added and
   * selected in turn, so the last match ends up selected. Items are never cleared, so a second
   * call appends them again. On Windows each localized name must be non-null, because it is passed
   * to new String.
   */
  public void fillApplication( PortalMIMECommand[] cmds)
  {
    for (int i = 0; i < cmds.length; i++)
    {
      if (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
      {
        String s = new String(cmds[i].getNLSName());
        String nlsCommand = s;
        // Prints each candidate name and the match text to the console for tracing.
        System.out.println("NLS cmd = " + nlsCommand);
        System.out.println("nls_open = " + CheckInView.nls_open);
        if ((nlsCommand != null) &&
            (nlsCommand.indexOf(CheckInView.nls_open) > -1))
        {
          cbApp.addItem(cmds[i].getNLSName());
          cbApp.setSelectedItem(cmds[i].getNLSName());
        }
      }
      else
      {
        String commandUrl = cmds[i].getCommandUrl();
        if (commandUrl != null && commandUrl.indexOf("DocDirEditor") != -1)  
        {
          cbApp.addItem(cmds[i].getNLSName());
          cbApp.setSelectedItem(cmds[i].getNLSName());      
        }
      }
    }
  }

  public void fillPath( String path )
  {
    tfPath.setText( path );
  }
  
  public String getPath()
  {
    return tfPath.getText();
  }
  
  public String getApplication()
  {
    // Returns null when the combo box is empty; the cast assumes the items are Strings.
    return (String)cbApp.getSelectedItem();
  }

  /**
   * Action and change events arrive here but cause no change.
   */
  public void actionPerformed( ActionEvent e )
  {
  }

  public void setApplication( String application )
  {
    // The combo box is not editable, so a name that is not already in its list leaves the
    // selection unchanged.
    cbApp.setSelectedItem( application );
  }

  public void stateChanged( ChangeEvent e )
  {
  }
  
  /**
   * revalidate makes the layout recompute for the swapped panels before repaint redraws them.
   */
  private void setURLView()
  {
    mode = URL_MODE;
    stdPanel.setVisible( false );
    urlPanel.setVisible( true );
    revalidate();
    repaint();
  }

  private void setStdView()
  {
    mode = STD_MODE;
    stdPanel.setVisible( true );
    urlPanel.setVisible( false );
    revalidate();
    repaint();
  }
  
  /**
   * Only the embedded check-out view receives the information; this panel keeps no copy of it.
   */
  public void setInformation( CheckOutInformation info )
  {
    coutView.setInformation( info );
  }
  
public void propertyChange(PropertyChangeEvent pce){
}  

public java.awt.Component getGUI(){
	return this;
}

}
