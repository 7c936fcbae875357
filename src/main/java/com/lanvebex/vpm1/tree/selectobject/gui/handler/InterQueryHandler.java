/*
 * Builds a query editor with one InterQueryTable per table named by the handler's attributes,
 * stacked in a scrollable container. When there are several tables, a header row of table labels
 * joined by AND/OR combos is added. init groups the attributes by table, getVPM1QueryStream writes
 * the tables' lines and the chosen combinators into one stream, and setVPM1QueryStream parses a
 * stream back into the tables and combos. init must run before the other methods, since they read
 * _tables and _typeCompCombos.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class InterQueryHandler extends QueryHandler {
    private JComboBox[] _typeCompCombos;
    private JScrollPane _scrollPane;
    private Container _container;
    /**
     * Table name to TableEntry; LinkedHashMap keeps the order in which each table first appears
     * among the attributes, which fixes the order of labels, panes and operators.
     */
    private LinkedHashMap _tables;

    private InterQueryParser _parser;

    /**
     * Per-table state: the alias shown to the user, that table's attributes, its editor, and its
     * header label, which stays null when there is only one table.
     */
    private class TableEntry {
        public String _tableAlias;
        public Vector _attrVec;
        public InterQueryTable _iqt;
        public JLabel _label;

        public TableEntry(String tableAlias, JScrollPane scrollPane) {
            _tableAlias = tableAlias;
            _iqt = new InterQueryTable(scrollPane);
            _attrVec = new Vector(10);
        }
    };

    public InterQueryHandler(JScrollPane scrollPane) {
        super();
        _scrollPane = scrollPane;
        // The scroll pane's view must be a Container; table panes and header widgets are added to
        // it directly.
        _container = (Container) _scrollPane.getViewport().getView();
        _tables = new LinkedHashMap();
        _parser = new InterQueryParser();
    }

    public boolean init(String parentType, String parenType, String childType, String sortKey) {
        if (!super.init(parentType, parenType, childType, sortKey)) return false;

        // Old table panes, labels and combos are removed from the container before the map is
        // rebuilt, so repeated init calls do not stack them.
        Collection items = _tables.values();
        // items is a live view of _tables' values, so the later loops iterate the entries built
        // after the clear.
        Iterator it = items.iterator();
        
        while (it.hasNext()) {
            TableEntry te = (TableEntry) it.next();
            _container.remove(te._iqt.getPane());
            if (te._label != null) _container.remove(te._label);
        }
        if (_typeCompCombos != null) {
            for (int i = 0; i < _typeCompCombos.length; i++) {
                if (_typeCompCombos[i] != null) _container.remove(_typeCompCombos[i]);
            }
        }
        _tables.clear();

        // Attributes are grouped by _TableName, and the first attribute seen for each table
        // supplies its alias.
        for (int i = 0; i < _attributes.length; i++) {
            String cle = _attributes[i]._TableName;
            TableEntry te = (TableEntry) _tables.get(cle);
            
            if (te == null) {
                te = new TableEntry(_attributes[i]._TableAlias, _scrollPane);
                _tables.put(cle, te);
            }
            te._attrVec.add(_attributes[i]);
        }

        int ntables = _tables.size();
        // One combo sits between each pair of neighbouring tables: with tables A, B and C the
        // header reads A, combo, B, combo, C.
        _typeCompCombos = new JComboBox[ntables - 1];
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;

        // With a single table no header row is added and its pane starts at row 0.
        if (ntables > 1) {
            gbc.insets = new Insets(5, 5, 5, 5);
            int opIndex = 0;

            for (it = items.iterator(); it.hasNext();) {
                TableEntry te = (TableEntry) it.next();
                JLabel label = new JLabel(te._tableAlias);
                te._label = label;
                _container.add(label, gbc);
                gbc.gridx++;

                if (opIndex < _typeCompCombos.length) {
                    _typeCompCombos[opIndex] = new JComboBox(new DefaultComboBoxModel(
                                                                                      new String[] { "AND",
                                                                                                     "OR" }));
                    _container.add(_typeCompCombos[opIndex], gbc);
                    opIndex++;
                    gbc.gridx++;
                }
            }
            // Header widgets get 5-pixel insets; they are cleared before the panes, which start
            // one row below the header.
            gbc.insets.top = gbc.insets.bottom = gbc.insets.left = gbc.insets.right = 0;
            gbc.gridy++;
        }

        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;

        // Each table pane spans the full width on its own row, in map order.
        for (it = items.iterator(); it.hasNext();) {
            TableEntry te = (TableEntry) it.next();
            te._iqt.init(true, te._tableAlias, te._attrVec);
            _container.add(te._iqt.getPane(), gbc);
            gbc.gridy++;
        }

        return true;
    }

    /**
     * Writes the tables in map order and adds a combo's operator right after each table from the
     * second on. For A, B and C the stream holds A's lines, B's lines, combo 0, C's lines, combo
     * 1.
     */
    public VPM1QueryStream getVPM1QueryStream(boolean forAlias) {
        VPM1QueryStream qs = new VPM1QueryStream();
        qs.setContext(_env, _objType);
        int itable = 0, opIndex = 0;

        for (Iterator it = _tables.values().iterator(); it.hasNext();) {
            TableEntry te = (TableEntry) it.next();
            te._iqt.saveTo(qs);
            itable++;

            if (itable > 1) qs.add(InterQueryTable
                                          .stringToStreamOp((String) _typeCompCombos[opIndex++]
                                                                                           .getSelectedItem()));
        }

        return qs;
    }

    /**
     * Puts every combo back to its first entry, "AND", and clears each table.
     */
    public void reset() {
        if (_typeCompCombos != null) {
            for (int i = 0; i < _typeCompCombos.length; i++) {
                _typeCompCombos[i].setSelectedIndex(0);
            }
        }

        for (Iterator it = _tables.values().iterator(); it.hasNext();) {
            ((TableEntry) it.next())._iqt.reset();
        }
    }

    /**
     * Simple queries are expanded first. Returns false, with everything reset, if a parsed table
     * name is unknown, a table rejects its lines, too few operators follow, or input is left over.
     */
    public boolean setVPM1QueryStream(VPM1QueryStream stream) {
        reset();

        if (isSimpleQuery(stream)) stream = expandSimpleQuery(stream);

        _parser.init(stream);
        
        for (int i = 0; true; i++) {
            InterQueryParser.IQTDef iqtDef = _parser.findTable();
            
            if (iqtDef == null) {
                // When no table is left, i tables have been read; for i of 3, two operators are
                // read into combos 0 and 1 in order.
                if (i > 1) {
                    for (int j = 0; j < i - 1; j++) {
                        String str = _parser.findOper();
                        
                        if (str == null) {
                            reset();
                            return false;
                        }
                        _typeCompCombos[j].setSelectedItem(str);
                    }
                }

                if (_parser.atEOS() == false) {
                    reset();
                    return false;
                }
                break;
            }

            TableEntry te = (TableEntry) _tables.get(iqtDef.name);
            
            if ((te == null) || (te._iqt.setVPM1QueryLines(iqtDef.lineVec,
                                                           iqtDef.oper) == false)) {
                reset();
                return false;
            }
        }

        return true;
    }
}
