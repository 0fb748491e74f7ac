package com.vallator.util.paging;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

/**
 * The ResultSet paging mechanism.<br>
 * It is able to page a result set.
 * <blockquote><pre>
 * PagingModel getPage(int page);
 * PagingModel next();
 * PagingModel previous();
 * </pre></blockquote>
 * The <strong>PagingModel</strong> is a model that keeps the data needed for display. <br>
 */
public class PagingManager {
  private PagingModel pagingModel;
  private Connection connection;
  
  /**
   * Builds the model from separate clauses and loads the row count. The clauses are joined into
   * SQL as they are given, so each must be a valid SQL fragment.
   */
  public PagingManager(Connection con,
                       String fieldsClause, String fromClause, String whereClause,
                       int sortColIndex, String sortCol, boolean isAscending,
                       int pageSize) throws SQLException {
    connection = con;
    pagingModel = new PagingModel();
    pagingModel.setFieldsClause(fieldsClause);
    pagingModel.setFromClause(fromClause);
    pagingModel.setWhereClause(whereClause);
    pagingModel.setSortColIndex(sortColIndex);
    pagingModel.setSortColumn(sortCol);
    pagingModel.setAscending(isAscending);
    pagingModel.setPageSize(pageSize);
    // init require params
    initModel();
  }

  /**
   * Same as the constructor above, but takes no sort column name. initModel derives the name from
   * sortColIndex.
   */
  public PagingManager(Connection con,
                        String fieldsClause, String fromClause, String whereClause,
                        int sortColIndex,
                        boolean isAscending,
                        int pageSize) throws SQLException {
    connection = con;
    pagingModel = new PagingModel();
    pagingModel.setFieldsClause(fieldsClause);
    pagingModel.setFromClause(fromClause);
    pagingModel.setWhereClause(whereClause);
    pagingModel.setSortColIndex(sortColIndex);
    pagingModel.setAscending(isAscending);
    pagingModel.setPageSize(pageSize);
    // init require params
    initModel();
  }
  
  /**
   * Reuses an existing model. A nonzero result size in that model skips the COUNT query.
   */
  public PagingManager(Connection con, PagingModel pagingModel) throws SQLException {
    this.pagingModel = pagingModel;
    connection = con;
    // init require params
    initModel();
  }
  
  /**
   * Every failure, including the page size check, reaches the caller as an SQLException that
   * carries only the original message.
   */
  protected void initModel() throws SQLException { 
    try {
      // A result size of 0 means "not counted yet". An empty result is therefore counted again on
      // each construction.
      if(pagingModel.getResultSize() == 0) {
        // query the result size
        String sql = new StringBuffer()
          .append("SELECT COUNT(*) FROM ")
          .append(pagingModel.getFromClause())
          .append(" WHERE ")
          .append(pagingModel.getWhereClause()).toString();
        pagingModel.setResultSize(getQueryCount(sql));
      }
      
      // sortColIndex or sortColumn may not be passed
      if( pagingModel.getSortColumn().equals("") && (pagingModel.getSortColIndex() != 0) ) {
        String value = "";
        // sortColIndex is 1-based over the comma-separated entries of the fields clause. The token
        // is kept as written, including any spaces.
        StringTokenizer token = new StringTokenizer(pagingModel.getFieldsClause(), ",");
        int index = 1;
        while(token.hasMoreTokens()) {
          value = token.nextToken();
          if(pagingModel.getSortColIndex() == index) {
            pagingModel.setSortColumn(value);
            break;
          }
          index++;
        }
      }

      // check page size
      if(pagingModel.getPageSize() <= 0) {
        throw new SQLException("Invalid page size specified");
      }
    } catch(Throwable e) {
      throw new SQLException(e.getMessage());
    }
  }
  
