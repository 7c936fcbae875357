package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Cut header: enabled only while at least one Spec is selected, and also starts on Ctrl+X.
 */
public class CatCutCmdHeader extends CmdHeader implements
    KeyListener, TreeSelectionListener
{
    public CatCutCmdHeader()
    {
        super();
    }

    // Class to determine the enable state
    static Class specClass;

    /**
     * Initializes the  <code>CmdHeader</code> by setting the corresponding
     * CATlet's listeners.
     *
     *@see CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
     */
    public void  setMasterCATlet(ICATlet catlet)
    {
        // The superclass must run first so the master CATlet is available for registration.
        super.setMasterCATlet(catlet);
        getCATlet().addTreeSelectionListener(this);
        getView().addKeyListener(this);
        // Start up disabled
        setEnabled(false);
    }

    /**
     * Cleans up this class and its components.
     *
     *@see CmdHeader#cleanup()
     */
    public void cleanup()
    {
        // Undoes the registrations made in setMasterCATlet.
        getCATlet().removeTreeSelectionListener(this);
        getView().removeKeyListener(this);
        super.cleanup();
    }

    // Method for TREE listeners
    /**
     * Called when the selection has changed.
     */
    public void  valueChanged(TreeSelectionEvent e)
    {
        // If the number of selections is greater than zero we
        // enable the menu
        Vector selection = getCATlet().getSelection(specClass != null ? specClass : 
													(specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")));  
        // Non-Spec selections leave Cut disabled.
        if ((selection != null) && (selection.size() > 0))
            setEnabled(true);
        else
            setEnabled(false);
    }
    // end TreeSelectionListener support

    // Method for KEY listeners
    /**
     * Empty method.
     */
    public void  keyPressed(KeyEvent e)
    {
    }

    /**
     * Called when a key is released: runs the command if Ctrl+X is pressed.
     */
    public void  keyReleased(KeyEvent e)
    {
        // Fires on key release only, and only while enabled.
        if (isEnabled() &&
            e.getKeyCode() == KeyEvent.VK_X && e.isControlDown())
            startCommand();
    }

    /**
     * Empty method.
     */
    public void  keyTyped(KeyEvent e)
    {
    }
    // end KeyListener support

    /**
     * Returns the master CATlet as a category CATlet.
     */
    private CategoryCATlet getCATlet()
    {
        return (CategoryCATlet) getMasterCATlet();
    }

    /** private method to get view attached to the model
     */
    private CategoryCATletView getView()
    {
        return (CategoryCATletView) getCATlet().getGUI();
    }

    // For getClass() support
    static Class classForName(String param1String)
    {
        // Turns a missing class into an Error because the name is fixed.
        try
        {   return Class.forName(param1String);  }
        catch(ClassNotFoundException localClassNotFoundException)
        {   throw new NoClassDefFoundError(localClassNotFoundException.getMessage());  }
    }
    // end GetClass() support
}
