/*
 * Builds a Menu from an XML file with the Xerces DOM parser. loadMenu creates the Menu and stores
 * it in currentMenu. getMainItem and getItemObjectNested use that field to set each item's parent
 * and register it in ALL_ITEMS, so they only work after loadMenu has set it. Each MainItem element
 * becomes a MainItem with its roles and nested item elements, built recursively, and
 * readAttributes fills the fields both kinds share.
 */
package com.vallator.util.navmenu.xml;

import com.vallator.eg.misc.AdvVoid;
import com.vallator.util.navmenu.exception.NavMenuException;
import com.vallator.util.navmenu.items.Item;
import com.vallator.util.navmenu.items.MainItem;
import com.vallator.util.navmenu.items.Menu;
import com.vallator.util.navmenu.items.MenuItem;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class presents xml menu file parser
 */
public class MenuItemXmlParser {
	
	/**
	 * Replaced on each loadMenu call; after a failure it may hold a partly built or earlier menu.
	 */
	protected Menu currentMenu = null; 
		
	/**
	 * Method used to create a new Menu object from an xml file
	 * @param f path of the xml file
	 * @throws NavMenuException any exceptions thrown during menu construction process
	 */
	public Menu loadMenu(String f) throws NavMenuException {
		try {
			DOMParser parser = new DOMParser();
			//do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(f);
			Document doc = parser.getDocument();
			Element element = doc.getDocumentElement();
			
			//set Main Menu object parameters
			String html = element.getAttribute("html");
			// getAttribute returns an empty string for an absent attribute, so html may be empty,
			// which Menu treats as having no template.
			String base_path = element.getAttribute("base_path");

			//throw an error if base_path is empty
			if (AdvVoid.isNullOrEmpty(base_path)) throw new NavMenuException("Missing a require attribute \"base_path\"") ;
			
			currentMenu = new Menu();						
			currentMenu.setHtml(html);
			currentMenu.setBasePath(base_path);
			
			//create menu items
			NodeList mainItemList = element.getElementsByTagName("MainItem");
			// getElementsByTagName returns MainItem elements at any depth in document order, not
			// only direct children of the root.
			for (int i = 0; i < mainItemList.getLength(); i++) {
				Node mainItemNode = mainItemList.item(i);
				currentMenu.getMenuItems().add(getMainItem(mainItemNode));					
			}
		} catch (SAXException xp) {
			xp.printStackTrace();
			throw new NavMenuException("Unable to parse the passed xml file " + xp.getMessage());
		} catch (IOException xp) {
			xp.printStackTrace();
			throw new NavMenuException("Error Accessing xml file " + xp.getMessage());
		} catch (Throwable xp) {
			// This also catches the NavMenuException for a missing base_path and those from
			// getMainItem, so their text reaches the caller prefixed with Unrecognized Error.
			xp.printStackTrace();
			throw new NavMenuException("Unrecognized Error " + xp.getMessage());
		}
		return currentMenu;
	}

	protected MainItem getMainItem(Node mainItemNode) throws NavMenuException {
		try {
			MainItem item = new MainItem();
			item.setParentMenu(currentMenu);
			// The item is registered before its attributes are read, so ALL_ITEMS lists a parent
			// before its descendants, in document order.
			currentMenu.getALL_ITEMS().add(item);
			NamedNodeMap attributes = mainItemNode.getAttributes();
			item = (MainItem) readAttributes(attributes, item);
			item.setRoles(getRole(mainItemNode));	
			NodeList items = ((Element) mainItemNode).getElementsByTagName("item");
			for (int x = 0; x < items.getLength(); x++) {
				Node currentNode = items.item(x);
				// getElementsByTagName also returns deeper item elements; this parent check keeps
				// direct children only, and deeper ones are added by the recursive call. For
				// MainItem > A > B, B is skipped here and attached under A.
				if (currentNode.getParentNode() == mainItemNode) {
					item.getChildren().add(getItemObjectNested(currentNode));
				}
			}
			return item;
		} catch (NavMenuException xp) {
			throw xp;
		} catch (Throwable xp) {
			xp.printStackTrace();
			throw new NavMenuException("Unrecognized Error " + xp.getMessage());
		}
	}
		
	protected Item getItemObjectNested(Node currentNode) throws NavMenuException {
		try {
			Item item = new Item();
			item.setParentMenu(currentMenu);
			currentMenu.getALL_ITEMS().add(item);
			NamedNodeMap attributes = currentNode.getAttributes();
			item = (Item) readAttributes(attributes, item);
			NodeList items = ((Element) currentNode).getElementsByTagName("item");			
			for (int x = 0; x < items.getLength(); x++) {
				Node node = items.item(x);
				// Applies the same direct-child rule as getMainItem at each level of nesting.
				if (node.getParentNode() == currentNode) {
					item.getChildren().add(getItemObjectNested(node));
				}
			}
			return item;
		} catch (NavMenuException xp) {
			throw xp;
		} catch (Throwable xp) {
			xp.printStackTrace();
			throw new NavMenuException("Unrecognized Error " + xp);
		}
	}

	protected MenuItem readAttributes(NamedNodeMap attributes, MenuItem item)
		throws NavMenuException {
		try {
			// id, title, href, link_on_selected, children_on_selected and draw_on_selected are
			// required. If one is missing, getNamedItem returns null and the resulting exception
			// becomes a NavMenuException. Absent optional attributes leave their field defaults.
			item.setID(attributes.getNamedItem("id").getNodeValue());
			item.setTitle(attributes.getNamedItem("title").getNodeValue());
			if (attributes.getNamedItem("description") != null) {	
				item.setDescription(attributes.getNamedItem("description").getNodeValue());
			}
			item.setHref(attributes.getNamedItem("href").getNodeValue());
			if (attributes.getNamedItem("html") != null) {	
				item.setHtml(attributes.getNamedItem("html").getNodeValue());
			}						
			// Boolean.valueOf yields true only for "true", ignoring case; any other value, such as
			// yes, gives false.
			item.setLinkOnSelected(
				Boolean.valueOf(attributes.getNamedItem("link_on_selected").getNodeValue()).booleanValue());
			item.setChildrenOnSelected(
				Boolean.valueOf(attributes.getNamedItem("children_on_selected").getNodeValue()).booleanValue());
			item.setDrawOnSelected(
				Boolean.valueOf(attributes.getNamedItem("draw_on_selected").getNodeValue()).booleanValue());
			if (attributes.getNamedItem("like") != null) {	
				item.setLike(attributes.getNamedItem("like").getNodeValue());
			}
			if (attributes.getNamedItem("relative_path") != null) {	
				item.setRelativePath(Boolean.valueOf(attributes.getNamedItem("relative_path").getNodeValue()).booleanValue());
			}
			return item;
		} catch (Throwable xp) {
			throw new NavMenuException("Missin a required attribute");			
		}
	}
	
	/**
	 * Collects the text of role elements that are direct children of the MainItem. A role element
	 * with no text has no first child, so it fails with an exception that getMainItem wraps.
	 */
	protected ArrayList getRole(Node mainItemNode) throws NavMenuException{
		ArrayList roles = new ArrayList(); 
		NodeList roleNodes = ((Element)mainItemNode).getElementsByTagName("role");
		for (int x = 0; x < roleNodes.getLength(); x++) {
			Node currentNode = roleNodes.item(x);
			if (currentNode.getParentNode() == mainItemNode)
			roles.add(currentNode.getFirstChild().getNodeValue());
		}	
		return roles;
	}

	/**
	 * Returns the currentMenu.
	 * @return Menu
	 */
	public Menu getCurrentMenu() {
		return currentMenu;
	}
}
