/*
 * Builds the input widgets for a set of attribute definitions inside a frame and turns what the
 * user enters back into values or search conditions. One render method lays out every attribute as
 * a label and editor, two per row. The other renders a single mandatory editor for one selected
 * attribute. Both record each editor in _attr2dlg under the attribute's internal name, so the
 * reading methods only return values after a render has filled that table. A failed integer parse
 * sets _bInvalidValue, which getPPRCriteriaConditions reads and clears.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.attributes.PPRAttributes;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaServices;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDateEditor;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PPRAttributesCriteriaView class allow to display
 * attributes in order to build a criteria on their value.
 *
 */
public class PPRAttributesCriteriaView {

	/**
	 * Shared by all instances; level 1 traces method entry and exit, level 2 traces per-attribute
	 * names, types and values.
	 */
	public static CATIMonitor                        _trace=CATMonitorManager.get("PPRNCUIAccess");

	/**
	 * table of (Attribute Internal Name -> editor dialog)
	 */
	protected Hashtable _attr2dlg=null;

	/**
	 * Taken from the first frame or dialog seen when still null, then kept for every later call on
	 * this instance.
	 */
	protected CATSession _session = null;

	/**
	 * Set when integer text fails to parse; only getPPRCriteriaConditions checks it and resets it
	 * to false.
	 */
	protected boolean _bInvalidValue = false;

	// "False" string in specific expected locale.
	private static String falseNlsStr = null;

	// "True" string in specific expected locale.
	private static String trueNlsStr = null;

	/**
	 * @param args
	 * @param attr String internal attribute name
	 * @return Object value, if found in the specified Hashtable
	 */
	private Object getAttributeValue(Hashtable args, String attr)
	{
		// Returns null when either the table or the name is null, so a missing table of initial
		// values simply leaves editors empty.
		Object result=null;
		if(args!=null && attr!=null){
			result=args.get(attr);
		}
		return result;
	}

	/**
	 * @param in_frame
	 * @param in_definition
	 * @param in_args
	 */
	public void renderInFrame(CATFrame in_frame,PPRAttributesDefinitionIF in_definition,Hashtable in_args)
	{
		if(_trace.isTracing(1)){_trace.traceText("PPRAttributesCriteriaView.renderInFrame");}

		// The table is reset on every render, so editors from an earlier render can never be read
		// back after the frame is rebuilt.
		if(_attr2dlg==null){
			_attr2dlg=new Hashtable();
		}
		else{
			_attr2dlg.clear();
		}

		if(_session==null){
			_session = in_frame.getSession();
		}

		// A null definition counts as zero attributes, so nothing is drawn and the column resize
		// calls below are skipped too.
		int l_count=(in_definition==null?0:in_definition.getAttributesCount());

		if(l_count>0){//if nothing to display, let's return.
			int l_nAttr = 0;
			int l_l = 0;
			int l_col = 0;
			PPRNLSStringIF l_attr_name = null;

			// try to localize the attribute title format
			CATMessageCatalog l_mc = _session.getMessageCatalog();
			// The catalog entry is a MessageFormat pattern applied to the display name at each
			// label.
			String l_attrTitle = (l_mc==null?null:l_mc.get("PPRAttributesCriteriaView","AttrTitle"));

			// When the NLS test mode is on, or if the string is not found in the messages catalog,
			// we use a non localizable format.
			String l_par="CATNlsTest";
			String l_value="0";
			boolean l_bNlsTest = _session.getEnv().getValue(l_par,l_value).trim().equals("1");
			if(l_attrTitle==null || l_bNlsTest){
				// Fallback pattern: an attribute displayed as "Weight" gets the label "Weight:".
				l_attrTitle = "{0}:";
			}

			for(int l_att=0;l_att<l_count;l_att++){
				l_attr_name=in_definition.getAttributeName(l_att);
				if(_trace.isTracing(2)) {_trace.traceText(" Attribute Name:"+l_attr_name);}

				if(l_attr_name!=null){
					String l_name = l_attr_name.getInternalName();
					if(l_name!=null){
						String l_disp = l_attr_name.getNLSName(_session);
						// Without a localized name the internal name is shown instead.
						if(l_disp==null){l_disp = l_name;}

						CATLabel l_attr=new CATLabel(in_frame,"Label"+Integer.toString(l_att),3);
						// l_l counts only attributes actually placed, so skipped entries leave no
						// gap. The third placed attribute (l_l=2, l_col=0) yields row value 1+1=2
						// and label column value 1; the fourth (l_l=3, l_col=1) yields row 2 and
						// column 3.
						l_nAttr = l_l/2;

						in_frame.setConstraints(l_attr,new GC((l_col*2)+1, l_nAttr+1,1,1,1,0));

						l_attr.setTitle(MessageFormat.format(l_attrTitle,l_disp));

						l_attr.setTooltip("");

						// Editors in the grid are created non-mandatory, so leaving a field empty
						// just means no criterion for that attribute.
						CATDialog l_editor=renderAttributeEditor(in_frame,in_definition,l_att,getAttributeValue(in_args,l_name),false);
						if(l_editor!=null){
							// Only created editors are stored; later lookups by internal name
							// return null for the rest, and those attributes yield no value.
							_attr2dlg.put(l_name,l_editor);

							in_frame.setConstraints(l_editor,new GC((l_col*2)+2,l_nAttr+1,1,1,1,1));
						}

						l_l++;
						// two attributes per row
						l_col = (l_col+1)%2;
					}
				}
			}
			// Columns ratio.
			in_frame.setColumnResizable(2,1);
			// Columns 2 and 4 are the values given to the editors, so the editors absorb extra
			// width while labels keep theirs.
			in_frame.setColumnResizable(4,1);
		}
		if(_trace.isTracing(1)) {_trace.traceText("PPRAttributesCriteriaView.renderInFrame done !");}
	}

