/*
 * Top-level menu item that adds a role list deciding who may see it; Menu calls isAllowed with
 * each caller key before drawing the item and its children.
 */
package com.vallator.util.navmenu.items;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Menu item object class
 */
public class MainItem extends MenuItem {
	protected ArrayList roles = new ArrayList();
	
	public MainItem() {
		super();
	}
	/**
	 * An empty role list lets every key through; otherwise key must equal one role exactly, and
	 * must not be null since key.equals is called.
	 */
	public boolean isAllowed(String key) {
		if (roles.size() == 0) return true;
		for (Iterator i = roles.iterator(); i.hasNext();) {
			Object currentRole = i.next();
			if (key.equals(currentRole)) return true;			
		}
		return false;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	/*======================================================================
	 * Accessor methods
	 *====================================================================*/
	public ArrayList getRoles() {
		return roles;
	}
	public void setRoles(ArrayList list) {
		roles = list;
	}

}
