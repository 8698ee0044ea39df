/*
 * Mutable session record holding host, port, token, expiry time, sequence number, weight and
 * priority. Every one of the seven fields takes part in equals and hashCode, so two sessions match
 * only when all values agree. Weight is compared with Double.compare, and the two string fields
 * match when both are null. Because the hash depends on mutable fields, changing a session while
 * it sits in a hash set or map key leaves it under its old hash.
 */
package app.banner;

import java.util.Objects;

public class ServerSession {
  public long expireTime;
  public int sequence;
  public String token;
  public int port;
  public double weight;
  public int priority;
  public String host;

  public long getExpireTime() {
    return expireTime;
  }

  public String getToken() {
    return token;
  }

  public String getHost() {
    return host;
  }

  public double getWeight() {
    return weight;
  }

  public int getPort() {
    return port;
  }

  public int getPriority() {
    return priority;
  }

  public int getSequence() {
    return sequence;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setWeight(double weight) {
    this.weight = weight;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    ServerSession that = (ServerSession) obj;
    return expireTime == that.expireTime &&
        sequence == that.sequence &&
        port == that.port &&
        Double.compare(that.weight, weight) == 0 &&
        priority == that.priority &&
        Objects.equals(token, that.token) &&
        Objects.equals(host, that.host);
  }

  @Override
  public int hashCode() {
    return Objects.hash(expireTime, sequence, token, port, weight, priority, host);
  }
}