	/**
	 * Key method : generate the acquisition component for a given attribute
	 * @param in_frame
	 * @param in_definition
	 * @param in_index
	 * @param in_value
	 * @param in_mandatory if true, text fields require a non-empty value
	 */
	private CATDialog renderAttributeEditor(CATFrame in_frame,PPRAttributesDefinitionIF in_definition,int in_index,Object in_value,boolean in_mandatory)
	{
		CATDialog l_field = null;
		int l_type = in_definition.getAttributeType(in_index);
		// Widget names use the definition index, e.g. index 3 gives "Field3", matching the label
		// "Label3".
		String l_fld_name = "Field"+Integer.toString(in_index);
		PPRNLSStringArrayIF l_authorized_values = in_definition.getAttributeAuthorizedValues(in_index);
		PPRNLSStringArrayIF l_help_values = in_definition.getAttributeHelpValues(in_index);

		if(_trace.isTracing(2)) {_trace.traceText(" Attribute Type:"+l_type);}
		if(_trace.isTracing(2)) {_trace.traceText(" Attribute Value:"+in_value);}

		if(_session==null){
			_session = in_frame.getSession();
		}

		//authorized values :
		if(l_authorized_values!=null){

			// Authorized values take precedence over help values and over the attribute type when
			// choosing the widget.
			l_field = new CATComboBox(in_frame,l_fld_name);//with autorizedvalues, field is combobox

			// Only allow editable ComboBox
			// if the combobox does not have a pair of (True, False).

			int l_bTrue = 0;
			int l_bFalse = 0;
			// The true/false strings are static, so they are fetched once from the first session's
			// catalog and reused by all instances.
			if (trueNlsStr == null) {
				// Retrieve the boolean NLS strings once
				CATSession session = in_frame.getSession();
				CATMessageCatalog msgCatalog = session.getMessageCatalog();
				if (msgCatalog != null) {
					falseNlsStr = msgCatalog.get("PPRInfoFormatPrefs","BooleanFormat.false");
					trueNlsStr = msgCatalog.get("PPRInfoFormatPrefs","BooleanFormat.true");
				}
				else {
					// With no catalog the strings stay null, so the lookup is retried on the next
					// call and this combo is made editable.
					System.err.println("msgCatalog was null");
				}
			}

			if (trueNlsStr != null) {

				// Need to check nls condition.
				for(int l_auth = 0; l_auth < l_authorized_values.getNameCount(); l_auth++)
				{
					String l_str = l_authorized_values.getNLSName(_session,l_auth);
					if(l_str.equals(falseNlsStr))
					{
						l_bFalse = 1;
					}
					else if(l_str.equals(trueNlsStr))
					{
						l_bTrue = 1;
					}
				}

				// The combo is locked to its list only when both the localized true and false
				// strings appear among the authorized values. For example, {True, False, Unknown}
				// is locked, while {Low, High} stays editable.
				if(l_bTrue == 0 || l_bFalse == 0)
				{
					((CATComboBox) l_field).setEditable(true);
				}
				else
				{
					((CATComboBox) l_field).setEditable(false);
				}
			}
			else {
				_trace.traceText("trueNlsStr was null - enabling as editable");
				// Enable it as editable
				((CATComboBox) l_field).setEditable(true);
			}

			// A blank entry is appended and selected so the default state is "no criterion". The
			// reading side maps "" back to null.
			PPRComboBoxUtils.fillComboBox((CATComboBox)l_field,PPRNLSStringServices.convertToString(_session,l_authorized_values,false));
			((CATComboBox)l_field).addItem("");

			PPRComboBoxUtils.selectInComboBox((CATComboBox)l_field,"");


			if(in_value!=null){

				String l_value = in_value.toString();
				// The stored value is converted to its displayed localized name when one exists,
				// since the combo lists display strings.
				String l_nls_value = PPRAttributes.getAttributeNlsValue( _session, in_definition, in_index, l_value);
				if(l_nls_value!=null){
					l_value = l_nls_value;
				}
				PPRComboBoxUtils.selectInComboBox((CATComboBox)l_field,l_value);
			}
		}
		else if(l_help_values!=null){  // The later ones are help values: may be added, not mandatory to be used
			// Help values are only suggestions, so this combo is always editable and accepts free
			// text.
			l_field = new CATComboBox(in_frame,l_fld_name);
			((CATComboBox)l_field).setEditable(true);

			PPRComboBoxUtils.fillComboBox((CATComboBox)l_field,PPRNLSStringServices.convertToString(_session,l_help_values,false));
			((CATComboBox)l_field).addItem("");

			PPRComboBoxUtils.selectInComboBox((CATComboBox)l_field,"");


			if(in_value!=null){

				String l_value = in_value.toString();
				String l_nls_value = PPRAttributes.getAttributeNlsValue( _session, in_definition, in_index, l_value);
				if(l_nls_value!=null){
					l_value = l_nls_value;
				}
				PPRComboBoxUtils.selectInComboBox((CATComboBox)l_field,l_value);
			}
		}
		else {
			// Old value : specific to attribute types
			switch(l_type){
				// Type codes 0, 11 and 16 share a plain text field.
				case 0:
				case 11:
				case 16:{
					l_field = new CATTextField(in_frame,l_fld_name);
					if(in_mandatory){
						((CATTextField)l_field).setExpectedFormat(".");//mandatory
					}

					if(in_value!=null){
						((CATTextField)l_field).setText(in_value.toString());
					}
				}
				break;
				case 1:{
					l_field = new CATTextField(in_frame,l_fld_name);
					if(in_mandatory){
						((CATTextField)l_field).setExpectedFormat("^(\\d)+$");
					} else {
						((CATTextField)l_field).setExpectedFormat("^(\\d)*$");
					}
					if(in_value!=null){
						((CATTextField)l_field).setText(in_value.toString());
					}
				}
				break;
				case 10:{
					l_field = new CATDateEditor(in_frame,l_fld_name);

					((CATDateEditor)l_field).setFormat(PPRInfoFormatPrefs.getDateFormatPattern(_session));

					if(in_value!=null){
						// Existing values are converted with the session's date preferences; if
						// conversion gives null, the editor is left without a date.
						CATDate l_date = PPRInfoFormatPrefs.toCATDate(_session,in_value);
						if(l_date!=null){ ((CATDateEditor)l_field).setDate(l_date);}
					}
				}
				break;
				case 3:{
					l_field = new CATComboBox(in_frame,l_fld_name);

					// The two entries pair internal names "true" and "false" with the session's
					// localized boolean labels.
					PPRNLSString[] l_boolean_list = new PPRNLSString[]{new PPRNLSString("true",PPRInfoFormatPrefs.getBooleanFormatNls(true,_session)),
						new PPRNLSString("false",PPRInfoFormatPrefs.getBooleanFormatNls(false,_session))};

					PPRComboBoxUtils.fillComboBox((CATComboBox)l_field,l_boolean_list);
					((CATComboBox)l_field).addItem("");
					PPRComboBoxUtils.selectInComboBox((CATComboBox)l_field,"");

					if(in_value!=null){
						// A Boolean value selects by its string form, e.g. Boolean.TRUE selects
						// "true".
						PPRComboBoxUtils.selectInComboBox((CATComboBox)l_field,in_value.toString());
					}
				}
				break;
				default:
				{
					if(_trace.isTracing(1)){_trace.traceText("renderAttributeEditor unknown attributeType "+l_type);}
					// Unknown types are reported and fall back to a plain text field, read back
					// the same way by the default branch when values are collected.
					System.err.println("renderAttributeEditor unknown attributeType "+l_type);
					l_field = new CATTextField(in_frame,l_fld_name);
					if(in_mandatory){
						((CATTextField)l_field).setExpectedFormat(".");//mandatory
					}

					if(in_value!=null){
						((CATTextField)l_field).setText(in_value.toString());
					}
				}
				break;
			}
		}
		return l_field;
	}

