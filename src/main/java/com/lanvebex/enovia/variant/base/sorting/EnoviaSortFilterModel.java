package com.lanvebex.enovia.variant.base.sorting;

/**
 *	An SortFilterModel implementation that uses Enovia specific ObjectMetadataModel
 *	for its default sorting strategy.  Includes the ability to set view on the model
 *	for change updates.
 */
public class EnoviaSortFilterModel implements SortFilterModel {
	private SortFilterView view;
	private ObjectMetadataModel model;
	private String[] types;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public EnoviaSortFilterModel(String[] types) {
		this.types = types;
		this.model = new ObjectMetadataModel();
	}

	public void setView(SortFilterView view) {
		this.view = view;
	}

	/**
	 * A same-content array is ignored, so the view is only rebuilt on a real change.
	 */
	public void setTypes(String[] types) {
		if (areSame(types, this.types)) {
			return;
		} else {
			this.types = types;

			// The view may not have been set yet.
			if (view != null) {
				view.typesChanged();
			}
		}
	}

	/**
	 * Both arrays and all their elements must be non-null, or this throws.
	 */
	private boolean areSame(String[] types1, String[] types2) {
		if (types1.length != types2.length) {
			return false;
		} else {
			for (int i = 0; i < types1.length; i++) {
				if (!types1[i].equals(types2[i])) {
					return false;
				}
			}
			return true;
		}
	}

	/////////////////////////////////////////////////////////////////
	//	SortFilterModel
	/////////////////////////////////////////////////////////////////
	/**
	 *	Returns the Objects that represent the different types of sortable
	 *	objects.
	 */
	public Object[] getTypes() {
		return types;
	}

	/**
	 *	Returns the Objects that represent the different sortable attributes
	 *	of an object.
	 */
	public Object[] getSortAttributes(Object type) {
		// The type's toString() is the metadata key; a load that returns null here throws
		// NullPointerException.
		return model.getObjectMetadata(type.toString()).getAttributes();
	}

	/**
	 *	Returns the maximum number of sort attributes a user can choose.
	 */
	public int getMaxFilters(Object type) {
		// Same cap for every type; FilterView further limits it to the number of attributes.
		return 3;
	}
}
