/*
 * Builds an AWT wizard screen for a NomadCATlet: a framed image, a middle panel whose contents get
 * swapped, and a right-aligned row of Cancel and Finish buttons. At first the middle panel asks
 * for a location, prefilled with a path under the user's home directory, and a Browse button opens
 * a save dialog to change it. Calling createDownloadPanel later replaces that content with a log
 * area and a status bar, so log, logln and getStatusBar depend on that call having run. Clicks,
 * and Enter on a focused button, go through buttonAction; a wizard button's name goes either to a
 * pending WaitForButton, once, or to the controller's interrupt.
 */
package com.lanvebex.catweb.nomad.view;

import com.lanvebex.catweb.base.awt.CATTextArea;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.misc.panel.BorderPanel;
import com.lanvebex.catweb.nomad.awt.FramedImage;
import com.lanvebex.catweb.nomad.controller.NomadCATlet;
import com.lanvebex.catweb.nomad.controller.WaitForButton;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.StatusBarProgressView;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.io.File;

public class NomadView implements ViewInterface , ActionListener, KeyListener
{

    /**
     * Stays null until createDownloadPanel runs, so log and logln throw NullPointerException
     * before then.
     */
    private TextArea         logArea     = null;
    private TextField         nomadFile = null;
    /**
     * Also created only by createDownloadPanel; getStatusBar returns null until then.
     */
    private StatusBarProgressView   statusBar   = null;
    private Panel         mainPanel       = null;
    /**
     * Middle cell of the layout; its children are replaced when the view moves from file selection
     * to download.
     */
    private Panel         diffPanel    = null;


    private  Button finishButton 		= null;
    private  Button helpButton 			= null;
    private  Button backButton 			= null;
    private  Button nextButton 			= null;
    private  Button cancelButton 		= null;
    
    
    private  Button browseButton        = null;

    /**
     * Parallel to BUTTON_NAMES: index 0 is the Cancel button and index 1 is Finish, the same
     * indices setEnabledWizardButton takes.
     */
    private  Button wizardButtons[];
  
    /**
     * Each entry is a key for NomadLanguage widget labels and is also the name handed on by doWFB.
     */
    private static String BUTTON_NAMES[] = { "CANCEL", "FINISH" };




    private FramedImage  framedImage  = null;

    /**
     * Single-use: the first wizard button press consumes it and clears it.
     */
    private WaitForButton wfb= null;
    private NomadCATlet nc = null;

    private Color bgText = Color.white;
    private Color fgText = Color.black;

    
    public NomadView(NomadCATlet nc)
    {
        this.nc = nc;

        // Cree et place la zone principale, slon un agencement Grid
        mainPanel = new Panel();
        // One constraints object is reused and changed between components, so the order of the
        // settings below decides each cell.
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        mainPanel.setLayout(gridBag);

        Image image = ImageLoader
                .loadImagefromClassRoot("Resources/tempnomad.jpg");
        framedImage = new FramedImage(image, 320, 240);
        gridBag.setConstraints(framedImage, constraints);
        mainPanel.add(framedImage);

        
        diffPanel = new Panel();
        // REMAINDER ends the row after the image, and BOTH fill with weight 1.0 lets this panel
        // absorb all spare space.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        gridBag.setConstraints(diffPanel, constraints);
        mainPanel.add(diffPanel);
        
        // Needs nc and diffPanel to be set first, since it reads the product from nc and fills
        // diffPanel.
        createFilePanel();

        
        // Cree la zone de boutons
        Panel buttonsPanel = new BorderPanel(3);
        // gridwidth is still REMAINDER, so the buttons get their own row, stretched horizontally
        // but given no extra height.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        gridBag.setConstraints(buttonsPanel, constraints);
        buttonsPanel.setLayout(new GridBagLayout());
        mainPanel.add(buttonsPanel);

        int nbButtons = BUTTON_NAMES.length;
        wizardButtons = new Button[nbButtons];

        // The GridBagLayout set just above is replaced here; the alignment set inside the loop
        // right-aligns the buttons.
        FlowLayout flowLayout = new FlowLayout(5);
        buttonsPanel.setLayout(flowLayout);

        
        for (int i = 0; i < nbButtons; ++i)
        {
            Button button = newButton( BUTTON_NAMES[i]);
            wizardButtons[i] = button;

            
            flowLayout.setAlignment(FlowLayout.RIGHT);
            buttonsPanel.add(button);
            
            
        }

    }

    private Button newButton( String name)
    {
        // Four spaces on each side of the localized label widen the button.
        Button button = new Button("    " + NomadLanguage.getWidgetsString(name) + "    ");
        button.setForeground(Color.black);
        button.addActionListener(this);
        // The key listener lets Enter trigger the button through keyPressed.
        button.addKeyListener(this);
        return button;
    }

    public Component getGUI()
    {
        return mainPanel;
    }


