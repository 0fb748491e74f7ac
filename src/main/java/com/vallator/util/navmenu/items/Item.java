package com.vallator.util.navmenu.items;

/**
 * Menu item object class
 */
public class Item extends MenuItem {
	
	/**
	 * Constructor for Item.
	 */
	public Item() {
		super();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		// Equality stays id-based as in MenuItem; this override adds nothing.
		return super.equals(obj);
	}
}
