/*
 * Generic base for result events that stores one immutable data value.
 */
package app.event;

public abstract class ResultWrapper<T> {
   public final T data;

   public T getData() {
      return this.data;
   }

   public ResultWrapper(T data) {
      this.data = data;
   }
}