    public StatusBarProgressView getStatusBar()
    {
        return statusBar;
    }



    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        
    }

    public void log( String s)

    {
      logArea.append(s);
    }

    public void logln( String s)
    {
        logArea.append(s + '\n');
    }    
    
    private void createFilePanel()
    {

        GridBagLayout gridBag = new GridBagLayout();
        diffPanel.setLayout(gridBag);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;


        String product = nc.getProduct();
        // The message key is built from the product, e.g. product "abc" gives
        // "PLEASE_LOCATION_ABC".
        String mess = NomadLanguage.getMessagesString("PLEASE_LOCATION_"+product.toUpperCase());
        // Read-only instruction text of 30 rows by 60 columns with no scrollbars, spanning the
        // whole row.
        TextArea tr = new CATTextArea(mess, 30,60,TextArea.SCROLLBARS_NONE);
        tr.setForeground(fgText);
        tr.setBackground(bgText);
        tr.setEditable(false);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints(tr, constraints);
        diffPanel.add(tr);

      // Width 1 and weight 0 keep the label at its natural size; the text field then takes weight
      // 1 and horizontal fill, and Browse ends the row.
      Label label = new Label("File:");
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.gridwidth = 1;
      constraints.weightx = 0.0;
      gridBag.setConstraints(label, constraints);
      diffPanel.add(label);

      
      BrowserServices services = BrowserServices.get();

      // Default location, e.g. home "/home/u" and product "X" give "/home/u/EnoviaPortal/X".
      String nomadFile2 = services.getSystemProperty("user.home") + File.separatorChar + "EnoviaPortal" + File.separatorChar+ product;
      this.nomadFile = new TextField(nomadFile2);
      nomadFile.setForeground(fgText);
      nomadFile.setBackground(bgText);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      gridBag.setConstraints(nomadFile, constraints);
      diffPanel.add(nomadFile);

      browseButton = new Button("Browse");
      browseButton.setForeground(Color.black);
      browseButton.addActionListener(this);
      browseButton.addKeyListener(this);
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBag.setConstraints(browseButton, constraints);
      diffPanel.add(browseButton);
      
      




    }
    public void createDownloadPanel()

    {
        // Removes the file-selection widgets, but the nomadFile field still refers to the text
        // field, so getDocs keeps returning its last text.
        diffPanel.removeAll();
        BorderLayout borderLayout = new BorderLayout();
        diffPanel.setLayout(borderLayout);

        logArea = new CATTextArea();
        logArea.setForeground(fgText);
        logArea.setBackground(bgText);
        logArea.setEditable(false);
        diffPanel.add(logArea, BorderLayout.CENTER);
        StatusBar statusBar_ = new StatusBar();
        statusBar = new StatusBarProgressView(statusBar_);
        diffPanel.add(statusBar_, BorderLayout.SOUTH);
        // The panel may already be showing, so validate is needed to lay out the new children.
        diffPanel.validate();
        
    }

    private void doBrowse()
    {
        // Walks up the parent chain to the nearest Frame; if none is found, frame ends up null and
        // is passed to the dialog that way.
        Container mainPanel = this.mainPanel;
        while (true)
        {
            if (mainPanel == null)
            {
                break;
            }
            if (mainPanel instanceof Frame)
            {
                break;
            }
            mainPanel = mainPanel.getParent();
        }
        Frame frame = (Frame) mainPanel;

        // Extrait le chemin d'acces au fichier et le nom du fichier - si
        // possible
        BrowserServices services = BrowserServices.getBrowserServices();

        FileDialog fileDialog = services.newFileDialog(frame, NomadLanguage.getMessagesString("INSTALL_DIALOG"),
                FileDialog.SAVE);

        String path = getDocs();
        // Splits the current text after its last separator, e.g. "/home/u/EnoviaPortal/X" gives
        // directory "/home/u/EnoviaPortal/" and file "X"; with no separator the whole text becomes
        // the directory and the file is empty.
        int lastIndexOfSlash = path.lastIndexOf(File.separatorChar);

        if (lastIndexOfSlash == -1)
        {
            fileDialog.setDirectory(path);
            fileDialog.setFile("");
        }
        else
        {
            fileDialog.setDirectory(path.substring(0, lastIndexOfSlash + 1));
            fileDialog.setFile(path.substring(lastIndexOfSlash + 1));
        }

        // FileDialog is modal, so this blocks until the user closes it; a cancel leaves the file
        // null and the text field unchanged.
        fileDialog.setVisible(true);

        String directory = fileDialog.getDirectory();
        String file = fileDialog.getFile();

        if (directory != null && file != null)
        {
            String fullDocsPath = directory + file;

            // Poke le resultat dans l'interface graphique
            nomadFile.setText(fullDocsPath);
        }
    }

    
    /**
     * When a waiter is pending it gets the name and is dropped, so a later press with no waiter
     * goes to nc.interrupt instead.
     */
    private void doWFB( String buttonName)
    {
        if ( wfb != null )
        {
           wfb.setButtonName(  buttonName);
           wfb = null;
        }
        else
           nc.interrupt(buttonName);

    }
    public void actionPerformed(ActionEvent actionEvent)
    {
        buttonAction(actionEvent.getSource());

    }

    /**
     * The event source is the focused button, so Enter acts like a click on it.
     */
    public void keyPressed(KeyEvent keyEvent)
    {
        if ( KeyEvent.VK_ENTER == keyEvent.getKeyCode())
            buttonAction(keyEvent.getSource());
    }

    /**
     * Matches the source by identity against the known buttons; any other source is ignored.
     */
    private void buttonAction( Object button)
    {

        
        if (button == browseButton)
        {
            doBrowse();
            return;
        }


        for ( int i =0; i < wizardButtons.length; i++)
            if (button == wizardButtons[i])
            {
               doWFB( BUTTON_NAMES[i]);
               return;
            }

        
    }

    public void keyReleased(KeyEvent keyEvent)
    {
    }

    public void keyTyped(KeyEvent keyEvent)
    {
    }

    /**
     * The next wizard button press delivers its name to this waiter.
     */
    public void setWFB( WaitForButton wfb)
    {
        this.wfb = wfb;
    }

    public String getDocs()
    {
        return nomadFile.getText().trim();
    }

    /**
     * buttonNumber indexes wizardButtons (0 Cancel, 1 Finish); any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setEnabledWizardButton( int buttonNumber,  boolean mode)
    {
      wizardButtons[buttonNumber].setEnabled(mode);
    }


}
