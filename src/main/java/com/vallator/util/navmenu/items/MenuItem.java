package com.vallator.util.navmenu.items;

import com.vallator.eg.misc.AdvVoid;
import com.vallator.eg.string.AdvString;
import com.vallator.util.navmenu.exception.NavMenuException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Generic abstract class which should be implemented by all other menu item types
 */
public abstract class MenuItem {
	/**
	 * Placeholder in html templates, replaced by the item's link or title.
	 */
	public static final String VARIABLE_CHAR = "$";
	public Menu parentMenu = null;
	protected String ID = "";
	protected String title = "";
	protected String description = "";
	protected String href = "";
	protected boolean relativePath = true; 
	protected String html = "";
	protected String like = "";
	protected boolean linkOnSelected = false; 
	protected boolean childrenOnSelected = false; 
	protected boolean drawOnSelected = false;
	protected String selectedRepresentation = "";
	protected String representation = "";
	
	protected ArrayList children = new ArrayList(); 

	/**
	 * Constructor for abstract MenuItem
	 */
	public MenuItem() {
		super();
	}
	
	/*======================================================================
	 * Bean pattern accessor methods
	 *====================================================================*/
	public boolean isChildrenOnSelected() {
		return childrenOnSelected;
	}

	public String getDescription() {
		return description;
	}

	public boolean isDrawOnSelected() {
		return drawOnSelected;
	}

	public String getHref() {
		return href;
	}

	public String getHtml() {
		return html;
	}

	public String getID() {
		return ID;
	}

	public boolean isLinkOnSelected() {
		return linkOnSelected;
	}

	public String getTitle() {
		return title;
	}

	public void setChildrenOnSelected(boolean b) {
		childrenOnSelected = b;
	}

	public void setDescription(String string) {
		description = string;
	}

	public void setDrawOnSelected(boolean b) {
		drawOnSelected = b;
	}

	public void setHref(String string) {
		href = string;
	}

	public void setHtml(String string) {
		html = string;
	}

	public void setID(String string) {
		ID = string;
	}

	public void setLinkOnSelected(boolean b) {
		linkOnSelected = b;
	}

