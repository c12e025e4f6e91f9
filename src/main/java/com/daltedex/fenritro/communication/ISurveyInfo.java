/*
 * Survey answer giving a classification and a name for a caller.
 */
package com.daltedex.fenritro.communication;

public interface ISurveyInfo 
{
	String getClassify();
	String getName();
}
