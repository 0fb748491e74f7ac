/*
 * Holds the state of a paged query as plain mutable values: three clause strings, the sort column
 * with its index, direction and last value, the page size, result size, current position and the
 * rows of the current page. Every accessor only reads or writes one field, with no checks and no
 * derived values.
 */
package com.vallator.util.paging;

import java.util.ArrayList;

/**
 * The model that keeps the state of a paged query and the rows of its current page.<br>
 * Each row of the page is an ArrayList of column values.
 */
public class PagingModel {
  private String fieldsClause;
  private String fromClause;
  private String whereClause;
  private int sortColIndex;
  /**
   * The sort column and its last value start as empty strings, unlike the three clause strings,
   * which start as null.
   */
  private String sortColumn = "";
  private String sortColumnLastValue = "";
  private boolean ascending;
  private int pageSize;
  private int resultSize;
  private int current;
  /**
   * Starts as an empty list, so getPage returns a list until setPage is given null.
   */
  private ArrayList page = new ArrayList();

  public PagingModel() {
  }

  public String getFieldsClause() {
    return fieldsClause;
  }

  public void setFieldsClause(String fieldsClause) {
    this.fieldsClause = fieldsClause;
  }

  public String getFromClause() {
    return fromClause;
  }

  public void setFromClause(String fromClause) {
    this.fromClause = fromClause;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  public int getSortColIndex() {
    return sortColIndex;
  }

  public void setSortColIndex(int sortColIndex) {
    this.sortColIndex = sortColIndex;
  }

  public String getSortColumn() {
    return sortColumn;
  }

  public void setSortColumn(String sortColumn) {
    this.sortColumn = sortColumn;
  }

  public String getSortColumnLastValue() {
    return sortColumnLastValue;
  }

  public void setSortColumnLastValue(String sortColumnLastValue) {
    this.sortColumnLastValue = sortColumnLastValue;
  }

  public boolean isAscending() {
    return ascending;
  }

  public void setAscending(boolean ascending) {
    this.ascending = ascending;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getResultSize() {
    return resultSize;
  }

  public void setResultSize(int resultSize) {
    this.resultSize = resultSize;
  }

  public int getCurrent() {
    return current;
  }

  public void setCurrent(int current) {
    this.current = current;
  }

  /**
   * Returns the held list itself, so a caller's changes to it change the model's page.
   */
  public ArrayList getPage() {
    return page;
  }

  /**
   * Keeps the given reference as it is, without copying it.
   */
  public void setPage(ArrayList page) {
    this.page = page;
  }
}
