/*
 * Mutable record of a user id, an integer status, an integer updatedAt and a double lastSeen, with
 * value equality and hashing over those same four fields.
 */
package app.banner;

import java.util.Objects;

public class UserStatus {
  public String userId;
  public int status;
  public int updatedAt;
  public double lastSeen;

  public double getLastSeen() {
    return lastSeen;
  }

  public int getUpdatedAt() {
    return updatedAt;
  }

  public int getStatus() {
    return status;
  }

  public void setLastSeen(double lastSeen) {
    this.lastSeen = lastSeen;
  }

  public void setUpdatedAt(int updatedAt) {
    this.updatedAt = updatedAt;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    UserStatus that = (UserStatus) obj;
    // lastSeen goes through Double.compare, so NaN equals NaN; userId uses Objects.equals, so two
    // null ids match.
    return status == that.status &&
        updatedAt == that.updatedAt &&
        Double.compare(that.lastSeen, lastSeen) == 0 &&
        Objects.equals(userId, that.userId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(status, updatedAt, lastSeen, userId);
  }
}
