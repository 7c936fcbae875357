/*
 * Base dialog for editing a query against a chosen environment: it routes its buttons, the
 * environment combo and window closing through actionPerformed, loads and saves query text as
 * plain line files, and hands the translated query to a QueryListener on OK or Apply. Subclasses
 * supply the query itself through envChanged, getQuery, getQueryObjectTypes and setQuery. init
 * must be called before setEnv or getEnv, because it fills the environment list. For a non-modal
 * dialog getResult blocks on a private lock until OK, Cancel or closing the window calls
 * setResult; Apply leaves the dialog open and does not release a waiting caller.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.tree.selectobject.gui.form.SelectObjectForm;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYTranslator;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.border.TitledBorder;

public abstract class ObjectQueryDialog
extends SelectObjectForm 
  implements ActionListener, WindowListener
{
  protected String        _driverID;
  protected String        _current_env;
  protected String[]      _envs;

  protected QRYTranslator _xlator;
  protected QueryListener _listener;

  /**
   * Holds CANCEL, OK or APPLY; APPLY is written directly by the Apply button and is never
   * signalled.
   */
  protected int           _result;
  /**
   * Null for a modal dialog; otherwise the monitor on which getResult waits and setResult
   * notifies.
   */
  protected Object        _lock;
  /**
   * Set under _lock by setResult and cleared by getResult, so each result releases one getResult
   * call.
   */
  private boolean         _resultReady;

  /**
   * Static, so every newly built dialog rewrites these titles for all instances.
   */
  protected static String t_saveQuery;
  protected static String t_loadQuery;

  public static final int CANCEL = 0;
  public static final int OK     = 1;
  public static final int APPLY  = 2;

  public ObjectQueryDialog(Frame parent, boolean modal, String label, boolean noQueryFile) {
    super(parent, modal);
    this.setLocationRelativeTo(parent);
    localize(label);

    _xlator  = new QRYTranslator();
    _lock    = (modal) ? null : new Object();

    // Without query files the file pane and Apply button are hidden and get no listener, so only
    // the environment combo, OK and Cancel produce actions.
    if (noQueryFile) {
      this.topPane.setVisible(false);
      this.applyButton.setVisible(false);
    }
    else {
      this.loadQueryButton.addActionListener(this);
      this.saveQueryButton.addActionListener(this);
      this.applyButton.addActionListener(this);
    }
    this.envCombo.addActionListener(this);
    this.okButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    this.addWindowListener(this);

    t_saveQuery = SelObjLang.getWgtString("t_saveQuery");
    t_loadQuery = SelObjLang.getWgtString("t_loadQuery");
  }
  
	public static void resetLookAndFeel()
	{
  	VPMLandFSettings.resetLookAndFeel();
	}


  private void localize(String label)
  {
    this.setTitle(SelObjLang.getWgtString(label));

    ((TitledBorder)this.topPane.getBorder()).setTitle(SelObjLang.getWgtString("t_queryFile"               ));
    this.queryFilePathLabel.setText                  (SelObjLang.getWgtString("l_queryFilePath"            ));
    this.queryFilePathText.setText                   (""                                                    );
    this.loadQueryButton.setText                     (SelObjLang.getWgtString("b_loadQueryButton"          ));
    this.saveQueryButton.setText                     (SelObjLang.getWgtString("b_saveQueryButton"          ));
    ((TitledBorder)this.optionsPane.getBorder()).setTitle(SelObjLang.getWgtString("t_queryOptions"               ));
    this.option56Label.setText                       (SelObjLang.getWgtString("l_option56"                 ));
    this.envLabel.setText                            (SelObjLang.getWgtString("l_environment"              ));
    this.objTypeLabel.setText                        (SelObjLang.getWgtString("l_object"                   ));
    this.okButton.setText                            (SelObjLang.getWgtString("b_okButton"                 ));
    this.applyButton.setText                         (SelObjLang.getWgtString("b_applyButton"              ));
    this.cancelButton.setText                        (SelObjLang.getWgtString("b_cancelButton"             ));
  }

  public void init(String driverID, QueryListener listener)
  {
    _listener = listener;
    _driverID = driverID;

    // The environment list and combo model are built only on the first init; later calls with
    // another driverID keep the earlier list.
    if (_envs == null) {
      // get the list of form available environments
      _envs = vpmTypeServices.get( _driverID ).getEnvList();
      envCombo.setModel( new DefaultComboBoxModel(_envs) );
    }
    // Reads element 0 of the loaded list unconditionally, so at least one loaded environment is
    // required; if this changes the combo selection, the resulting action event calls envChanged.
    if (_current_env == null) {
      // select the first loaded environment
      setEnv( vpmTypeServices.get(_driverID).getLoadedEnvList()[0] );
    }
  }

  public boolean setEnv(String env)
  {
    int idx=-1;

    // Exact match by equals; a null env matches nothing, so the method returns false.
    for (int i=0; i<_envs.length; i++) {
      if (_envs[i].equals(env)) {
        idx = i;
        break;
      }
    }

    // env not found
    if (idx == -1) {
      return false;
    }

    // JComboBox fires an action event on every selection call, even for the same item, so this
    // guard keeps envChanged from running when nothing changed.
    if (idx != envCombo.getSelectedIndex()) {
      envCombo.setSelectedIndex(idx);
    }
    return true;
  }

  public String getEnv()
  {
    int idx = envCombo.getSelectedIndex();
    // With no selection the first environment is reported.
    if (idx == -1) {
      idx = 0;
    }

    return _envs[idx];
  }

  public abstract boolean  envChanged  (String env);
  public abstract String[] getQuery    (boolean forExecution);
  public abstract String[] getQueryObjectTypes ();
  public abstract void     setQuery    (String[] query) throws ParseException;

  public void actionPerformed(ActionEvent evt)
  {
    Object src = evt.getSource();

    if (src == loadQueryButton) {

      // FileDialog is modal, so setVisible(true) returns only after the user picks a file or
      // cancels; getFile is null on cancel.
      FileDialog d = new FileDialog(this, t_loadQuery, java.awt.FileDialog.LOAD);

      if (d != null) {

        d.setFile("*.qry");
        d.setVisible(true);

        String fn = d.getFile();
        d.setVisible(false);

        if (fn != null) {

          File f = new File( d.getDirectory(), fn );
          String filePath = f.getPath();
          queryFilePathText.setText( filePath );
          loadQuery(f);
        }
      }
    }

    else if (src == saveQueryButton) {

      FileDialog d = new FileDialog(this, t_saveQuery, java.awt.FileDialog.SAVE);

      if (d != null) {
        d.setFile("*.qry");
        d.setVisible(true);

        String fn = d.getFile();
        d.setVisible(false);

        if (fn != null) {
          File f = new File( d.getDirectory(), fn );
          String filePath = f.getPath();
          queryFilePathText.setText( filePath );
          // The file receives the untranslated query, while OK and Apply send the translated one
          // to the listener; save errors are reported.
          saveQuery(f, getQuery(false), true);
        }
      }
    }

    else if (src == envCombo) {
      // The boolean returned by envChanged is ignored here.
      envChanged( getEnv() );
    }

    else if (src == okButton) {
      // The listener runs before the dialog is hidden and the result is signalled.
      applyQuery();
      setResult(OK);
    }

    else if (src == applyButton) {
      // Set without calling setResult, so the dialog stays visible and a waiting getResult keeps
      // waiting.
      _result = APPLY; // we don't want to close the dialog
      applyQuery();
    }

    else if (src == cancelButton) {
      setResult(CANCEL);
    }
  }

  protected void applyQuery()
  {
    // Without a listener, OK and Apply do nothing but set the result.
    if (_listener != null) {
      String[] query = getQuery(true);
      String[] objTypes = getQueryObjectTypes();
      _listener.execQuery( objTypes, query );
    }
  }

  public void saveQuery(File f, String[] query, boolean reportError)
  {
    // A null or empty query leaves the file untouched and reports nothing.
    if( query==null || query.length==0 ) return;  // Nothing to save

    BufferedWriter wr    = null;
    boolean        saved = true;

    try {
      wr = new BufferedWriter( new FileWriter(f) );

      for (int i=0; i<query.length; i++) {
        // One array element per line, each ended by the platform line separator.
        wr.write( query[i], 0, query[i].length() );
        wr.newLine();
      }
      wr.close();
    }
    catch( IOException e ) {
      saved = false;
    }
    // A failure is reported only when reportError is true; the save button always passes true.
    if (reportError && !saved) {
      CommonSupport.sendNonAckMessage( 1,
                                       SelObjLang.getMsgString("ERROR_SAVING_QRY") );
    }
  }

  public void loadQuery(File f)
  {
    BufferedReader rd     = null;
    Vector         lines  = new Vector();
    String         line   = null;
    boolean        loaded = true;

    try {
      rd = new BufferedReader( new FileReader(f) );

      while ((line = rd.readLine()) != null) {
        lines.add(line);
      }
      rd.close();
    }
    catch( IOException e ) {
      loaded=false;
    }
    // After a read error, the lines read so far, possibly none, are still passed to setQuery.
    if (!loaded) {
      CommonSupport.sendNonAckMessage( 1,
                                       SelObjLang.getMsgString("ERROR_LOADING_QRY") );
    }

    String[] query = new String[lines.size()];
    lines.copyInto( query );

    try {
      setQuery( query );
    }
    catch( ParseException e ) {
      // Shows the parser message with the error offset appended; an offset of 12 ends the text
      // with " (12)".
      CommonSupport.sendNonAckMessage( 1, 
                                       e.getMessage() + " (" + e.getErrorOffset() + ")"
                                       );
    }
  }

  public int getResult()
  {
    // if modal, lock is null
    if (_lock != null) {
      // The loop waits again after a spurious wakeup; clearing _resultReady afterwards makes the
      // next call wait for a new setResult. An interrupt ends the wait early and returns the
      // current _result.
      synchronized (_lock) {
        try {
          while (!_resultReady) {
            _lock.wait(); // wait for setResult to notify()
          }
        } catch (InterruptedException e) { }
        _resultReady = false;
      }
    }
    // For a modal dialog this returns at once, without waiting.
    return _result;
  }

  protected void setResult(int result)
  {
    // Written before notifying, so the woken getResult reads this value.
    _result = result;
    this.setVisible(false);
    if (_lock != null) {
      synchronized (_lock) {
        _resultReady = true;
        _lock.notify();
      }
    }
  }

  // event.listeners (WindowListener)

  public void windowActivated  (WindowEvent evt) { }
  public void windowClosed     (WindowEvent evt) { }
  /**
   * Closing the window counts as Cancel.
   */
  public void windowClosing    (WindowEvent evt) { if (evt.getSource() == this) { setResult(CANCEL); } }
  public void windowDeactivated(WindowEvent evt) { }
  public void windowDeiconified(WindowEvent evt) { }
  public void windowIconified  (WindowEvent evt) { }
  public void windowOpened     (WindowEvent evt) { }

}
