package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.util.Vector;

/**
 * The main purpose of this class is to define a convenient
 * container for information relevant to one effectivity domain.
 * A DomainEffectivityValue object will hold:
 * the string name of the effectivity Domain;
 * the NormalValue arrays (and matching Vectors) defining
 * the effectivity configurations;
 * The expression summarizing in a parsable way the information.
 * while the last one is actually a summary of the other.
 */
public class DomainEffectivityValues implements Cloneable {

    /**
     * Disjunctive normal form: each row is one AND term, and the rows are ORed together.
     */
    private  NormalValue[][] _effectivity = (NormalValue[][])null;

    private String _domain			= null;

    private String _expression 		= null;

    private SpecExpression []_specExpressions=null;
    
    // _ORExp being 2D array of NormalValue
    // first level is for domain expression
    // second level is for And expression (one domain expression support config1 OR conf2)
    private Vector[] _ORExp =null;

    /**
     * Constructor of a DomainEffectivityValues class
     * with only a domain name and no effectivity.
     */
    public DomainEffectivityValues(String DomainValue)
    {
        this._domain = DomainValue;
        _ORExp = null;
        this._effectivity = (NormalValue[][])null;
        // Only this constructor leaves _effectivity and _ORExp null.
        this._expression = new String("No effectivity");
    }

  /**
     * Constructor of a DomainEffectivityValues class
     * from an array of NormalValue. The NormalValue holds
     * the effectivity specification in optionalSpec; and
     * the NormalValue are already classified according to
     * their domain. The DomainValue argument provide
     * the name of the domain we are concerned with.
     *
     * A DNF normalValue is represented as NormalValue[i][..]
     * where i reprensents the ORexp.
     */
    public DomainEffectivityValues(NormalValue[][] _effectivity,
                                   String DomainValue)
    {
        this (_effectivity, DomainValue,null);

    }


