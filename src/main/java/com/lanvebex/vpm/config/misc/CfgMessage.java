package com.lanvebex.vpm.config.misc;

import com.lanvebex.vpm.config.impl.CfgTraces;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/**
 * Implements a visual message info that is attached to the configurator
 * Is used to send simple message to the user (ready, failed ...)
 */
public class CfgMessage
{
    /** NLS Variable */
    private String      _OKString                       = com.lanvebex.vpm.config.impl.CfgNLS.getNLS("OKButtonName");
    /**
     * Localized strings are resolved once, when the object is created.
     */
    private String      _ReadyString                    = com.lanvebex.vpm.config.impl.CfgNLS.getNLS("Ready");
    private String      _FAILEDString                   = com.lanvebex.vpm.config.impl.CfgNLS.getNLS("FAILED");
    private String      _STOPPEDString                  = com.lanvebex.vpm.config.impl.CfgNLS.getNLS("STOPPED");

    // trace management for this class
    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgMessage");
    private JLabel _infoLabel = null;
    private String _text      = null;

    /**
    * Constructor
    */
    public CfgMessage()
    {
        super();
        _infoLabel  = new JLabel(_ReadyString);
        _infoLabel.setBorder(new EtchedBorder());
        // _text holds the base command text that commandOK, commandKO and commandStop append a
        // status to.
        _text    = new String(_ReadyString);
    }

    /**
     * 	Returns the label
     * @return a JLabel
     */
    public JLabel getLabel() {return _infoLabel;}

    /**
     * Display a simple message with the given text
     * @param text	a String
     */
    public void displayMessage(String text)
    {
        // Replaces the base text, so a later commandOK shows this message followed by the OK
        // suffix.
        _text     = text;
        _infoLabel.setText(_text);
        paintImmediately();
    }

    /**
     * 	Method to call when a command is launched
     * @param command	a String
     */
    public void launchCommand(String command)
    {
        // Appends an ellipsis; the status methods keep it, e.g. "Save..." becomes "Save... : OK".
        _text =command+"...";
        _infoLabel.setText(_text);
        paintImmediately();
    }


    /**
     * 	Method to call when a command is launched, showing the text without a trailing ellipsis
     * @param command	a String
     */
    public void launchCommand2(String command)
    {
        _text =command;
        _infoLabel.setText(_text);
        paintImmediately();
    }


    /**
     *  Method to call when a command is successfull
     */
    public void commandOK()
    {
        // Leaves _text unchanged, so a repeated status call shows one suffix, not two.
        _infoLabel.setText(_text+" : "+_OKString);
        paintImmediately();
    }

    /**
     *  Method to call when a command fails
     */
    public void commandKO()
    {
        // The exclamation mark marks failure and stop, but not success.
        _infoLabel.setText(_text+" : "+_FAILEDString+" !");
        paintImmediately();
    }

    /**
     *  Method to call when a command is stopped
     */
    public void commandStop()
    {
        _infoLabel.setText(_text+" : "+_STOPPEDString+" !");
        paintImmediately();
    }    

    /**
     *  Method to call when a command is successfull with comments
     */
    public void commandOK(String comment) {
        _infoLabel.setText(_text+" : "+_OKString + " " + comment);
        paintImmediately();
    }
 
    /**
     *  Method to call when a command is launched but fails
     */
    public void commandKO(String comment) {
        _infoLabel.setText(_text+" : "+_FAILEDString+" !" + " " + comment);
        paintImmediately();
    }

    /**
     * Repaints the label immediately
     */
    private void paintImmediately()
    {
        // Paints at once instead of waiting for the queued repaint, so the message shows even
        // while the current thread is still busy; it uses the label's current size.
        _infoLabel.paintImmediately(0,0,_infoLabel.getWidth(),_infoLabel.getHeight());
    }
}
