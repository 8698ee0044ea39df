/*
 * Serializable holder class that also declares an empty nested Profile type.
 */
package app.event;

import java.io.Serializable;

public class ProfileHolder implements Serializable {
   public ProfileHolder() {
   }

   public Profile getProfile() {
      return null;
   }

   public static class Profile {
   }
}
