/*
 * Joins the non-empty parts of an Android Address into one space-separated string, in this order:
 * feature name, each address line, locality, admin area, then country.
 */
package com.cyvotia.app390133.util;

import android.location.Address;

public final class Addresses
{
	
	public static final String formatAddress(Address address)
	{
		StringBuilder builder = new StringBuilder();
		// isNullOrBlank also drops parts whose text is the literal word null, so they never reach
		// the output.
		if(!Strings.isNullOrBlank(address.getFeatureName()))
		{
			builder.append(address.getFeatureName());
			builder.append(" ");
		}
		
		// getMaxAddressLineIndex is inclusive and is -1 when there are no lines, so the loop then
		// does nothing.
		for(int i = 0; i <= address.getMaxAddressLineIndex(); i++)
		{
			if(!Strings.isNullOrBlank(address.getAddressLine(i)))
			{
				builder.append(address.getAddressLine(i));
				builder.append(" ");
			}
		}
		
		if(!Strings.isNullOrBlank(address.getLocality()))
		{
			builder.append(address.getLocality());
			builder.append(" ");
		}

		if(!Strings.isNullOrBlank(address.getAdminArea()))
		{
			builder.append(address.getAdminArea());
			builder.append(" ");
		}
		
		if(!Strings.isNullOrBlank(address.getCountryName()))
		{
			builder.append(address.getCountryName());
			builder.append(" ");
		}
		
		// Each part is followed by a space; trim removes the last one, and an address with no
		// usable parts yields an empty string.
		return builder.toString().trim();
	}

}
