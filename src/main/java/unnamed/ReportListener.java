/*
 * Single callback that receives an EventBundle to report.
 */
package unnamed;

public interface ReportListener {
	public void onReport(final EventBundle eventBundle);
}
