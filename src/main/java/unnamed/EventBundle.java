package unnamed;

/**
 * Mutable value and text pair handed to ReportListener.onReport.
 */
public class EventBundle {
	float value;
	String text;
	
	public void setValue(float value)
	{
		this.value = value;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
}