	/**
	 * Render the acquisition component of the selected attribute
	 * @param in_frame
	 * @param in_definition
	 * @param in_selected_index
	 * @param in_default_value
	 */
	public void renderInFrame( CATFrame in_frame,PPRAttributesDefinitionIF in_definition, int in_selected_index, String in_default_value )
	{
		if(_trace.isTracing(1)) {_trace.traceText("PPRAttributesCriteriaView.renderInFrame");}

		if(_attr2dlg==null){
			_attr2dlg=new Hashtable();
		}
		else{
			_attr2dlg.clear();
		}

		// An index of -1 means nothing is selected; the table is already cleared, so later reads
		// return null.
		if(in_definition==null || in_selected_index==-1){
			return;
		}

		String l_name = in_definition.getAttributeInternalName(in_selected_index);
		if(_trace.isTracing(1)) {_trace.traceText(" Attribute Id:"+l_name);}

		if(l_name!=null){

			// Single-editor mode passes mandatory=true, which tightens the text formats set in
			// renderAttributeEditor.
			CATDialog l_editor=renderAttributeEditor(in_frame,in_definition,in_selected_index,in_default_value,true);
			if(l_editor!=null){
				_attr2dlg.put(l_name,l_editor);
				in_frame.setConstraints(l_editor,new GC(0,0,1,1,5,1));
			}
		}

	}

