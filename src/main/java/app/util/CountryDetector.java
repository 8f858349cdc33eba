/*
 * Works out the device's country as a numeric id and, for the US, a region string, and keeps them
 * in PlaybackServices storage under "ucc" and "urc", with "urctmp" holding the region's write
 * time. detectCountry tries its sources in order: an IP geolocation JSON lookup (skipped when
 * offline or on tablets), then the SIM country, then the network country for non-CDMA phones, and
 * finally ServerApi.requestStatus when nothing was found or a US result lacks a region.
 * storeDetectedCountry runs detection under a lock and stores only a successful result.
 * ensureCountryDetected and resetCountry decide when, and on which thread, it runs.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.audio.engine.PlaybackServices;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryDetector
{
	/**
	 * Set as soon as any source succeeds; from the second uncached lookup on, a failed result is
	 * kept too, so detectCountry then stops retrying in this process until resetCountry(true)
	 * clears it.
	 */
	public static CountryResult cachedCountry;
	/**
	 * Counts the detectCountry calls that found no cached result; nothing in this class resets it.
	 */
	public static int lookupCount = 0;
	
	/**
	 * status 1 means no source produced a country and 2 means countryId was set; countryId uses
	 * countryCodeToId's numbering, and region stays "UNKNOWN" unless a source supplied one.
	 */
	public static class CountryResult
	{
		public int status;
		public int countryId;
		public String region;
	}
	
	/**
	 * Drops the stored country id and region so the next read sees 0, and when forced also the
	 * lookup cached in this process, then re-detects only if the id is still 0 afterwards.
	 */
	public static void resetCountry(boolean forceRefresh)
	{
		if (forceRefresh)
		{
			PlaybackServices.clearCachedValue("ucc");
			PlaybackServices.clearCachedValue("urc");
			cachedCountry = null;
			PlaybackServices.getCachedIntIfFreshWithContext(AppContext.context, 1000l*60*60*24*30, "ucc", 0);
		}
		
		// Without forceRefresh, detection runs only when the stored id reads as 0;
		// storeDetectedCountry checks again under its lock.
		if (readStoredCountryId(AppContext.context) == 0)
		{
			storeDetectedCountry(AppContext.context);
		}
	}
	
	public static int readStoredCountryId(Context context)
	{
		// 1000l*60*60*24*30 = 2,592,000,000 ms, which is 30 days; the long literal keeps the
		// product from overflowing int, whose maximum is about 2,147,000,000. The default 0 is the
		// "not stored" value every caller tests for.
		return PlaybackServices.getCachedIntIfFreshWithContext(context, 1000l*60*60*24*30, "ucc", 0);
	}
	
	public static String getRegionCode(Context context)
	{
		long creationTime = PlaybackServices.getLong("urctmp", 0);
		// 30 minutes = 1,800,000 ms; for example, a region written at time t is returned at t+20
		// min, but at t+31 min the method returns "UNKNOWN".
		long timeout = 1000l*60*30;
		String oldVal = "UNKNOWN";
		// the stored region is only used while it is fresh (or has no timestamp)
		if (creationTime == 0 || (creationTime + timeout > System.currentTimeMillis()))
		{
			PlaybackServices.ensurePrefs();
			oldVal = PlaybackServices.preferenceStore.getString("urc", "UNKNOWN");
		}
		return oldVal;
	}
	
	/**
	 * Returns the stored id after the attempt, or 0 when detection failed or mapped to an unlisted
	 * country.
	 */
	public static int storeDetectedCountry(Context context)
	{
		int result = 0;
		// String literals are interned, so every caller locks the same object and detection runs
		// on one thread at a time.
		synchronized("SG")
		{
			// Checked again inside the lock so a thread that waited behind a successful store does
			// not repeat the network lookup.
			if (readStoredCountryId(context) == 0)
			{
				CountryResult countryResult = detectCountry(context);
				// A failed detection leaves storage untouched, so the id stays 0 and a later call
				// tries again.
				if (countryResult != null && countryResult.status == 2)
				{
					PlaybackServices.putInt(context, "ucc", countryResult.countryId);
					String region = countryResult.region;
					if (region == null)
						region = "";
					// The timestamp is written before the region so that getRegionCode measures
					// region age from this write.
					PlaybackServices.putLong("urctmp", System.currentTimeMillis());
					PlaybackServices.ensurePrefs();
					PlaybackServices.preferenceStore.putString("urc", region);
				}
			}
			if (readStoredCountryId(context) != 0)
				result = readStoredCountryId(context);
		}
		return result;
	}
	
	/**
	 * Returns the stored id at once when there is one. Off the main thread it detects
	 * synchronously and returns the new id; on the main thread it starts a background job and
	 * returns 0, so main-thread callers must read the id again later.
	 */
	public static int ensureCountryDetected(final Context context)
	{
		int result = readStoredCountryId(context);
		if (readStoredCountryId(context) == 0)
		{
			if (!AppUtils.isMainThread())
				result = storeDetectedCountry(context);
			else
			{
				JobRunner.runBackground(new JobRunner.BackgroundTask()
				{
					@Override
					public void execute()
					{
						storeDetectedCountry(context);
					}
				});
			}
		}
		return result;
	}
	
	/**
	 * Never returns null: on total failure it returns status 1 with region "UNKNOWN".
	 */
	public static CountryResult detectCountry(Context context)
	{
		if (cachedCountry != null)
			return cachedCountry;
		++lookupCount;
		
		CountryResult result = new CountryResult();
		result.status = 1;
		result.region = "UNKNOWN";
		
		boolean isConnected = AppUtils.isNetworkAvailable(context);

		// The IP lookup needs a network and is skipped on tablets, which go straight to the
		// telephony and server sources.
		if (isConnected && !DisplayUtil.isTablet())
		{
			StringBuilder builder = new StringBuilder();
		
			try
			{
				URL url = ServerApi.hostUrl("http://ip-api.com/json");
				URLConnection conn = AppUtils.openConnection(context, url);
				
				// 4000 ms applies separately to connecting and to reading.
				int timeout = 4000;
				conn.setConnectTimeout(timeout);
			    conn.setReadTimeout(timeout);

				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				try
				{
					String line;
					while ((line = rd.readLine()) != null)
						builder.append(line);
				}
				finally
				{
					rd.close();
				}
			}
			catch (Throwable errr)
			{
			}
			
			// Any failure in the request leaves builder empty or partly filled; partial text then
			// usually fails JSON parsing and is ignored.
			if (builder.length() > 0)
			{
				try
				{
					JSONObject objs = new JSONObject(builder.toString());
					String cc = objs.getString("countryCode");
					if (cc != null)
					{
						LogManager.logVerbose("Country code = " + cc);
						// An unlisted code gives id 0 but still marks the result as status 2.
						int code = countryCodeToId(cc);
						// Only US results take a region from this reply; other countries keep
						// "UNKNOWN".
						if (code == 30) // US
							result.region = objs.getString("region");
						result.status = 2;
						result.countryId = code;
						cachedCountry = result;
					}
				}
				catch (JSONException t)
				{
				}
				catch (Exception t)
				{
					LogManager.logThrowable(t, true);
				}
			}
		}
		
		if (result.status == 1)
		{
			final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
			{
				String s = tm.getSimCountryIso();
				// Only a two-letter ISO code is accepted; for example "us" becomes "US" and maps
				// to 30. Locale.US keeps the upper-casing free of locale-specific case rules.
				if (s != null && s.length() == 2)
				{
					String cc = s.toUpperCase(Locale.US);
					result.status = 2;
					result.countryId = countryCodeToId(cc);
					cachedCountry = result;
				}
				else
				{
					// The network country is consulted only for non-CDMA phones.
					if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
					{
						s = tm.getNetworkCountryIso();
						if (s != null && s.length() == 2)
						{
							String cc = s.toUpperCase(Locale.US);
							result.status = 2;
							result.countryId = countryCodeToId(cc);
							cachedCountry = result;
						}
					}
				}
			}
		}
		
		boolean requestStatus = false;
		
		// A US result without a region still asks the server so that a region can be filled in.
		if ((result.countryId == 30/*US*/) && "UNKNOWN".equals(result.region))
			requestStatus = true;
		
		if (!requestStatus && (result.status == 1))
			requestStatus = true;
		
		if (isConnected && requestStatus)
		{
			try
			{
				String requestResult = ServerApi.requestStatus(context);
				// requestStatus returns "" on I/O failure, so this check skips parsing in that
				// case.
				if (requestResult.length() > 0)
				{
					try
					{
						JSONObject response = new JSONObject(requestResult);
				
						if (response.has("country"))
						{
							// An unlisted country string maps to id 0, which readStoredCountryId
							// treats as not stored, so detection is tried again later.
							int code = countryCodeToId(response.getString("country"));
							if (response.has("region"))
								result.region = response.getString("region");
							
							result.countryId = code;
							cachedCountry = result;
							result.status = 2;
						}
					}
					catch (JSONException err)
					{
						// A malformed reply leaves the result as the earlier sources gave it.
					}
				}
			}
			catch (Throwable err)
			{
				LogManager.logThrowable(err, true);
			}
		}
		
		if (result.status == 1)
			LogManager.logVerbose("Unable to discover country");
		
		// The first failed lookup is not cached, so the next call retries; for example, if the
		// first call fails, lookupCount is 1 and nothing is cached, and if the second fails too,
		// lookupCount is 2 and its status-1 result is cached for every later call.
		if (cachedCountry == null)
		{
			if (lookupCount > 1)
				cachedCountry = result;
		}
		return result;
	}
	
	/**
	 * Matches exact, case-sensitive upper-case two-letter codes; anything else, including
	 * lower-case input, gives 0. The ids are not alphabetical: US is 30 and GB is 29, while AR
	 * starts at 1.
	 */
	public static int countryCodeToId(String cc)
	{
		int code = 0;
			
		if (cc.equals("US"))
			code = 30;
		else if (cc.equals("GB"))
			code = 29;
		else if (cc.equals("AR"))
			code = 1;
		else if (cc.equals("AU"))
			code = 2;
		else if (cc.equals("AT"))
			code = 3;
		else if (cc.equals("BR"))
			code = 4;
		else if (cc.equals("CA"))
			code = 5;
		else if (cc.equals("CN"))
			code = 6;
		else if (cc.equals("FI"))
			code = 7;
		else if (cc.equals("FR"))
			code = 8;
		else if (cc.equals("DE"))
			code = 9;
		else if (cc.equals("HK"))
			code = 10;
		else if (cc.equals("IN"))
			code = 11;
		else if (cc.equals("IE"))
			code = 12;
		else if (cc.equals("IT"))
			code = 13;
		else if (cc.equals("JP"))
			code = 14;
		else if (cc.equals("MY"))
			code = 15;
		else if (cc.equals("MX"))
			code = 16;
		else if (cc.equals("NL"))
			code = 17;
		else if (cc.equals("NZ"))
			code = 18;
		else if (cc.equals("NO"))
			code = 19;
		else if (cc.equals("RU"))
			code = 20;
		else if (cc.equals("SG"))
			code = 21;
		else if (cc.equals("ZA"))
			code = 22;
		else if (cc.equals("KR"))
			code = 23;
		else if (cc.equals("ES"))
			code = 24;
		else if (cc.equals("SE"))
			code = 25;
		else if (cc.equals("TW"))
			code = 26;
		else if (cc.equals("TH"))
			code = 27;
		else if (cc.equals("TR"))
			code = 28;
		else if (cc.equals("ID"))
			code = 31;
		else if (cc.equals("AG"))
			code = 32;
		else if (cc.equals("AM"))
			code = 33;
		else if (cc.equals("BH"))
			code = 34;
		else if (cc.equals("BB"))
			code = 35;
		else if (cc.equals("BY"))
			code = 36;
		else if (cc.equals("BE"))
			code = 37;
		else if (cc.equals("BZ"))
			code = 38;
		else if (cc.equals("BO"))
			code = 39;
		else if (cc.equals("BG"))
			code = 40;
		else if (cc.equals("KH"))
			code = 41;
		else if (cc.equals("CL"))
			code = 42;
		else if (cc.equals("CO"))
			code = 43;
		else if (cc.equals("CR"))
			code = 44;
		else if (cc.equals("HR"))
			code = 45;
		else if (cc.equals("CU"))
			code = 46;
		else if (cc.equals("CY"))
			code = 47;
		else if (cc.equals("CZ"))
			code = 48;
		else if (cc.equals("DK"))
			code = 49;
		else if (cc.equals("DO"))
			code = 50;
		else if (cc.equals("EC"))
			code = 51;
		else if (cc.equals("EG"))
			code = 52;
		else if (cc.equals("SV"))
			code = 53;
		else if (cc.equals("EE"))
			code = 54;
		else if (cc.equals("FJ"))
			code = 55;
		else if (cc.equals("GH"))
			code = 56;
		else if (cc.equals("GR"))
			code = 57;
		else if (cc.equals("GT"))
			code = 58;
		else if (cc.equals("HN"))
			code = 59;
		else if (cc.equals("HU"))
			code = 60;
		else if (cc.equals("IS"))
			code = 61;
		else if (cc.equals("IR"))
			code = 62;
		else if (cc.equals("IL"))
			code = 63;
		else if (cc.equals("JM"))
			code = 64;
		else if (cc.equals("JO"))
			code = 65;
		else if (cc.equals("KZ"))
			code = 66;
		else if (cc.equals("KE"))
			code = 67;
		else if (cc.equals("LV"))
			code = 68;
		else if (cc.equals("LB"))
			code = 69;
		else if (cc.equals("LT"))
			code = 70;
		else if (cc.equals("LU"))
			code = 71;
		else if (cc.equals("MT"))
			code = 72;
		else if (cc.equals("MU"))
			code = 73;
		else if (cc.equals("MC"))
			code = 74;
		else if (cc.equals("MA"))
			code = 75;
		else if (cc.equals("NI"))
			code = 76;
		else if (cc.equals("NE"))
			code = 77;
		else if (cc.equals("NG"))
			code = 78;
		else if (cc.equals("OM"))
			code = 79;
		else if (cc.equals("PK"))
			code = 80;
		else if (cc.equals("PA"))
			code = 81;
		else if (cc.equals("PY"))
			code = 82;
		else if (cc.equals("PE"))
			code = 83;
		else if (cc.equals("PH"))
			code = 84;
		else if (cc.equals("PL"))
			code = 85;
		else if (cc.equals("PT"))
			code = 86;
		else if (cc.equals("PR"))
			code = 87;
		else if (cc.equals("RO"))
			code = 88;
		else if (cc.equals("KN"))
			code = 89;
		else if (cc.equals("SA"))
			code = 90;
		else if (cc.equals("SK"))
			code = 91;
		else if (cc.equals("SI"))
			code = 92;
		else if (cc.equals("CH"))
			code = 93;
		else if (cc.equals("TT"))
			code = 94;
		else if (cc.equals("UG"))
			code = 95;
		else if (cc.equals("UA"))
			code = 96;
		else if (cc.equals("AE"))
			code = 97;
		else if (cc.equals("VE"))
			code = 98;
		else if (cc.equals("VN"))
			code = 99;
		else if (cc.equals("ZW"))
			code = 100;
		else if (cc.equals("LI"))
			code = 101;
		return code;
	}
}
