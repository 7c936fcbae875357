/*
 * Decodes a menu definition tree from an RPC message. Each entry reads four ints and three
 * strings, then decodes its own child list through decode, so the recursion stops at an entry
 * whose child count is zero or less.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPMenuDef {
	private IDPMenuDef(IDPRPCMSG rpc) {
		_optionID = rpc.decodeInt();
		_itemStyle = rpc.decodeInt();
		_shortcut = rpc.decodeInt();
		_displayOption = rpc.decodeInt();
		_mnemonic = rpc.decodeCString();
		_tag = rpc.decodeCString();
		_title = rpc.decodeCString();
		_submenus = decode(rpc);
	}

	public String getTitle() {
		return _title;
	}

	public int getOptionID() {
		return _optionID;
	}

	public IDPMenuDef[] getItems() {
		return _submenus;
	}

	public int getItemCount() {
		return (_submenus == null) ? 0 : _submenus.length;
	}

	public static IDPMenuDef[] decode(IDPRPCMSG rpc) {
		int nItems = rpc.decodeInt();
		// A count of zero or less returns null rather than an empty array, and getItemCount
		// reports that as 0.
		if (nItems > 0) {
			IDPMenuDef[] items = new IDPMenuDef[nItems];
			for (int i = 0; i < nItems; ++i)
				items[i] = _decode(rpc);
			return items;
		}
		return null;
	}

	private static IDPMenuDef _decode(IDPRPCMSG rpc) {
		return new IDPMenuDef(rpc);
	}

	private int _optionID;
	private int _itemStyle;
	private int _shortcut;
	private int _displayOption;
	private String _mnemonic;
	private String _tag;
	private String _title;
	private IDPMenuDef[] _submenus;
}
