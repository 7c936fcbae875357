/*
 * Shows every registered trace in a window and lets the user change the global trace display
 * options. The constructor stacks the shared trace panel from LightTrace above a Close button and
 * adds an Options menu. Each checkbox item writes one static flag in LightTrace, so a change
 * applies to all traces at once. Save writes the current settings to the user's trace file, and
 * Close hides and disposes the window.
 */
package com.lanvebex.portalbase.plblight;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The activation dialog for the trace utility.
 */

public class LightTraceDialog extends Frame implements ActionListener, ItemListener
{

  /**
   * The constructor.
   */
  public LightTraceDialog(Frame p_parent)
  {
    super("Trace Activation") ;

    Panel pp = new Panel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    pp.setLayout(gridbag);

    // getPanel builds the scroll pane once and then returns the same cached instance, so every
    // dialog shows one shared list, into which LightTrace.addTrace inserts later traces in name
    // order.
    Component panel = LightTrace.getPanel();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;              // components grow in both directions
    gridbag.setConstraints(panel, gbc);

    pp.add(panel);

    closeButton = new Button("Close");
    Panel bpanel = new Panel();
    bpanel.add(closeButton);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    // A zero vertical weight gives all extra height to the trace list, so the button row keeps its
    // natural height when the window is resized.
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;              // components grow horizontally
    gridbag.setConstraints(bpanel, gbc);
    pp.add(bpanel);

    pp.validate();
    add(pp);

    MenuBar menuBar = new MenuBar();
    Menu   menu = new Menu("Options");

    perfoMenu    = new CheckboxMenuItem("Display perfo");
    // Name, thread and CPU items start from the current global flags, while perfo, timer and
    // Activate All always start unchecked.
    nameMenu     = new CheckboxMenuItem("Display name",LightTrace.isNameDisplayed());
    threadMenu   = new CheckboxMenuItem("Display thread",LightTrace.isThreadDisplayed());
    timerMenu    = new CheckboxMenuItem("Display timer");
    cpyTimeMenu  = new CheckboxMenuItem("Display CPU time",LightTrace.isCPUTimeDisplayed());
    activateMenu = new CheckboxMenuItem("Activate All");
    saveMenu     = new MenuItem("Save");

    menu.add(perfoMenu);
    menu.add(nameMenu);
    menu.add(threadMenu);
    menu.add(timerMenu);
    menu.add(cpyTimeMenu);
    menu.add(activateMenu);

    menu.addSeparator();
    menu.add(saveMenu);

    menuBar.add(menu);
    this.setMenuBar(menuBar);

    validate();

    closeButton.addActionListener(this);

    nameMenu.addItemListener(this);
    threadMenu.addItemListener(this);
    timerMenu.addItemListener(this);
    perfoMenu.addItemListener(this);
    activateMenu.addItemListener(this);
    saveMenu.addActionListener(this);

    cpyTimeMenu.addItemListener(this);


  }


  /**
   * the actionevent listener.
   */
  public void actionPerformed( ActionEvent evt )
  {
    if( evt.getSource() == closeButton )
    {
      this.setVisible(false);
      // Hiding first, then disposing, releases the window's native resources.
      this.dispose();
    }
    else if( evt.getSource() == saveMenu )
    {
      // Writes the five display flags, then each trace's active state and level, to ".trace" in
      // the user home directory; failures are only printed.
      LightTrace.saveProperties();
    }

  }

  /**
   * The itemlistener.
   */
  public void itemStateChanged( ItemEvent evt )
  {
    if( evt.getSource() == perfoMenu )
     LightTrace.setPerfoDisplayed(perfoMenu.getState());
    else if( evt.getSource() == nameMenu )
      LightTrace.setNameDisplayed(nameMenu.getState());
    else if( evt.getSource() == threadMenu )
      LightTrace.setThreadDisplayed(threadMenu.getState());
    else if( evt.getSource() == timerMenu )
      LightTrace.setTimerDisplayed(timerMenu.getState());
    else if( evt.getSource() == cpyTimeMenu )
      LightTrace.setCPUTimeDisplayed(cpyTimeMenu.getState());  
  
   else if( evt.getSource() == activateMenu )
      LightTrace.activateAllTraces(activateMenu.getState());

  }

  private Button       closeButton;
  private CheckboxMenuItem perfoMenu;
  private CheckboxMenuItem nameMenu;
  private CheckboxMenuItem threadMenu;
  private CheckboxMenuItem timerMenu;
  private CheckboxMenuItem cpyTimeMenu;
  private CheckboxMenuItem activateMenu;
  private MenuItem     saveMenu;

}
