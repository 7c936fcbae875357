/*
 * Holds one history entry as five strings, event, status, date, user and description, with a clone
 * that copies each string and an equals that compares them in that order.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public final class ActionHistory implements Cloneable {

	public
		ActionHistory() {
    }

	public
		ActionHistory(String _event, String _status, String _date, String _user, String _description) {

		this.event = _event;
		this.status = _status;
		// date is kept as plain text, and nothing here parses it or checks its format.
		this.date = _date;
		this.user = _user;
		this.description = _description;
    }

    public Object clone() {

		try {
			com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistory obj = (com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistory)super.clone();
			// Null fields keep the null that super.clone gave them, and every other string gets a
			// new copy.
			if (this.event != null) obj.event = new String(this.event);
			if (this.status != null) obj.status = new String(this.status);
			if (this.date != null) obj.date = new String(this.date);
			if (this.user != null) obj.user = new String(this.user);
			if (this.description != null) obj.description = new String(this.description);
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
    }

    public boolean equals(Object obj) {

		boolean result = false;
		// A null argument, or one that is not an ActionHistory, leaves result false.
		if (obj != null && obj instanceof com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistory) {
			com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistory o = (com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistory) obj;
			result = true;

			// For each field, two nulls match and a null on only one side returns false at once.
			// The first unequal field ends the check, so for two entries that differ only in user,
			// event, status and date are compared before false is returned.
			if (this.event != null) result = this.event.equals(o.event);
			else if (this.event == null && o.event != null) return false;
			if (!result) return result;

			if (this.status != null) result = this.status.equals(o.status);
			else if (this.status == null && o.status != null) return false;
			if (!result) return result;

			if (this.date != null) result = this.date.equals(o.date);
			else if (this.date == null && o.date != null) return false;
			if (!result) return result;

			if (this.user != null) result = this.user.equals(o.user);
			else if (this.user == null && o.user != null) return false;
			if (!result) return result;

			if (this.description != null) result = this.description.equals(o.description);
			else if (this.description == null && o.description != null) return false;
			if (!result) return result;
		}
		return result;
    }

    public String event;
    public String status;
    public String date;
    public String user;
    public String description;

}
