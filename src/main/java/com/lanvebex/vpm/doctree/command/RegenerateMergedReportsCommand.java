/*
 * Regenerates merged work-package reports for the nodes selected in the document tree. initialize
 * binds the document model and view of a DocCATlet. start collects each selected node's XNode and
 * asks the model to regenerate them under the first node's origin. A non-null result shows a
 * success dialog and clears the view's selection. start ends by firing UNSELECTED whether or not
 * anything was selected.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class RegenerateMergedReportsCommand extends Command
{
  private XNode[] m_rpts = null;
  private XNode[] m_regen = null;

  public RegenerateMergedReportsCommand()
  {
    // One-slot arrays filled by initialize; start casts slot 0 to DocumentModel and DocumentView,
    // so initialize must run first with a DocCATlet master.
    views = new ViewInterface[1];
    models = new Model[1];
  }

  public void cleanup()
  {
  }

  public void initialize()
  {
    if (getMasterCATlet() instanceof DocCATlet)
    {
      models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
      views[0] = ((DocCATlet)getMasterCATlet()).getView();
    }

  }

  public void start()
  {
    DocTreeNode[] temp = ((DocumentModel)models[0]).getSelectedNodes2();
    if(temp!=null && temp.length>0)
    {
      m_rpts = new XNode[temp.length];
      for(int i=0; i<m_rpts.length; i++)
        m_rpts[i] = temp[i].getXNode();
      // All reports share the first node's origin: three selected reports send temp[0].getOrigin()
      // together with a three-element array.
      m_regen = ((DocumentModel)models[0]).regenerateMergedWorkPackageReports(temp[0].getOrigin(),m_rpts);
      if(m_regen!=null)
      {
          mergeSuccess();
          ((DocumentView)views[0]).unselectPath();
      }
    }

    // Also fired when nothing was selected or regeneration returned null, so the command deselects
    // itself in every case.
    fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
  }

  public void stop()
  {
  }

 private void mergeSuccess()
 {
   CATJOptionPane.showMessageDialog(
     CommonSupport.getMainFrame(),
     VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.success"),
     VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.success.title"),
     1); // information message
 }



}
