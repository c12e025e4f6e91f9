/*
 * Mutable holder of an enabled flag, a level and a count, with copying, value equality and a
 * compact string form.
 */
package unnamed;

import java.util.Locale;

public class ConnectionState {
	private boolean enabled = false;
	private int level = 0;
	private int count = 0;
	
	public ConnectionState(boolean _enabled, int _level, int _count) {
		setEnabled(_enabled);
		setLevel(_level);
		setCount(_count);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}

	/**
	 * Returns a separate instance, so later setter calls on either side do not affect the other.
	 */
	public ConnectionState copy() {
		return new ConnectionState(this.enabled, this.level, this.count);
	}
	
	/**
	 * Equal only when all three fields match; null or any other type is unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ConnectionState)) {
			return false;
		}
		
		ConnectionState tobj = (ConnectionState)obj;
		
		return this.enabled == tobj.isEnabled() && this.level == tobj.getLevel() && this.count == tobj.getCount();
	}

	@Override
	public String toString() {
		// Locale.US fixes the number format, e.g. "[true, 2, 5]".
		return String.format(Locale.US, "[%s, %d, %d]", enabled, level, count);
	}
	
}
