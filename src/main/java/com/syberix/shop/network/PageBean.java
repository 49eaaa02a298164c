package com.syberix.shop.network;

/**
 * Page number process, judge not < 1
 */
public class PageBean {

  /**
   * current page number, default is 1
   */
  public int pageNum = 1;

  /**
   * page rows, default is 10
   */
  public String pageSize = "10";

  /**
   * Next Page, +1
   */
  public void setNextPage() {
    pageNum += 1;
  }

  /**
   * Judging -1
   */
  public void setBeforPage() {
    // pageNum never goes below 1 here.
    if (pageNum > 1) {
      pageNum -= 1;
    }
  }

  /**
   *set 1
   */
  public void restorePage() {
    pageNum = 1;
  }

}
