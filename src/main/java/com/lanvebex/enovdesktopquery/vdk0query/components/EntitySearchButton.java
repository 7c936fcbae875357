package com.lanvebex.enovdesktopquery.vdk0query.components;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Module EntitySearchButton.
 *
 * Common button used to search results.
 *
 * 
 */

public class EntitySearchButton extends CATJOvalButton implements ListSelectionListener
{

    private SearchResultDisplay resultDisplay;
    private String[] entityTypes;
    private SearchController searchCtrl;
    private OKCancelCommandDialog searchDlg;
    /**
     * Guards against opening a second search dialog; set when the dialog is built and cleared by
     * OK, Cancel or disposeDialog.
     */
    private boolean isWinAlreadyOpen = false;
    private Trace cfgTrace = Trace.getInstance("EDAQueryUtil");

  // \brief Creates button to search for an entity by name & type. Show graphically the results of the query.
  //
  // \param typeName The type name
  // \param resultDisplay The display to show the results graphically.
  public EntitySearchButton(String typeName, SearchResultDisplay resultDisplay)
  {
    this(new String[] {typeName}, resultDisplay);
  }

  // \brief Creates button to search for entities by name & types. Show graphically the results of the query.
  //
  // \param typeNames The array of type names where to select the available types of the entities to search.
  // \param resultDisplay The display to show the results graphically.
  public EntitySearchButton(String[] typeNames, SearchResultDisplay resultDisplay)
  {
    this.entityTypes = typeNames;
    this.resultDisplay = resultDisplay;
    addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Clicks while a dialog is open are ignored, so only one SearchController and dialog
          // exist per button at a time.
          if(!EntitySearchButton.this.isWinAlreadyOpen)
          {
            queryEntity();
          }
        }
      });

    setText(VpmLanguage.VPMQueryRB.getString("vpm_query"));
  }
  
  public void setEntityTypes(String[] typeNames)
  {
    this.entityTypes = typeNames;
  }

  public String[] getEntityTypes()
  {
    return entityTypes;
  }

  protected void queryEntity() {
      CommonSupport.showWaitingCursor();
      
      try {

          // Set before the dialog is built, so a click that arrives while it is being built does
          // not start a second query.
          isWinAlreadyOpen = true;
          
          searchCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
          searchCtrl.setListOfTypes(entityTypes);
          searchCtrl.setPreferredSize(new Dimension( 700, 500));
          // This button listens to the result list so valueChanged can enable OK only while
          // something is selected.
          searchCtrl.addSelectionListener(this);
          
          String title = VpmLanguage.VPMQueryRB.getString("vpm_query");
                  
          searchDlg = new OKCancelCommandDialog((Component) null, title);
          searchDlg.add("Center", searchCtrl.getGUI());
          searchDlg.linkToComponent(getParent());
          // OK starts disabled because nothing is selected yet; valueChanged turns it on.
          searchDlg.OKButton.setEnabled(false);
          ActionListener okCancelListener = new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              // One listener serves both buttons; only OK passes the selection on, but both reopen
              // the button for a new query.
              if(e.getSource() == searchDlg.OKButton)
              {
                handleResults();
              }
              isWinAlreadyOpen = false;
            }
          };
          searchDlg.OKButton.addActionListener(okCancelListener);
          searchDlg.cancelButton.addActionListener(okCancelListener);
          
          searchDlg.centerDialog();
          searchDlg.show();

      } finally {
          // The wait cursor is hidden even if building or showing the dialog throws, although
          // isWinAlreadyOpen then stays true.
          CommonSupport.hideWaitingCursor();
      }
  }

  protected final SearchResultDisplay getResultDisplay()
  {
    return resultDisplay;
  }

  protected void handleResults()
  {
    // Get result from the Search Controller
    Vector results = searchCtrl.getSelection();
    // Call the associated display widget to set these results
    getResultDisplay().setResults(results);
  }

  // Method part of the interface ListSelectionListener.
  // Notify when the selection change inside the list of the search dialog box.
  public void valueChanged(ListSelectionEvent e)
  {
    // Called only after queryEntity has set searchCtrl and searchDlg, since this button is
    // registered as a listener there.
    if(searchCtrl.getSelection().size() == 0)
      searchDlg.OKButton.setEnabled(false);
    else
      searchDlg.OKButton.setEnabled(true);
  }

  // Closes and releases the search dialog, if one was opened
  public void disposeDialog()
  {
      // Does nothing if no dialog was ever opened; clearing the flag lets the button open a new
      // one afterwards.
      if(searchDlg != null)
      {
    	  System.out.println("TWO: inside QRT's code dispose dialoge close");
   		  isWinAlreadyOpen = false;
          searchDlg.unlinkToComponent(getParent()); 
          searchDlg.removeAll();
    	  searchDlg.stopCommandOnClose(null);
    	  searchDlg.setVisible(false);
    	  searchDlg.closeDialog();
      }
  }
}
