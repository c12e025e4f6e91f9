/*
 * Declares an empty final class with no fields or methods.
 */
package com.draberen.feedbackhelper;

public final class AttrResources {
}
