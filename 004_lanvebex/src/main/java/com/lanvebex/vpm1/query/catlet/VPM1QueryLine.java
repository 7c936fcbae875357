/*
 * Holds one query condition in either of two forms: five text fields (table, attribute, operator
 * and two operands) or a wrapped VPM1QueryStreamOp. The string constructor tries the stream-op
 * form first and otherwise splits the semicolon-separated layout that getConditionLine writes back
 * out. Every setter clears the stored op, so writing any field switches the line to field form,
 * and isOp() recomputes which form is active from the fields. After a VPM1QueryAttribute is
 * attached, getExpression and getSimpleExpression render the condition with its aliases, while
 * getString uses the raw names.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.util.Trace;

public class VPM1QueryLine
{

    /**
     * All fields start empty, so the line is neither valid nor an op until fields are set.
     */
    public VPM1QueryLine()
    {
        vpmTrace = Trace.getInstance("VPM1QueryCATlet");
        _object = new String();
        _table = new String();
        _attribute = new String();
        _operator = new String();
        _operand1 = new String();
        _operand2 = new String();
        sep = new String(";");
        isOp = false;
        _streamOp = null;
        _vpm1Attr = null;
    }

    public VPM1QueryLine(String line)
    {
        vpmTrace = Trace.getInstance("VPM1QueryCATlet");
        _object = new String();
        _table = new String();
        _attribute = new String();
        _operator = new String();
        _operand1 = new String();
        _operand2 = new String();
        sep = new String(";");
        isOp = false;
        _streamOp = null;
        _vpm1Attr = null;
        vpmTrace.println("VPM1QueryLine::VPM1QueryLine (String)");
        vpmTrace.println("line = " + line);
        VPM1QueryStreamOp streamOp = new VPM1QueryStreamOp(line);
        // A line that reads as a valid stream op is kept whole, and the field parsing below is
        // skipped.
        if(streamOp.isValid())
        {
            createFromOp(streamOp);
            return;
        }
        // expected form: table;attribute;operator;operand1;operand2;
        int tableEnd = line.indexOf(sep, 0);
        int attributeEnd = line.indexOf(sep, tableEnd + 1);
        int operatorEnd = line.indexOf(sep, attributeEnd + 1);
        int operand1End = line.indexOf(sep, operatorEnd + 1);
        int operand2End = line.indexOf(sep, operand1End + 1);
        // With fewer than five separators every field stays empty, and isValid later returns
        // false.
        if(tableEnd != -1 && attributeEnd != -1 && operatorEnd != -1 && operand1End != -1 && operand2End != -1)
        {
            setTable(line.substring(0, tableEnd));
            setAttribute(line.substring(tableEnd + 1, attributeEnd));
            setOperator(line.substring(attributeEnd + 1, operatorEnd));
            setOperand1(line.substring(operatorEnd + 1, operand1End));
            setOperand2(line.substring(operand1End + 1, operand2End));
            _streamOp = null;
        }
    }

    /**
     * Null arguments leave the matching field empty because the setters ignore null.
     */
    public VPM1QueryLine(String table, String attribute, String operator, String operand1, String operand2)
    {
        vpmTrace = Trace.getInstance("VPM1QueryCATlet");
        _object = new String();
        _table = new String();
        _attribute = new String();
        _operator = new String();
        _operand1 = new String();
        _operand2 = new String();
        sep = new String(";");
        isOp = false;
        _streamOp = null;
        _vpm1Attr = null;
        setTable(table);
        setAttribute(attribute);
        setOperator(operator);
        setOperand1(operand1);
        setOperand2(operand2);
        _streamOp = null;
    }

    public VPM1QueryLine(VPM1QueryStreamOp streamOp)
    {
        vpmTrace = Trace.getInstance("VPM1QueryCATlet");
        _object = new String();
        _table = new String();
        _attribute = new String();
        _operator = new String();
        _operand1 = new String();
        _operand2 = new String();
        sep = new String(";");
        isOp = false;
        _streamOp = null;
        _vpm1Attr = null;
        vpmTrace.println("VPM1QueryLine::VPM1QueryLine (VPM1QueryStreamOp");
        createFromOp(streamOp);
    }

    /**
     * Clearing the fields is what keeps isOp() true for this line, since isOp() reports an op only
     * while one of the first four fields is empty and a stream op is stored.
     */
    private void createFromOp(VPM1QueryStreamOp streamOp)
    {
        vpmTrace.println("VPM1QueryLine::createFromOp");
        isOp = true;
        _table = new String();
        _attribute = new String();
        _operator = new String();
        _operand1 = new String();
        _operand2 = new String();
        _streamOp = streamOp;
    }

    public VPM1QueryLine(String operator, String operand)
    {
        vpmTrace = Trace.getInstance("VPM1QueryCATlet");
        _object = new String();
        _table = new String();
        _attribute = new String();
        _operator = new String();
        _operand1 = new String();
        _operand2 = new String();
        sep = new String(";");
        isOp = false;
        _streamOp = null;
        _vpm1Attr = null;
        vpmTrace.println("VPM1QueryLine::VPM1QueryLine (iOperator, iOperand)");
        createSimpleQuery(operator, operand);
    }

    /**
     * Table and attribute are both set to "*", the shape isSimpleQueryLine looks for; operand2 is
     * left empty.
     */
    private void createSimpleQuery(String operator, String operand)
    {
        vpmTrace.println("VPM1QueryLine::createSimpleQuery");
        isOp = false;
        setTable("*");
        setAttribute("*");
        setOperator(operator);
        setOperand1(operand);
        setOperand2("");
    }

    /**
     * True when the table is non-empty, the attribute is exactly "*", and operator and operand1
     * are non-null; an empty operator or operand1 still passes.
     */
    public boolean isSimpleQueryLine()
    {
        vpmTrace.println("VPM1QueryLine::isSimpleQueryLine");
        boolean simple = false;
        if(_table != null && _table.length() > 0 && _attribute != null && _attribute.compareTo("*") == 0 && _operator != null && _operand1 != null)
            return true;
        vpmTrace.println("rc = " + simple);
        return simple;
    }

    /**
     * Null is ignored; any other value replaces the field and drops the stored stream op, as in
     * the other four setters, so a later getConditionLine writes fields instead of the op text.
     */
    public void setTable(String table)
    {
        vpmTrace.println("VPM1QueryLine::setTable " + table);
        if(table != null)
        {
            _streamOp = null;
            _table = table;
        }
    }

    public void setAttribute(String attribute)
    {
        vpmTrace.println("VPM1QueryLine::setAttribute " + attribute);
        if(attribute != null)
        {
            _streamOp = null;
            _attribute = attribute;
        }
    }

    public void setOperator(String operator)
    {
        vpmTrace.println("VPM1QueryLine::setOperator " + operator);
        if(operator != null)
        {
            _streamOp = null;
            _operator = operator;
        }
    }

    public void setOperand1(String operand1)
    {
        vpmTrace.println("VPM1QueryLine::setOperand1 " + operand1);
        if(operand1 != null)
        {
            _streamOp = null;
            _operand1 = operand1;
        }
    }

    public void setOperand2(String operand2)
    {
        vpmTrace.println("VPM1QueryLine::setOperand2 " + operand2);
        if(operand2 != null)
        {
            _streamOp = null;
            _operand2 = operand2;
        }
    }

    public String getTable()
    {
        return _table;
    }

    public String getAttribute()
    {
        return _attribute;
    }

    public String getOperator()
    {
        return _operator;
    }

    public String getOperand1()
    {
        return _operand1;
    }

    public String getOperand2()
    {
        return _operand2;
    }

    /**
     * The op text is used only while the isOp flag is set and an op is stored; otherwise the
     * fields are joined with ";" plus a trailing one, e.g. "NAME;=;ABC;;" without the table. The
     * with-table form matches the layout the string constructor parses.
     */
    public String getConditionLine(boolean withTable)
    {
        vpmTrace.println("VPM1QueryLine::getConditionLine (" + withTable + ")");
        String line;
        if(isOp && _streamOp != null)
            line = _streamOp.getValue();
        else
        if(withTable)
            line = new String(_table + sep + _attribute + sep + _operator + sep + _operand1 + sep + _operand2 + sep);
        else
            line = new String(_attribute + sep + _operator + sep + _operand1 + sep + _operand2 + sep);
        vpmTrace.println("line  = [" + line + "]");
        return line;
    }

    public String getConditionLine()
    {
        vpmTrace.println("VPM1QueryLine::getConditionLine");
        return getConditionLine(true);
    }

    /**
     * Returns null until a VPM1QueryAttribute is attached; otherwise it prefixes the simple
     * expression with the attribute's table alias and a dot.
     */
    public String getExpression()
    {
        vpmTrace.println("VPM1QueryLine::getExpression");
        String expression = null;
        if(_vpm1Attr != null)
        {
            expression = new String(_vpm1Attr._TableAlias + "." + getSimpleExpression());
            vpmTrace.println("expression = " + expression);
        }
        return expression;
    }

    public String getSimpleExpression()
    {
        vpmTrace.println("VPM1QueryLine::getSimpleExpression");
        String expression = null;
        if(_vpm1Attr != null)
        {
            // Example: alias A, the BETWEEN operator and operands 1 and 5 give A, the operator
            // text, then "1 AND 5"; the null-test operators take no operand, and every other
            // operator takes operand1 only.
            expression = new String(_vpm1Attr._Alias + blanc + _operator);
            if(_operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0)
                expression = expression + blanc + _operand1 + and + _operand2;
            else
            if(_operator.compareTo(VPM1QueryAttribute.ISNULL) != 0 && _operator.compareTo(VPM1QueryAttribute.ISNOTNULL) != 0)
                expression = expression + blanc + _operand1;
        }
        return expression;
    }

    /**
     * Builds the same shape as getSimpleExpression from the raw table and attribute names instead
     * of aliases, so it works without an attached attribute.
     */
    public String getString(boolean withTable)
    {
        vpmTrace.println("VPM1QueryLine::getString " + withTable);
        String prefix = new String();
        if(withTable)
            prefix = getTable() + blanc;
        String line = prefix + getAttribute() + blanc + getOperator();
        if(_operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0)
            line = line + blanc + getOperand1() + and + getOperand2();
        else
        if(getOperator().compareTo(VPM1QueryAttribute.ISNULL) != 0 && getOperator().compareTo(VPM1QueryAttribute.ISNOTNULL) != 0)
            line = line + blanc + getOperand1();
        vpmTrace.println("line = " + line);
        return line;
    }

    public VPM1QueryStreamOp getOp()
    {
        return _streamOp;
    }

    public VPM1QueryAttribute getVPM1QueryAttribute()
    {
        return _vpm1Attr;
    }

    public void setVPM1QueryAttribute(VPM1QueryAttribute vpm1queryattribute)
    {
        _vpm1Attr = vpm1queryattribute;
    }

    public boolean isValid()
    {
        // Op lines are valid without any field checks.
        if(isOp())
            return true;
        if(_table.length() != 0 && _attribute.length() != 0 && _operator.length() != 0)
        {
            // BETWEEN needs both operands, the null tests need none, and any other operator needs
            // operand1.
            if(_operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0)
            {
                if(_operand1.length() != 0 && _operand2.length() != 0)
                    return true;
                else
                	return false;
            } 
            else if(_operator.compareTo(VPM1QueryAttribute.ISNULL) == 0 || _operator.compareTo(VPM1QueryAttribute.ISNOTNULL) == 0 || _operand1.length() != 0) 
	            return true;
	        else
	        	return false;
    	} 
        else
            return false;
    }

    // also refreshes the isOp flag
    public boolean isOp()
    {
        // A complete set of the first four fields wins over a stored op: the flag turns true only
        // when one of them is empty and _streamOp is set.
        if(_table.length() == 0 || _attribute.length() == 0 || _operator.length() == 0 || _operand1.length() == 0)
        {
            if(_streamOp != null)
                isOp = true;
            else
                isOp = false;
        } 
    	else
            isOp = false;
        return isOp;
    }

    private Trace vpmTrace;
    private String _object;
    private String _table;
    private String _attribute;
    private String _operator;
    private String _operand1;
    private String _operand2;
    /**
     * Separator used both to split incoming lines and to join getConditionLine output.
     */
    private String sep;
    /**
     * Cached form flag: set by createFromOp and isOp(), cleared by createSimpleQuery, and read
     * directly by getConditionLine.
     */
    private boolean isOp;
    private VPM1QueryStreamOp _streamOp;
    /**
     * Supplies the aliases for getExpression and getSimpleExpression; stays null until
     * setVPM1QueryAttribute is called.
     */
    private VPM1QueryAttribute _vpm1Attr;
    private static String blanc = " ";
    private static String and = " AND ";

}
