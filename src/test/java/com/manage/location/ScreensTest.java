package com.manage.location;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void settingsSurviveReopening() {
		ActivityController<settings> controller = Robolectric.buildActivity(settings.class).setup();
		ListView list = controller.get().findViewById(R.id.settings_list);
		assertEquals(4, list.getCount());
		assertTrue(list.isItemChecked(1));
		assertTrue(list.isItemChecked(3));
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 3, 0);
		controller.pause();
		list = Robolectric.buildActivity(settings.class).setup().get().findViewById(R.id.settings_list);
		assertTrue(list.isItemChecked(0));
		assertFalse(list.isItemChecked(3));
	}
}
