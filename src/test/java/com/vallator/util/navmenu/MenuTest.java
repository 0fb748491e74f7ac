/*
 * Loads a navigation menu from XML with MenuItemXmlParser and checks the HTML that getStringRep
 * builds for a role and an optional selected item id. It also checks that broken XML is refused
 * with NavMenuException.
 */
package com.vallator.util.navmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vallator.util.navmenu.exception.NavMenuException;
import com.vallator.util.navmenu.items.Menu;
import com.vallator.util.navmenu.xml.MenuItemXmlParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
	@TempDir
	File folder;

	private Menu loadTestMenu() throws Exception {
		// The menu.xml test resource is turned into a file system path because loadMenu takes a
		// path string.
		return new MenuItemXmlParser().loadMenu(Paths.get(getClass().getResource("/menu.xml").toURI()).toString());
	}

	@Test
	void rendersTheMenuForARole() throws Exception {
		// With no selected item, the admin role gets both Home and Admin.
		assertEquals("<ul><li><a href=\"/app/home.jsp\">Home</a></li><a href=\"/app/admin.jsp\">Admin</a></ul>",
				loadTestMenu().getStringRep("admin", null));
	}

	@Test
	void rendersASelectedChildUnderItsParentWithoutItemsOfOtherRoles() throws Exception {
		// news is like home, so it takes home's html
		assertEquals("<ul><li><a href=\"/app/home.jsp\">Home</a></li><li>News</li></ul>",
				loadTestMenu().getStringRep("guest", "news"));
	}

	private void assertRefused(String xml) throws Exception {
		File file = new File(folder, "menu.xml");
		// Each call overwrites the same file in the temporary folder before parsing it.
		Files.writeString(file.toPath(), xml);
		assertThrows(NavMenuException.class, () -> new MenuItemXmlParser().loadMenu(file.getPath()));
	}

	@Test
	void refusesAMenuWithoutBasePathOrItemWithoutRequiredAttribute() throws Exception {
		// A menu element without base_path.
		assertRefused("<menu html=\"$\"/>");
		// A MainItem that lacks an attribute the parser requires.
		assertRefused("<menu base_path=\"/\"><MainItem id=\"a\" href=\"a.jsp\" link_on_selected=\"true\""
				+ " children_on_selected=\"true\" draw_on_selected=\"true\"/></menu>");
	}
}
