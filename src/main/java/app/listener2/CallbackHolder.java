/*
 * Holds a text value and a ResultCallback, both null until their setters run.
 */
package app.listener2;

public class CallbackHolder 
{
    public String text;
    public ResultCallback callback;

    public ResultCallback getCallback()
     {
         return callback;
     }

    public String getText()
     {
         return text;
     }

    public void setCallback(ResultCallback callback)
     {
        this.callback = callback;
     }

    public void setText(String text)
     {
         this.text = text;
     }
     
}
