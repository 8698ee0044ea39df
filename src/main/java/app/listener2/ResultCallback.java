/*
 * Callback that receives an int progress value and an untyped data object.
 */
package app.listener2;

public interface ResultCallback 
{
    void onResult(int progress, Object data);
}
