/*
 * Plain holder that pairs an integer id with display text.
 */
package app.model;

public class Label
{

	public int id;

	public String text;

	public Label(int id, String text){
		this.id = id;
		this.text = text;
	}

	public int getId(){
		return id;
	}

	public String getText(){
		return text;
	}
}
