/*
 * Models one row of a query as either a condition (table, attribute, operator and two operands) or
 * an AND/OR connector held in a VPM1QueryStreamOp. A line can be parsed from the
 * semicolon-separated text that getConditionLine writes, with its trailing separator. Once a
 * VPM1QueryAttribute is attached, getExpression and getSimpleExpression render the condition with
 * its aliases, while getString uses the plain names. Any setter discards the connector, so isOp
 * and isValid then treat the line as a condition.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.util.Trace;

public class VPM1QueryLine {
	
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private String _object = new String();
    private String _table = new String();
    private String _attribute = new String();
    private String _operator = new String();
    private String _operand1 = new String();
    private String _operand2 = new String();
    /**
     * Field separator of the text form, used both when parsing and in getConditionLine, so
     * changing it changes the format in both directions.
     */
    private String sep = new String(";");
    /**
     * Set by createFromOp and cleared by createSimpleQuery; getConditionLine reads this field,
     * while isOp() recomputes it from the fields.
     */
    private boolean isOp = false;
    private VPM1QueryStreamOp _streamOp = null;
    /**
     * Supplies the aliases for getExpression and getSimpleExpression, which return null while this
     * is unset.
     */
    private VPM1QueryAttribute _vpm1Attr = null;
    private static String blanc = " ";
    private static String and = " AND ";
    private boolean _isUnit = false;

    public VPM1QueryLine() {
    }

    public VPM1QueryLine(String iLine) {
	vpmTrace.println("VPM1QueryLine::VPM1QueryLine (String)");
	vpmTrace.println("line = " + iLine);
	// iLine must not be null, since VPM1QueryStreamOp compares it at once; an exact AND or OR
	// makes a connector line.
	VPM1QueryStreamOp op = new VPM1QueryStreamOp(iLine);
	if (op.isValid()) {
	    createFromOp(op);
	} else {
	    int index = 0;
	    
	    // Five separators are needed, the last one trailing: for PART;NAME;=;ABC;; the indexes are
	    // 4, 9, 11, 15 and 16, giving table PART, attribute NAME, operator =, operand1 ABC and an
	    // empty operand2. With only four separators index4 is -1, nothing is set, and isValid
	    // later returns false because the table is empty.
	    index = iLine.indexOf(sep, index);
	    int index1 = iLine.indexOf(sep, index + 1);
	    int index2 = iLine.indexOf(sep, index1 + 1);
	    int index3 = iLine.indexOf(sep, index2 + 1);
	    int index4 = iLine.indexOf(sep, index3 + 1);
	    if ((index != -1) && (index1 != -1) && (index2 != -1) && (index3 != -1) &&
	    		(index4 != -1)) {
		setTable(iLine.substring(0, index));
		setAttribute(iLine.substring(index+1, index1));
		setOperator(iLine.substring(index1+1, index2));
		setOperand1(iLine.substring(index2+1, index3));
		setOperand2(iLine.substring(index3+1, index4));
		_streamOp = null;
	    }
	}
    }

    public VPM1QueryLine(String iTable, String iAttribute, String iOperator,
			 String iOperand1, String iOperand2) {
	setTable(iTable);
	setAttribute(iAttribute);
	setOperator(iOperator);
	setOperand1(iOperand1);
	setOperand2(iOperand2);
	_streamOp = null;
    }

    public VPM1QueryLine(VPM1QueryStreamOp streamOp) {
	vpmTrace.println("VPM1QueryLine::VPM1QueryLine (VPM1QueryStreamOp");
	createFromOp(streamOp);
    }

    private void createFromOp(VPM1QueryStreamOp streamOp) {
	vpmTrace.println("VPM1QueryLine::createFromOp");
	isOp = true;
	// Emptying the condition fields lets isOp() report true, as it needs a non-null _streamOp and
	// at least one of table, attribute, operator or operand1 empty.
	_table = new String();
	_attribute = new String();
	_operator = new String();
	_operand1 = new String();
	_operand2 = new String();
	_streamOp = streamOp;
    }

    public VPM1QueryLine(String iOperator, String iOperand) {
	vpmTrace.println("VPM1QueryLine::VPM1QueryLine (iOperator, iOperand)");
	createSimpleQuery(iOperator, iOperand);
    }

    private void createSimpleQuery(String iOperator, String iOperand) {
	vpmTrace.println("VPM1QueryLine::createSimpleQuery");
	isOp = false;
	// The * attribute is what isSimpleQueryLine tests for.
	setTable("*");
	setAttribute("*");
	setOperator(iOperator);
	setOperand1(iOperand);
	setOperand2("");

    }

    public boolean isSimpleQueryLine() {
	vpmTrace.println("VPM1QueryLine::isSimpleQueryLine");
	boolean rc = false;
	// Operator and operand1 are only checked for null, so empty ones still pass.
	if ((_table != null) && (_table.length() > 0) && 
		(_attribute != null) && (_attribute.compareTo("*") == 0) &&
	        (_operator != null) && (_operand1 != null)) {
	    return true;
	}
	vpmTrace.println("rc = " + rc);
	return rc;
    }

    public void setTable(String iTable) {
	vpmTrace.println("VPM1QueryLine::setTable " + iTable);
	if (iTable != null) {
	    // Null is ignored; any non-null value drops the connector. The other four setters follow
	    // the same rule.
	    _streamOp = null;
	    _table = iTable;
	}
    }
	
    public void setAttribute(String iAttribute) {
	vpmTrace.println("VPM1QueryLine::setAttribute " + iAttribute);
	if (iAttribute != null) {
	    _streamOp = null;
	    _attribute = iAttribute;
	}
    }

    public void setOperator(String iOperator) {
	vpmTrace.println("VPM1QueryLine::setOperator " + iOperator);
	if (iOperator != null) {
	    _streamOp = null;
	    _operator = iOperator;
	}
    }

    public void setOperand1(String iOperand1) {
	vpmTrace.println("VPM1QueryLine::setOperand1 " + iOperand1);
	if (iOperand1 != null) {
	    _streamOp = null;
	    _operand1 = iOperand1;
	}
    }

    public void setOperand2(String iOperand2) {
	vpmTrace.println("VPM1QueryLine::setOperand2 " + iOperand2);
	if (iOperand2 != null) {
	    _streamOp = null;
	    _operand2 = iOperand2;
	}
    }

    public void setUnit(boolean iIsUnit) {
	_isUnit = iIsUnit;
    }

    public String getTable() {
	return(_table);
    }

    public String getAttribute() {
	return(_attribute);
    }

    public String getOperator() {
	return(_operator);
    }

    public String getOperand1() {
	return(_operand1);
    }

    public String getOperand2() {
	return(_operand2);
    }

    public String getConditionLine(boolean bWithTable) {
	vpmTrace.println("VPM1QueryLine::getConditionLine (" + bWithTable + ")");
	String _line = null;
	
	// A connector yields just AND or OR; otherwise the fields (without the table when bWithTable
	// is false) are joined with a trailing separator, the form the String constructor parses.
	if (isOp && (_streamOp != null)) {
	    _line = _streamOp.getValue();
	} else {
	    if (bWithTable) {
		_line = new String(_table + sep + _attribute + sep + _operator + 
				   sep + _operand1 + sep + _operand2 + sep);
	    } else {
		_line = new String(_attribute + sep + _operator + sep + _operand1 + sep + _operand2 + sep);
	    }
	}

	vpmTrace.println("line  = [" + _line + "]");
	return (_line);
    }

    public String getConditionLine() {
	vpmTrace.println("VPM1QueryLine::getConditionLine");
	return (getConditionLine(true));
    }

    public String getExpression() {
	vpmTrace.println("VPM1QueryLine::getExpression");
	String _expr = null;
	if (_vpm1Attr != null) {
	    _expr = new String(_vpm1Attr._TableAlias + "." + getSimpleExpression());
	    vpmTrace.println("expression = " + _expr);
	}
	return (_expr);
    }

    public String getSimpleExpression() {
	vpmTrace.println("VPM1QueryLine::getSimpleExpression");
	String _expr = null;
	if (_vpm1Attr != null) {
	    _expr = new String(_vpm1Attr._Alias + blanc + _operator);
	    // BETWEEN adds both operands joined by AND, ISNULL and ISNOTNULL add none, any other
	    // operator adds operand1.
	    if (_operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0) {
		_expr = _expr + blanc + _operand1 + and + _operand2;
	    } else if (_operator.compareTo(VPM1QueryAttribute.ISNULL) == 0) {
	    } else if (_operator.compareTo(VPM1QueryAttribute.ISNOTNULL) == 0) {
	    } else {
		_expr = _expr + blanc + _operand1;
	    }
	}
	return (_expr);
    }

    public String getString(boolean bWithTable) {
	vpmTrace.println("VPM1QueryLine::getString " + bWithTable);
	String _line = new String();
	String table = new String();
	if (bWithTable) {
	    table = getTable() + blanc;
	}
	// Same operand rules as getSimpleExpression, but with table and attribute names, so no
	// VPM1QueryAttribute is needed.
	_line = table + getAttribute() + blanc + getOperator();
	if (_operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0) {
	    _line = _line + blanc + getOperand1() + and + getOperand2();
	} else if (getOperator().compareTo(VPM1QueryAttribute.ISNULL) == 0) {
	} else if (getOperator().compareTo(VPM1QueryAttribute.ISNOTNULL) == 0) {
	} else {
	    _line = _line + blanc + getOperand1();
	}

	vpmTrace.println("line = " + _line);
	return (_line);
    }

    public VPM1QueryStreamOp getOp() {
	return _streamOp;
    }

    public VPM1QueryAttribute getVPM1QueryAttribute() {
	return _vpm1Attr;
    }

    public void setVPM1QueryAttribute (VPM1QueryAttribute iVPM1Attr) {
	_vpm1Attr = iVPM1Attr;
    }

    public boolean isValid() {
	// isOp() is recomputed here, so a connector line is always valid; getConditionLine relies on
	// the field it updates.
	if (isOp()) {
	    return true;
	}
	if ((_table.length() == 0) || (_attribute.length() == 0) ||
	    (_operator.length() == 0)) {
	    return false;
	}
	if (_operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0) {
	    if ((_operand1.length() == 0) || (_operand2.length() == 0)) {
		return false;
	    }
	} else if (_operator.compareTo(VPM1QueryAttribute.ISNULL) == 0) {
	} else if (_operator.compareTo(VPM1QueryAttribute.ISNOTNULL) == 0) {
	} else {
	    if (_operand1.length() == 0) {
		return false;
	    }
	}
	return true;
    }

    public boolean isOp() {
	// A line with table, attribute, operator and operand1 all filled counts as a condition even if
	// a stream op is set.
	if (((_table.length() != 0) && (_attribute.length() != 0) &&
	    (_operator.length() != 0) && (_operand1.length() != 0)) ||
	    (_streamOp == null)) {
	    isOp = false;
	    return isOp;
	} else {
	    isOp = true;
	    return isOp;
	}
    }

    public boolean isUnit() {
	return(_isUnit);
    }

}
