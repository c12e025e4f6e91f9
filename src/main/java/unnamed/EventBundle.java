/*
 * Holds a name, a float and text; setFloat and setValue share one field, and setLong(42) stores
 * "42" in text, replacing setText.
 */
package unnamed;

public class EventBundle {
	float value;
	String text;
	String name;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setFloat(float value)
	{
		this.value = value;
	}

	public void setLong(long value)
	{
		this.text = String.valueOf(value);
	}
	
	public void setValue(float value)
	{
		this.value = value;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
}
