/*
 * Builds an AWT toolbar of image buttons from a custom toolbar definition file. It turns button
 * clicks and Ctrl key shortcuts into VPM1CustomToolbarEvent notifications for registered
 * listeners. CreateToolBar is the public way in: the private constructor reads the button
 * descriptions, builds one ImageButton per description in the same order, and registers the panel
 * as a global key event post-processor. The arrays customToolbarButtonInfo and customImageButtons
 * stay index-aligned, so click handling, shortcut handling and UpdateToolbarView all find a
 * button's description by its array position. Callers pass the current selection to
 * UpdateToolbarView so that only buttons supporting it are enabled.
 */
package com.lanvebex.vpm1.CustomToolBar.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomToolbarInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;

import java.awt.Component;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

public class VPM1CustomToolbarPanel extends Panel implements ActionListener, KeyEventPostProcessor
{
    private static final Trace trace = Trace.getInstance("VPM1CustomToolbarPanel");
    private VPM1CustomButtonInfo[] customToolbarButtonInfo = null;
    private ImageButton[] customImageButtons = null;
    Vector customToolbarListeners = new Vector(0);
    /**
     * Static, so each newly constructed panel replaces the language table used by every panel and
     * by GetMessageString.
     */
    private static Language toolbarLanguage = null;