	public void setTitle(String string) {
		title = string;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setChildren(ArrayList list) {
		children = list;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String string) {
		like = string;
	}
	
	public boolean isRelativePath() {
		return relativePath;
	}

	public void setRelativePath(boolean relativePath) {
		this.relativePath = relativePath;
	}

	/*======================================================================
	 * Representation creation methods
	 *====================================================================*/
	protected String getLinkDefinition() {
		StringBuffer link = new StringBuffer("<a href=\"");
		// Relative hrefs are prefixed with the parent menu's base path, so parentMenu must be set.
		// With base "/app/" and href "home.do" the result is <a href="/app/home.do">Title</a>.
		if (isRelativePath()) link.append(this.getParentMenu().getBasePath());		
		link.append(this.getHref());
		link.append("\">");
		link.append(this.getTitle());
		link.append("</a>");
		return link.toString();
	}
	protected String getHtmlRep() {
		// Borrows the html of the item whose id equals "like" and stores it, so the lookup runs
		// once. If no item matches, html stays empty and the lookup repeats on each call.
		if (AdvVoid.isNullOrEmpty(getHtml()) && !AdvVoid.isNullOrEmpty(getLike())) {
			MenuItem i = getItem(getLike());
			if (i != null) {
				setHtml(i.getHtml());
			}
		}
		return getHtml();
	}
	
	/**
	 * Method used to construct and get the representation of current menu item
	 * @return String to be used for rendering a representation of this menu in HTML
	 * @throws NavMenuException - any error during creation of the representation
	 */
	public String getRepresentation() throws NavMenuException {
		try {
			// Built once and cached, so later changes to href, title or html do not show. The
			// result is never empty, since it holds at least the link.
			if (!AdvVoid.isNullOrEmpty(representation)) return representation; 
			String replaceString = VARIABLE_CHAR;
			representation = getLinkDefinition();
			if (!AdvVoid.isNullOrEmpty(getHtmlRep()) || getHtmlRep().equals(VARIABLE_CHAR)) {
				// Any one-character html is treated as a bare placeholder and yields the link
				// alone. In longer html every "$" is replaced, e.g. "<li>$</li>" becomes "<li><a
				// ...>Title</a></li>".
				if (getHtmlRep().length() == 1) {
					replaceString = getLinkDefinition(); 
				} else {
					AdvString tmpl = new AdvString(getHtmlRep());
					tmpl.replaceAll(VARIABLE_CHAR,getLinkDefinition());
					replaceString = tmpl.getString();
				}
				representation = replaceString;
			}
			return representation;
		} catch (Throwable xp) {
			xp.printStackTrace();
			throw new NavMenuException("could not retrieve representation for menu id " + getID() + " " + xp.getMessage());
		}
	}
	
	/**
	 * Method used to construct and get the representation of current menu item if it is currently selected
	 * @return String to be used for rendering a representation of this menu in HTML
	 * @throws NavMenuException - any error during creation of the representation
	 */
	public String getSelectedRepresentation() throws NavMenuException {
		try {
			// Items not drawn on selection have no selected form, and this empty result is not
			// cached.
			if (!drawOnSelected) return "";
			if (!AdvVoid.isNullOrEmpty(selectedRepresentation)) return selectedRepresentation;
			String replaceString = VARIABLE_CHAR;
			if (!AdvVoid.isNullOrEmpty(getHtmlRep()) && !getHtmlRep().equals(VARIABLE_CHAR)) {
				replaceString = getHtmlRep();
			}
			selectedRepresentation = replaceString;
			AdvString tmpl = new AdvString(selectedRepresentation);
			// Chooses between the link and the plain title for the selected item.
			if (linkOnSelected) {
				tmpl.replaceAll(VARIABLE_CHAR,getLinkDefinition());
			} else {
				tmpl.replaceAll(VARIABLE_CHAR, getTitle());
			}
			selectedRepresentation = tmpl.getString();
			return selectedRepresentation;
		} catch (Throwable xp) {
			xp.printStackTrace();
			throw new NavMenuException("could not retrieve selected representation for menu id " + getID() + " " + xp.getMessage());
		}
	}
	
	/**
	 * Draw method is used to draw menu items depending on selection. 
	 * With no selection the plain representation of this item is added.
	 * Otherwise only items drawn on selection are added: the selected representation
	 * (followed by the children if required) when this item or one of its children is selected,
	 * the plain representation otherwise.
	 * @param tmpArray list into which string representation of this menu item needs to be added
	 * @param selected id of the selected item
	 * @throws NavMenuException any error during the drawing process
	 */
	public void draw(ArrayList tmpArray, String selected) throws NavMenuException {
		// With no selection every item adds its plain representation, whatever its flags.
		if (AdvVoid.isNullOrEmpty(selected)) {
			tmpArray.add(getRepresentation());
			return;
		}
		boolean show = isSelected(selected); 
		// Non-short-circuit or: the subtree is always searched, even when this item is selected.
		show = show | isChildrenSelected(selected);
		// With a selection, items without draw_on_selected add nothing, and their children are
		// never visited.
		if (isDrawOnSelected()) {
			if (show) {
				tmpArray.add(getSelectedRepresentation());
				if (isChildrenOnSelected()) {
					// Children are drawn only under an item on the selected path that asks for
					// them.
					drawChildren(tmpArray,selected);
				}
			} else {
				tmpArray.add(getRepresentation());
			}
		}
	}
	
	protected void drawChildren(ArrayList tmpArray, String selected) throws NavMenuException {
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			MenuItem tmp = (MenuItem) i.next();
			tmp.draw(tmpArray,selected);
		}
	}
	
	protected boolean isSelected(String selected) {
		if (this.getID().equals(selected)) return true;
		return false;
	}
	
	protected boolean isChildrenSelected(String selected) {
		boolean show = false;
		for (Iterator i = this.getChildren().iterator(); i.hasNext();) {
			MenuItem tmp = (MenuItem) i.next();
			// Depth-first search that stops at the first child subtree containing the selected id.
			show = show | tmp.isSelected(selected) | tmp.isChildrenSelected(selected);
			if (show) break;
		}
		return show;
	}
	
	/**
	 * Linear search of the parent menu's flat list. The first item with the id wins, and null
	 * means no match.
	 */
	public MenuItem getItem(String id) {
		for (Iterator i = this.getParentMenu().getALL_ITEMS().iterator(); i.hasNext();) {
			MenuItem tmp = (MenuItem) i.next();
			if (tmp.getID().equals(id)) {
				return tmp;
			}
		}		
		return null;
	}
	
	/**
	 * Method which overrides equality comparison of MenuItem objects
	 * An item equals another item with the same id, or a String equal to its id
	 * @param obj MenuItem or String id to compare with
	 * @return true if the ids match, false otherwise
	 */
	public boolean equals(Object obj) {
		if (obj instanceof MenuItem) {
			if (this.getID().equals(((MenuItem) obj).getID())) {
				return true;
			}
		}
		if (obj instanceof String) {
			if (this.getID().equals(obj)) {
				return true;
			}
		}
		return false;
	}

	public Menu getParentMenu() {
		return parentMenu;
	}

	/**
	 * Sets the parentMenu.
	 * @param menu The parentMenu to set
	 */
	public void setParentMenu(Menu menu) {
		parentMenu = menu;
	}



}
