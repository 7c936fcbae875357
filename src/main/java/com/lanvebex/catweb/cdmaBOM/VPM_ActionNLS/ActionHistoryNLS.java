/*
 * Holds one history entry as five NlsString fields, event, status, date, user and description, any
 * of which may be null. clone gives the copy its own NlsString instances for every non-null field.
 * equals compares all five fields pair by pair, and a null field matches only a null field.
 * ActionHistoryNLSHelper streams these fields in the same order they are declared here.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionHistoryNLS implements Cloneable {

    //  attributes

    public com.lanvebex.catweb.base.util.NlsString event;

    public com.lanvebex.catweb.base.util.NlsString status;

    public com.lanvebex.catweb.base.util.NlsString date;

    public com.lanvebex.catweb.base.util.NlsString user;

    public com.lanvebex.catweb.base.util.NlsString description;

    //  constructors
    
    public ActionHistoryNLS() {
    }
    
    /**
     * Stores the given references as they are and accepts nulls.
     */
    public ActionHistoryNLS(final com.lanvebex.catweb.base.util.NlsString event,
                            final com.lanvebex.catweb.base.util.NlsString status,
                            final com.lanvebex.catweb.base.util.NlsString date,
                            final com.lanvebex.catweb.base.util.NlsString user,
                            final com.lanvebex.catweb.base.util.NlsString description) {
        this.event = event;
        this.status = status;
        this.date = date;
        this.user = user;
        this.description = description;
    }

    public Object clone() {
        try {
            // super.clone copies all five references, and the checks below then replace each
            // non-null one with its own clone, so null fields stay null in the copy.
            final ActionHistoryNLS t = (ActionHistoryNLS)super.clone();

            if (this.event != null) {
               t.event = (com.lanvebex.catweb.base.util.NlsString)this.event.clone();
            }
            if (this.status != null) {
               t.status = (com.lanvebex.catweb.base.util.NlsString)this.status.clone();
            }
            if (this.date != null) {
               t.date = (com.lanvebex.catweb.base.util.NlsString)this.date.clone();
            }
            if (this.user != null) {
               t.user = (com.lanvebex.catweb.base.util.NlsString)this.user.clone();
            }
            if (this.description != null) {
               t.description = (com.lanvebex.catweb.base.util.NlsString)this.description.clone();
            }
            return t;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(final Object o) {
        // Any argument that is not an ActionHistoryNLS, including null, is unequal.
        if (o == null || !(o instanceof ActionHistoryNLS)) {
            return false;
        }

        final ActionHistoryNLS good = (ActionHistoryNLS) o;
        // Every field follows the same rule: a non-null field defers to NlsString.equals, and a
        // null field equals only null. For example, two null user fields match, but a null user
        // against a set one returns false.
        if (this.event != null) {
            if (!this.event.equals(good.event)) {
                return false;
            }
        } else if (good.event != null) {
            return false;
        }

        if (this.status != null) {
            if (!this.status.equals(good.status)) {
                return false;
            }
        } else if (good.status != null) {
            return false;
        }

        if (this.date != null) {
            if (!this.date.equals(good.date)) {
                return false;
            }
        } else if (good.date != null) {
            return false;
        }

        if (this.user != null) {
            if (!this.user.equals(good.user)) {
                return false;
            }
        } else if (good.user != null) {
            return false;
        }

        if (this.description != null) {
            if (!this.description.equals(good.description)) {
                return false;
            }
        } else if (good.description != null) {
            return false;
        }

        // Reached only when all five fields matched.
        return true;
    }

}
