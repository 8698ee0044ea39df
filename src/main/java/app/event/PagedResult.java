/*
 * Immutable page description: a GreetIdHolder page, an int page size, and a total that may be
 * null; only the page has no getter.
 */
package app.event;

import app.peltelor.repository.AutoGreetManager.GreetIdHolder;

public class PagedResult {
   public final GreetIdHolder page;
   public final int pageSize;
   public final Integer total;

   public int getPageSize() {
      return this.pageSize;
   }

   public Integer getTotal() {
      return this.total;
   }

   public PagedResult(GreetIdHolder page, int pageSize, Integer total) {
      this.page = page;
      this.pageSize = pageSize;
      this.total = total;
   }
}
