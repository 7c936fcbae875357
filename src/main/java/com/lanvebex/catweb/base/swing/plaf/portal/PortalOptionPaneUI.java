/*
 * Supplies a Swing option-pane look-and-feel delegate that builds its own button row. getButtons
 * returns the pane's own options or, when there are none, localized labels chosen by option type.
 * addButtonComponents turns each option into a button: an Icon becomes a CATJButton and any other
 * non-Component object becomes a CATJOvalButton. Component options are added unchanged. It also
 * wires each created button to the base class's index-based action listener and makes the initial
 * button the root pane's default once it is shown. Equal widths and narrower margins apply only
 * while every option produced a created button.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

//=============================================================================
//Class PortalOptionPaneUI
//=============================================================================
/**
 * The CATweb B&B Look and Feel OptionPane UI delegate.
 */
public class PortalOptionPaneUI extends BasicOptionPaneUI
{
    /**
     * Constructs a <code>PortalOptionPaneUI</code>.
     */
    public PortalOptionPaneUI()
    {
    }

    /** 
     * Returns a new instance of PortalOptionPaneUI.
     */
    public static ComponentUI createUI(JComponent x)
    {
        // The component argument is ignored, and each call returns a fresh delegate, so per-pane
        // state such as initialFocusComponent is never shared between panes.
        return new PortalOptionPaneUI();
    }

    protected void addButtonComponents(Container buttonPane, 
        Object[] buttons, int initialIndex) {
        // A null or empty array adds nothing and leaves initialFocusComponent unchanged.
        if(buttons != null && buttons.length > 0) {
            boolean         sizeButtonsToSame = getSizeButtonsToSameWidth();
            // Once any option is a supplied Component this turns false for good. Later buttons are
            // then not recorded, and width syncing and margin changes are skipped at the end.
            boolean         createdButtons = true;
            int             numButtons = buttons.length;
            JButton[]       jbuttons = null;
            int             maxWidth = 0;

            if(sizeButtonsToSame) {
                // Indexed by option position; allocated only when same-width sizing is on, the
                // only case in which it is read.
                jbuttons = new JButton[numButtons];
            }

            for(int counter = 0; counter < numButtons; counter++) {
                Object     button = buttons[counter];
                Component  newComponent;

                // A supplied Component is added as-is and gets no action listener here;
                // hasCustomComponents records its presence for the base class.
                if (button instanceof Component) {
                    createdButtons = false;
                    newComponent = (Component)button;
                    buttonPane.add(newComponent);
                    hasCustomComponents = true;
                }
                else {
                    JButton aButton;
                    // An Icon gives an icon button; anything else uses toString as the label, so a
                    // null element would throw a NullPointerException.
                    if (button instanceof Icon) {
                        aButton = new CATJButton((Icon)button);
                    }
                    else {
                        aButton = new CATJOvalButton(button.toString());
                    }

                    newComponent = aButton;
                    buttonPane.add(newComponent);
                    // The listener is tied to this option's index, so the position of an option in
                    // the array decides which index a click reports; a null listener leaves the
                    // button with no action.
                    ActionListener buttonListener =
                        createButtonActionListener(counter);
                    if (buttonListener != null) {
                        aButton.addActionListener(buttonListener);
                    }
                }

                if (sizeButtonsToSame && createdButtons &&
                    (newComponent instanceof JButton)) {
                    jbuttons[counter] = (JButton)newComponent;
                    maxWidth = Math.max(maxWidth,
                                        newComponent.getMinimumSize().width);
                }

                // An initialIndex outside 0..numButtons-1 matches no option, so no focus component
                // is chosen.
                if (counter == initialIndex) {
                    initialFocusComponent = newComponent;
                    if (initialFocusComponent instanceof JButton) {
                        // Once the initial button is shown, make it the
                        // default button of its root pane.

                        ((JButton)initialFocusComponent).addAncestorListener(
                            new AncestorListener() {
                                // This fires when the button or an ancestor becomes visible or
                                // joins the hierarchy, when the dialog's root pane is reachable.
                                // The listener is never removed, so each later add sets the
                                // default again.
                                public void ancestorAdded(AncestorEvent event) {
                                    JButton button = (JButton)event.
                                        getComponent();
                                    JRootPane rootPane = SwingUtilities.
                                        getRootPane(button);
                                    // A button not inside a JRootPane hierarchy has no root pane,
                                    // and the default button is left alone.
                                    if (rootPane != null) {
                                        rootPane.setDefaultButton(button);
                                    }
                                }

                                public void ancestorRemoved(
                                    AncestorEvent event) {}

                                public void ancestorMoved(
                                    AncestorEvent event) {}
                            });
                    }
                }
            }
            ((BasicOptionPaneUI.ButtonAreaLayout)buttonPane.getLayout()).
                              setSyncAllWidths((sizeButtonsToSame &&
                              createdButtons));
            // With createdButtons still true every slot of jbuttons was filled. Two or fewer
            // buttons get a horizontal inset of 8, more get 4; three buttons get Insets(2,4,2,4).
            if(sizeButtonsToSame && createdButtons) {
                int hspace = (numButtons <= 2)?8:4;
                for(int counter = numButtons - 1; counter >= 0; counter--) {
                    jbuttons[counter].setMargin(new Insets(2,hspace,2,hspace));
                }
            }
        }
    }

    /**
     * Returns the buttons to display from the JOptionPane the receiver
     * is providing the look and feel for.
     */
    protected Object[] getButtons() {
        // With no option pane this returns null, which addButtonComponents treats as no buttons.
        if(optionPane != null) {
            Object[]     suppliedOptions = optionPane.getOptions();
            Object[]     buttons;

            // Options supplied on the pane take precedence and are returned unchanged.
            if(suppliedOptions == null) {
                int          type = optionPane.getOptionType();
                // Label order matters: array position is the index handed to each button's action
                // listener.
                if(type == JOptionPane.YES_NO_OPTION) {
                    buttons = new String[2];
                    buttons[0] = BaseLanguage.getWidgetsString("Button_Yes");
                    buttons[1] = BaseLanguage.getWidgetsString("Button_No");
		} else if(type == JOptionPane.YES_NO_CANCEL_OPTION) {
                    buttons = new String[3];
                    buttons[0] = BaseLanguage.getWidgetsString("Button_Yes");
                    buttons[1] = BaseLanguage.getWidgetsString("Button_No");
                    buttons[2] = BaseLanguage.getWidgetsString("Button_Cancel");
                } else if(type == JOptionPane.OK_CANCEL_OPTION) {
                    buttons = new String[2];
                    buttons[0] = BaseLanguage.getWidgetsString("Button_OK");
                    buttons[1] = BaseLanguage.getWidgetsString("Button_Cancel");
                }
                else // Assume OK
                {
                    buttons = new String[1];
                    buttons[0] = BaseLanguage.getWidgetsString("Button_OK");
                }
                return buttons;
            }
            return suppliedOptions;
        }
        return null;
    }
 
}
//=============================================================================
//End of class PortalOptionPaneUI
//=============================================================================
