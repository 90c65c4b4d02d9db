/*
 * Stand-in for the geocoding server, which this machine cannot reach: a Robolectric shadow of
 * android.location.Geocoder that looks names up in the place list stubs/places.txt
 * (name and address; latitude; longitude per line). Loaded through robolectric.properties.
 */
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {

	/** Places whose name or address holds every word of the text, in file order. */
	@Implementation
	protected List<Address> getFromLocationName(String text, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		String[] words = text.toLowerCase(Locale.ROOT).split("[\\s,]+");
		for (String line : Files.readAllLines(Paths.get("stubs/places.txt"))) {
			String[] field = line.split(";");
			boolean match = field.length == 3 && found.size() < maxResults;
			for (String word : words)
				match &= field[0].toLowerCase(Locale.ROOT).contains(word);
			if (match) {
				Address place = new Address(Locale.getDefault());
				place.setAddressLine(0, field[0]);
				place.setLatitude(Double.parseDouble(field[1]));
				place.setLongitude(Double.parseDouble(field[2]));
				found.add(place);
			}
		}
		return found;
	}
}