  /**
   * Loads the next page.
   */
  public PagingModel next() throws SQLException {
    // After any load, this class stores the last value wrapped in quotes, so the fallback only
    // applies before the first load.
    if(pagingModel.getSortColumnLastValue().equals("")) {
      // no last sort value known, fall back to loading by page index
      return getPage(pagingModel.getCurrent()+1);
    }

    Statement st = null;
    ResultSet rs = null;
    try {
      // get rows for the current page
      // sample of sql query:
      //   SELECT [PRODUCTNO], [VENDOR], [TYPE], [WORKPLACE], [SUBNET], [OPERATOR], [VENDOR] FROM [tblAsset]
      //   WHERE ([TYPE] LIKE :pwhloperator AND [TYPE] LIKE :pwhlvendor OR [WORKPLACE] LIKE :oper)
      //      AND ([PRODUCTNO] > 900)
      //   ORDER BY PRODUCTNO ASC
      
      String where = new StringBuffer()
        .append("WHERE (")
        .append(pagingModel.getWhereClause())
        .append(") AND (")
        .append(pagingModel.getSortColumn())
        .append(pagingModel.isAscending()?" > ":" < ")
        .append(pagingModel.getSortColumnLastValue())
        .append(") ").toString();
      String sql = new StringBuffer()
        .append("SELECT ")
        .append(pagingModel.getFieldsClause())
        .append(" FROM ")
        .append(pagingModel.getFromClause())
        .append(" ")
        .append(where)
        .append(" ORDER BY ")
        .append(pagingModel.getSortColumn())
        .append(" ")
        .append(pagingModel.isAscending()?"ASC":"DESC").toString();
      st = connection.createStatement();
      // Rows are read only while the page is short of pageSize, and size is checked before
      // rs.next(), so no extra row is consumed.
      st.setFetchSize(pagingModel.getPageSize());
      rs = st.executeQuery(sql);
      ResultSetMetaData rsm = rs.getMetaData();
      int columns = rsm.getColumnCount();
      // create a collection of rows
      ArrayList result = new ArrayList();
      String tmpSortColValue = ""; // has to override the current value
      while(result.size() < pagingModel.getPageSize() && rs.next()) {
        // create a row of columns
        ArrayList row = new ArrayList();
        for(int i = 1; i <= columns; i++) {// column index starts from 1
          row.add(rs.getObject(i));
        }
        // the current value of sort column needs to be checked for null
        if(rs.getObject(pagingModel.getSortColIndex()) != null) {
          tmpSortColValue = rs.getObject(pagingModel.getSortColIndex()).toString();
        } else {
          tmpSortColValue = "";
        }
        result.add(row);
      }
      // The last value becomes a quoted SQL literal with quotes doubled. For example, ab'c is
      // stored as 'ab''c'. The next query compares it directly against the sort column.
      pagingModel.setSortColumnLastValue(new StringBuffer()
          .append("'")
          .append(tmpSortColValue.replace("'", "''"))
          .append("'").toString());
      pagingModel.setPage(result);
      pagingModel.setCurrent(pagingModel.getCurrent() + 1);
    } catch(Throwable e) {
      throw new SQLException(e.getMessage());
    } finally {
      try {
        rs.close();
        st.close();
      } catch(Throwable e) { }
    }
    
    return pagingModel;
  }
  
  /**
   * Loads the previous page.
   */
  public PagingModel previous() throws SQLException {
    if(pagingModel.getSortColumnLastValue().equals("")) {
      // no last sort value known, fall back to loading by page index
      return getPage(pagingModel.getCurrent()-1);
    }

    Statement st = null;
    ResultSet rs = null;
    try {
      // get rows for the current page
      // sample of sql query:
      //   SELECT [PRODUCTNO], [VENDOR], [TYPE], [WORKPLACE], [SUBNET], [OPERATOR], [VENDOR] FROM [tblAsset]
      //   WHERE ([PRODUCTNO] < 920)
      //   ORDER BY PRODUCTNO DESC
      
      String where = new StringBuffer()
        .append("WHERE (")
        .append(pagingModel.getWhereClause())
        .append(") AND (")
        .append(pagingModel.getSortColumn())
        .append(pagingModel.isAscending()?" < ":" > ")
        .append(pagingModel.getSortColumnLastValue())
        .append(") ").toString();
      String sql = new StringBuffer()
        .append("SELECT ")
        .append(pagingModel.getFieldsClause())
        .append(" FROM ")
        .append(pagingModel.getFromClause())
        .append(" ")
        .append(where)
        .append(" ORDER BY ")
        .append(pagingModel.getSortColumn())
        .append(" ")
        .append(pagingModel.isAscending()?"DESC":"ASC").toString();
      // needed backward scrollable resultset
      st = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
      // The query returns the current page's own earlier rows as well as the previous page, so
      // about twice the page size is fetched.
      st.setFetchSize(pagingModel.getPageSize()*2);
      rs = st.executeQuery(sql);
      ResultSetMetaData rsm = rs.getMetaData();
      int columns = rsm.getColumnCount();
      // create a collection of rows
      ArrayList result = new ArrayList();
      String tmpSortColValue = ""; // has to override the current value
      // The stored last value is the current page's final row. With a page of 10, rows 1 to 9 are
      // the rest of that page, and row 10 is the previous page's last row.
      int pz = pagingModel.getPage().size();     // skip the rest of the current page, non-empty-result set
      // absolute(0) would leave the cursor before the first row, so the position is kept at 1 or
      // more.
      if(pz <= 0) pz = 1;
      rs.absolute(pz);
      do {
        // create a row of columns
        ArrayList row = new ArrayList();
        for(int i = 1; i <= columns; i++) {// column index starts from 1
          row.add(rs.getObject(i));
        }
        // the current value of sort column is not checked for null here
        if(result.size() == 0) tmpSortColValue = rs.getObject(pagingModel.getSortColIndex()).toString();
        result.add(row);
      } while(result.size() < pagingModel.getPageSize() && rs.next());
      pagingModel.setSortColumnLastValue(new StringBuffer()
        .append("'")
        .append(tmpSortColValue.replace("'", "''"))
        .append("'").toString());
      pagingModel.setPage(result);
      // need to revert the original order after reverted the returned resultset
      Collections.reverse(pagingModel.getPage());
      pagingModel.setCurrent(pagingModel.getCurrent() - 1);
      rs.close();
      st.close();
    } catch(Throwable e) {
      throw new SQLException(e.getMessage());
    } finally {
      try {
        rs.close();
        st.close();
      } catch(Throwable e) { }
    }
    
    return pagingModel;
  }

