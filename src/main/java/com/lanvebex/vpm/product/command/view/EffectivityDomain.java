package com.lanvebex.vpm.product.command.view;

import java.util.Vector;

public class EffectivityDomain {
  /** Description générique */
  private String _domain      = null;
  /** Expression d'effectivité */
  private String _expression  = null;
  /** Expression AND OR avec tags */
  private Vector[] _ORexp  = null;


  /**
   * Constructeur.
   */
  public EffectivityDomain(String domain, String expression) {
    // The domain is required because toString, getDomain and equals all rely on it.
    if (domain == null) 
      throw new IllegalArgumentException(getClass().getName()+" must be constructed "+
					 "with a non-null DOMAIN parameter");
    _domain     = domain;
    _expression = expression;
  }


  /**
   * Constructeur avec expression d'effectivité vide.
   * @see #EffectivityDomain(String, String)
   */
  public EffectivityDomain(String domain) {
    this(domain, null);
  }


  /**
   * Description du domaine d'effectivité.
   */
  public String toString() {
    return getDomain();
  }


  /**
   * Description du domaine d'effectivité.
   */
  public String getDomain() {
    return _domain;
  }


  /**
   * Expression du domaine d'effectivité.
   * @return Expression ou String vide.
   */
  public synchronized String getExpression() {
    // Never returns null; an expression that was never set reads as "".
    return (_expression == null) ? "" : _expression;
  }


  /**
   * Initialise l'expression du domaine d'effectivité.
   * @param expression XX-Y2000-...
   */
  public synchronized void setExpression(String expression) {
    _expression = expression;
  }


  /**
   * Initialise le tableau d'expression ORexp.
   */
  public void setORexp(Vector[] ORexp) {
    _ORexp = ORexp;
  }


  /**
   * Accesseur du tableau d'expression ORexp.
   */
  public Vector[] getORexp() {
    return _ORexp;
  }


  /**
   * Egalité stricte entre deux classes ET leur domaine.
   * @param o Instance de EffectivityDomain ou toute classe dérivée. 
   */
  public boolean equals(Object o) {
    // Throws NullPointerException for null; objects of different subclasses are never equal even
    // with the same domain. No hashCode is defined to match.
    return (getClass().equals(o.getClass()) &&
	    getDomain().equals(((EffectivityDomain)o).getDomain()) );
  }
}
