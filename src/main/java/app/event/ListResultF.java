/*
 * Result whose inherited data field holds a list of Badge.
 */
package app.event;

import app.banner.Badge;

import java.util.List;

public class ListResultF extends ResultWrapper<List<Badge>> {
   public ListResultF(List<Badge> data) {
        super(data);
   }
}
