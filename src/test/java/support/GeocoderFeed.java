package support;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds Android's Geocoder, to which the map and location stand-ins in stubs/ hand their address look-ups
 * (stubmap.Places). Robolectric's own ShadowGeocoder keeps its answers per Geocoder, and the stand-ins
 * make a new one for each look-up, so a test uses this instead: @Config(shadows = GeocoderFeed.class),
 * then sets addresses (the answer to any look-up, by place or by name) or error (the look-up fails).
 */
@Implements(Geocoder.class)
public class GeocoderFeed {
	/**
	 * These are static, so every Geocoder sees them, and they stay from one test to the next
	 * unless a test sets them.
	 */
	public static List<Address> addresses = new ArrayList<Address>();
	public static String error;

	@Implementation
	protected static boolean isPresent() {
		// Answers true so callers that check for a geocoder go on to the look-up.
		return true;
	}

	@Implementation
	protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
		answer(maxResults, listener);
	}

	@Implementation
	protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
		answer(maxResults, listener);
	}

	/**
	 * The listener is called at once on the caller's thread. error wins over addresses. The answer
	 * is a copy cut to maxResults: 3 addresses with maxResults 1 give the first only.
	 */
	private static void answer(int maxResults, Geocoder.GeocodeListener listener) {
		if (error != null) {
			listener.onError(error);
		} else {
			listener.onGeocode(new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size()))));
		}
	}
}