    private VPM1CustomToolbarPanel(String sCustomToolBarFilePath, String sLangTable)
    {
        trace.println("VPM1CustomToolbarPanel::VPM1CustomToolbarPanel(String fileName)");

        toolbarLanguage = new VPM1CustomToolbarPanelClosure(this, sLangTable, sLangTable);

        try 
        {
            // An IOException here leaves customToolbarButtonInfo null, builds no buttons and skips
            // the key post-processor registration; CreateToolBar checks for that null.
            customToolbarButtonInfo = new VPM1CustomToolbarInfo(sCustomToolBarFilePath).GetCustomButtonsInfo();
            BuildToolbarView();
            // Registering with the focus manager lets Ctrl shortcuts reach postProcessKeyEvent
            // even while keyboard focus is on some other component.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }

    public static VPM1CustomToolbarPanel CreateToolBar(String sCustumToolBarFilePath, String sLangTable)
    {
        trace.println("VPM1CustomToolbarPanel::CreateToolBar(String fileName)");

        VPM1CustomToolbarPanel panel = new VPM1CustomToolbarPanel(sCustumToolBarFilePath, sLangTable);
        // A null info array means reading the definition failed, so the caller gets null rather
        // than an empty panel.
        if(panel.customToolbarButtonInfo == null)
        {
            System.out.println("ERROR!!! Unable to create Customized Toolbar");
            return null;
        }
        return panel;
    }

    private void BuildToolbarView()
    {
        trace.println("VPM1CustomToolbarPanel::BuildToolbarView()");

        if(customToolbarButtonInfo == null)
            return;
        customImageButtons = new ImageButton[customToolbarButtonInfo.length];
        for(int i=0; i<customToolbarButtonInfo.length; i++)
        {
            Image imageForButton = ImageLoader.loadImagefromClassRoot(customToolbarButtonInfo[i].GetIcon());
            // The same image serves as both button images, and the tooltip is the localized
            // tooltip text, a space, then the shortcut key; for example, text Save and key S give
            // "Save S".
            customImageButtons[i] = new ImageButton(imageForButton, 
                                                                                    imageForButton, 
                                                                                    toolbarLanguage._getWidgetsString(customToolbarButtonInfo[i].GetToolTip())
                                                                                    + " " + customToolbarButtonInfo[i].GetShortcutKey());
            // Separators are added as buttons too, which keeps indexes aligned with the info
            // array; they get no action listener and stay disabled.
            add(customImageButtons[i]);
            if(customToolbarButtonInfo[i].IsSeparator() == false)
            {
                customImageButtons[i].addActionListener(this);
                // A button with a non-zero multi-selection setting starts disabled until
                // UpdateToolbarView receives a selection it supports.
                if(customToolbarButtonInfo[i].GetMultiSelection() != 0)
                    customImageButtons[i].setEnabled(false);
            }
            else
            {
                customImageButtons[i].setEnabled(false);
            }
        }
    }

    public void UpdateToolbarView(PELeaf []peSelection)
    {
        trace.println("VPM1CustomToolbarPanel::ResetToolbarView(PELeaf []peSelection)");

        // Requires BuildToolbarView to have built the button array; separators stay disabled
        // whatever the selection.
        for(int i=0; i<customImageButtons.length; i++)
        {
            if(customToolbarButtonInfo[i].IsSelectionSupported(peSelection) == true && customToolbarButtonInfo[i].IsSeparator() == false)
                customImageButtons[i].setEnabled(true);
            else
                customImageButtons[i].setEnabled(false);
        }
    }

    public void AddToolbarListener(VPM1CustomToolbarListener listener)
    {
        trace.println("VPM1CustomToolbarPanel::addActionListener(ActionListener listener)");
        customToolbarListeners.add(listener);
    }

    public void RemoveToolbarListener(VPM1CustomToolbarListener listener)
    {
        trace.println("VPM1CustomToolbarPanel::removeActionListener(ActionListener listener)");
        customToolbarListeners.remove(listener);
    }

    public void actionPerformed(ActionEvent evt)
    {
        trace.println("VPM1CustomToolbarPanel::actionPerformed(ActionEvent evt)");
        for(int i=0; i<customToolbarButtonInfo.length; i++)
        {
            // Matches the source by identity against the button array, then fires with the
            // description at the same index.
            if(evt.getSource() == customImageButtons[i])
            {
                FireEventForButton(customToolbarButtonInfo[i]);
                break;
            }
        }
    }

    public boolean postProcessKeyEvent(KeyEvent e)
    {
        trace.println("VPM1CustomToolbarPanel::postProcessKeyEvent(KeyEvent e)");

        // Walks up to the nearest CATlet ancestor; a panel not yet inside a CATlet finds none and
        // ignores every key.
        Component component = getParent();
        while(component != null && ((component instanceof CATlet) == false))
            component = component.getParent();

        // Acts only on key release with Ctrl held, and only while the enclosing CATlet is
        // activated.
        if(e.getID() == java.awt.event.KeyEvent.KEY_RELEASED && e.isControlDown() && component != null && ((CATlet)component).isActivated())
        {
            for(int i=0; i<customImageButtons.length; i++)
            {
                // Only the first enabled button whose shortcut matches the key text fires; disabled
                // buttons are skipped.
                if(customImageButtons[i].isEnabled() && customToolbarButtonInfo[i].ShortcutKeyMatches(java.awt.event.KeyEvent.getKeyText(e.getKeyCode())))
                {
                    FireEventForButton(customToolbarButtonInfo[i]);
                    break;
                }
            }
        }

        // Returning false lets later post-processors see the event as well, so a matched shortcut
        // does not consume it.
        return false;
    }

    private void FireEventForButton(VPM1CustomButtonInfo buttonClicked)
    {
        trace.println("VPM1CustomToolbarPanel::FireEventForButton(VPM1CustomButtonInfo buttonClicked)");

        // Dispatching over a clone lets a listener add or remove listeners during its callback
        // without disturbing this loop; all listeners receive the same event object.
        Vector vLocalCopyRegisteredToolbarListeners = (Vector)customToolbarListeners.clone();
        VPM1CustomToolbarEvent vectorEvent = new VPM1CustomToolbarEvent(this, buttonClicked);
        for(int i=0; i<vLocalCopyRegisteredToolbarListeners.size(); i++)
            ((VPM1CustomToolbarListener)vLocalCopyRegisteredToolbarListeners.elementAt(i)).CustomButtonClicked(vectorEvent);
    }
    
    public static Trace GetTraceObject()
    {
        trace.println("VPM1CustomToolbarPanel::GetTraceObject()");
        return trace;
    }
    
    public static String GetMessageString(String szKey)
    {
        trace.println("VPM1CustomToolbarPanel::GetMessageString(String key)");
        // Returns null until some panel has been constructed and has set the language table.
        if(toolbarLanguage != null)
            return toolbarLanguage._getMessagesString(szKey);
        return null;
    }
}
