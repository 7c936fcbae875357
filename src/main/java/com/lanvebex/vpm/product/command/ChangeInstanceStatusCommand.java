/*
 * Builds the status transition panels for an instance status change and decides whether they can
 * be used. initializePanel makes one radio button per transition, labelled from the instance
 * editor bundle, and records each button and transition name in the inherited lists.
 * canChangeStatus decides whether a panel is enabled by checking the lock status that the subclass
 * supplies. The current user must own the relevant lock, and the matching substatus character must
 * be 1. Subclasses also say whether the instance is a product instance or a part instance, which
 * controls the preselection.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dimension;
import java.util.MissingResourceException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public abstract class ChangeInstanceStatusCommand extends ChangeStatusCommand
{

    protected abstract boolean isProductInstance();
    protected abstract boolean isPartInstance();
    /**
     * May return null, and then both lock checks refuse the change.
     */
    protected abstract BOLockStatus getBOLockStatus();

    /**
     * Set when a reference panel preselects its first transition. A later usage panel for a part
     * instance then leaves its first transition unselected, so the order in which panels are built
     * matters.
     */
    private boolean referenceButtonSelected = false;

    public ChangeInstanceStatusCommand()
    {
        super();
    }

    protected JScrollPane initializePanel(String strPanelTitle, String[] tabCurrentTransitions )
    {
        System.out.println("ChangeInstanceStatusCommand.initializePanel" );
        int i, nbTransitions = tabCurrentTransitions.length;
        JRadioButton btn;

        ButtonGroup group = new ButtonGroup();
        // add an invisible button for styling purpose.

        System.out.println("LCS adding invisible button" );
        // The hidden button joins the group so that the visible buttons can all stand unselected;
        // it is also kept in invisibleBtns.
        btn = new JRadioButton();
        btn.setVisible( false);
        invisibleBtns.addElement( btn );
        group.add(btn);

        JPanel panel = new JPanel();
        panel.setLayout( new javax.swing.BoxLayout(panel, BoxLayout.Y_AXIS));
        // Computed once per panel, so every button of a panel shares the same enabled state.
        boolean callEnabled = canChangeStatus( strPanelTitle);
	String strTransition = "";
        for( i=0; i<nbTransitions; i++ )
        {
            try
            {
                // The bundle key is the transition name plus .Transition; on
                // MissingResourceException the raw transition name becomes the label.
                strTransition =  VpmLanguage.VPMInstanceEditorRB.getString(tabCurrentTransitions[i] + ".Transition") ;
            }
            catch(MissingResourceException e)
            {
                System.out.println("Warninig, ChangeInstanceStatusCommand::initializePanel  MissingReourceBundle" );
                System.out.println(tabCurrentTransitions[i] + ".Transition") ;
                strTransition = tabCurrentTransitions[i];
            }

            btn = new JRadioButton(strTransition);
            lstRadioButton.addElement( btn );
            lstTransition.addElement( tabCurrentTransitions[i] );
            btn.setEnabled(callEnabled);
            // The panel title becomes the action command, so each click carries which panel its
            // button belongs to.
            btn.setActionCommand( strPanelTitle );
            btn.addActionListener( myListener);
            group.add(btn);

            // select the first one,
            if (i == 0)
            {
                // Only the first transition is ever preselected, and never while WP_ChangeStatus
                // is set. A product instance's usage panel is preselected only when change is
                // allowed. A part instance's usage panel is preselected, enabled or not, unless a
                // reference panel already preselected. Any other enabled panel is preselected and,
                // if it is the reference panel, records that. doClick also notifies myListener as
                // a user click would.
                if(!WP_ChangeStatus) {
                 if (callEnabled && strPanelTitle.equals(strUsage) && isProductInstance())
                { //If the callup is possible, select this transition.
                    btn.setSelected(true);
                    btn.doClick();
                }
                else if( strPanelTitle.equals(strUsage) && isPartInstance())
                    {
// check also the reference
                    if(referenceButtonSelected == false)
                       {
                        btn.setSelected(true);
                        btn.doClick();
                       }
                    else
                       btn.setSelected(false);
                    
                }
                else if (callEnabled) {
                    btn.setSelected(true);
                    btn.doClick();
                     if ( strPanelTitle.equals(strReference) )
                        referenceButtonSelected = true;
                }
                }else{
                    btn.setSelected(false);
                }
            }

            panel.add(btn);
        }

        JViewport viewport = null;
        JScrollPane scroll_panel = null;
        // only enable the pane if allowed
        if( callEnabled )
            {
        scroll_panel = new JScrollPane( panel);
        scroll_panel.setPreferredSize( new Dimension( 250,100 ));
            }
        else
        {
            scroll_panel = new JScrollPane();
            scroll_panel.setPreferredSize( new Dimension( 0,0 ));
        }
        // The title goes in the column header viewport so it stays above the buttons while they
        // scroll.
        viewport = new JViewport();
        JLabel tmpLabel = new JLabel(strPanelTitle, JLabel.CENTER);
        viewport.add( tmpLabel );
        scroll_panel.setColumnHeader(viewport);
        return scroll_panel;
    }


    protected void statusChanged(XNode node) {
    /* Does not need updating anything */
    }


    /**
     * Reference panels use the reference lock check and usage panels the part lock check; a panel
     * with any other title is always allowed.
     */
    protected boolean canChangeStatus( String type)
    {
        System.out.println( "ChangeInstanceStatusCommand.canChangeStauts("+ type+ ")");
        boolean change = true;
        if( type.equals(strReference) )
            change = checkRefLock();
        else if( type.equals(strUsage) )
            change = checkPartLock();
        return change;
    }

    private boolean checkPartLock()
    {
        boolean canChange = false;
        BOLockStatus lockStatus = getBOLockStatus();
        if( lockStatus != null )
        {
            // The part lock uses owner and substatus character 1, while the reference lock uses
            // ownerRef and character 0. For example, substatus 10 lets the reference owner change
            // the reference but not the usage.
            canChange = checkSubstatus(lockStatus.owner, lockStatus.substatus, 1);
        }
        return canChange;
    }

    private boolean checkRefLock()
    {
        boolean canChange = false;
        BOLockStatus lockStatus = getBOLockStatus();
        if( lockStatus != null )
        {
            canChange = checkSubstatus(lockStatus.ownerRef, lockStatus.substatus, 0);
        }
        return canChange;
    }

    /**
     * The owner is compared with the types manager's current user, ignoring case; pos selects the
     * one substatus character to test.
     */
    private boolean checkSubstatus( String owner, String substatus, int pos )
    {
        return owner.equalsIgnoreCase( ENOVTypesManager.getCurrentUser() ) && substatus.substring(pos, pos+1).equals("1") ;
    }

}//ChangeInstanceStatusCommand
