/*
 * Result whose inherited data field holds a single String value.
 */
package app.event;

public class StringResult extends ResultWrapper<String> {
   public StringResult(String data) {
        super(data);
   }
}
