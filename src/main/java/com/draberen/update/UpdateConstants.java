/*
 * A final class that declares no members at all.
 */
package com.draberen.update;

public final class UpdateConstants {
}
