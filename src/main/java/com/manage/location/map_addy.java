package com.manage.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

/**
 * Looks up an address, zip code or landmark and returns its "lat" and "long" to profile_settings.
 */
public class map_addy extends Activity {

	Address found;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		first.close_on_exit(this);

		View title = getWindow().findViewById(android.R.id.title);
		((View)title.getParent()).setBackgroundResource(R.drawable.headerbar);

		final EditText address = (EditText) findViewById(R.id.enterAddress_map);
		final TextView address_show = (TextView) findViewById(R.id.address_show);
		findViewById(R.id.addressmap_find).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				found = lookup(map_addy.this, address.getText().toString());
				if(found != null)
					address_show.setText(found.getAddressLine(0) + "\nLattitude: " + found.getLatitude() + "    Longitude: " + found.getLongitude());
			}
		});
		findViewById(R.id.save_loc_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(found == null) {
					Toast.makeText(map_addy.this, "Find a location first", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent result = new Intent();
				result.putExtra("lat", found.getLatitude());
				result.putExtra("long", found.getLongitude());
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	/** The first place the geocoder finds for the text, or null after a Toast saying why. */
	static Address lookup(Context context, String text) {
		if(text.trim().length() == 0) {
			Toast.makeText(context, "Enter an address, zip code or landmark", Toast.LENGTH_SHORT).show();
			return null;
		}
		try {
			List<Address> places = new Geocoder(context).getFromLocationName(text, 1);
			if(places != null && !places.isEmpty())
				return places.get(0);
		} catch (IOException e) {
		}
		Toast.makeText(context, "Location not found", Toast.LENGTH_SHORT).show();
		return null;
	}
}
