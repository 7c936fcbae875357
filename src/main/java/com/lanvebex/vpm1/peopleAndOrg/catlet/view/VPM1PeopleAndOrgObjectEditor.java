/*
 * Specialises the form dialog for a given PnO type and application, either creating an object or,
 * after setObject, editing one. The form is built once, when the first non-null listener arrives,
 * from the creation or edition attributes that listener supplies. An edited object then has its
 * rows filled from vpmPNOServices. On OK the value table gets the type, and for an edited object
 * also its id and view row, and goes to createNewObject or updateObject.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Editor of a PnO object of a type (and, for processes and datagroups, of an
 * application): it creates a new object, or edits the object given by
 * setObject. The form is built when the first listener is added, with the
 * creation or the edition attributes the listener gives; an edited object
 * shows its current values.
 * <br>The values go to the listeners with the type ("POtype"), and for an
 * edited object its id ("OID") and its row in the view ("row").
 */
public class VPM1PeopleAndOrgObjectEditor extends VPM1PeopleAndOrgNewObject
{
	protected String _Type = null;
	protected String _Application = null;
	protected String _Uuid = null;
	/**
	 * -1 until setObject; it is sent, as text under "row", only for an edited object.
	 */
	protected int    _Row = -1;
	/**
	 * Set on the first build so later listeners never rebuild the form or fetch attributes again.
	 */
	private boolean  _built = false;

	/**
	 * @param owner the owner frame
	 * @param type the PnO type
	 * @param application the application (subtype), or null
	 */
	public VPM1PeopleAndOrgObjectEditor(Frame owner, String type, String application)
	{
		super(owner, VPM1PeopleAndOrgLanguage.getWidgetsString("t_Edit") + " " + type);
		PNOTrace.println("VPM1PeopleAndOrgObjectEditor::VPM1PeopleAndOrgObjectEditor " + type + " " + application);
		_Type = type;
		_Application = application;
	}

	/**
	 * The object edited, instead of a new one.
	 * @param uuid the id of the object
	 * @param row its row in the view
	 */
	public void setObject(String uuid, int row)
	{
		_Uuid = uuid;
		_Row = row;
	}

	public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener)
	{
		super.addVPM1PeopleAndOrgListener(listener);
		// setObject must come before the first listener: the choice between creation and edition
		// attributes, and the loading of values, is made here once.
		if (!_built && getListener() != null)
		{
			_built = true;
			VPM1PeopleAndOrgAttribute[] attributes = (_Uuid == null)
				? getListener().getCreationAttributes(_Type, _Application, null)
				: getListener().getEditionAttributes(_Type, _Application);
			buildForm(attributes);
			if (_Uuid != null)
				showValues();
		}
	}

	/**
	 * Shows the current values of the edited object.
	 */
	protected void showValues()
	{
		if (_Editors.length == 0)
			return;
		String[] names = new String[_Editors.length];
		String[] multi = new String[_Editors.length];
		for (int i = 0; i < _Editors.length; i++)
		{
			names[i] = _Editors[i]._Attribute._Name;
			// The service is told for each attribute whether it is multiple, as "1" or "0", in the
			// same order as names.
			multi[i] = _Editors[i]._multi ? "1" : "0";
		}
		// The size must equal the row count below, so a null result or any skipped attribute
		// leaves every row as built, because positions would no longer match rows.
		Vector values = vpmPNOServices.getValues(_Uuid, _Type, names, multi);
		// The values come in the order of the attributes, attributes without value being skipped.
		if (values == null || values.size() != _Editors.length)
			return;
		for (int i = 0; i < _Editors.length; i++)
		{
			Object value = values.elementAt(i);
			// A value is applied only when its kind fits the component: a string to a text field
			// or choice, a string array appended to a list. Any other pair leaves the row
			// untouched.
			if (_Editors[i]._comp instanceof TextField && value instanceof String)
				((TextField) _Editors[i]._comp).setText((String) value);
			else if (_Editors[i]._comp instanceof Choice && value instanceof String)
				((Choice) _Editors[i]._comp).select((String) value);
			else if (_Editors[i]._comp instanceof List && value instanceof String[])
			{
				String[] items = (String[]) value;
				for (int j = 0; j < items.length; j++)
					((List) _Editors[i]._comp).add(items[j]);
				_Editors[i].manageItems();
			}
		}
		// Filled rows may now satisfy mandatory attributes, so the OK state is recomputed.
		handleAttributeValuation();
	}

	/**
	 * A new object is created, an edited one is updated.
	 */
	protected void apply(Hashtable values)
	{
		values.put("POtype", _Type);
		if (_Uuid == null)
		{
			super.apply(values);
			return;
		}
		// For an edited object the table also carries the id and the view row as text, for example
		// row 4 as "4". It then goes to updateObject of every listener instead of createNewObject.
		values.put("OID", _Uuid);
		values.put("row", String.valueOf(_Row));
		for (int i = 0; i < _Listeners.size(); i++)
			((VPM1PeopleAndOrgListener) _Listeners.elementAt(i)).updateObject(values);
	}
}
