/*
 * Plain result of an HTTP send: status code, body text and cookie, read by BaseRequest.
 */
package unnamed;

public class HttpResult {
	public int statusCode;
	public String body;
	public String cookie;
}
