/*
 * Builds a dialog with two read-only text fields, one for an input path and one for an output
 * path, which are filled only through a shared file chooser. The chooser opens when a field is
 * clicked or fires an action event. The constructor lays the labels and fields out in a grid,
 * places that grid in the inherited mainPanel, and registers the dialog as listener for both
 * fields. canStart adds a rule that both paths be non-empty to the superclass check. initPaths
 * seeds the fields, and the two getters read them back.
 */
package com.lanvebex.vpm.xmlplayer.view;

import com.lanvebex.vpm.portalbatch.PortalBatchDialog;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JFileChooser;

public class ScenarioPlayerDialog
    extends PortalBatchDialog
    implements ActionListener,MouseListener
{
    Panel    _myPanel;
    Label    _inpLabel;
    Label    _outLabel;
    TextField  _inpText;
    TextField  _outText;
    String   _inpTitle;
    String   _outTitle;
    JFileChooser  _fchooser;

    public ScenarioPlayerDialog(String title, String header, 
                            String okLabel,String cancelLabel, 
                            String inpLabel, String outLabel,
                            String inpTitle, String outTitle)
    {
        super (title,header,okLabel,cancelLabel);
 
        // create dialog content                        
        _myPanel = new Panel();
        _myPanel.setLayout(new GridLayout(2, 2));
        _inpLabel = new Label(inpLabel);
        _outLabel = new Label(outLabel);
        _inpText  = new TextField();
        _outText  = new TextField();       
         _inpTitle = inpTitle;
        _outTitle = outTitle; 
        
        // A single chooser serves both fields; prepareChooser resets its title, type and selection
        // before each use.
        _fchooser = new JFileChooser();

        // add content to dialog    
        _myPanel.add(_inpLabel);
        // GridLayout fills row by row, so this add order puts the input label and field in the
        // first row and the output pair in the second.
        _myPanel.add(_inpText);
        _myPanel.add(_outLabel);
        _myPanel.add(_outText);
        // These constraints only position _myPanel inside mainPanel: column 0, row 4, taking all
        // horizontal weight and no vertical stretch.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        mainPanel.add(_myPanel,c);
        
        // text box properties
        _inpText.setEditable(false);
        // With editing off, a path changes only through the chooser or initPaths.
        _outText.setEditable(false);
        _inpText.addActionListener(this);
        _outText.addActionListener(this);
        _inpText.addMouseListener(this);
        _outText.addMouseListener(this);
    }

    /**
     * Example: input "a.xml" with an empty output gives false, whatever the superclass returns.
     */
    protected boolean canStart()
    {
        boolean ok;
        String s = _inpText.getText();
        ok = s.length() > 0;
        s = _outText.getText();       
        ok = ok && (s.length() > 0);       
        return super.canStart() && ok;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Any source other than the two fields goes to the superclass handler.
        Object ev = e.getSource();
        if (ev == _inpText)
            chooseInputFile();
        else if (ev == _outText)
            chooseOutputFile();
        else
            super.actionPerformed(e);
    }
    /**
     * A click on either field opens its chooser; the other mouse callbacks are empty because
     * MouseListener requires them.
     */
    public void mouseClicked(MouseEvent e)
    {
        Object ev = e.getSource();
        if (ev == _inpText)
            chooseInputFile();
        else if (ev == _outText)
            chooseOutputFile();
    }
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}

    void prepareChooser(String title, int type, String value)
    {
        // Preselects the field's current text, so the chooser opens on the last chosen path.
        File f=new File(value);
        _fchooser.setDialogTitle(title);
        _fchooser.setDialogType(type);
        _fchooser.setSelectedFile(f);   
    }

    void chooseInputFile()
    {
        prepareChooser(_inpTitle,JFileChooser.OPEN_DIALOG,_inpText.getText());
        // Starting at CANCEL_OPTION means a HeadlessException leaves the field unchanged.
        int retval= JFileChooser.CANCEL_OPTION;
        try
        {
            retval =_fchooser.showOpenDialog(this);
        }
        catch (java.awt.HeadlessException e)
        {           
        }
        if (retval == JFileChooser.APPROVE_OPTION)
        {
            File f= _fchooser.getSelectedFile();
            _inpText.setText(f.getPath());
        }
    }

    void chooseOutputFile()
    {
        prepareChooser(_outTitle,JFileChooser.SAVE_DIALOG,_outText.getText());
        int retval=JFileChooser.CANCEL_OPTION;

        try
        {
            retval =_fchooser.showSaveDialog(this);
        }
        catch (java.awt.HeadlessException e)
        {
        }
        // Only an approved choice overwrites the field; cancelling keeps the earlier path.
        if (retval == JFileChooser.APPROVE_OPTION )
        {
            File f= _fchooser.getSelectedFile();
            _outText.setText(f.getPath());
        }
    }
    
    // -------------------------------------------------------------
    // ------------- public methods
    // -------------------------------------------------------------
    public void initPaths(String inp, String out)
    {
        // canStart reads these values, so an empty string here blocks starting until a file is
        // chosen.
        _inpText.setText(inp);    
        _outText.setText(out);
    }
    
    public String getInputPath()
    { 
        return _inpText.getText(); 
    }
    
    public String getOutputPath()
    {
        return _outText.getText(); 
    }    
    
}