  /**
   * Loads a page specified by the pi.
   * 
   * @param  pi is the page index of the required page
   */
  public PagingModel getPage(int pi) throws SQLException {
    Statement st = null;
    ResultSet rs = null;
    // With no rows counted, the page is cleared and the current index is left unchanged.
    if(pagingModel.getResultSize() == 0) {
      // no records for paging
      pagingModel.setPage(new ArrayList());
      return pagingModel;
    }
    
    try {
      // get rows for the page by page index
      // sample of sql query:
      //   SELECT [PRODUCTNO], [VENDOR], [TYPE], [WORKPLACE], [SUBNET], [OPERATOR], [VENDOR] FROM [tblAsset]
      //   WHERE ([PRODUCTNO] > 920)
      //   ORDER BY PRODUCTNO ASC

      String sql = new StringBuffer()
        .append("SELECT ")
        .append(pagingModel.getFieldsClause())
        .append(" FROM ")
        .append(pagingModel.getFromClause())
        .append(" WHERE ")
        .append(pagingModel.getWhereClause())
        .append(" ORDER BY ")
        .append(pagingModel.getSortColumn())
        .append(" ")
        .append(pagingModel.isAscending()?"ASC":"DESC").toString();
      int pz = pagingModel.getPageSize();
      // pi is 1-based. For pi=3 and a page size of 10, tz=30 and the start row is 21, so rows 21
      // to 30 are read.
      int tz = pi * pz;
      int safeStartPosition = tz - (pz-1);      // non-empty-result-set
      
      st = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
      rs = st.executeQuery(sql);
      ResultSetMetaData rsm = rs.getMetaData();
      int columns = rsm.getColumnCount();
      // create a collection of rows
      ArrayList result = new ArrayList();
      int rowNumber = 1;
      String tmpSortColValue = ""; // has to override the current value
      // The cursor is placed directly on the page's first row, which do/while reads before calling
      // rs.next().
      rs.absolute(safeStartPosition);
      do { 
        // create a row of columns
        ArrayList row = new ArrayList();
        for(int i = 1; i <= columns; i++) {// column index starts from 1
          row.add(rs.getObject(i));
        }
        result.add(row);
        // the current value of sort column needs to be checked for null
        if(rs.getObject(pagingModel.getSortColIndex()) != null) {
          tmpSortColValue = rs.getObject(pagingModel.getSortColIndex()).toString();
        } else {
          tmpSortColValue = "";
        }
        // rowNumber starts at 1, so the loop breaks right after the pz-th row is added.
        if(++rowNumber > pz) {
          // break if enough records were found
          break;
        }
      } 
      while(rs.next());
      // The stored value is the last row read, so a following next() continues after this page.
      pagingModel.setSortColumnLastValue(new StringBuffer("'")
        .append(tmpSortColValue.replace("'", "''"))
        .append("'").toString());
      
      pagingModel.setPage(result);
      pagingModel.setCurrent(pi); // set the correct current page index
      rs.close();
      st.close();
    } catch(Throwable e) {
      throw new SQLException(e.getMessage());
    } finally {
      try {
        rs.close();
        st.close();
      } catch(Throwable e) { }
    }
    
    return pagingModel;
  }

  /**
   * Returns the size of the result-set.
   */
  protected int getQueryCount(String q) throws SQLException {
    Statement st = null;
    ResultSet rs = null;
    try {
      st = connection.createStatement();
      rs = st.executeQuery(q);
      // get first column
      rs.next();
      int res = rs.getInt(1);
      rs.close();
      st.close();
      return res;
    } catch(SQLException e) {
      throw e;
    } finally{
      try {
        rs.close();
        st.close();
      } catch(Throwable t) { }
    }
  }
  
  // reverses an ArrayList
  private ArrayList reverseArray(ArrayList source) {
    ArrayList rev = new ArrayList();
    
    for(int i = source.size()-1; i >= 0; i--) {
      rev.add(source.get(i));
    }
    
    return rev;
  }
}
