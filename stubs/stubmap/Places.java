/*
 * Shared by the map SDK stand-ins (AMap, Baidu; see README, "Stand-ins in stubs/"): their address
 * look-ups, handed on to Android's Geocoder, each answer posted to the main Looper.
 */
package stubmap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class Places {
	public interface Answer {
		/** The places found, maybe none. */
		void onAddresses(List<Address> addresses);

		/** The look-up could not be made (no geocoder, or it failed). */
		void onError();
	}

	public static void fromLocation(Context context, double latitude, double longitude, Answer answer) {
		if (Geocoder.isPresent()) {
			new Geocoder(context).getFromLocation(latitude, longitude, 1, listener(answer));
		} else {
			post(answer, null);
		}
	}

	public static void fromName(Context context, String name, int maxResults, Answer answer) {
		if (Geocoder.isPresent()) {
			new Geocoder(context).getFromLocationName(name, maxResults, listener(answer));
		} else {
			post(answer, null);
		}
	}

	/** The address lines, joined by a space. */
	public static String format(Address address) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			text.append(i > 0 ? " " : "").append(address.getAddressLine(i));
		}
		return text.toString();
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static Geocoder.GeocodeListener listener(final Answer answer) {
		return new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				post(answer, addresses != null ? addresses : Collections.<Address> emptyList());
			}

			@Override
			public void onError(String errorMessage) {
				post(answer, null);
			}
		};
	}

	/** addresses null: the look-up failed. */
	private static void post(final Answer answer, final List<Address> addresses) {
		post(new Runnable() {
			@Override
			public void run() {
				if (addresses != null) {
					answer.onAddresses(addresses);
				} else {
					answer.onError();
				}
			}
		});
	}
}
