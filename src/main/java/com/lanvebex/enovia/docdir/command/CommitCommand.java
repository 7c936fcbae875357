/*
 * Commits the session and then tidies up the files recorded as uncommitted. On start it saves the
 * session. If the save fails, it reports the failure and leaves the pending list as it is. If the
 * save succeeds, it deletes each path in DocDirUtil.uncommittedFiles_ and shows a modal OK-only
 * dialog listing any paths whose deletion failed. It then clears the list, shows a success message
 * and marks the document model unchanged. Both paths restore the cursor and fire UNSELECTED to end
 * the command.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
* <code>CommitCommand</code> class is implementation of
* CATWeb commit requirement.All the finishing steps gets
* executed over here.
**/


public class CommitCommand extends Command implements ActionListener {

	/**
	 * Status texts are read from the resource bundle once, when the class loads, and are shared by
	 * every instance.
	 */
	private final static String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("commitSuccess");
    private final static String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("commitFailed");
	/**
	 * The icon is loaded once per instance; filePanel wraps it in an ImageIcon for the failure
	 * dialog.
	 */
	private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("cmtGif"));
	private final String iMsg1 = EnoviaLanguage.DocumentDirectorRB.getString("cmtInfoMsg1");
	private final String iMsg2 = EnoviaLanguage.DocumentDirectorRB.getString("cmtInfoMsg2");
	private final String ttl = EnoviaLanguage.DocumentDirectorRB.getString("cmtDlgTitle");
	/**
	 * Assigned only when at least one deletion fails; actionPerformed disposes it, so it must be
	 * set before OK can be pressed.
	 */
	private OKCancelCommandDialog cmtDlg = null;

    public boolean isDeletable(){
		return false;
    }

    public void initialize() {
    }

    public void start() {
        CommonSupport.showWaitingCursor();
        DocumentCATlet.trace.println("Entering CommitCommand::start()");

        // When the save fails, nothing is deleted, uncommittedFiles_ is not cleared and the
        // changed flag is left set, so a later commit starts again from the same list.
        if(!ENOVGenericSession.saveSession()){
            CommonSupport.sendNonAckMessage(1,EnoviaLanguage.DocumentDirectorRB.getString("cannotCommitTag"));
            (getMasterCATlet()).displayStatusBarMessage(failMsg);
        }else{
	        // The size is taken first and the enumeration is read exactly that many times; with 3
	        // pending paths, nextElement is called 3 times.
	        int size = DocDirUtil.uncommittedFiles_.size();
		    String str = "";
		    Enumeration files = DocDirUtil.uncommittedFiles_.elements();
		    Vector failures = new Vector();
		    String[] filePath = null;

	    	for( int j = 0 ; j < size; j++ ){
		        str = (String)files.nextElement();
				// deleteFile returns nothing; its outcome is read from getDeletedStatus straight
				// away, before the next delete replaces it.
				DocDirUtil.deleteFile(str);
				if( !DocDirUtil.getDeletedStatus() )
					failures.addElement(str);
			}

	    	if(failures != null  && failures.size() != 0 ){
				// The failed paths are copied into an array, the form filePanel takes.
				filePath = new String[failures.size()];
 				failures.copyInto(filePath);

				if (filePath != null || filePath.length != 0 || filePath[0] != null){
		            cmtDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ttl);
					cmtDlg.OKButton.addActionListener(this);

					cmtDlg.getContentPane().add(filePanel(filePath), "Center");
					cmtDlg.OKButton.setFocusPainted(true);
					cmtDlg.OKButton.setBorderPainted(true);
					// Only OK is shown, and its listener (this command) just disposes the dialog.
					cmtDlg.cancelButton.setVisible(false);
					cmtDlg.linkToComponent((DocumentCATlet)getMasterCATlet());
					cmtDlg.setSize(200,100);
					cmtDlg.centerDialog();
					// Because the dialog is modal, show() blocks until OK disposes it, so the list
					// is cleared and success reported only after the user closes it.
					cmtDlg.setModal(true);
					cmtDlg.show();
		        }

	    	}
    		// The list is cleared even when some deletions failed, so paths shown in the dialog
    		// are dropped and not retried.
    		DocDirUtil.uncommittedFiles_.clear();
	        (getMasterCATlet()).displayStatusBarMessage(successMsg);
	        ((DocumentModel)getMasterCATlet().getModel()).setDataChanged(false);
        }
        // Runs after both the failed-save and the successful-save paths, so the waiting cursor is
        // always removed and the command deselected.
        CommonSupport.hideWaitingCursor();
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        DocumentCATlet.trace.println("Exiting CommitCommand::start()");
    }

    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
	}

	/**
	 * Lays the dialog body out in a GridBagLayout: the icon in column 0, row 0; the two info
	 * messages in column 1, rows 0 and 1; and one label per path in column 1, starting at row 2.
	 * Returns null when the array or its first entry is null.
	 */
	private CATJPanel filePanel(String[] filePath){
        if(filePath == null  || filePath[0] == null)
			return null;

        CATJPanel msgPanel = new CATJPanel();
        CATJLabel lab1 = new CATJLabel(iMsg1);
        CATJLabel lab2 = new CATJLabel(iMsg2);
        ImageIcon icon = new ImageIcon(image);
        CATJLabel iconLabel = new CATJLabel(icon);
        GridBagLayout gbl = new GridBagLayout();
        msgPanel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx= 0;
        gbc.gridy= 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(iconLabel,gbc);
        msgPanel.add(iconLabel);

        // The same constraints object is reused, so insets, WEST anchor and no fill carry over,
        // and only the cell changes.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbl.setConstraints(lab1,gbc);
        msgPanel.add(lab1);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbl.setConstraints(lab2,gbc);
        msgPanel.add(lab2);

	    for(int i=0; i<filePath.length; i++){
		    // Paths start two rows down; with 3 paths they go in rows 2, 3 and 4.
		    gbc.gridy = i+2;
	        CATJLabel fileLabel = new CATJLabel(filePath[i]);
	        gbl.setConstraints(fileLabel,gbc);
	        msgPanel.add(fileLabel);
	    }

        // The height grows by 25 per path on top of 100, so 3 paths give 450 x 175.
        int len = 100+25*filePath.length;
		msgPanel.setPreferredSize(new Dimension(450, len));

        msgPanel.revalidate();
		msgPanel.repaint();

		return msgPanel;
	}

	/**
	 * This listener is attached only to the OK button.
	 */
	public void actionPerformed(ActionEvent e){
        cmtDlg.dispose();
    }

}
