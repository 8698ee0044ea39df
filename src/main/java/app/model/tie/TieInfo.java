/*
 * Serializable data holder for a text and a nullable Boolean flag, exposed through public fields
 * and getters.
 */
package app.model.tie;

import java.io.Serializable;

public class TieInfo implements Serializable {
   public String tieText;
    public Boolean tieEnabled;

    public String getTieText() {
        return tieText;
    }

    public Boolean getTieEnabled() {
        return tieEnabled;
    }
}
