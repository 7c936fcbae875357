/*
 * A query list row for a predefined query: a remove button, the query name, then a label and a
 * text field for each query argument, all laid out on one GridBag row. The constructor builds the
 * widgets from the query's argument list and precomputes the row's last component and component
 * count, which QueryItemManager.doLayout reads to weight the widest row. encode writes the type,
 * the query ID and the argument values; decode looks the query up by ID in the given array, checks
 * that the value count matches the query, builds the item and fills its fields through setValues.
 * Messages set by the static localize prefix the decode errors.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.PredefQuery;
import com.lanvebex.vpm1.psnfilter.model.PredefQueryArg;
import com.lanvebex.vpm1.psnfilter.model.Utils;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//-------------------------------------------
// CLASS PROPERTIES

public class PredefQueryItem
    extends QueryItem
{
    // Width of the argument text fields
    protected static final int DEFAULT_ARGUMENT_TEXT_WIDTH = 15;

    // Predefined query XML tags
    protected static final String OPER_TAG      = "operator";
    protected static final String ARGUMENTS_TAG = "arguments";
    /**
     * Key handed to Utils.encodeStrings and Utils.decodeStrings for the argument values.
     */
    protected static final String VALUES_TAG    = "values";
    protected static final String EQUAL         = "=";
    protected static final String SEP           = ";";

    // Localized output strings
    protected static String	m_noSuchQuery;
    protected static String m_invalidNumberOfValues;

    //-------------------------------------------
    // INSTANCE PROPERTIES

    protected PredefQuery  _query;
    /**
     * Cached from the query once; every loop over labels and fields is bounded by it.
     */
    protected int          _argCount;
    protected JLabel       _label;
    protected JLabel[]     _argLabels;
    protected JTextField[] _argValues;
    protected JComponent   _lastComponent;
    /**
     * Counts columns including an empty padding column, e.g. a query with two arguments gives 3 +
     * 2 * 2 = 7.
     */
    protected int          _componentCount;    // Used for sizing
    
    //-------------------------------------------
    // PUBLIC PROPERTIES


    // Constructor, take a query as argument
    public PredefQueryItem(PredefQuery query)
    {
        super(false);
        _query = query;
        _argCount = _query.getArgCount();
        _label = new JLabel(_query.getName());
        
        // Precompute components and component count
        if (_argCount == 0)
        {
            // With no arguments the arrays stay null; they are never indexed, because each loop
            // runs zero times.
            _argLabels = null;
            _argValues = null;
            _lastComponent = _label;
            _componentCount = 3;    // remove, [pad], query name
        }
        else
        {
            _argLabels = new JLabel[_argCount];
            _argValues = new JTextField[_argCount];
            PredefQueryArg[] args = _query.getArgs();
            
            for (int i = 0; i < _argCount; i++)
            {
                _argLabels[i] = new JLabel(args[i].getName());
                _argValues[i] = new JTextField(DEFAULT_ARGUMENT_TEXT_WIDTH);
            }
            // The last field ends the row; doLayout adjusts its weight to size the columns.
            _lastComponent = _argValues[_argCount - 1];
            _componentCount = 3 + 2 * _argCount;    // remove, [pad], query name, (label, field) * argCount
        }
    }

    // Inherited methods
    //---------------------------------------------------
    // Add the PredefQuery to a pane

    public void addToPane(JPanel itemPane, int pos, ActionListener listener)
    {
        // Don't add this item if its aimed pane is already in use
        if (_pane != null)
            return;

        _pane = itemPane;

        // Add the components in one line
        GridBagConstraints c = new GridBagConstraints();
        c.insets = DEFAULT_INSETS;
        // Columns run remove button at 0, an empty pad at 1, the name at 2, then label/field
        // pairs, e.g. 3, 4 and 5, 6 for two arguments.
        int col = 0;
        c.gridx = col;
        c.gridy = pos;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = 1;
        addComponentToPane(_removeButton, c);
        col += 1;
        // pad
        col += 1;
        c.gridx = col;
        // The weight is set once before the loop, so the name and every argument label and field
        // share it.
        c.weightx = 0.01;   // needed to stick them to the left
        addComponentToPane(_label, c);
        for (int i = 0; i < _argCount; i++)
        {
            col += 1;
            c.gridx = col;
            addComponentToPane(_argLabels[i], c);
            col += 1;
            c.gridx = col;
            addComponentToPane(_argValues[i], c);
        }

        activate(listener);
    }

    //---------------------------------------------------
    // Check if the PredefQuery fields are all filled with appropriate values.

    public boolean isFilled()
    {
        if (_argCount == 0)
            return true;
   		// A field counts as filled when it holds any text, even only spaces; one empty field makes
   		// the item unfilled.
   		for (int i = 0; i < _argCount; i++)
	    	if (_argValues[i].getText().length() == 0)
	    		return false;

        return true;
    }

    //-------------------------------------------
    // Specific methods

    public void encode(Document parentDoc, Element namedParent)
    {
        encodeType(namedParent, PREDEF_QUERY);
        encodeID(namedParent, _query.getID());

        // Zero-argument queries write no values; decode compares the decoded count with
        // getArgCount instead.
        if (_argCount > 0)
        {
            Utils.encodeStrings(namedParent,
            					VALUES_TAG,
            					_argValues,
            					JTextField.class,
            					"getText");
        }
    }

	// Populate the arguments with decoded values
	public void setValues(String values[])
	{
		for (int i=0; i<_argCount; i++)
		{
			// A null or short array fills the remaining fields with empty text, e.g. one value for
			// two arguments leaves the second field blank.
			String value = (values!=null && values.length>i)
							? values[i]
							: "";

			_argValues[i].setText(value);
		}
	}

    public static QueryItem decode(Element namedParent, PredefQuery[] queries)
        throws ParseException
    {
        String idVal = decodeID(namedParent);
        // A query ID not found in the given array throws with that ID appended.
        PredefQuery query = (PredefQuery)PredefQuery.findByID(queries, idVal);
        if (query == null)
            throw new ParseException(m_noSuchQuery + idVal, 0);

        String[] values = Utils.decodeStrings(namedParent, VALUES_TAG);

    	// The count must match exactly, e.g. a two-argument query stored with three values throws
    	// with 3 appended.
    	if (values.length != query.getArgCount())
    		throw new ParseException(m_invalidNumberOfValues + values.length, 0);

		PredefQueryItem item = new PredefQueryItem(query);
		item.setValues(values);

	    return item;
    }
    
    /**
     * The messages are static, so one call serves every item.
     */
    public static void localize(NLSMapper localMapper)
    {
        m_noSuchQuery = localMapper.getMessageStr("m_noSuchQuery");
        m_invalidNumberOfValues = localMapper.getMessageStr("m_invalidNumberOfValues");
    }

	/**
	 * Read by QueryItemManager.doLayout to change this row's horizontal weight.
	 */
	protected JComponent getLastComponent()
	{
        return _lastComponent;
    }
    
    /**
     * Compared across rows by doLayout to find the widest one.
     */
    protected int getComponentCount()
    {
        return _componentCount;
    }
}
