/*
 * Holds a header action: when reset is set the header is removed; otherwise pendingValue is added.
 */
package unnamed;

class StatusResult {
    public boolean reset;
    public String pendingValue;
}
