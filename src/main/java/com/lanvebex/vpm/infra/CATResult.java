/*
 * Stores the outcome of a run as named attributes of this spec object: a last-step flag, an
 * integer error code, short and long messages, and a refresh flag. Each accessor first resolves
 * the attribute key by name through getKey, which yields null when the attribute is not defined;
 * setters then do nothing and getters return their default. Getters also return that default
 * (false, 0 or null) when the attribute exists but holds no value, checked with testAttributeValue
 * before reading. Spec-layer exceptions are printed and swallowed, so callers never see them.
 * RefreshNeeded can be read here but has no setter.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Represent a run result.
 *
 */
public class CATResult extends CATSpecObject {
    /**
     * Set if this run is the last step or not
     * 
     * @param last
     *            : boolean value
     */
    final public void setLastStep(boolean last) {
        // The key is looked up on every call rather than cached, so each accessor works
        // independently of call order.
        CATISpecAttrKey key = getKey("LastStep");

        // A null key means the attribute is not defined for this object, so the write is skipped
        // silently.
        if (key != null) {
            try {
                setBoolean(key, last, 0);
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get if this run is the last step or not
     * 
     * @return boolean value
     */
    final public boolean isLastStep() {
        CATISpecAttrKey key = getKey("LastStep");

        if (key != null) {
            try {
                // Testing for a value first turns an unset flag into false instead of letting
                // getBoolean throw CATSpecNoValueSetException.
                boolean isValueSet = this.testAttributeValue(key);
                if (!isValueSet)
                    return false;

                // All single values in this class live at position 0 of their attribute.
                return this.getBoolean(key, 0);
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoValueSetException e) {
                e.printStackTrace();
            }
        }
        // Reached when the key is missing or a read failed, so callers cannot tell "unset" from
        // "false".
        return false;
    }

    /**
     * Set the code error
     * 
     * @param codeError
     *            : int value
     */
    public void setError(int codeError) {
        // The error code is kept in the attribute named Ier.
        CATISpecAttrKey key = getKey("Ier");

        if (key != null) {
            try {
                setInteger(key, codeError, 0);
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the code error
     * 
     * @return codeError : int value
     */
    final public int getError() {
        CATISpecAttrKey key = getKey("Ier");

        if (key != null) {
            try {
                // An unset code reads as 0, the same value returned after any failure.
                if (!this.testAttributeValue(key))
                    return 0;
                return this.getInteger(key, 0);
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoValueSetException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Set a short message
     * 
     * @param shortMsg
     *            : Short message to display
     */
    public void setShortMessage(String shortMsg) {
        // A null shortMsg is passed through to setString unchanged.
        CATISpecAttrKey key = getKey("ShortMsg");

        if (key != null) {
            try {
                setString(key, shortMsg, 0);
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the short message
     * 
     * @return : Short message to display
     */
    final public String getShortMessage() {
        CATISpecAttrKey key = getKey("ShortMsg");

        if (key != null) {
            try {
                // Unset messages read as null rather than an empty string.
                if (!this.testAttributeValue(key))
                    return null;
                return getString(key, 0);
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoValueSetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Set a long message
     * 
     * @param longMsg
     *            : Long message to display
     */
    public void setLongMessage(String longMsg) {
        CATISpecAttrKey key = getKey("LongMsg");

        if (key != null) {
            try {
                setString(key, longMsg, 0);
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the long message
     * 
     * @return : Long message to display
     */
    final public String getLongMessage() {
        CATISpecAttrKey key = getKey("LongMsg");

        if (key != null) {
            try {
                if (!this.testAttributeValue(key))
                    return null;
                return getString(key, 0);
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoValueSetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Indicate if a refresh is needed
     * 
     * @return true if a refresh is needed
     */
    final public boolean refresh() {
        // Reads the RefreshNeeded flag; nothing in this class writes it.
        CATISpecAttrKey key = getKey("RefreshNeeded");

        if (key != null) {
            try {
                // An unset flag means no refresh is needed.
                if (!this.testAttributeValue(key))
                    return false;
                return getBoolean(key, 0);
            } catch (CATSpecNoSuchDefinitionException e) {
                e.printStackTrace();
            } catch (CATSpecBadTypeException e) {
                e.printStackTrace();
            } catch (CATSpecNoValueSetException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Converts the checked lookup failure into a null return, which every caller tests before
     * using the key.
     */
    private final CATISpecAttrKey getKey(String name) {
        try {
            return getAttrKey(name);
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        }
        // Only reached after the stack trace of a missing definition has been printed.
        return null;
    }
}
