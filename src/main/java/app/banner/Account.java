/*
 * Plain mutable record of an account's name, level, balance and title, readable through public
 * fields or getter and setter pairs, with no validation and identity-based equality.
 */
package app.banner;

public class Account {
  public String name;
  public int level;
  public double balance;
  public String title;

  public String getName() {
    return name;
  }

  public int getLevel() {
    return level;
  }

  public double getBalance() {
    return balance;
  }

  public String getTitle() {
    return title;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setBalance(double balance) {
    this.balance = balance;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
