/*
 * Extends the inherited object query dialog so that one query can cover several object types, each
 * shown in its own closable tab and backed by an ObjectQuery3 panel that _objMap stores under the
 * tab title. _getQuery joins the query stream lines of every panel and then appends the option
 * lines. setQuery parses such lines back, checking the environment, the object types and the
 * options before any tab is rebuilt. The _loadingQuery flag keeps combo selection events from
 * adding tabs while a query loads. applyQuery keeps the raw lines, setResult writes them to a file
 * in the browser temp path, and the last-query button reloads that file.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.gui.form.OvalButton;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYContext;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYOption;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SelectObjectDialog extends ObjectQueryDialog implements TabCloseListener {
    public SelectObjectDialog(Frame frame, boolean modal, String current_env, boolean quiet) {
        super(frame, modal, current_env, quiet);

        _lastQueryButton = new OvalButton();
        _lastQueryButton.setText(SelObjLang.getWgtString("b_lastQueryButton"));

        // Add a button in top panel of the Select Object query dialog
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5,5,5,5);
        topPane.add(_lastQueryButton, c);

        // Set the tab Type to a new tab pane that enable to have multiple Object type
        Container con = getContentPane();
        // Reads the layout constraints of the inherited types pane before removing it, so the
        // tabbed pane goes into the same grid cell; GridBagLayout drops a component's constraints
        // when the component is removed.
        c = ((GridBagLayout)con.getLayout()).getConstraints(typesPane);
        con.remove(typesPane);
        // The tabbed pane reports close requests back to tabClosed on this dialog.
        _objPane = new JTabbedWithClose(this);
        con.add(_objPane,c);

        _objMap = new HashMap<String,ObjectQuery3>();
        _lineVec = new Vector<String>();
        _optTab = new QueryOptionTable();

        _loadingQuery = false;

        // Set the error Messages
        _err_inv_qry_msg = SelObjLang.getMsgString("INVALID_QRY_FILE");
        _err_inv_env_msg = SelObjLang.getMsgString("INVALID_QRY_ENV");
        _err_inv_obj_msg = SelObjLang.getMsgString("INVALID_QRY_OBJ");
        _err_inv_opt_msg = SelObjLang.getMsgString("INVALID_QRY_OPTION");

        // Populate Query options
        _optTab.addOption(option1Box, "CONFIGURABLE");
        _optTab.addOption(option2Box, "DICTIONNARY");
        _optTab.addOption(option3Box, "CONFIGHANDLER");
        _optTab.addOption(option4Box, "MILESTONERANGE");
        _optTab.addOption(option5Box, "WITH_CGR");
        _optTab.addOption(option6Box, "WITHOUT_CGR");
        _optTab.addOption(option7Box, "LASTREVISION");

        _optTab.addOption(allEnvBox, "ALLENVIRONMENTS");

        // The listeners are only added when CGR support is on, so the mutual exclusion in
        // actionPerformed only runs in that case.
        if (vpmSettingsServices.isSelectObjectWithCGRSupported()) {
            // "With CGRs" and "Without CGRs" options are mutually exclusive

            option5Box.addActionListener(this);
            option6Box.addActionListener(this);
        } else {
            // CGR options are not supported: disable them
            option5Box.setEnabled(false);
            option6Box.setEnabled(false);
        }

        // Adjusting dialog size
        setPreferredSize(new Dimension(575,445));
        pack();

        objTypeCombo.addActionListener(this);
        _lastQueryButton.addActionListener(this);
    }

    /**
     * Returns early for the current environment, which keeps the existing tabs. Otherwise all tabs
     * are dropped and the combo is refilled with the queriable objects of the new environment. It
     * always returns true.
     */
    public boolean envChanged(String envName) {
        if (envName.equals(_current_env)) return true;
        _current_env = envName;

        clearObjTypes();
        _objs = vpmQueryServices.get(_driverID).getQueriableObjectList(_current_env);
        objTypeCombo.setModel(new DefaultComboBoxModel<String>(_objs));

        return true;
    }

    /**
     * Types that are not in _objs are ignored. Otherwise the combo entry is selected, and the tab
     * is created if it is missing. The recursive call then finds the new tab, because newObjType
     * titles it objType, so the recursion goes at most one level deep.
     */
    public void setObjType(String env, String objType) {
        int idx = getObjTypeIndex(objType);
        if (idx==-1) return;

        objTypeCombo.setSelectedIndex(idx);
        idx = _objPane.indexOfTab(objType);
        if (idx==-1) {
            newObjType(env, objType);
            // Call again so that the newly created tab gets selected
            setObjType(env,objType);
        } else _objPane.setSelectedIndex(idx);
    }

    /**
     * The first pass counts the known types, so a list that holds none of them leaves the current
     * tabs untouched. Otherwise the tabs are replaced by one tab for each known type, in the given
     * order, and unknown names are skipped.
     */
    public void setupObjTypes (String[] objTypes) {
        int count = 0;
        for (int i = 0; i < objTypes.length; i++) {
            if (getObjTypeIndex(objTypes[i]) >= 0) count++;
        }

        if (count == 0) return;

        clearObjTypes(); // Remove previous object types
        // Add new tabs
        for (int i = 0; i < objTypes.length; i++) {
            if (getObjTypeIndex(objTypes[i]) >= 0) newObjType(_current_env, objTypes[i]);
        }
    }

    /**
     * The map key and the tab title are both objType; tabClosed relies on the title to find the
     * map entry to remove. setQuery uses the returned panel to load a parsed stream.
     */
    private ObjectQuery3 newObjType(String env, String objType) {
        ObjectQuery3 p = new ObjectQuery3(); // make the panel
        p.init(_driverID, env, objType, null); // initialize query
        _objMap.put(objType, p);
        _objPane.addTab(objType, p.getView()); // add new tab
        refreshTabIcons();
        return p;
    }

    // Implements TabCloseListener
    public void tabClosed(int index) {
        // The request is ignored when only one tab is left or the index is out of range, so at
        // least one object type always stays.
        if (_objPane.getTabCount()>1 && index>=0 && index<_objPane.getTabCount()) {
            String objType = _objPane.getTitleAt(index);
            _objMap.remove(objType);
            _objPane.removeTabAt(index);
            refreshTabIcons();
        }
    }

    private void refreshTabIcons() {
        // A lone tab is disabled, which matches tabClosed's refusal to close it. With more tabs,
        // all of them are re-enabled, since a tab that was alone before may still be disabled.
        if (_objPane.getTabCount()==1) _objPane.setTabEnabledAt(0, false);
        else for (int i = 0; i<_objPane.getTabCount(); ++i) _objPane.setTabEnabledAt(i, true);
    }

    /**
     * _lineVec is a reused buffer that is cleared on each call. Panels are visited in HashMap
     * order, not tab order, and panels that return no stream are skipped. The option lines are
     * appended after all object lines, and the result is a new array.
     */
    protected String[] _getQuery(boolean viewEnv) {
        _lineVec.clear();
        Iterator<ObjectQuery3> it = _objMap.values().iterator();
        while (it.hasNext()) {
            ObjectQuery3 obj = it.next();
            VPM1QueryStream qs = obj.getVPM1QueryStream(viewEnv);
            if (qs==null) continue;
            String[] lines = qs.getQueryStream0(true, true);
            _lineVec.addAll(Arrays.asList(lines));
        }

        // Add option
        _optTab.getOptionsAsText(false, _lineVec);

        String[] result;
        result = new String[_lineVec.size()];
        _lineVec.toArray(result);
        return result;
    }

    /**
     * Converts each tab name back with getVPMV4NameFromAlias for the current environment. The
     * array has one entry per tab, in HashMap order.
     */
    public String[] getQueryObjectTypes() {
        Set<String> objects = _objMap.keySet();

        String objTypes[] = new String[objects.size()];
        vpmQueryServices qs = vpmQueryServices.get(_driverID);
        int idx = 0;
        String env = getEnv();
        for (Iterator<String> it = objects.iterator(); it.hasNext();) {
            String aliasedName = it.next();
            String object = qs.getVPMV4NameFromAlias(aliasedName, env);
            objTypes[idx++] = object;
        }

        return objTypes;
    }

    /**
     * With viewEnv the lines are translated for the current environment by _xlator; a
     * ParseException prints its stack trace and returns null, so callers must handle null. Without
     * viewEnv the untranslated lines are returned.
     */
    public String[] getQuery(boolean viewEnv) {
        if (viewEnv) {
            String[] lines = _getQuery(true);
            try {
                return _xlator.translate(getEnv(), lines);
            } catch (ParseException e) {
                e.printStackTrace();

                return null;
            }
        } else return _getQuery(false);
    }

    private int parseObjectQuery(String[] lines, int start, Vector qryStreams, Vector lineMap) {
        StringBuffer sb = new StringBuffer();
        lineMap.add(new Integer(start));
        for (;start<lines.length; ++start) {
            int type = QRYParser.getLineType(lines[start]);
            if ((type==1 || type==4) && sb.length()>0) {
                // Terminate the previous Query Stream
                VPM1QueryStream qs = new VPM1QueryStream();
                qs.setQueryStreamURL(sb.toString());
                qryStreams.add(qs);
                sb.setLength(0);
                lineMap.add(new Integer(start));
            }
            if (type==4) break;
            sb.append(lines[start]);
            sb.append('\n');
        }
        if (sb.length()>0) {
            VPM1QueryStream qs = new VPM1QueryStream();
            qs.setQueryStreamURL(sb.toString());
            qryStreams.add(qs);
        }
        return start;
    }

    /**
     * Null or empty input is ignored. Every check runs before any tab or option is changed, so a
     * ParseException leaves the dialog as it was. Error offsets are one-based line numbers, taken
     * from vmap for streams and options.
     */
    public void setQuery(String[] lines) throws ParseException {
        if (lines==null || lines.length==0) return;
        int line = 0;

        // ==================================================================== //
        // Parse Query Environment, fail is environment is undefined or invalid //
        // ==================================================================== //
        QRYContext ctx = QRYContext.parse(lines[line]);
        if (ctx==null) throw new ParseException(_err_inv_qry_msg, line+1);
        String env = ctx.getEnvironment();
        if (setEnv(env)!=true) throw new ParseException(_err_inv_env_msg+env, line+1);

        // ====================================================== //
        //          Parse objects type queries                    //
        // ====================================================== //
        Vector qryStreams = new Vector();
        Vector vmap = new Vector();
        line = parseObjectQuery(lines, line, qryStreams, vmap);

        // No stream means there were no object query lines to load.
        if (qryStreams.size()==0) throw new ParseException(_err_inv_qry_msg, 0);

        for (int i = 0; i<qryStreams.size(); ++i) {
            VPM1QueryStream qs = (VPM1QueryStream) qryStreams.get(i);
            String objType = qs.getObject();
            if (getObjTypeIndex(objType)==-1) throw new ParseException(_err_inv_obj_msg+objType, ((Integer)vmap.get(i)).intValue()+1);
        }

        Vector opts = new Vector();
        line = QRYParser.parseOptions(lines, line, opts, vmap);
        // Verify options are supported
        for (int i = 0; i<opts.size(); ++i) {
            QRYOption opt = (QRYOption) opts.get(i);
            if (_optTab.containsOption(opt)==false)
             throw new ParseException(_err_inv_opt_msg+opt.getName(), ((Integer)vmap.get(i)).intValue()+1);
        }
        // Any line left over after the options makes the whole file invalid.
        if (line<lines.length) throw new ParseException(_err_inv_qry_msg, line);
        // Set while the tabs are rebuilt, so that objTypeCombo events in actionPerformed do not
        // open tabs of their own.
        _loadingQuery = true;
        clearObjTypes();
        _optTab.resetOptions();
        // ====================================================== //
        //          Set objects type query stream(s)              //
        // ====================================================== //
        for (int i = 0; i<qryStreams.size(); ++i) {
            VPM1QueryStream qs = (VPM1QueryStream) qryStreams.get(i);
            ObjectQuery3 queryPane = newObjType(env, qs.getObject());
            // A stream with no elements still gets a tab, but keeps the default query set up by
            // init.
            if (qs.getNbElement()>0) queryPane.setVPM1QueryStream(_driverID, qs);
        }

        // ====================================================== //
        //            Set query option(s)                         //
        // ====================================================== //
        for (int i = 0; i<opts.size(); ++i) {
            QRYOption opt = (QRYOption) opts.get(i);
            _optTab.updateOption(opt);
        }
        _loadingQuery = false;
    }

    /**
     * Linear search by equals over _objs; returns -1 when the type is absent.
     */
    protected int getObjTypeIndex(String objType) {
        for (int i = 0; i<_objs.length; i++) {
            if (_objs[i].equals(objType)) return i;
        }
        return -1;
    }

    protected void clearObjTypes() {
        _objMap.clear();
        _objPane.removeAll();
    }

    /**
     * The superclass handles the event first. Selecting one CGR box clears the other, while
     * clearing a box changes nothing else.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        Object source = e.getSource();

        if (source == objTypeCombo && !_loadingQuery) {
            String objType = (String) objTypeCombo.getSelectedItem();
            if (objType!=null)
              setObjType(_current_env, objType);
        } else if (source == option5Box && option5Box.isSelected()) {
            // "With CGRs" excludes "Without CGRs"
            option6Box.setSelected(false);
        } else if (source == option6Box && option6Box.isSelected()) {
            // "Without CGRs" excludes "With CGRs"
            option5Box.setSelected(false);
        } else if (source == _lastQueryButton) {
            loadQuery(getLastQueryFile());
        }
    }

    /**
     * Keeps the untranslated lines so that setResult can write them as the last query.
     */
    protected void applyQuery()
    {
        super.applyQuery();
        _lastQuery = getQuery(false);
    }

    public void windowActivated(WindowEvent e)
    {
        // The button is re-enabled at every activation, and only if the file exists.
        super.windowActivated(e);
        File lastQueryFile = getLastQueryFile();
        _lastQueryButton.setEnabled(lastQueryFile.exists());
    }

    protected void setResult(int buttonPressed)
    {
        // The file is only written after applyQuery has run at least once on this dialog.
        super.setResult(buttonPressed);
        if (_lastQuery!=null)
            saveQuery(getLastQueryFile(), _lastQuery, false);
    }

    protected File getLastQueryFile()
    {
        // Uses one fixed file name in the browser temp path, so every dialog reads and writes the
        // same last query.
        String tempPath = BrowserServices.get().getTempPath();
        return new File(tempPath, LAST_QUERY_FILENAME);
    }

    protected OvalButton _lastQueryButton;
    protected String _lastQuery[] = null;
    protected static String LAST_QUERY_FILENAME = "LastQuery.qry";

    // ======================= Private members declaration ======================//
    private boolean _loadingQuery;
    protected String[] _objs;
    protected JTabbedWithClose _objPane;
    protected HashMap<String,ObjectQuery3> _objMap;
    protected QueryOptionTable _optTab;
    protected Vector<String> _lineVec;

    /**
     * These static messages are set again by every constructor.
     */
    protected static String _err_inv_qry_msg;
    protected static String _err_inv_env_msg;
    protected static String _err_inv_obj_msg;
    protected static String _err_inv_opt_msg;
}