	/**
	 * Get the edited value for a given attribute,
	 * based on the type and attribute name
	 * @param in_dlg
	 * @param in_definition
	 * @param in_index
	 * @return Object attribute value.
	 */
	private Object getEditedAttributeValue(CATDialog in_dlg,PPRAttributesDefinitionIF in_definition,int in_index)
	{
		Object l_returned_value = null;
		int l_type = in_definition.getAttributeType(in_index);
		PPRNLSStringArrayIF l_authorized_values = in_definition.getAttributeAuthorizedValues(in_index);
		PPRNLSStringArrayIF l_help_values = in_definition.getAttributeHelpValues(in_index);

		// A null dialog (no editor was created) gives null, so callers skip the attribute.
		if(in_dlg!=null){
			if(_session==null){
				_session = in_dlg.getSession();
			}

			//authorized values :
			if(l_authorized_values!=null){
				if(in_dlg instanceof CATComboBox){
					l_returned_value = ((CATComboBox)in_dlg).getSelection();
					if("".equals(l_returned_value)){
						l_returned_value = null;
					}
					else{
						// Maps the displayed text back to the internal name of the matching value.
						// If nothing matches, such as free text typed in an editable combo, the
						// text is returned unchanged.
						PPRNLSStringIF l_nls_obj = PPRNLSStringServices.getNLSString(_session,
						l_authorized_values,
						(String)l_returned_value,
						2);

						if(l_nls_obj!=null){
							l_returned_value = l_nls_obj.getInternalName();
						}
					}
				}
			}
			else if(l_help_values!=null){
				if(in_dlg instanceof CATComboBox){
					l_returned_value = ((CATComboBox)in_dlg).getSelection();
					if("".equals(l_returned_value)){
						l_returned_value = null;
					}
					else{
						PPRNLSStringIF l_nls_obj = PPRNLSStringServices.getNLSString(_session,
						l_help_values,
						(String)l_returned_value,
						2);

						if(l_nls_obj!=null){
							l_returned_value = l_nls_obj.getInternalName();
						}
					}
				}
			}
			else{
				// Old local values :
				switch(l_type)
				{
					case 0:
					case 11:
					case 16:{
						if(in_dlg instanceof CATTextField){
							l_returned_value = getTextFieldValue((CATTextField)in_dlg);
						}
					}
					break;
					case 1:{
						if(in_dlg instanceof CATTextField){

							l_returned_value = getTextFieldValue((CATTextField)in_dlg);
							if(l_returned_value!=null){
								try{
									// On a parse failure the flag is raised and the unparsed
									// string stays as the returned value; for example, "12"
									// becomes Integer 12 and "1a" stays "1a".
									l_returned_value = new Integer((String)l_returned_value);
								}
								catch(NumberFormatException ex){
									System.err.println("PPRAttributesCriteriaView.getEditedAttributeValue "+ex.getMessage());
									_trace.traceException("PPRAttributesCriteriaView.getEditedAttributeValue",ex);
									_bInvalidValue = true;
								}
							}
						}
					}
					break;
					case 10:{
						if(in_dlg instanceof CATDateEditor){
							l_returned_value = ((CATDateEditor)in_dlg).getDate();
						}
					}
					break;
					case 3:{
						if(in_dlg instanceof CATComboBox){
							String l_s = ((CATComboBox)in_dlg).getSelection();
							if("".equals(l_s)){
								l_returned_value = null;
							}
							else{
								// Boolean(String) yields true only for "true" in any case; any
								// other non-empty selection yields false.
								l_returned_value = new Boolean(l_s);
							}
						}
					}
					break;
					default:{
						if(_trace.isTracing(1)){_trace.traceText("getEditedAttributeValue unknown attributeType "+l_type);}
						System.err.println("getEditedAttributeValue unknown attributeType "+l_type);
						if(in_dlg instanceof CATTextField){
							l_returned_value = getTextFieldValue((CATTextField)in_dlg);
						}
					}
					break;
				}
			}
		}

		return l_returned_value;
	}

