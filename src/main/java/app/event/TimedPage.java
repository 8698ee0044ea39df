/*
 * Immutable pair of a long timestamp and a CommentPage.CommentItem, each exposed through a getter.
 */
package app.event;

import app.beans.CommentPage;

public class TimedPage {
   public final long timestamp;
   public final CommentPage.CommentItem page;

   public CommentPage.CommentItem getPage() {
      return this.page;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public TimedPage(long timestamp, CommentPage.CommentItem page) {
      this.timestamp = timestamp;
      this.page = page;
   }
}
