/*
 * Holds the top-level items, a base path and an HTML template, and renders the menu as text: items
 * are filtered by caller keys, each one draws its pieces into a list, and the joined pieces are
 * substituted for VARIABLE_CHAR in the template. ALL_ITEMS is a flat list of every item, which
 * MenuItem.getItem searches to resolve like references.
 */
package com.vallator.util.navmenu.items;

import com.vallator.eg.misc.AdvVoid;
import com.vallator.eg.string.AdvString;
import com.vallator.util.navmenu.exception.NavMenuException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class reprsents a menu object
 */
public class Menu {
	protected String html = "";
	protected String basePath = "";
	protected ArrayList menuItems = new ArrayList(); 
	public ArrayList ALL_ITEMS = new ArrayList(); 
	
	public String getHtml() {
		return html;
	}

	public ArrayList getMenuItems() {
		return menuItems;
	}

	public void setHtml(String string) {
		html = string;
	}

	public void setMenuItems(ArrayList list) {
		menuItems = list;
	}

	/**
	 * @return String
	 */
	public String getBasePath() {
		return basePath;
	}

	/**
	 * Sets the basePath.
	 * @param basePath The basePath to set
	 */
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * Each key is turned into a string and passed to isAllowed, and one match is enough. With an
	 * empty keys list nothing is drawn, even items without roles. Every element of menuItems must
	 * be a MainItem.
	 */
	public ArrayList getMenuRepresentationItems(ArrayList keys, String selected) throws NavMenuException {
		try {
			ArrayList tmp = new ArrayList();
			for (Iterator i = getMenuItems().iterator(); i.hasNext();) {
				MainItem mainItem = (MainItem) i.next();
				boolean allowed = false;
				for (int j = 0; j < keys.size(); j++) {
					if (mainItem.isAllowed(keys.get(j) + "")) {
						allowed = true;
						break;
					}
				}
				if (allowed)
					mainItem.draw(tmp, selected);
			}
			return tmp;
		} catch (NavMenuException xp) {
			throw xp;
		} catch (Throwable xp) {
			xp.printStackTrace();
			throw new NavMenuException(xp.getMessage());			
		}
	}
	public String getStringRep(ArrayList keys, String selected) throws NavMenuException {
		try {
			ArrayList items = getMenuRepresentationItems(keys, selected);
			StringBuffer tmp = new StringBuffer("");
			for (Iterator i = items.iterator(); i.hasNext();) {
				Object object = i.next();
				tmp.append(object);
			}
			String replaceString = MenuItem.VARIABLE_CHAR;
			// An empty template, or one that is just VARIABLE_CHAR, makes the output the bare
			// joined pieces; with a template such as <ul>$</ul> the pieces land between the tags.
			if (!AdvVoid.isNullOrEmpty(getHtml()) && !getHtml().equals(MenuItem.VARIABLE_CHAR)) {
				replaceString = getHtml();
			}
			AdvString tmpl = new AdvString(replaceString);
			tmpl.replaceAll(MenuItem.VARIABLE_CHAR,tmp.toString());
			return tmpl.toString(); 
		} catch (NavMenuException xp) {
			throw xp;
		} catch (Throwable xp) {
			xp.printStackTrace();
			throw new NavMenuException(xp.getMessage());
		}

	}
	public String getStringRep(String key, String selected) throws NavMenuException {
		ArrayList keys = new ArrayList();
		keys.add(key);
		return getStringRep(keys,selected);
	}

	public ArrayList getALL_ITEMS() {
		return ALL_ITEMS;
	}

	public void setALL_ITEMS(ArrayList list) {
		ALL_ITEMS = list;
	}

}
