/*
 * Holds a room's name, owner, a count that starts at zero, and a code.
 */
package app.lantaren.model;

public class RoomInfo {
    public String name;
    public String owner;
    public int count = 0;
    public String code;
}
