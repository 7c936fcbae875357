package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.ProgressViewEvent;
import com.lanvebex.catweb.tools.progress.ProgressViewListener;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Base Progress Dialog class.
 * The notification is performed by ProgressViewEvent objects
 * sent to the ProgressViewListener set.
 * ProgressView interface is used.
 *
 */
public class ProgressDialog extends Frame 
    implements ActionListener, WindowListener, ProgressView {
    //====================================================
    //
    //     Attributes
    //
    //====================================================
    protected CATOvalButton             progressCancel;
    protected StatusBar                 statusBar;
    protected TextField                 progressSourceFile;
    protected TextField                 progressDestinationFile;
    protected Font                      progressFontCourier = new Font("DialogInput",Font.PLAIN,12);
    
    // Listeners
    protected Vector                    viewListeners = new Vector();

    protected boolean                   created = false;
    protected boolean                   noDisposeMode;
    
    //====================================================
    //
    //     Constructeurs
    //
    //====================================================

    // static STR
    private boolean _init_static_strings = true;
    /**
     * These strings are static but the guard flag is per instance, so every new dialog reads them
     * again and resets its own icon.
     */
    private static String titleText;
    private static String stopText;
    private static String sourceText;
    private static String destinationText;
    
    /**
     * Constructor
     *
     */
    public ProgressDialog(boolean noDispose) {

        if (_init_static_strings) { // read STR files
            _init_static_strings = false;
            titleText = ToolsLanguage.getMessagesString("Window_Download");
            stopText = ToolsLanguage.getMessagesString("Button_Stop");
            sourceText = ToolsLanguage.getMessagesString("SourceLabel");
            destinationText = ToolsLanguage.getMessagesString("DestinationLabel");
            
            setIconImage(CommonSupport.getEnoviaIcon());
        }
        
        noDisposeMode = noDispose;
    }
    
    /**
     * Constructor
     *
     */
    public ProgressDialog(String loadText, String stopText, String sourceText, String destText, boolean noDispose) {
        // The text arguments are ignored and hide the static fields of the same name; labels
        // always come from ToolsLanguage.
        this(noDispose);
    }
    
    //====================================================
    //
    //     Public Methods
    //
    //====================================================
    
    /**
     * Creates and displays the ProgressDialog
     *
     */
    public void startProgress() {
        
        // A second call reuses the built components; it only clears the progress and shows the
        // window again.
        if (created) {
            resetProgress();
            if (!isVisible()) {
                setVisible(true);
            }
            return;
        }
        
        created=true;
        
        Panel    progressPanel = new Panel();
        GridBagLayout progressLayout = new GridBagLayout();
        progressPanel.setLayout(progressLayout);
        Insets insets = new Insets(5,3,5,3);
        
        setLocation(10, 10);
        progressPanel.setBackground(PortalColors.getDialogBackground());
        
        // colors
        Color txtBkColor = PortalColors.getColor("Textfield.Background");
        // These keys have no default in PortalColors, so they are null unless the properties file
        // defines them.
        Color txtFgColor = PortalColors.getColor("Textfield.Foreground");
        Color dialogColor = PortalColors.getColor("Dialog.Text");
        
        Label sourceLabel = new Label(sourceText);
        sourceLabel.setForeground(dialogColor);
        GridBagConstraints sourceLabelConstraints = new GridBagConstraints();
        sourceLabelConstraints.insets = insets;
        sourceLabelConstraints.anchor = GridBagConstraints.EAST;
        progressLayout.setConstraints(sourceLabel,sourceLabelConstraints);
        progressPanel.add(sourceLabel);

        progressSourceFile = new TextField("None",50);
        progressSourceFile.setEditable(false);
        progressSourceFile.setBackground(txtBkColor);
        progressSourceFile.setForeground(txtFgColor);
        progressSourceFile.setFont(progressFontCourier);
        GridBagConstraints progressSourceFileConstraints = new GridBagConstraints();
        progressSourceFileConstraints.insets = insets;
        progressSourceFileConstraints.gridx = 1;
        progressSourceFileConstraints.gridy = 0;
        progressLayout.setConstraints(progressSourceFile,progressSourceFileConstraints);
        progressPanel.add(progressSourceFile);

        Label destLabel = new Label(destinationText);
        destLabel.setForeground(dialogColor);
        GridBagConstraints destLabelConstraints = new GridBagConstraints();
        destLabelConstraints.insets = insets;
        destLabelConstraints.anchor = GridBagConstraints.WEST;
        destLabelConstraints.gridx = 0;
        destLabelConstraints.gridy = 1;
        progressLayout.setConstraints(destLabel,destLabelConstraints);
        progressPanel.add(destLabel);

        progressDestinationFile = new TextField("None",50);
        progressDestinationFile.setEditable(false);
        progressDestinationFile.setBackground(txtBkColor);
        progressDestinationFile.setForeground(txtFgColor);
        progressDestinationFile.setFont(progressFontCourier);
        GridBagConstraints progresDestinationFileConstraints = new GridBagConstraints();
        progresDestinationFileConstraints.insets = insets;
        progresDestinationFileConstraints.gridx = 1;
        progresDestinationFileConstraints.gridy = 1;
        progressLayout.setConstraints(progressDestinationFile,progresDestinationFileConstraints);
        progressPanel.add(progressDestinationFile);
        
        statusBar = new StatusBar();
        statusBar.setProgressColor(dialogColor);
        statusBar.setTextColor(dialogColor);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // Row 3 puts the status bar below the stop button in row 2, spanning the label and field
        // columns.
        c.gridy = 3;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        progressLayout.setConstraints(statusBar, c);
        progressPanel.add(statusBar);

        // stop button
        progressCancel = new CATOvalButton(stopText, false);
        GridBagConstraints progressCancelConstraints = new GridBagConstraints();
        progressCancelConstraints.insets = insets;
        progressCancelConstraints.gridx = 1;
        progressCancelConstraints.gridy = 2;
        progressLayout.setConstraints(progressCancel,progressCancelConstraints);
        progressPanel.add(progressCancel);
        progressCancel.addActionListener(this);
        
        addWindowListener(this);
        
        // spacer panel on the right side
        Panel pad = new Panel();
        GridBagConstraints padConstraints = new GridBagConstraints();
        padConstraints.insets = new Insets(0,0,0,40);
        padConstraints.gridx = 2;
        padConstraints.gridy = 0;
        // The pad spans rows 0 to 2 to keep a 40-pixel right margin beside the fields and the
        // button.
        padConstraints.gridheight = 3;
        progressLayout.setConstraints(pad,padConstraints);
        progressPanel.add(pad);
        
        add(progressPanel);
        // Focus is requested before pack and show, while the button is not yet displayable.
        progressCancel.requestFocus();
        pack();
        show();
    }
    
    /**
     * Paint method for the window, calls paint
     *
     * @param   graphics Graphics object where to draw
     */
    public void update(Graphics graphics) {
        // Painting directly skips AWT's default background clear in update, which avoids flicker.
        paint(graphics);
    }

    /**
     * Call when the download ends or fails
     *
     */
    public void endProgress() {
        // With no listeners the dialog stays open; a dialog whose listeners were cleared by an
        // error or stop is not disposed here.
        if (viewListeners.size() > 0) {
            disposeDialog();
        }
    }
    
    /**
     * Resets the progress bar and the status message
     *
     */
    public void resetProgress() {
        // The listener count doubles as the "transfer is active" flag; once listeners are cleared
        // the status bar is frozen, so an error message stays visible.
        if (viewListeners.isEmpty())
            return;
        statusBar.clearProgress();
        statusBar.clearMessage();
    }
    
    /**
     * Sets the  progression of the progress bar
     *
     * @param   barPosition  position of the progress bar
     */
    public void updatePercent(int barPosition) {
        if (viewListeners.isEmpty())
            return;
        statusBar.setProgress(barPosition);
    }
    
    /**
     * Sets the source file text field
     *
     * @param   value source file text
     */
    public void setSource(String value) {
        progressSourceFile.setText(value);
        // The caret goes back to 0 so the start of a long path shows in the 50-column field.
        progressSourceFile.setCaretPosition(0);
    }
    
    /**
     * Sets the destination file text field
     *
     * @param   value destination file text
     */
    public void setDestination(String value) {
        progressDestinationFile.setText(value);
    }
    
    /**
     * Sets a message to the status bar of the progress
     *
     * @param   message message to display
     */
    public void setMessage(String message) {
        if (viewListeners.isEmpty())
            return;
        statusBar.setMessage(message);
    }
    
    /**
     * Sets an error message to the status bar of the progress
     *
     * @param   message message to display
     */
    public void setErrorMessage(String message) {
        if (viewListeners.size() == 0)
            return;           

        // data stopped, with an error remove stop capability
        viewListeners.removeAllElements();
        statusBar.setErrorMessage(message);
    }
    
    /**
     * Sets the stop button state.
     *
     * @param   state true disables the stop button
     */
    public void setStop(boolean state) {
        progressCancel.setEnabled(!state);
    }
    
    /**
     * Action began on the stop button.
     *
     * @param   event  ActionEvent to process
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(progressCancel)) {
            stopRequested();
        }
    }
        
    /**
     * When a stop is requested, notifies the listeners, empties them and disposes the ProgressDialog.
     *
     */
    protected void stopRequested() {
        // Fire an event
        if (viewListeners.size() > 0) {
            // The event is fired before the list is emptied so each listener gets exactly one
            // stop; later stops find the list empty and fire nothing.
            ProgressViewEvent progressDialogEvent =  new ProgressViewEvent(this, 0);
            fireProgressViewEvent(progressDialogEvent);
            // Empties the listeners
            viewListeners.removeAllElements();
        }
        disposeDialog();
    }
    
    /**
     * Disposes the ProgressDialog. 
     *
     */
    public void disposeDialog() {
        // In no-dispose mode the same frame is hidden and reused; otherwise its native resources
        // are released.
        if (noDisposeMode) {
            if (isVisible()) {
                setVisible(false);
            }
            resetProgress();
        } else {
            dispose();
        }
        // created stays true after dispose too, so a later startProgress reuses the old components
        // rather than building them again.
        created = true;
    }
    
    public void windowOpened(WindowEvent event) {}
    public void windowClosed(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}
    public void windowActivated(WindowEvent event) {}

    /**
     * Closing the progress window, stops the data stream. Send a stop event to the listeners.
     *
     * @param   event  WindowEvent to process
     */
    public void windowClosing(WindowEvent event) {
        // A disabled stop button also blocks closing the window, so the user cannot stop a
        // transfer that was marked not stoppable.
        if ( progressCancel.isEnabled()) {
            stopRequested();
        }
    }

    /**
     * Adds a listener to the set.
     *
     * @param   listener ProgressViewListener listeners to add to the set
     */
    public synchronized void addProgressViewListener(ProgressViewListener listener) {
        viewListeners.addElement(listener);
    }

    /**
     * Notifies the listeners
     *
     * @param   event ProgressViewEvent to sent to the listeners
     */
    public void fireProgressViewEvent(ProgressViewEvent event) {
    // Not synchronized, unlike add, so adding a listener during a fire may or may not be seen by
    // that fire.
    for(int i = 0; i < viewListeners.size(); i++)
        ((ProgressViewListener)viewListeners.elementAt(i)).
        processProgressViewEvent(event);
    }
    
}
