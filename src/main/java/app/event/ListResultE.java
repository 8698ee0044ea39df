/*
 * Result whose inherited data field holds a list of ServerSession.
 */
package app.event;

import app.banner.ServerSession;

import java.util.List;

public class ListResultE extends ResultWrapper<List<ServerSession>> {
   public ListResultE(List<ServerSession> data) {
        super(data);
   }
}
