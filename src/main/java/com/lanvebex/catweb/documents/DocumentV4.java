package com.lanvebex.catweb.documents;

public class DocumentV4 extends Document {

	protected int mnum;

	protected int jmodelo;

	// A DocumentV4 is linked to (or contains for a session) a list of
	// DraftDocument objects
	protected DraftDocument[] listOfDrafts = null;
	protected int mainDraft = -1;

	// If this document is in a session this field is not null. (not
	// significant if it is a session !).
	protected DocumentV4 session;

	public DocumentV4() {
		this(null, "", 0, 0);
	}

	public DocumentV4(byte[] byteArray, String pathName, int m_num,
			int jmodelo) {
		super(byteArray, pathName);
		mnum = m_num;
		this.jmodelo = jmodelo;
		session = null;
	}

	public DocumentV4(DocumentV4 document) {
		super(document);
		mnum = document.mnum;
		jmodelo = document.jmodelo;
		session = document.session;
		mainDraft = document.mainDraft;
		if (document.listOfDrafts == null) {
			listOfDrafts = null;
		} else {
			listOfDrafts = new DraftDocument[document.listOfDrafts.length];
			System.arraycopy(document.listOfDrafts, 0, listOfDrafts, 0,
					document.listOfDrafts.length);
		}
	}

	public DocumentV4(String pathName) {
		this(null, pathName, 0, 0);
	}

	public DocumentV4(byte[] byteArray, String pathName) {
		this(byteArray, pathName, 0, 0);
	}

	/**
	 * Returns the jmodelo.
	 * 
	 * @return int
	 */
	public int getJmodelo() {
		return jmodelo;
	}

	/**
	 * Sets the jmodelo.
	 * 
	 * @param jmodelo
	 *            The jmodelo to set
	 */
	public void setJmodelo(int jmodelo) {
		this.jmodelo = jmodelo;
	}

	/**
	 * Returns the m_num.
	 * 
	 * @return int
	 */
	public int getMnum() {
		return mnum;
	}

	/**
	 * Sets the m_num.
	 * 
	 * @param m_num
	 *            The m_num to set
	 */
	public void setMnum(int m_num) {
		mnum = m_num;
	}

	/**
	 * Both identifiers must be non-zero; the no-argument and path-only constructors leave them at
	 * 0, so such documents report not loaded until both setters run.
	 */
	public boolean isLoaded() {
		if (mnum == 0 || jmodelo == 0)
			return false;
		return true;
	}

	public DraftDocument[] getListOfDrafts() {
		return listOfDrafts;
	}

	/**
	 * Any previous main index is cleared first, so an id that matches no draft leaves mainDraft at
	 * -1 and getMainDraft returns null. Only the first matching draft is flagged main; drafts are
	 * not unflagged here.
	 */
	public void setListOfDrafts(DraftDocument[] listOfDrafts, int mainDraftId) {
		this.listOfDrafts = listOfDrafts;
		mainDraft = -1;
		if (this.listOfDrafts == null)
			return;

		for (int i = 0; i < this.listOfDrafts.length; i++) {
			// Every entry must be non-null, or this comparison throws.
			if (mainDraftId == this.listOfDrafts[i].getDraftID()) {
				this.listOfDrafts[i].setMainDraft(true);
				mainDraft = i;
				return;
			}
		}
	}

	// return the main draft for this document
	// it will return null if this document has no drafts
	public DraftDocument getMainDraft() {
		if (listOfDrafts == null)
			return null;
		// Guards against a list replaced without a matching index, e.g. mainDraft 3 with a
		// two-entry list.
		if (mainDraft < 0 || mainDraft >= listOfDrafts.length)
			return null;
		return listOfDrafts[mainDraft];
	}

	public boolean isASession() {
		return false;
	}

	public boolean isInASession() {
		return (session != null);
	}

	public DocumentV4 getSession() {
		return session;
	}

	public void setSession(DocumentV4 s) {
		session = s;
	}

	public Document duplicate() {
		DocumentV4 doc = new DocumentV4();
		doc.copy(this);
		return doc;
	}

	/**
	 * Unlike the copy constructor, which shares the draft objects, this gives each draft its own
	 * copy re-parented to this document. A draft that fails to copy is left null in the array.
	 */
	public void copy(DocumentV4 document) {
		super.copy(document);
		mnum = document.mnum;
		jmodelo = document.jmodelo;
		mainDraft = document.mainDraft;
		if (document.listOfDrafts == null) {
			listOfDrafts = null;
		} else {
			listOfDrafts = new DraftDocument[document.listOfDrafts.length];
			for (int i = 0; i < listOfDrafts.length; i++) {
				try {
					listOfDrafts[i] = new DraftDocument();
					listOfDrafts[i].copy(document.listOfDrafts[i]);
					listOfDrafts[i].setFatherDocument(this);
				} catch (Exception e) {
					listOfDrafts[i] = null;
				}
			}
		}
		if (document.session == null) {
			session = null;
		} else {
			try {
				// The session is cloned and then copied into, so the clone gets its own drafts. If
				// cloning throws, the copy simply ends up outside any session.
				session = (DocumentV4) document.session.clone();
				session.copy(document.session);
			} catch (Exception e) {
				session = null;
			}
		}
	}
}
