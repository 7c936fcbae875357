/*
 * Builds a bordered panel with three parts: a configuration combo in the north row, a keyword
 * filter table in the centre and a hidden text-query field in the south, and turns what the user
 * enters into a search. Control runs from setConfigList or a combo choice, through
 * fireAction("GetConfig") to the registered listeners, and back into setConfiguration. That call
 * rebuilds the table from the attribute names and seeds row 0 with the defaults given earlier to
 * setDefaultAttrNames and setDefaultAttrValues. getSearchMode, getQuery and getCriteria then read
 * either the table or the text field, and attrNames_ ties table columns to attribute names for all
 * three.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.view.search.CatalogFilterTable;
import com.lanvebex.enovia.standalone.datamapping.ConfigInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Filter panel of the catalog search: the configuration (class) to search, a filter table with
 * one column per keyword of the configuration and a text query field. Choosing a configuration
 * sends "GetConfig" to the action listeners, which answer with setConfiguration.
 */
public class CatalogSearchFilterView extends JPanel implements ViewInterface, ActionListener
{
    /** Search mode of the text query */
    public static final String TEXT_MODE = "TEXT";
    /** Search mode of the keyword filter table */
    public static final String KEYWORD_MODE = "KEYWORD";

    private static final String str_config = EnoviaLanguage.CatalogRB.getString("str_config");

    private JComboBox configCombo_;
    private CatalogFilterTable filterTable_;
    private JPanel textQueryPanel_;
    private JTextField textQuery_;

    /**
     * The listener list is guarded by this object's lock. fireAction dispatches to a copy, so a
     * listener may add or remove listeners while it is being called.
     */
    private Vector listeners_ = new Vector(1);
    private Vector defaultAttrNames_ = new Vector();
    private Vector defaultAttrValues_ = new Vector();
    /**
     * Column names of the current filter table, in column order. getCriteria and getQuery pair
     * column i with element i, and they ignore any columns past its size.
     */
    private Vector attrNames_ = new Vector();
    /**
     * True while setConfigList refills the combo, so that the action events raised by
     * removeAllItems, addItem and setSelectedIndex do not each send "GetConfig".
     */
    private boolean filling_ = false;

    private Trace trace = Trace.getInstance("CatalogSearchView");

