/*
 * Validates each row of a table model whose column 1 holds a lower bound and column 2 an upper
 * bound, each a milestone date, a Date, a milestone range, an Integer or a numeric String.
 * checkValues branches on the lower bound's type, checks date limits, positive numbers, type
 * compatibility and ordering, and appends one line per problem to a message that getErrorMessage
 * later returns. The no-argument checkValues also enables display, so a failing check hands the
 * whole message to CommonSupport. isDateOrRangeAlreadyDefined separately scans the table for any
 * typed bound.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.util.Date;

import javax.swing.event.TableModelListener;

public class CfgCheckTable extends JTableTypedRow implements TableModelListener {

  // Uses traces
  private CfgTraces myTrace = CfgTraces.getInstance("CfgCheckTable");
  // NLS
  private final String _rightRangeMinusThanLeftRange        = CfgNLS.getNLS("rightRangeMinusThanLeftRange");
  private final String _greaterZeroMessage                  = CfgNLS.getNLS("greaterZeroMessage");
  private final String _fromMessage                         = CfgNLS.getNLS("fromMessage");
  private final String _toMessage                           = CfgNLS.getNLS("toMessage");
  private final String _rightDateMinusThanLeftDate          = CfgNLS.getNLS("rightDateMinusThanLeftDate");
  private final String _fromDateEmpty                       = CfgNLS.getNLS("fromDateEmpty");
  private final String _noMileStonesChosen                  = CfgNLS.getNLS("noMileStoneChosen");
  private final String _incompatibleTypes                   = CfgNLS.getNLS("CanNotMixRangeAndDateIncompatibleTypes");
  private final String _atRow                               = CfgNLS.getNLS("atRow");
  private final String _startDateMinusThanOriginalDate      = CfgNLS.getNLS("startDateMinusThanOriginalDate");
  private final String _startDateMaxusThanTerminalDate      = CfgNLS.getNLS("startDateMaxusThanTerminalDate");
  private final String _endDateMinusThanOriginalDate        = CfgNLS.getNLS("endDateMinusThanOriginalDate");
  private final String _endDateMaxusThanTerminalDate        = CfgNLS.getNLS("endDateMaxusThanTerminalDate");
  private final String _noStartValue                        = CfgNLS.getNLS("noStartValue");
  private final String _unavailableEffectivityValues        = CfgNLS.getNLS("unavailableEffectivityValues");
  private final String _startValueOfUnconsistentType        = CfgNLS.getNLS("startValueOfUnconsistentType");
  private final String _endValueOfUnconsistentType          = CfgNLS.getNLS("endValueOfUnconsistentType");
  // Pour la gestion des dates
  private static final Date _originalDate              =  new Date(1);
  // Integer.MAX_VALUE secondes, soit le 19 janvier 2038
  private static final Date _terminalDate              =  new Date(Integer.MAX_VALUE * 1000L);
  /**
   * Same model passed to the superclass, kept here because every check reads cells through it.
   * With a null model, checkValues accepts everything.
   */
  private AbstractTableModelTRC _model = null;
  /**
   * Controls whether a failing check shows the message. It is set only by the no-argument
   * checkValues and never reset, so later checkValues(String) calls on the same table also display
   * it.
   */
  private boolean _affichage              = false;
  /**
   * Rebuilt on every checkValues call, starting from the supplied prefix. It stays null until the
   * first call.
   */
  private String _errorMsg = null;

  /**
   * Constructeur 
   */
  public CfgCheckTable(AbstractTableModelTRC mdl)
  {
    super(mdl);

    _model = mdl;
  }

  /**
   * Uses the unavailable-effectivity text as the message header and enables display before running
   * the full check.
   */
  public boolean checkValues()
  {
    String msg = _unavailableEffectivityValues;
    _affichage = true;
    return checkValues(msg);
  }

  public boolean checkValues(String startMsg)
  {
    myTrace.println("CfgCheckTable::checkValues -- Welcome --");
    // Cumulative over all rows: once false it stays false. That also disables the ordering checks,
    // which are guarded by isValuesOk, for this row and every later row.
    boolean isValuesOk = true;
    // The prefix is kept even when all rows pass, so getErrorMessage then returns startMsg
    // unchanged.
    _errorMsg = startMsg;
    myTrace.println("CfgCheckTable::checkValues - _errorMsg avant = " + _errorMsg);
    // With no model, the loop and the display step are skipped and the call returns true with
    // _errorMsg equal to startMsg.
    if (_model != null)
    {
      // The row count is read once. Rows are indexed from 0 but reported to the user from 1.
      int nbRows = _model.getRowCount();
      myTrace.println("CfgCheckTable::checkValues - nbRows = " + nbRows);

            // Check values
            for (int i=0; i<nbRows; i++)
            {
              // WE NEED TO MANAGE FROM TO AND RANGE CASES
              myTrace.println("CfgCheckTable::checkValues - on row = "+ (i + 1));
              // Column 1 is the lower bound and column 2 the upper bound; column 0 is not read
              // here.
              java.lang.Object fromValue = _model.getValueAt(i, 1);
              java.lang.Object toValue   = _model.getValueAt(i, 2);

              java.lang.Object start     = null;
              java.util.Date endDate     = null;
              java.lang.Object end       = null;
              java.lang.Integer intValue = null;

              // Test des extrremites du range
              if (fromValue != null)
              {
                myTrace.println("CfgCheckTable::checkValues - startValue != null");
                // Cas 1 - le 'FROM' est un Mile Stone
                if (fromValue instanceof CfgSOMilestoneDate)
                {
                  myTrace.println("CfgCheckTable::checkValues - startValue instanceof CfgSOMilestoneDate");
                  // The milestone's getValue result is cast to Date, so a milestone date must wrap
                  // a java.util.Date or this cast throws ClassCastException.
                  java.util.Date fromDate = (java.util.Date)((CfgSOMilestoneDate)fromValue).getValue();

                  // Test date < date originale
                  if (fromDate.before(_originalDate))
                  {
                    myTrace.println("CfgCheckTable::checkValues - startDate.before(_originalDate)");
                    _errorMsg += "\n - line " + (i + 1) + " : " + _startDateMinusThanOriginalDate;
                    isValuesOk = false;
                  }
                  // Test date > date terminale
                  else if (fromDate.after(_terminalDate))
                  {
                    myTrace.println("CfgCheckTable::checkValues - startDate.after(_terminalDate)");
                    _errorMsg += "\n - line " + (i + 1) + " : " + _startDateMaxusThanTerminalDate;
                    isValuesOk = false;
                  }

                  // Le 'TO' est defini
                  if (toValue != null)
                  {
                    // ... date
                    if (toValue instanceof CfgSOMilestoneDate)
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneDate");
                      endDate =(java.util.Date)((CfgSOMilestoneDate)toValue).getValue();
                    }
                    // ... Date
                    else if (toValue instanceof java.util.Date)
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue instanceof Date");
                      endDate =((java.util.Date)toValue);
                    }
                    // ... range milestone ou effectivite
                    else if ((toValue instanceof CfgSOMilestoneRange) || (toValue instanceof java.lang.Integer))
                    {
                      // Bien, on trouve un Range et 1 Date --> erreur
                      myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue");
                      _errorMsg += "\n - line " + (i + 1) + " : " + _incompatibleTypes;
                      isValuesOk = false;
                    }
                    // ... autres cas incoherents
                    else
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent");
                      // Any type other than the four handled above lands here, for example a
                      // String such as "12" under a date lower bound. endDate stays null, so no
                      // date check follows.
                      _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                      isValuesOk = false;
                    }

                    // Only reached when the upper bound resolved to a date. The ordering check
                    // runs only if nothing has failed so far in this or earlier rows.
                    if (endDate != null)
                    {
                      // Test date < date originale
                      if (endDate.before(_originalDate))
                      {
                        myTrace.println("CfgCheckTable::checkValues - endDate.before(_originalDate)");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endDateMinusThanOriginalDate;
                        isValuesOk = false;
                      }
                      // Test date > date terminale
                      else if (endDate.after(_terminalDate))
                      {
                        myTrace.println("CfgCheckTable::checkValues - endDate.after(_terminalDate)");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endDateMaxusThanTerminalDate;
                        isValuesOk = false;
                      }

                      // Test date 'FROM' est > à la date 'TO'
                      if ((fromDate.after(endDate)) && (isValuesOk))
                      {
                        myTrace.println("CfgCheckTable::checkValues - startDate.after(endDate)");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _rightDateMinusThanLeftDate;
                        isValuesOk = false;
                      }
                    }
                  }
                }
                // Cas 2 - le 'FROM' est une 'Date'
                else if (fromValue instanceof java.util.Date)
                {
                  myTrace.println("CfgCheckTable::checkValues - startValue instanceof Date");
                  java.util.Date fromDate =  (java.util.Date)fromValue;

                  // Test date < date originale
                  if (fromDate.before(_originalDate))
                  {
                    myTrace.println("CfgCheckTable::checkValues - startDate.before(_originalDate):");
                    _errorMsg += "\n - line " + (i + 1) + " : " + _startDateMinusThanOriginalDate;
                    isValuesOk = false;
                  }
                  // Test date > date terminale
                  else if (fromDate.after(_terminalDate))
                  {
                    myTrace.println("CfgCheckTable::checkValues - startDate.after(_terminalDate)");
                    _errorMsg += "\n - line " + (i + 1) + " : " + _startDateMaxusThanTerminalDate;
                    isValuesOk = false;
                  }

                  // Le 'TO' est defini
                  if (toValue != null)
                  {
                    // ... date
                    if (toValue instanceof CfgSOMilestoneDate)
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneDate");
                      endDate =(java.util.Date)((CfgSOMilestoneDate)toValue).getValue();
                    }
                    // ... Date
                    else if (toValue instanceof java.util.Date)
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue instanceof Date");
                      endDate =((java.util.Date)toValue);
                    }
                    // ... range milestone ou effectivite
                    else if ((toValue instanceof CfgSOMilestoneRange) || (toValue instanceof java.lang.Integer))
                    {
                      // Bien, on trouve un Range et 1 Date --> erreur
                      myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue");
                      _errorMsg += "\n - line " + (i + 1) + " : " + _incompatibleTypes;
                      isValuesOk = false;
                    }
                    // ... autres cas incoherents
                    else
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent");
                      _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                      isValuesOk = false;
                    }

                    if (endDate != null)
                    {
                      // Test date < date originale
                      if (endDate.before(_originalDate))
                      {
                        myTrace.println("CfgCheckTable::checkValues - endDate.before(_originalDate)");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endDateMinusThanOriginalDate;
                        isValuesOk = false;
                      }
                      // Test date > date terminale
                      else if (endDate.after(_terminalDate))
                      {
                        myTrace.println("CfgCheckTable::checkValues - endDate.after(_terminalDate)");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endDateMaxusThanTerminalDate;
                        isValuesOk = false;
                      }
                      // Test date 'FROM' est > à la date 'TO'
                      if ((fromDate.after(endDate)) && (isValuesOk))
                      {
                        myTrace.println("CfgCheckTable::checkValues - startDate.after(endDate)");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _rightDateMinusThanLeftDate;
                        isValuesOk = false;
                      }
                    }
                  }
                }
                // Cas 3 - le 'FROM' est un 'Range' 
                else if (fromValue instanceof CfgSOMilestoneRange)
                {
                  myTrace.println("CfgCheckTable::checkValues - startValue instanceof CfgSOMilestoneRange");
                  // Range milestone values are cast to Integer, so a range must wrap an Integer.
                  java.lang.Integer fromRange = (Integer) ((CfgSOMilestoneRange)fromValue).getValue();
                  java.lang.Integer toRange   = null;

                  // Le 'TO' est un Range 
                  if (toValue != null)
                  {
                    // ... Range
                    if (toValue instanceof CfgSOMilestoneRange)
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneRange");
                      Integer endValue = (Integer)((CfgSOMilestoneRange)toValue).getValue();
                      toRange   = endValue;
                    }
                    // ... Integer
                    else if (toValue instanceof java.lang.Integer)
                    {
                      myTrace.println("CfgCheckTable::checkValues - endValue instanceof Integer");
                      intValue =(Integer)toValue;
                      toRange = intValue;

                      // La valeur est negative
                      if (intValue.intValue() <= 0)
                      {
                        myTrace.println("CfgCheckTable::checkValues - endValue is negative");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                        isValuesOk = false;
                      }
                    }
                    // ... Autres cas incoherents
                    else 
                    {
                      // Date-like upper bounds are reported as incompatible; anything else as an
                      // inconsistent type. In both cases toRange stays null and the ordering test
                      // is skipped.
                      if ((toValue instanceof CfgSOMilestoneDate) || (toValue instanceof java.util.Date))
                      {
                        myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _incompatibleTypes;
                        isValuesOk = false;
                      }
                      else
                      {
                        myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                        isValuesOk = false;
                      }
                    }

                    // Equal values pass: lower 5 with upper 5 is valid, while lower 6 with upper 5
                    // adds the range-order message.
                    if ((toRange != null) && (isValuesOk) && (fromRange.intValue() > toRange.intValue()))
                    {
                      myTrace.println("CfgCheckTable::checkValues - startRange.intValue() > endRange.intValue()");
                      _errorMsg += "\n - line " + (i + 1) + " : " + _rightRangeMinusThanLeftRange;
                      isValuesOk = false;
                    }
                  }
                }
                // Cas 4 - le 'FROM' est : inconnu ou effectivite
                else
                {
                  // Si fromValue est d'effectivite, on accepte la String qui la contient
                  if (((fromValue instanceof java.lang.Integer)) || (fromValue instanceof java.lang.String))
                  {
                    // La valeur est de type Integer (obtenu via String, Range, ...)
                    myTrace.println("CfgCheckTable::checkValues - startValue instanceof Integer or String");
                    // Holds the numeric lower bound from either source. Every path that continues
                    // past the parse assigns it.
                    java.lang.Integer fromRange = null;
                    if (fromValue instanceof java.lang.String)
                    {
                      myTrace.println("CfgCheckTable::checkValues - startValue instanceof String");
                      java.lang.String str_in = fromValue.toString().trim();

                      try
                      {
                        fromRange = new Integer(Integer.parseInt(str_in));
                      }
                      catch (java.lang.NumberFormatException e)
                      {
                        // Unparseable text such as "abc" breaks out of the whole row loop, not
                        // just this row. Later rows are not checked, but the display step after
                        // the loop still runs.
                        isValuesOk = false;
                        myTrace.println("CfgCheckTable::checkValues - startValue is unconsistent");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _startValueOfUnconsistentType;
                        break;
                      }
                    }
                    else
                    {
                      fromRange = (java.lang.Integer)fromValue;
                    }

                    // La valeur est negative
                    if (fromRange.intValue() <= 0)
                    {
                      myTrace.println("CfgCheckTable::checkValues - startValue is negative");
                      _errorMsg += "\n - line " + (i + 1) + " : " + _startValueOfUnconsistentType;
                      isValuesOk = false;
                    }

                    // Le 'TO'
                    if (toValue != null)
                    {
                      java.lang.Integer toRange = null;
                      // ... est un Range
                      if (toValue instanceof CfgSOMilestoneRange)
                      {
                        myTrace.println("CfgCheckTable::checkValues - endValue instanceof CfgSOMilestoneRange");
                        Integer endValue = (Integer)((CfgSOMilestoneRange)toValue).getValue();
                        toRange   = endValue;
                      }
                      // ... est une chaine de caractere ou un Integer
                      else if ((toValue instanceof java.lang.Integer) || (toValue instanceof java.lang.String))
                      {
                        // ... ce qui est OK
                        myTrace.println("CfgCheckTable::checkValues - endValue instanceof Integer or String");
                        java.lang.Integer toRangeInt = null;
                        if (toValue instanceof java.lang.String)
                        {
                          myTrace.println("CfgCheckTable::checkValues - endValue instanceof String");
                          java.lang.String str_in = toValue.toString().trim();
                          try
                          {
                            toRangeInt = new Integer(Integer.parseInt(str_in));
                          }
                          catch (java.lang.NumberFormatException e)
                          {
                            myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent");
                            _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                            isValuesOk = false;
                            break;
                          }
                        }
                        else
                        {
                          toRangeInt = (java.lang.Integer)toValue;
                        }
                        // toRange is set whether or not the value is positive. The ordering test
                        // is still skipped once the sign check fails, because it requires
                        // isValuesOk.
                        toRange = toRangeInt;

                        // Cas 5 - Cas 4 - ... en Integer
                        if (toRange.intValue() <= 0)
                        {
                          myTrace.println("CfgCheckTable::checkValues - endValue is negative");
                          _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                          isValuesOk = false;
                        }

                      }
                      // ... cas non gere
                      else
                      {
                        // Same split as in the range case: date-like upper bounds are
                        // incompatible, and other types are inconsistent.
                        if ((toValue instanceof CfgSOMilestoneDate) || (toValue instanceof java.util.Date))
                        {
                          myTrace.println("CfgCheckTable::checkValues - endValue incompatible with startValue");
                          _errorMsg += "\n - line " + (i + 1) + " : " + _incompatibleTypes;
                          isValuesOk = false;
                        }
                        else
                        {
                          myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent");
                          _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                          isValuesOk = false;
                        }
                      }
                      // Ordering compares the parsed numbers. For example, a lower String "10"
                      // against an upper Integer 9 reports the range-order message.
                      if ((toRange != null) && (isValuesOk) && (fromRange.intValue() > toRange.intValue()))
                      {
                        myTrace.println("CfgCheckTable::checkValues - startRange.intValue() > endRange.intValue()");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _rightRangeMinusThanLeftRange;
                        isValuesOk = false;
                      }
                    }
                  }
                  else
                  {
                    // Any other lower-bound type is always an error. The upper bound is then only
                    // checked for being an unknown type or a non-positive Integer, while dates and
                    // ranges pass without a message.
                    myTrace.println("CfgCheckTable::checkValues - startValue is unconsistent");
                    _errorMsg += "\n - line " + (i + 1) + " : " + _startValueOfUnconsistentType;
                    isValuesOk = false;
                    // Le 'TO' est defini
                    if (toValue != null)
                    {
                      // Test si le 'toValue' est conforme
                      if (!(toValue instanceof CfgSOMilestoneDate) && !(toValue instanceof java.util.Date) && !(toValue instanceof CfgSOMilestoneRange) && !(toValue instanceof java.lang.Integer))
                      {
                        // Le 'TO' n'est ni une date, ni un range, ni un Integer
                        myTrace.println("CfgCheckTable::checkValues - endValue is unconsistent");
                        _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                        isValuesOk = false;
                      }
                      else if (toValue instanceof java.lang.Integer)
                      {
                        // Test si la valeur est inferieur ou egale a 0
                        myTrace.println("CfgCheckTable::checkValues - endValue instanceof Integer");
                        // Only an Integer upper bound is sign-checked here. A String upper bound
                        // already fell into the unknown-type branch above.
                        int intValueOfEndValue = ((java.lang.Integer)toValue).intValue();
                        if (intValueOfEndValue <= 0)
                        {
                          // La valeur de la cellule est inferieur ou egale a 0
                          myTrace.println("CfgCheckTable::checkValues - endValue is negative");
                          _errorMsg += "\n - line " + (i + 1) + " : " + _endValueOfUnconsistentType;
                          isValuesOk = false;
                        }
                      }
                    }
                  }
                }
              }
              // fromValue == null
              else
              {
                // Une date 'To' a ete defini mais pas de date 'From'
                if (toValue != null)
                {
                  myTrace.println("CfgCheckTable::checkValues - startValue == null, endValue != null");
                  _errorMsg += "\n - line " + (i + 1) + " : " + _noStartValue;
                  isValuesOk = false;
                }
              }
            }

            myTrace.println("CfgCheckTable::checkValues - _errorMsg apres = " + _errorMsg);
            // Affichage du message d'erreur uniquement si demande et si une valeur est incorrecte
            if(_affichage && !isValuesOk){
              CommonSupport.sendNonAckMessage(2, _errorMsg);
            }
    }
    myTrace.println("CfgCheckTable::checkValues -- Bye Bye");
    // Returns the cumulative result. A loop ended early by a parse failure still returns false.
    return isValuesOk;
  }

  /**
   * Pour recuperer le message d'erreur genere
   * @return message d'erreur sous forme de String
   */
  public String getErrorMessage()
  {
    // Returns the message built by the most recent checkValues call, including its prefix, or null
    // if none has run.
    return _errorMsg;
  }

  /**
   * Method isDateOrRangeAlreadyDefined() 
   * @return boolean => Pour indiquer si une ou des date(s), au moins, est ou sont pr\u00E9sente(s)
   */
  public boolean isDateOrRangeAlreadyDefined()
  {
    // Returns true at the first cell holding an Integer, a Date, a milestone range or a milestone
    // date. Strings do not count, even numeric ones, so a table filled only with typed text
    // returns false.
    int nbRows    = _model.getRowCount();
    int nbColumns = _model.getColumnCount();

    // On balaye tout le tableau
    for(int row=0; row<nbRows;row++)
    {
      // Starting at 1 means column 0 is never examined.
      for(int col=1; col<nbColumns;col++)
      {
        // On ne regarde pas la colonne des intentions
        if(col != 4)
        {
          Object o = _model.getValueAt(row, col);
          // Vrai s'il y a une date ou un range
          if ((o instanceof java.lang.Integer) || (o instanceof java.util.Date) || (o instanceof CfgSOMilestoneRange) || (o instanceof CfgSOMilestoneDate))
          {
            return true;
          }
        }
      }
    }

    // Sinon, on retourne false
    return false;
  }
}