	/**
	 * Get the edited text value : trim the text.
	 * @param in_field
	 * @return String field's text.
	 */
	private final static String getTextFieldValue(CATTextField in_field)
	{
		// Whitespace-only text counts as empty, e.g. "  " gives null, so the attribute contributes
		// no value.
		String l_s = in_field.getText();
		if(l_s!=null){
			l_s = l_s.trim();
			if(l_s.length()==0){
				l_s = null;
			}
		}
		return l_s;
	}

	/**
	 * Get all the edited values
	 * @param in_frame
	 * @param in_definition
	 * @return Hashtable (AttrName, Value)
	 */
	public Hashtable getEditedAttributeValues(CATFrame in_frame,PPRAttributesDefinitionIF in_definition)
	{
		if(_trace.isTracing(1)) {_trace.traceText("PPRAttributesCriteriaView.getEditedAttributeValues");}

		Hashtable l_returned_values = new Hashtable();
		// Before any render the table is null, and an empty result is returned.
		if(_attr2dlg==null){return l_returned_values;}

		int l_count = (in_definition==null?0:in_definition.getAttributesCount());

		PPRNLSStringIF l_attr_name=null;
		Object l_value = null;

		for(int l_att=0;l_att<l_count;l_att++){
			l_attr_name=in_definition.getAttributeName(l_att);
			if(_trace.isTracing(2)) {_trace.traceText(" Attribute Name:"+l_attr_name);}

			if(l_attr_name!=null){
				String l_name = l_attr_name.getInternalName();
				if(l_name!=null){
					// Editors are looked up by the internal name from the attribute's name object,
					// the same key renderInFrame stored them under.
					CATDialog l_dlg = (CATDialog)_attr2dlg.get(l_name);
					l_value = getEditedAttributeValue(l_dlg,in_definition,l_att);
					// Attributes without a value are omitted from the table rather than stored as
					// null.
					if(l_value!=null){
						l_returned_values.put(l_name,l_value);
					}
				}
			}
		}

		return l_returned_values;
	}

