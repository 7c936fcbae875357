/*
 * Contract for an attribute input component. It exposes the value, which can be set from a CORBA
 * Any, a plain Object or a String, each also with an updateVisu flag. It also exposes the
 * attribute descriptor, label, input component, an int representation type, editability and
 * attribute listeners. The four int constants name kinds of input component.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.omg.CORBA.Any;

public interface AttributInterface
{
public static final int JTEXTFIELD=10;
public static final int JTEXTAREA=15;
public static final int JCOMBOBOX=20;
public static final int JDATEFIELD=25;

public Object getValue();
public void setValue(Any value);
public void setValue(Any value,boolean updateVisu);
public void setValue(Object value);
public void setValue(Object value,boolean updateVisu);
public void setValue(String value);
public void setValue(String value,boolean updateVisu);
public void resetValue();
public AttributeIDL getDescribe();
public void addAttributListener(attributListener al);
public void removeAttributListener(attributListener al);
public JLabel getLabel();
public JComponent getInputRep();
public int getTypeRep();
public void setEditable(boolean b);
}
