/*
 * Custom query item that keeps two arrays of query lines plus a type array, and shows them as a
 * remove button, an edit button and a label on one GridBag row. encode joins the first lines with
 * "\n" into a Body1 element, and the second lines with "#endl#" into a Body2 element together with
 * the types. decode splits them back, so ["a","b"] round-trips through the text "a\nb".
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.Utils;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class CustomQueryItem extends QueryItem
{
	public CustomQueryItem(String[] dcmQLines,String[] vpmQTypes,String[] vpmQLines)
	{
		super(true);
		_dcmQLines = dcmQLines;
		_vpmQLines = vpmQLines;
		_vpmQTypes = vpmQTypes;
		
		// The label text comes from the static l_custom_query, so localize must run before items
		// are built.
		_label =  new JLabel(l_custom_query);
	}
	
	public void addToPane(JPanel panel,int y,ActionListener listener)
	{
		// A second call is ignored while the item is already attached to a pane.
		if (_pane!=null) return;
		_pane = panel;
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = DEFAULT_INSETS;
		 c.gridx = 0;
		 c.gridy = y;
	     c.anchor = GridBagConstraints.NORTHWEST;
	     c.gridwidth = 1;
	     addComponentToPane(_removeButton,c);
	     c.gridx++;
	     addComponentToPane(_editButton,c);
		c.gridx++;
		// The label alone gets horizontal weight, so it takes the spare width of the row.
		c.weightx = 0.01;
		addComponentToPane(_label,c);
		 
		activate(listener);
	}
	
	protected JComponent getLastComponent()
	{
		return _label;
	}
	
	protected int getComponentCount()
	{
		// Matches the three components added in addToPane: remove button, edit button and label.
		return 3;
	}	
	
	
	public boolean isFilled() {return true;}
	
	public String[] getQuery()
	{
		// Only the first line array is returned; the types and second lines are reachable only
		// through encode.
		return _dcmQLines;
	}
	
	public void setQuery(String[] dcmQLines,String[] vpmQTypes,String[] vpmQLines)
	{
		_dcmQLines = dcmQLines;
		_vpmQTypes = vpmQTypes;
		_vpmQLines = vpmQLines;
	}	
	
	/**
	 * Returns null for a null or empty array, and otherwise joins with the separator between lines
	 * only; for example, ["a","b"] with "#endl#" gives "a#endl#b".
	 */
	private String convertToString(String[] lines, String lineSeparator)
	{
		String result = null;
		if (lines != null && lines.length > 0)
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < lines.length; i++)
			{
				sb.append(lines[i]);
				if (i < (lines.length - 1))
				{
					sb.append(lineSeparator);
				}
			}

			result = sb.toString();
		}

		return result;
	}
	
	public void encode(Document doc,Element parent)
	{
		encodeType(parent,"custom");
		
		String body = convertToString(_dcmQLines, "\n");
		// With no first lines only the type is written, and Body2 is written only when Body1 is.
		if (body != null)
		{
			Element body1El = doc.createElement(BODY1_TAG);
			Text body1 = doc.createTextNode(body);
			parent.appendChild(body1El);
			body1El.appendChild(body1);

			body = convertToString(_vpmQLines, "#endl#");
			if (body != null)
			{
				Element body2El = doc.createElement(BODY2_TAG);
				Text body2 = doc.createTextNode(body);
				parent.appendChild(body2El);
				body2El.appendChild(body2);
				
				// The types are stored inside the Body2 element, so they exist only when second
				// lines exist.
				Utils.encodeStrings(body2El, TYPES_TAG, _vpmQTypes, String.class, "toString");			
			}
		}
	}
	
	public static CustomQueryItem decode(Element root) throws ParseException
	{
		String[] body1Lines = null;
		// The ID is read but its value is not kept.
		decodeID(root);
        
		Element el = Utils.getRootElement(root, BODY1_TAG);
		// Body1 is required and body2 may be absent (no lines); each body present must hold exactly
		// one child node (its text); anything else is a parse error.
		if (el==null) throw new ParseException(m_noCustomQueryBody,0);
		NodeList children = null;   
		children = el.getChildNodes();
		if (children.getLength() != 1) throw new ParseException(m_noCustomQueryBody,0);
		// String.split drops trailing empty strings, so the text "a\n\n" gives just ["a"].
		body1Lines = children.item(0).getNodeValue().split("\n");
            
		el = Utils.getRootElement(root, BODY2_TAG);
		// Without Body2 the item gets null types and null second lines.
		if (el==null) return new CustomQueryItem(body1Lines, null, null);
		children = el.getChildNodes();
		if (children.getLength() != 1) throw new ParseException(m_noCustomQueryBody,0);
		// Types are read from the Body2 element itself, where encode placed them.
		String[] body2Types = Utils.decodeStrings(el,TYPES_TAG);
		// Body2 lines are joined with "#endl#" by encode()
		String[] body2Lines = children.item(0).getNodeValue().split("#endl#");
		return new CustomQueryItem(body1Lines, body2Types, body2Lines);
	}
	
	public static void localize(NLSMapper mapper)
	{
		// Sets the static label and error texts shared by every item; the label text applies only
		// to items built afterwards.
		l_custom_query =  mapper.getWidgetStr("l_custom_query");
		m_noCustomQueryBody = mapper.getMessageStr("m_noCustomQueryBody");
		
	}

	
	protected String[] _dcmQLines;
	
	protected String[] _vpmQTypes;
	protected String[] _vpmQLines;	
	
	protected static String l_custom_query;
	protected static String m_noCustomQueryBody;
	
	protected static final String BODY1_TAG = "Body1";
	protected static final String BODY2_TAG = "Body2";
	protected static final String TYPES_TAG = "types";
	
	protected JLabel _label;

}
