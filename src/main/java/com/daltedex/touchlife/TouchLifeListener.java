/*
 * Declares no methods; it only serves as a parameter type for listeners.
 */
package com.daltedex.touchlife;

public interface TouchLifeListener {

}
