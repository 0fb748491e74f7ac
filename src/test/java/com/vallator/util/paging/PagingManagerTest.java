/*
 * Runs PagingManager against an in-memory H2 table of ten rows. The tests move by page number,
 * next and previous, sort by a column chosen by its position in the field list, and check a page
 * size of zero and a filter that matches nothing.
 */
package com.vallator.util.paging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PagingManagerTest {
  private Connection con;

  @BeforeEach
  void createTable() throws SQLException {
    // An in-memory H2 database lasts only while a connection to it is open, so closing it after
    // each test gives the next test a fresh table.
    con = DriverManager.getConnection("jdbc:h2:mem:paging");
    Statement st = con.createStatement();
    st.execute("CREATE TABLE asset(productno INT, vendor VARCHAR(10))");
    for(int no = 901; no <= 910; no++) {
      // Product numbers 901 to 910 get vendors v99 down to v90, so vendor order is the reverse of
      // product order.
      st.execute("INSERT INTO asset VALUES(" + no + ", 'v" + (1000 - no) + "')");
    }
    st.close();
  }

  @AfterEach
  void dropTable() throws SQLException {
    con.close();
  }

  // the first column of each row of the page
  private String productNos(PagingModel model) {
    StringBuffer nos = new StringBuffer();
    for(Iterator i = model.getPage().iterator(); i.hasNext();) {
      // Each row of a page is an ArrayList of column values; index 0 is productno.
      nos.append(((ArrayList) i.next()).get(0)).append(" ");
    }
    return nos.toString().trim();
  }

  @Test
  void walksForwardAndBack() throws SQLException {
    // "1=1" matches every row, the sort column is the first field, and pages hold three rows; with
    // true the rows come in ascending order.
    PagingManager manager = new PagingManager(con, "productno, vendor", "asset", "1=1", 1, true, 3);
    assertEquals("901 902 903", productNos(manager.getPage(1)));
    assertEquals("904 905 906", productNos(manager.next()));
    assertEquals("907 908 909", productNos(manager.next()));
    // Ten rows in pages of three leave one row for the fourth page.
    assertEquals("910", productNos(manager.next()));
    assertEquals("907 908 909", productNos(manager.previous()));
    assertEquals("904 905 906", productNos(manager.previous()));
    manager.getPage(2);
    PagingModel model = manager.previous();
    assertEquals("901 902 903", productNos(model));
    // After jumping to page 2, previous goes to page 1, so next and previous move from the last
    // page fetched.
    assertEquals(1, model.getCurrent());
    assertEquals("904 905 906", productNos(manager.next()));
  }

  @Test
  void takesTheSortColumnFromTheFieldsByIndex() throws SQLException {
    PagingManager manager = new PagingManager(con, "productno, vendor", "asset", "1=1", 2, true, 3);
    // Sorting on vendor, the second field, puts v90 first, which belongs to product 910.
    assertEquals("910 909 908", productNos(manager.getPage(1)));
    assertEquals("907 906 905", productNos(manager.next()));
  }

  @Test
  void refusesAPageSizeOfZero() {
    // A page size of zero is expected to be refused in the constructor.
    assertThrows(SQLException.class,
        () -> new PagingManager(con, "productno, vendor", "asset", "1=1", 1, true, 0));
  }

  @Test
  void givesAnEmptyPageForNoRows() throws SQLException {
    PagingManager manager = new PagingManager(con, "productno, vendor", "asset", "productno > 910", 1, true, 3);
    // No row is above 910, so the page list is expected to be empty, with no exception.
    assertTrue(manager.getPage(1).getPage().isEmpty());
  }
}
