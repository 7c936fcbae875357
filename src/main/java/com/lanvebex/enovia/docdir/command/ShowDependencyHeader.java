/*
 * Controls the show-dependency submenu. The entry is enabled only when exactly one revision node
 * is selected. The context menu offers the submenu, with "impact by" and "impact on" items, only
 * while the "DependentDocs" level is active, and no toolbar button is ever created. Clicking an
 * item passes its action command to startCommand(String). That method creates the command once,
 * gives it the clicked name and starts it, so the command can choose the browse direction.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ShowDependencyHeader extends CmdHeader 
  implements DocDirViewChgEventListener{
	
	/*--------------------------------------------------- FIELDS ---
	------------------------------------------------------------=*/
	
	private boolean flag = false;
	private DocumentCATlet docCATlet;
	private CmdSubmenuRep ctxMenuRep;
	
	/*--------------------------------------------- CONSTRUCTORS ---
	 ----------------------------------------------------------=*/
	
	public ShowDependencyHeader () {
	}
	
	/*-------------------------------------------------- METHODS ---
	 ----------------------------------------------------------=*/
	
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		docCATlet = (DocumentCATlet) getMasterCATlet();
		docCATlet.addDocDirViewChgEventListener(this);
		setEnabled(false);
	}
	
	public void cleanup() {
		docCATlet.removeDocDirViewChgEventListener(this);
	}
	
	/**
	 * Same rules as the other headers: zero or several nodes disable the entry, and a single-node
	 * event that is not DOCUMENT_SELECTED changes nothing.
	 */
	public void docDirViewChanged(DocDirViewChgEvent evt) {
		DocumentCATlet.trace.println("Entering ShowDependencyHeader::docDirViewChanged()");
		boolean enable = false;
		DocumentNode[] nodes = (DocumentNode[])evt.getEventData();
		if(nodes.length == 1) {
			if(evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
				DocumentNode node = nodes[0];
				if(node == null) {
					setEnabled(enable);
					return;
				}
				// Only revision nodes enable the entry.
				enable = node.getNode().Type.equals("ENOVIA_VPMDocumentRevision");
				setEnabled(enable);
			}
		}
		else {
			setEnabled(enable);
		}
		DocumentCATlet.trace.println("Exiting ShowDependencyHeader::docDirViewChanged(DocDirViewChgEvent)");
	}

	public CmdRep createToolBarRep(Container toolbar) {
		// Returning null keeps this command off the toolbar.
		return null;
	}

	public CmdRep createCtxMenuRep(Container contextMenu) {
		// If the level is not active, no submenu is returned at all.
		if(CATLevel.getInstance().isActiveLevel("DependentDocs")) {
			if(ctxMenuRep != null)
			{
				if(ctxMenuRep.getUI() == null)
				System.out.println("ctxmenurep.getUI is null");
			}
			// The submenu representation is created once and reused, and this header is its action
			// listener.
			if (ctxMenuRep == null) {
				ctxMenuRep = new
				CmdSubmenuRep(EnoviaLanguage.DocumentDirectorRB.getString("showDependencyBrowserTag"));
				ctxMenuRep.addActionListener(this);
			}
			if(ctxMenuRep.getUI()!=null)
			{
				ctxMenuRep.setEnabled(true);
				// Items are added only while the submenu is empty, so building the menu again does
				// not duplicate them.
				if(((JMenu)ctxMenuRep.getUI()).getItemCount() <= 0)
				{
					JMenuItem menu = new JMenuItem(EnoviaLanguage.DocumentDirectorRB.getString("impactByTag"));
					menu.addActionListener(this);
					((JMenu)ctxMenuRep.getUI()).add(menu);
					JMenuItem menuOn = new JMenuItem(EnoviaLanguage.DocumentDirectorRB.getString("impactOnTag"));
					menuOn.addActionListener(this);
					((JMenu)ctxMenuRep.getUI()).add(menuOn);
				}
			}else{
				// With no UI yet, the entry is disabled and nothing is added to the menu.
				ctxMenuRep.setEnabled(false);
			}
			// The submenu is added to the context menu only when it has a UI.
			if(ctxMenuRep.getUI() != null)
				contextMenu.add(ctxMenuRep.getUI());
			return ctxMenuRep;
		}
		return null;
	}
			
	public void actionPerformed(ActionEvent e) {
    // Only JMenuItem sources start the command; any other event source is ignored.
    if(e.getSource() instanceof JMenuItem){
      String commandName = e.getActionCommand();
      startCommand(commandName);
    }
    
	}

  /**
   * The command is created once, on first use, by reflection from commandClass. It is wired to the
   * master CATlet, the viewer, this header as property-change listener and a command selector,
   * then initialized. Later calls reuse it.
   */
  public void startCommand (String commandName) {
    if (!isValid()) return;
    
    if (command == null) {
      if (commandClass != null) {
        try {
          command = (Command)commandClass.newInstance();
        }
        catch (Exception ex) {
          // A creation failure is only printed; command stays null and the next check returns.
          ex.printStackTrace();
        }
      }
      if (command == null) return;
      command.setMasterCATlet(getMasterCATlet());
      command.setMasterViewer(getMasterViewer());
      command.addPropertyChangeListener(this);
      // Uses the master CATlet's command selector when there is a master, else this header's own.
      if (getMasterCATlet()!=null)
        command.addCommandListener(getMasterCATlet().getCommandSelector());
      else
        command.addCommandListener(getCommandSelector());
      command.initialize();
    }
    
    // The name is set before every start, so each click picks its own direction.
    if(command instanceof ShowDependencyCommand){
      ShowDependencyCommand command = (ShowDependencyCommand)this.command;
      command.setCommandName(commandName);
    } //End if
    // The inherited no-argument startCommand() actually runs the command.
    startCommand();
    
  } //End startCommand(String)

}
