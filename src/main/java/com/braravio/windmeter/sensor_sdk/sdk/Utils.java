/*
 * Static helpers for wind readings: naming the compass sector of a heading, converting a speed
 * with fixed factors, mapping speeds to and from Beaufort force classes, and formatting epoch
 * milliseconds as UTC text. The Beaufort helpers build on Beaufort, which holds the class
 * thresholds that ReverseBeaufort mirrors.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class Utils {
	
	public static String getDirectionString(Context context, double currentHeading) {
		String strDirection = Constants.NOT_AVAILIBLE;

		// Uses sixteen 22.5-degree sectors centred on the compass points, and shared boundaries go
		// to the earlier branch, so 11.25 is N and 33.75 is NNE. A heading of 200 lands in SSW,
		// while negatives, values above 360 and NaN match nothing and keep N/A.
		if ((currentHeading <= 360 && currentHeading >= 348.75)
				|| (currentHeading >= 0 && currentHeading <= 11.25))
			strDirection = Constants.N;
		else if ((currentHeading >= 11.25 && currentHeading <= 33.75))
			strDirection = Constants.NNE;
		else if ((currentHeading >= 33.75 && currentHeading <= 56.25))
			strDirection = Constants.NE;
		else if ((currentHeading >= 56.25 && currentHeading <= 78.75))
			strDirection = Constants.ENE;
		else if ((currentHeading >= 78.75 && currentHeading <= 101.25))
			strDirection = Constants.E;
		else if ((currentHeading >= 101.25 && currentHeading <= 123.75))
			strDirection = Constants.ESE;
		else if ((currentHeading >= 123.75 && currentHeading <= 146.25))
			strDirection = Constants.SE;
		else if ((currentHeading >= 146.25 && currentHeading <= 168.75))
			strDirection = Constants.SSE;
		else if ((currentHeading >= 168.75 && currentHeading <= 191.25))
			strDirection = Constants.S;
		else if ((currentHeading >= 191.25 && currentHeading <= 213.75))
			strDirection = Constants.SSW;
		else if ((currentHeading >= 213.75 && currentHeading <= 236.25))
			strDirection = Constants.SW;
		else if ((currentHeading >= 236.25 && currentHeading <= 258.75))
			strDirection = Constants.WSW;
		else if ((currentHeading >= 258.75 && currentHeading <= 281.25))
			strDirection = Constants.W;
		else if ((currentHeading >= 281.25 && currentHeading <= 303.75))
			strDirection = Constants.WNW;
		else if ((currentHeading >= 303.75 && currentHeading <= 326.25))
			strDirection = Constants.NW;
		else if ((currentHeading >= 326.25 && currentHeading <= 348.75))
			strDirection = Constants.NNW;

		return strDirection;
	}
	
	/**
	 * Multiplies by a fixed factor; an input of 10 gives about 22.37.
	 */
	private static double MilesPerHour(double value)
	{
		return (value * 2.2369362920544);
	}

	private static double KilometersPerHour(double value)
	{
		return (value * 3.6);
	}

	private static double Knots(double value)
	{
		return (value * 1.9438);
	}

	private static double mach(double value)
	{
		return (value * 0.0029);
	}

	/**
	 * Truncates toward zero to a force number and returns a value just under that class's upper
	 * bound in Beaufort; for example, 3.9 becomes 3 and returns 5.499. Any force outside 0 to 11,
	 * including input at or below -1, returns 32.701.
	 */
	private static float ReverseBeaufort(double value)
	{
		int bea = (int) value;
		if (bea == 0)
			return 0.29900002F;
		else if (bea == 1)
			return (float) 1.599;
		else if (bea == 2)
			return (float) 3.499;
		else if (bea == 3)
			return (float) 5.499;
		else if (bea == 4)
			return (float) 7.999;
		else if (bea == 5)
			return (float) 10.799;
		else if (bea == 6)
			return 13.898999F;
		else if (bea == 7)
			return 17.199001F;
		else if (bea == 8)
			return (float) 20.799;
		else if (bea == 9)
			return (float) 24.499;
		else if (bea == 10)
			return (float) 28.499;
		else if (bea == 11)
			return (float) 32.699;
		else
			return (float) 32.701;
	}

	private static double Beaufort(double value)
	{
		// Upper bounds are exclusive: 5.5 is force 4, while 5.49 is force 3.
		if (value < 0.3)
			return 0;
		else if (value < 1.6)
			return 1;
		else if (value < 3.5)
			return 2;
		else if (value < 5.5)
			return 3;
		else if (value < 8.0)
			return 4;
		else if (value < 10.8)
			return 5;
		else if (value < 13.9)
			return 6;
		else if (value < 17.2)
			return 7;
		else if (value < 20.8)
			return 8;
		else if (value < 24.5)
			return 9;
		else if (value < 28.5)
			return 10;
		else if (value < 32.7)
			return 11;
		else if (value >= 32.7)
			return 12;
		// Reached only for NaN, which fails every comparison above.
		return 0;

	}

	/**
	 * Walks upward in 0.1 steps until the force class rises by one and returns that offset. From
	 * 5.0 (force 3) it stops once the sum reaches 5.5, at about 0.5. Force 12 has no higher class
	 * and returns 0.
	 */
	private static float getBeaufortPlus(final float current)
	{
		final double beaufort = Beaufort(current);
		if (beaufort >= 12)
		{
			return 0;
		}
		float i = 0;
		while (true)
		{
			if ((Beaufort(current + i) - beaufort) < 1)
			{
				i += 0.1f;
			}
			else
			{
				return i;
			}
		}
	}

	/**
	 * Mirrors getBeaufortPlus but walks downward and returns a negative offset; force 0 returns 0
	 * because no lower class exists.
	 */
	private static float getBeaufortMinus(final float current)
	{
		final double beaufort = Beaufort(current);
		if (beaufort < 1)
		{
			return 0;
		}
		float i = 0;
		while (true)
		{
			if ((beaufort - Beaufort(current + i)) < 1)
			{
				i -= 0.1f;
			}
			else
			{
				return i;
			}
		}
	}
	
	/**
	 * Return given timestamp in UTC format: 2010-04-05 17:34:00+0000
	 * 
	 * @param timestamp Date in long format
	 * @return The date in UTC format
	 */
	public static String getUTCFormatDate(long timestamp){
		// The Z pattern emits the zone offset, which is always +0000 once the zone is set to UTC.
		DateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		dateFormatUTC.setTimeZone(timeZoneUTC);
		// format accepts the boxed long as epoch milliseconds.
		return dateFormatUTC.format(timestamp);
	}
}
