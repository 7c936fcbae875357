/*
 * Moves ownership of the selected search results to another site that the user chooses. initialize
 * binds the search view and two models by position. start reads the current selection and asks the
 * query model for authorized external sites. If there are none, it shows a message and ends the
 * command; otherwise it opens an OK/Cancel dialog with a single-choice site list. actionPerformed
 * handles OK: it sends the chosen site and the stored selection to the server, reports success in
 * the status bar and ends the command. Closing the dialog stops the command through
 * stopCommandOnClose.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.ContextModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

public class ChangeSiteOwnerCmd extends Command
  implements ActionListener
{
  private EventListenerList listenerList = new EventListenerList();

  /**
   * Set in start and read again by changeSiteOwnerOnServer, so the server receives the same
   * objects the site list was computed for.
   */
  private Vector selection = new Vector();

  protected OKCancelCommandDialog _Dialog;
  protected MultiSitePanel _MultiSitePanel;

  public void initialize()
  {
    // start and changeSiteOwnerOnServer rely on these positions: views[0] is the search view and
    // models[0] is the query model.
    this.views = new ViewInterface[1];
    this.views[0] = ((SearchResultView)getMasterCATlet().getView());

    this.models = new Model[2];
    this.models[0] = ((VPMQueryModel)getMasterCATlet().getModel());
    this.models[1] = new ContextModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
  }

  public void stop()
  {
  }

  public void suspend() {
  }

  public void resume() {
  }

  public void cleanup() {
  }

  public void start()
  {
    this.selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();

    // A null or empty selection returns before any dialog or event; in this case no UNSELECTED
    // event is fired.
    if ((this.selection == null) || (this.selection.size() == 0)) {
      return;
    }

    String listOfSites[] = ((VPMQueryModel)this.models[0]).getListOfAuthorizedExternalSites(this.selection);

    if ((listOfSites == null) || (listOfSites.length == 0)) {
      // The message is shown over the search view's GUI, and UNSELECTED then ends the command,
      // since no dialog will follow.
      JOptionPane.showMessageDialog(this.views[0].getGUI(), VpmLanguage.VPMQueryRB.getString("ChangeSiteOwnerCmd.NoExternalSiteMsg"));

      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    // The dialog is owned by the master CATlet, which must be a Component for this cast and for
    // linkToComponent.
    this._Dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getName());

    this._Dialog.OKButton.addActionListener(this);
    this._Dialog.stopCommandOnClose(this);
    // The panel is kept in a field so that actionPerformed can read the chosen site from its list.
    this._Dialog.add("Center", this._MultiSitePanel = new MultiSitePanel(this, listOfSites));

    this._Dialog.linkToComponent((Component)getMasterCATlet());
    this._Dialog.centerDialog();
    this._Dialog.show();
  }

  /**
   * Dialog body: fixed-size warning text above a scrollable list of the site names it is given.
   */
  static class MultiSitePanel extends JPanel
  {
    public JList jlistAttributs;
    private final ChangeSiteOwnerCmd cmd;

    public MultiSitePanel(ChangeSiteOwnerCmd cmd, String[] listOfSites)
    {
      this.cmd = cmd;

      setSize(new Dimension(473, 417));
      setPreferredSize(new Dimension(393, 372));
      setMinimumSize(new Dimension(393, 372));
      setBounds(new Rectangle(32, 80, 473, 417));
      setLocation(new Point(32, 80));
      JTextArea warningText = new JTextArea("please choose a site\nIt will be the new owner of the selected object(s)");
      warningText.setLineWrap(true);
      warningText.setWrapStyleWord(true);
      warningText.setPreferredSize(new Dimension(361, 50));
      warningText.setMinimumSize(new Dimension(361, 50));
      warningText.setMaximumSize(new Dimension(393, 372));
      add(warningText);

      this.jlistAttributs = new JList(listOfSites);
      // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one site can be chosen.
      // Preselecting index 0 gives OK a value, since start opens the dialog only for a non-empty
      // list.
      this.jlistAttributs.setSelectionMode(0);
      this.jlistAttributs.setPreferredSize(new Dimension(361, 181));
      this.jlistAttributs.setMinimumSize(new Dimension(361, 181));
      this.jlistAttributs.setSelectedIndex(0);

      add(new JScrollPane(this.jlistAttributs));

      EtchedBorder etchedborder = new EtchedBorder();
      String lab = new String("Available Sites");
      TitledBorder attrBorder = new TitledBorder(etchedborder, lab);
      this.jlistAttributs.setBorder(attrBorder);
    }
  }

  /**
   * The server's boolean result decides whether the caller reports the change.
   */
  private boolean changeSiteOwnerOnServer(String newSite)
  {
    // Hands the stored selection and the new site name to the query model and returns its result
    // unchanged.
    return ((VPMQueryModel)this.models[0]).changeSiteOwner(this.selection, newSite);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Only the OK button ends the command here; the status message appears only when the server call
    // succeeds.
    if (e.getSource().equals(this._Dialog.OKButton)) {
      // Echoes the chosen site name to standard output before the server call.
      System.out.println((String)this._MultiSitePanel.jlistAttributs.getSelectedValue());
      if (changeSiteOwnerOnServer((String)this._MultiSitePanel.jlistAttributs.getSelectedValue())) {
        getMasterCATlet().displayStatusBarMessage("Owner of the site changed");
      }

      // UNSELECTED is fired whether or not the server call succeeded, so OK always ends the
      // command.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }
}