    /**
     * Third argument for the constructor is some information
     * you may need for creating the human readable expression
     * representing the effectivty for a given domain.
     */
    public DomainEffectivityValues(NormalValue[][] _effectivity,
                                   String DomainValue,
                                   String _expression)
    {
        this._expression = new String("No effectivity");


        // The default expression set above never survives: a null argument throws, and otherwise
        // the third argument replaces it, possibly with null.
        if (_effectivity == null || DomainValue == null)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    " must be constructed with non-null EFFECTIVITY " +
                    "and DOMAIN parameters");
        }

        this._effectivity=_effectivity;

        // An empty array leaves _ORExp null.
        if (_effectivity.length != 0)
        {
            _ORExp = new Vector[_effectivity.length];

            for (int i = 0; i < _effectivity.length; i++)
            {
                int nAndExp = _effectivity[i].length;

                // Empty rows leave _ORExp[i] null, which print() reports.
                if (nAndExp > 0)
                {
                    Vector v = new Vector();
                    for (int j = 0; j < nAndExp; j++)
                    {
                        // Null entries are dropped, so a Vector can be shorter than its row.
                        if (_effectivity[i][j] != null)
                        {
                            v.addElement(_effectivity[i][j]);
                        }
                    }

                    _ORExp[i] = v;
                }
            }
        }

        this._domain=DomainValue;
        this._expression = _expression;
    }


    public DomainEffectivityValues(Vector [] ORExp,
                                   String DomainValue)
    {
        this._expression = new String("No effectivity");


        // Every element of ORExp must be non-null, or the copy loop below throws
        // NullPointerException.
        if (ORExp == null || DomainValue == null)
        {
            throw new IllegalArgumentException(getClass().getName() +
                    " must be constructed with non-null ORExp " +
                    "and DOMAIN parameters");
        }

        // The caller's array is kept, not copied, so later changes to it show through getORexp.
        _ORExp = ORExp;
        this._domain=DomainValue;

        _effectivity = new NormalValue[_ORExp.length][];
        for (int i = 0; i < _ORExp.length; i++)
        {
            _effectivity[i] = new NormalValue[_ORExp[i].size()];
            _ORExp[i].copyInto(_effectivity[i]);
        }
    }

    /**
     * This synchronized method sets the expression for this domain.
     * The arg can be null.
     */
    public synchronized void setExpression(String _expression)
    {
        this._expression = _expression;
    }

    /**
     * This synchronized method retrieves the
     * expression describing the effectivity for this domain
     * The object can be an empty string if no expression is set
     */
    public synchronized String getExpression()
    {
        // Null is reported as an empty string, never null.
        if (_expression == null)
        {
            return "";
        }

        return _expression;
    }


    /**
     * This method returns the name of the domain
     */
    public String getDomain()
    {
        return _domain;
    }

    /**
     * This methodgets the configuration array associated with this domain.
     * It sreturns an array of NormalValue objects whose optionalSpec
     * attribute holds the list of specifications needed to activate a state.
     */
    public NormalValue[][] getEffectivity(){
        return _effectivity;
    }
    
    // returns the OR expression as vectors of NormalValue
    public Vector[] getORexp(){
        return _ORExp;
    }

    /**
     * Only _ORExp is replaced; _effectivity is not rebuilt, so the two can diverge.
     */
    public void setORexp(Vector [] ORExp) {
      _ORExp= ORExp;
    }
    

    /**
     * The toString method returns the domain name.
     */
    public String toString()
    {
        return getDomain();
    }

    /**
     * This sets the list of spec expressions pertaining to this domain
     */
    public void setSpecExpressions(SpecExpression []s) {
        this._specExpressions = s;
    }

    /**
     * This gets the list of spec expressions pertaining to this domain
     */
    public SpecExpression[] getSpecExpressions() {
        return _specExpressions;
    }

    /**
     * Add clone method support
     */
    public Object clone() {
        try {
            DomainEffectivityValues o = (DomainEffectivityValues) super.clone();

            if (this._specExpressions != null) {
                SpecExpression tmp[] = new SpecExpression[this._specExpressions.length];

                for (int i=0;i<this._specExpressions.length;i++) {
                    tmp[i] = (SpecExpression)this._specExpressions[i].clone();
                }

                o._specExpressions = tmp;
            }
            
            return o;

        } catch (CloneNotSupportedException e) {
            throw new Error( e.getMessage() );
        }
    }

    public void print()
    {
        System.out.println("## Dumping DomainEffectivityValue for domain " +
                           getDomain());

        if (_ORExp == null)
        {
            System.out.println("## No ORExp for this domain");

            return;
        }

        System.out.println("## " + _ORExp.length + " ANDexps");

        for (int i = 0; i < _ORExp.length; i++)
        {
            if (_ORExp[i] == null)
            {
                System.out.println("ORExp " + i + " is null !!!!!");
            }
            else
            {
                System.out.println("##### ANDExp " + i + " contains " +
                                   _ORExp[i].size() + " normalvalues");

                for (int j = 0; j < _ORExp[i].size(); j++)
                {
                    NormalValue nv = (NormalValue) _ORExp[i].elementAt(j);
                    System.out.println("NV " + j + " out of " +
                                      (_ORExp[i].size() - 1) + " : " +
                                       nv.toString());

                    // Each NormalValue must have a non-null optionalSpec array.
                    for (int k = 0; k < nv.optionalSpec.length; k++)
                    {
                        System.out.println("Spec " + k + " : " +
                                           nv.optionalSpec[k]);
                    }
                }
            }
        }

        if (_specExpressions == null)
        {
            System.out.println("## No spec exps");

            return;
        }
        else
        {
            System.out.println("## Found " + _specExpressions.length +
                               " specExpressions");

            for (int i = 0; i < _specExpressions.length; i++)
            {
                System.out.println("Expression for spec exp " + i + " is " +
                                   _specExpressions[i].expression);
            }
        }
    }


}