    /**
     * @param configList the configurations (ConfigInfo) to choose from, or null for none yet
     */
    public CatalogSearchFilterView(Vector configList)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createRaisedBevelBorder());

        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel(str_config));
        configCombo_ = new JComboBox();
        configCombo_.addActionListener(this);
        north.add(configCombo_);

        // Placeholder table with no keyword columns, kept until the first setConfiguration
        // replaces it.
        filterTable_ = new CatalogFilterTable(1, 0);

        textQueryPanel_ = new JPanel(new BorderLayout());
        textQuery_ = new JTextField();
        textQueryPanel_.add(textQuery_, BorderLayout.CENTER);
        // Hidden at start, so getSearchMode answers KEYWORD_MODE until setTextQueryVisible(true)
        // is called and text is typed.
        textQueryPanel_.setVisible(false);

        add(north, BorderLayout.NORTH);
        add(filterTable_, BorderLayout.CENTER);
        add(textQueryPanel_, BorderLayout.SOUTH);

        if (configList != null)
            setConfigList(configList);
    }

    // ------------------------------------------------------------------ configurations

    /** Fills the configuration choice; the first one is asked for ("GetConfig"). */
    public void setConfigList(Vector configList)
    {
        filling_ = true;
        configCombo_.removeAllItems();
        for (int i = 0; configList != null && i < configList.size(); i++)
            configCombo_.addItem(configList.elementAt(i));
        if (configCombo_.getItemCount() > 0)
            configCombo_.setSelectedIndex(0);
        // The flag is reset before clearFilter and the single fireAction below. A non-empty list
        // therefore sends exactly one "GetConfig", and an empty or null list sends none.
        filling_ = false;
        // Clears the old table, which keeps the previous configuration's columns until the
        // listener answers with setConfiguration.
        clearFilter();
        if (configCombo_.getItemCount() > 0)
            fireAction("GetConfig");
    }

    public ConfigInfo getSelectedConfig()
    {
        // Items come straight from setConfigList, so that list must hold ConfigInfo objects or
        // this cast fails. The result is null when the combo is empty.
        return (ConfigInfo) configCombo_.getSelectedItem();
    }

    public String getSelectedClassName()
    {
        ConfigInfo config = getSelectedConfig();
        return config == null ? null : config.getClassName();
    }

    public String getSelectedConfigName()
    {
        ConfigInfo config = getSelectedConfig();
        return config == null ? null : config.getConfigName();
    }

    /**
     * One filter column per attribute of the configuration; the default search values of the
     * mapping are put in the first row.
     * @param attrNames names of the attributes
     * @param attrTypes keyword types, or null (all strings)
     */
    public void setConfiguration(Vector attrNames, Vector attrTypes)
    {
        trace.println("CatalogSearchFilterView.setConfiguration " + attrNames);
        // Cloned so that later changes to the caller's vector cannot pull the names out of step
        // with the table columns built below.
        attrNames_ = attrNames == null ? new Vector() : (Vector) attrNames.clone();
        Vector vpmTypes = new Vector();
        for (int i = 0; i < attrNames_.size(); i++) {
            // A missing or short type list gives null for that column, and toVpmType maps null to
            // its default code, as it does any unknown name.
            Object type = attrTypes != null && i < attrTypes.size() ? attrTypes.elementAt(i) : null;
            vpmTypes.addElement(Short.valueOf(toVpmType(type)));
        }
        // The old table is taken out and cleaned up before a new one is built, because the columns
        // are set once, right after the table is created.
        remove(filterTable_);
        filterTable_.cleanup();
        filterTable_ = new CatalogFilterTable(1, 0);
        filterTable_.setColumnParameters(attrNames_, vpmTypes);
        for (int i = 0; i < attrNames_.size(); i++) {
            // Defaults are matched by attribute name, not by position. Example: default names
            // {"B","A"} with values {"x", null} and columns {"A","B"}: "A" finds index 1, whose
            // value is null, so its cell stays empty; "B" finds index 0, so column 1 gets "x".
            int index = defaultAttrNames_.indexOf(attrNames_.elementAt(i));
            if (index >= 0 && index < defaultAttrValues_.size() && defaultAttrValues_.elementAt(index) != null)
                filterTable_.setValue(defaultAttrValues_.elementAt(index).toString(), 0, i);
        }
        add(filterTable_, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Keyword type name to the VPM type code of the filter table editors. */
    private static short toVpmType(Object type)
    {
        // Matching is by lower-cased prefix. "Integer" becomes "integer", starts with "int" and
        // gives 4; "Double" gives 8; null, "" or any unmatched name gives 11.
        String name = type == null ? "" : type.toString().toLowerCase();
        if (name.startsWith("bool"))
            return 3;
        if (name.startsWith("int"))
            return 4;
        if (name.startsWith("enum"))
            return 7;
        if (name.startsWith("real") || name.startsWith("float") || name.startsWith("double"))
            return 8;
        return 11;
    }

    public void setDefaultAttrNames(Vector names)
    {
        // The vector is kept as given, not copied, and is read only at the next setConfiguration.
        // The values vector must use the same indexes.
        defaultAttrNames_ = names == null ? new Vector() : names;
    }

    public void setDefaultAttrValues(Vector values)
    {
        defaultAttrValues_ = values == null ? new Vector() : values;
    }

    // ------------------------------------------------------------------ filter

    public void addFilterRow()
    {
        filterTable_.addRow();
    }

    public void clearFilter()
    {
        filterTable_.reset();
        textQuery_.setText("");
    }

    public void setTextQueryVisible(boolean visible)
    {
        textQueryPanel_.setVisible(visible);
        revalidate();
    }

    /**
     * @return { names, values }: the names of the filter columns that have a value in the first
     *         row, and those values, at the same indexes
     */
    public Vector getCriteria()
    {
        // Only row 0 is read; values are trimmed and blank or null cells are dropped. Example:
        // names {N1,N2,N3} and row {" abc ", "", null} give names {N1} and values {"abc"}.
        Vector names = new Vector();
        Vector values = new Vector();
        if (filterTable_.getRowCount() > 0) {
            Vector row = filterTable_.getRowAt(0);
            for (int i = 0; i < row.size() && i < attrNames_.size(); i++) {
                Object value = row.elementAt(i);
                if (value != null && value.toString().trim().length() > 0) {
                    names.addElement(attrNames_.elementAt(i));
                    values.addElement(value.toString().trim());
                }
            }
        }
        Vector criteria = new Vector(2);
        criteria.addElement(names);
        criteria.addElement(values);
        return criteria;
    }

    /**
     * @return the text query when it is shown and filled; otherwise the filter rows as
     *         "name=value" terms, " AND " inside a row, " OR " between rows
     */
    public String getQuery()
    {
        // Text mode wins whenever the text panel is shown and non-blank, and the filter table is
        // then ignored entirely.
        if (TEXT_MODE.equals(getSearchMode()))
            return textQuery_.getText().trim();
        StringBuffer query = new StringBuffer();
        for (int r = 0; r < filterTable_.getRowCount(); r++) {
            Vector row = filterTable_.getRowAt(r);
            StringBuffer terms = new StringBuffer();
            for (int i = 0; i < row.size() && i < attrNames_.size(); i++) {
                Object value = row.elementAt(i);
                // Blank cells are skipped, and a row with no filled cell adds nothing, so no empty
                // term or dangling " OR " appears. Example: rows {a:"1", b:"2"} and {a:"", b:"3"}
                // give "a=1 AND b=2 OR b=3". A table with no filled cell gives "".
                if (value == null || value.toString().trim().length() == 0)
                    continue;
                if (terms.length() > 0)
                    terms.append(" AND ");
                terms.append(attrNames_.elementAt(i)).append('=').append(value.toString().trim());
            }
            if (terms.length() == 0)
                continue;
            if (query.length() > 0)
                query.append(" OR ");
            query.append(terms);
        }
        return query.toString();
    }

    /** @return TEXT_MODE when the text query is shown and filled, KEYWORD_MODE otherwise */
    public String getSearchMode()
    {
        // Typed text is ignored while the panel is hidden, so hiding the panel switches back to
        // keyword mode without clearing the field.
        if (textQueryPanel_.isVisible() && textQuery_.getText().trim().length() > 0)
            return TEXT_MODE;
        return KEYWORD_MODE;
    }

    // ------------------------------------------------------------------ listeners

    public void actionPerformed(ActionEvent e)
    {
        // Events raised while filling_ is set, or while the combo is empty, are dropped. Only a
        // real selection of a configuration asks the listeners for it.
        if (e.getSource() == configCombo_ && !filling_ && configCombo_.getSelectedItem() != null)
            fireAction("GetConfig");
    }

    public synchronized void addActionListener(ActionListener l)
    {
        listeners_.addElement(l);
    }

    public synchronized void removeActionListener(ActionListener l)
    {
        listeners_.removeElement(l);
    }

    protected void fireAction(String command)
    {
        Vector listeners;
        synchronized (this) {
            // The list is copied under the lock and dispatched outside it. Listeners are therefore
            // called without the lock held, and changes they make to the list do not affect the
            // current dispatch.
            listeners = (Vector) listeners_.clone();
        }
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener) listeners.elementAt(i)).actionPerformed(ae);
    }

    public Component getGUI()
    {
        // The panel itself is the component handed back to the ViewInterface caller.
        return this;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }
}
