/*
 * Contact record with text fields and raw lists of phones and addresses.
 */
package com.daltedex.fenritro.communication;

import java.util.List;

public interface IContactData 
{
	String getName();
	String getCompany();
	String getJob();
	String getBirth();
	
	List getPhones();
	List getAddress();
}