	/**
	 * Get a Vector of PPRCriteriaCondition
	 * based on these Attributes.
	 * @param in_frame
	 * @param in_definition
	 * @return Vector of PPRCriteriaConditions
	 */
	public Vector getPPRCriteriaConditions(CATFrame in_frame,PPRAttributesDefinitionIF in_definition)
	{
		if(_trace.isTracing(1)) {_trace.traceText("PPRAttributesCriteriaView.getPPRCriteriaConditions");}

		Vector l_conditions = new Vector();
		if(_attr2dlg==null){return l_conditions;}

		int l_count = (in_definition==null?0:in_definition.getAttributesCount());

		Object l_value = null;

		for(int l_att=0;l_att<l_count;l_att++){
			// Keys here come from getAttributeInternalName, the key used by the single-attribute
			// render.
			String l_id = in_definition.getAttributeInternalName(l_att);
			if(_trace.isTracing(2)) {_trace.traceText(" Attribute Id:"+l_id);}

			if(l_id!=null){
				CATDialog l_dlg = (CATDialog)_attr2dlg.get(l_id);
				l_value = getEditedAttributeValue(l_dlg,in_definition,l_att);
				// Any unparsable integer aborts the whole build and returns an empty Vector. The
				// flag is cleared first so the next call starts clean.
				if(_bInvalidValue){
					_bInvalidValue = false;
					return new Vector();
				}
				if(l_value!=null){
					PPRNLSStringIF l_nls_operator = in_definition.getAttributeDefaultOperator(l_att);
					String l_internal_operator = (l_nls_operator==null?null:l_nls_operator.getInternalName());
					if(l_internal_operator == null){
						// Without a default operator from the definition, the condition uses
						// equality.
						l_internal_operator = "=";
					}
					PPRCriteriaCondition l_condition = new PPRCriteriaCondition(l_id,
					l_internal_operator,
					PPRCriteriaServices.convertAttributeValueToString(l_value));

					l_conditions.addElement(l_condition);
				}
			}
		}

		return l_conditions;
	}

	/**
	 * Get only one attribute value
	 * @param in_frame
	 * @param in_definition
	 * @param in_selected_index
	 * @return Object edited current edited value.
	 */
	public Object getEditedAttributeValue(CATFrame in_frame,PPRAttributesDefinitionIF in_definition,int in_selected_index)
	{ 	Object l_returned_value = null;

		if(_trace.isTracing(1)) {_trace.traceText("PPRAttributesCriteriaView.getEditedAttributeValue");}

		if(_attr2dlg==null){return l_returned_value;}

		if(in_definition==null || in_selected_index==-1){
			return l_returned_value;
		}

		PPRNLSStringIF l_attr_name=in_definition.getAttributeName(in_selected_index);

		if(l_attr_name!=null){

			String l_name=l_attr_name.getInternalName();

			if(l_name!=null){
				CATDialog l_editor=(CATDialog)_attr2dlg.get(l_name);
				l_returned_value = getEditedAttributeValue(l_editor,in_definition,in_selected_index);
				// Only non-null values are checked, so an empty field returns null without
				// touching the text.
				if(l_returned_value!=null){
					if(l_editor instanceof CATTextField){
						CATTextField l_tf = (CATTextField)l_editor;
						String l_s = l_tf.getExpectedFormat();
						if(l_s!=null){
							int l_a = l_s.indexOf('^');
							int l_b = l_s.indexOf('(');
							int l_c = l_s.indexOf('d');
							int l_d = l_s.indexOf(')');
							int l_e = l_s.indexOf('+');
							int l_f = l_s.indexOf('$');
							// The check only tests that all six characters are present. "^(\\d)+$"
							// passes, but the optional "^(\\d)*$" has no '+', so only mandatory
							// integer fields reach the parse below.
							if(l_a>-1 && l_b>-1 && l_c>-1 && l_d>-1 && l_e>-1 && l_f>-1){// mandatory integer format: reject non numeric text
								try{
									Integer.parseInt(l_tf.getText());
								}
								catch(Exception ex){
									// Text that Integer.parseInt rejects is cleared from the
									// field, and a fixed marker string is returned in place of the
									// value.
									l_tf.setText("");
									l_returned_value = "%&$?#@&%$%&$?#@&%$%&$?#@&%$%&$?#@&%$";
								}
							}
						}
					}
				}
			}
		}

		return l_returned_value;
	}
}
