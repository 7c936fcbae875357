package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.gui.form.GenericQueryForm;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYContext;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYOption;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.border.TitledBorder;

/**
 * Generic query dialog.
 */

public class GenericQueryDialog 
  extends GenericQueryForm
  implements ActionListener, WindowListener {

  // ----------------------------------------------------------------------
  // graphic user interface management
  // ----------------------------------------------------------------------

  public static void resetLookAndFeel() {
    VPMLandFSettings.resetLookAndFeel();
  }

  /**
   * localize labels aaccording to the chosen language
   */
  private void localize(String title) {

    setTitle(title);

    ((TitledBorder) topPane.getBorder()).setTitle(
      SelObjLang.getWgtString("t_queryFile")
    );
    l_queryFilePath = SelObjLang.getWgtString("l_queryFilePath");
    l_queryFileError = SelObjLang.getWgtString("l_queryFileError");
    queryFilePathLabel.setText(l_queryFilePath);
    queryFilePathText.setText("");

    loadQueryButton.setText(SelObjLang.getWgtString("b_loadQueryButton"));
    saveQueryButton.setText(SelObjLang.getWgtString("b_saveQueryButton"));

    ((TitledBorder) optionsPane.getBorder()).setTitle(
      SelObjLang.getWgtString("t_queryOptions")
    );
    envLabel.setText(SelObjLang.getWgtString("l_environment"));

    okButton.setText(SelObjLang.getWgtString("b_okButton"));
    cancelButton.setText(SelObjLang.getWgtString("b_cancelButton"));

    t_saveQuery = SelObjLang.getWgtString("t_saveQuery");
    t_loadQuery = SelObjLang.getWgtString("t_loadQuery");

    msg_inv_opt = SelObjLang.getMsgString("INVALID_QRY_OPTION");
    msg_inv_qry = SelObjLang.getMsgString("INVALID_QRY_FILE");
    msg_inv_env = SelObjLang.getMsgString("INVALID_QRY_ENV");
    msg_inv_obj = SelObjLang.getMsgString("INVALID_QRY_OBJ");
    msg_save_qry = SelObjLang.getMsgString("ERROR_SAVING_QRY");
    msg_load_qry = SelObjLang.getMsgString("ERROR_LOADING_QRY");

  }

  /**
   * Constructs a dialog box for defining queries
   *
   * @param title  title of the dialog box
   * @param frame  parent frame
   * @param withOptions wether this dialog have a option panel
   * @param modal  wether it is running in modal mode or not
   */
  public GenericQueryDialog(String title, Frame frame, boolean withOptions,
      boolean objectTableOnly,
      boolean modal) {
    this(title, frame, withOptions, objectTableOnly, modal, null);
  }
  /**
   * Constructs a dialog box for defining queries
   *
   * @param title  title of the dialog box
   * @param frame  parent frame
   * @param withOptions wether this dialog have a option panel
   * @param modal  wether it is running in modal mode or not
   */
  public GenericQueryDialog(String title, Frame frame, boolean withOptions,
      boolean objectTableOnly,
      boolean modal,
      QueryOptionTable qot) {
    // The location is set before localize() and pack(), so the final placement relative to the
    // parent is computed against the unpacked size.
    super(frame, modal);
    setLocationRelativeTo(frame);

    localize(title);

    // Null until init() fills it; getEnvIndex and checkVPM1QueryStream read it, so setQuery must
    // not run before init().
    _envs = null;

    // create object query form
    _q3pane = new ObjectQuery3();
    _objectTableOnly = objectTableOnly;

    // replace object query form with new instance
    Container content = getContentPane();
    // The form's layout is assumed to be a GridBagLayout; the constraints of queryPane are reused
    // so the replacement view lands in the same cell.
    GridBagLayout gridbag = (GridBagLayout) content.getLayout();
    GridBagConstraints c = gridbag.getConstraints(queryPane);
    content.remove(queryPane);
    if (!withOptions) {
      content.remove(optionsPane);
      optionsPane = null;
      envCombo = null;
      // Without an options panel an empty table is still created, so getQuery and setQuery can use
      // _optionTable without a null check.
      _optionTable = new QueryOptionTable();
    } else {
      // With options, qot may be null; then getQuery skips options and setQuery rejects option
      // lines.
      _optionTable = qot;
      if (_optionTable != null) {
        _optionTable.doLayout(optionsPane);
      }			
    }
    content.add(_q3pane.getView(), c);

    // lock used to serialize execution when running in non modal mode
    // no need for one in modal mode
    _lock = isModal() ? null : new Object();

    loadQueryButton.addActionListener(this);
    saveQueryButton.addActionListener(this);
    if (envCombo != null) envCombo.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    addWindowListener(this);

    // Packed again in init() once the query pane has its content.
    pack();
  }

  /**
   * Defines queries
   *
   * @param full wether domain identifiers should be trimed off or not
   * @return the set of queries defined or null if dialog has been cancelled
   */
  public String[] defineQuery(boolean full) {
    // In modal mode this blocks until the dialog is hidden; otherwise getResult does the waiting.
    setVisible(true);
    switch (getResult()) {
      case CANCEL : return null;
      case OK     : return getQuery(full);
    }
    // Reached only if the result is neither OK nor CANCEL.
    return null;
  }

  /**
   * Initializes this dialog
   *
   * @param driverID driver to work with
   * @param env environment to be used
   * @param objectTable reference object table in query format
   */
  public boolean init(String driverID, String env, String objectTable) {

    _driverID = driverID;
    _current_env = env;

    _objectTable = objectTable;

    if (envCombo != null) {
      // collect environment list
      _envs = vpmTypeServices.get(_driverID).getEnvList();
      // The listener is detached while the model is replaced so that the selection changes made
      // here do not fire envChanged and re-enter init().
      envCombo.removeActionListener(this);
      envCombo.setModel(new DefaultComboBoxModel(_envs));
      setEnv(_current_env);
      envCombo.addActionListener(this);
    } else {
      _envs = new String[] {env};
    }

    // block query if objects cannot be listed
    if (vpmQueryServices.get(_driverID).getQueriableObjectList(_current_env)
      == null) {
      return false;
    }

    // determine startup object
    String so = TypeHelper.getStartUpFrom(_driverID, _current_env,
      _objectTable);
    if (so == null) {
      return false;
    }
    _objectName = TypeHelper.getSURootName(so);
    if (_objectName == null) {
      return false;
    }
    // In object-table-only mode the pane is filtered to the object table; otherwise no filter is
    // passed.
    String filter = _objectTableOnly ? _objectTable : null;

    displayPath("");
    _q3pane.init(_driverID, _current_env, _objectName, filter);

    pack();
    return true;
  }

  /**
   * Sets the environment.
   */
  protected boolean setEnv(String env) {
    if (envCombo == null) {
      return false;
    }
    int ind = getEnvIndex(env);
    // Unknown environments leave the combo selection unchanged.
    if (ind == -1) {
      return false;
    }
    if (ind != envCombo.getSelectedIndex()) {
      envCombo.setSelectedIndex(ind);
    }
    return true;
  }

  /**
   * Gets the current environment.
   */
  public String getEnv() {
    if (envCombo == null) {
      return _current_env;
    }
    int ind = envCombo.getSelectedIndex();
    // With no selection the first environment is reported, which fails if the list is empty.
    if (ind == -1) {
      ind = 0;
    }
    return _envs[ind];
  }

  /**
   * Gets the index of an environment.
   */
  protected int getEnvIndex(String env) {
    int ind = -1;
    for (int i = 0; i < _envs.length; i++) {
      if (_envs[i].equals(env)) {
        ind = i;
        break;
      }
    }
    return ind;
  }

  /**
   * Called if environment changes.
   */
  protected void envChanged() {
    String env = getEnv();
    // Re-initialising resets the query pane, so it is done only when the environment really
    // differs.
    if (!env.equals(_current_env)) {
      init(_driverID, env, _objectTable);
    }
  }

  /**
   * Returns the set of queries or null if the query is invalid
   *
   * @param full wether domain identifiers should be trimed off or not
   * @return the set of queries
   */
  public String[] getQuery(boolean full) {
    String[] query = null;
    VPM1QueryStream stream = _q3pane.getVPM1QueryStream(full);
    if (stream == null) {
      query = null;
    } else {
      if (stream.getNbElement() > 0) {
        // The meaning of the two true flags is not shown here; they are passed unchanged.
        query = stream.getQueryStream0(true, true);
      } else {
        query = new String[0];
      }
    }
    // Options are appended after the path lines, the same order setQuery expects back.
    if ((_optionTable != null) && (query != null)) {
      Vector tmp = new Vector();
      // An invalid query pane gives a null query, which is returned as is without options.
      tmp.addAll(Arrays.asList(query));
      _optionTable.getOptionsAsText(full, tmp);
      query = new String[tmp.size()];
      tmp.toArray(query);
    }
    return query;
  }

  /**
   * Sets a query.
   */
  public void setQuery(String[] query) throws ParseException {
    // ParseException offsets here are 1-based line numbers; 0 means the whole query.
    if ((query == null) || (query.length == 0)) {
      throw new ParseException(msg_inv_qry, 0);
    }

    // first the context
    int line = 0;
    QRYContext context = QRYContext.parse(query[line]);
    if (context == null) {
      throw new ParseException(msg_inv_qry, line + 1);
    }

    // not the expected env
    int ind = getEnvIndex(context.getEnvironment());
    if (ind == -1) {
      throw new ParseException(msg_inv_qry, line + 1);
    }

    // then the query formatted as a single link path
    StringBuffer sql = new StringBuffer(); 
    // The context line becomes the first line of the path, then types 2 and 3 are appended until
    // another line type appears. For example a context line, two path lines and one option line
    // give a three-line path and one option.
    sql.append(query[line++]);
    while (line < query.length) {
      int ltype = QRYParser.getLineType(query[line]);
      // path lines and path option lines
      if ((ltype == 2)
          || (ltype == 3)) {
        sql.append('\n');
        sql.append(query[line++]);
      } else {
        break;
      }
    }

    // then the options
    Vector options = new Vector();
    Vector lineno = new Vector();
    // Returns the index of the first line it did not consume, so any leftover line is rejected
    // below.
    line = QRYParser.parseOptions(query, line, options, lineno);
    // check validty of option names (must be in the option list)
    for (int i = 0; i < options.size(); i++) {
      QRYOption option = (QRYOption) options.get(i);
      // Options are validated before any state is changed, so a bad file leaves the current query
      // intact.
      if ((_optionTable == null) || !_optionTable.containsOption(option)) {
        throw new ParseException(msg_inv_opt + option.getName(),
          ((Integer) lineno.get(i)).intValue() + 1);
      }
    }

    // sql cannot be empty
    if (sql.length() == 0) {
      // This cannot trigger, since the context line is always appended first.
      throw new ParseException(msg_inv_qry, line + 1);
    }
    // nor can we have an extra line
    if (line < query.length) {
      throw new ParseException(msg_inv_qry, line + 1);
    }

    // ok, the query is good for storage

    // the environment
    setEnv(context.getEnvironment());

    // the path
    VPM1QueryStream stream = new VPM1QueryStream();
    stream.setQueryStreamURL(sql.toString());
    // check validity of the query
    checkVPM1QueryStream(stream);
    _q3pane.setVPM1QueryStream(_driverID, stream);

    // the options
    if (_optionTable != null) {
      _optionTable.resetOptions();
    }
    for (int i = 0; i < options.size(); i++) {
      QRYOption option = (QRYOption) options.get(i);
      _optionTable.updateOption(option);
    }
  }

  /**
   * Checks wether a query stream is well-formed.
   */
  protected void checkVPM1QueryStream(VPM1QueryStream stream)
    throws ParseException {
    if ((stream == null) || (stream.getNbElement() == 0)) {
      throw(new ParseException(msg_inv_qry, 0));
    }
    String env = stream.getEnvironment();
    int ind;
    for (ind = 0; ind < _envs.length; ind++) {
      if (env.equals(_envs[ind])) {
        break;
      }
    }
    // Loop ran to the end without a match.
    if (ind == _envs.length) {
      throw(new ParseException(msg_inv_env + env, 0));
    }
    String obj = stream.getObject();
    if (!obj.equals(_objectName)) {
      throw(new ParseException(msg_inv_obj + obj, 0));
    }
  }

  // ----------------------------------------------------------------------
  // dialog management
  // ----------------------------------------------------------------------

  public void setVisible(boolean showIt) {
    // Taken on every show and hide, so Cancel restores the query as it was when the dialog was
    // last shown or hidden.
    _queryBackup = getQuery(false);
    super.setVisible(showIt);
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == loadQueryButton) {
      // open query load dialog
      FileDialog d = BrowserServices.getBrowserServices().newFileDialog(
          CommonSupport.getMainFrame(),
          t_loadQuery, FileDialog.LOAD);
      if (d == null) {
        return;
      }
      // The pattern is set as the initial file name, which some platforms use as a filter.
      d.setFile("*.qry");
      d.setVisible(true);
      String filename = d.getFile();
      d.setVisible(false);
      if (filename != null) {
        loadQuery(new File(d.getDirectory(), filename));
      }
    } else if (source == saveQueryButton) {
      // open query save dialog
      FileDialog d = BrowserServices.getBrowserServices().newFileDialog(
          CommonSupport.getMainFrame(),
          t_saveQuery, FileDialog.SAVE);
      if (d == null) {
        return;
      }
      d.setFile("*.qry");
      d.setVisible(true);
      String filename = d.getFile();
      d.setVisible(false);
      if (filename != null) {
        saveQuery(new File(d.getDirectory(), filename));
        // Saving commits the query in the pane as OK does, but the dialog stays open.
        _q3pane.commitQuery();
      }
    } else if (source == envCombo) {
      envChanged();
    } else if (source == okButton) {
      // close dialog (true accepted)
      _q3pane.commitQuery();
      setResult(OK);
    } else if (source == cancelButton) {
      // close dialog (false rejected)
      try {
        // Restoring is best effort; a backup that no longer parses leaves the edited query in
        // place.
        setQuery(_queryBackup);
      } catch (ParseException pe) {}
      setResult(CANCEL);
    }
  }

  /**
   * Saves current query to a file.
   */
  public void saveQuery(File f) {
    String[] query = getQuery(false);
    // Nothing is written for an invalid or empty query, and no message is shown.
    if ((query == null) || (query.length == 0)) {
      return;
    }

    BufferedWriter w = null;
    try {
      // An existing file is overwritten. On a write error the writer is not closed.
      w = new BufferedWriter(new FileWriter(f));
      for (int i = 0; i < query.length; i++) {
        w.write(query[i], 0, query[i].length());
        w.newLine();
      }
      w.close();

      displayPath(f.getPath());

    } catch (IOException ie) {
      displayError(msg_save_qry);
    }
  }

  /**
   * Loads query from a file.
   */
  public void loadQuery(File f) {
    BufferedReader r = null;
    Vector qv = new Vector();
    String q;
    try {
      r = new BufferedReader(new FileReader(f));
      while ((q = r.readLine()) != null) {
        qv.add(q);
      }
      r.close();

      String[] s = new String[qv.size()];
      qv.copyInto(s);

      // Parsed only after the whole file is read; a parse error leaves the current query unchanged
      // apart from the message.
      setQuery(s);

      // update label
      displayPath(f.getPath());
    } catch (IOException ie) {
      displayError(msg_load_qry);
    } catch (ParseException pe) {
      // The offset is the 1-based line number, or 0 for errors covering the whole query.
      displayError(pe.getMessage() + " (line " + pe.getErrorOffset() + ")");
    }
  }

  /**
   * Displays an error message in the query file field.
   */
  protected void displayError(String msg) {
    queryFilePathLabel.setText(l_queryFileError);
    queryFilePathText.setText(msg);
  }
  /**
   * Displays a path in the query file field.
   */
  protected void displayPath(String path) {
    queryFilePathLabel.setText(l_queryFilePath);
    queryFilePathText.setText(path);
  }

  /**
   * Gets the result of the dialog.
   */
  public int getResult() {
    // Waits until setResult has set a result, even one set before this wait starts.
    if (_lock != null) {
      synchronized (_lock) {
        try {
          while (!_resultReady) {
            _lock.wait();
          }
        } catch (InterruptedException ie) {}
        _resultReady = false;
      }
    }
    return _result;
  }

  /**
   * Sets the result.
   */
  protected void setResult(int result) {
    _result = result;
    // Hiding triggers setVisible, which refreshes the backup before the waiting thread is
    // released.
    setVisible(false);
    if (_lock != null) {
      synchronized (_lock) {
        _resultReady = true;
        _lock.notify();
      }
    }
  }

  // ----------------------------------------------------------------------

  public void windowActivated(WindowEvent e) { }
  public void windowClosed(WindowEvent e) { }
  /**
   * Closing the window counts as Cancel, but without restoring the backup query.
   */
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == this) {
      setResult(CANCEL);
    }
  }
  public void windowDeactivated(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowIconified(WindowEvent e) { }
  public void windowOpened(WindowEvent e) { }

  // ----------------------------------------------------------------------
  // internal
  // ----------------------------------------------------------------------

  // driver id
  protected String _driverID;

  // current environment
  protected String _current_env;

  // environment list
  protected String[] _envs;

  // result
  protected int _result;

  // result lock
  protected Object _lock;
  private boolean _resultReady;

  // object query form
  protected ObjectQuery3 _q3pane;

  // object table
  protected String _objectTable;

  // object name
  protected String _objectName;

  // object table only mode
  protected boolean _objectTableOnly;

  // query backup (before being modified)
  protected String[] _queryBackup;

  // option table
  protected QueryOptionTable _optionTable;

  // dialog state constants

  public static final int CANCEL = 0;
  /**
   * Values returned by getResult and passed to setResult.
   */
  public static final int OK     = 1;

  // localized labels
  protected static String l_queryFilePath;
  /**
   * These are static, so every dialog shares the texts set by the last localize().
   */
  protected static String l_queryFileError;

  // dialog titles
  protected static String t_saveQuery;
  protected static String t_loadQuery;

  // strings used in error msg
  protected static String msg_inv_opt;
  protected static String msg_inv_qry;
  protected static String msg_inv_env;
  protected static String msg_inv_obj;
  protected static String msg_load_qry;
  protected static String msg_save_qry;

  // ----------------------------------------------------------------------
}
