package com.manage.location;

/**
 * Lists the notes of the "Notes" table (to-do reminders attached to profiles) and opens
 * note_settings to create or edit them, as autotext does for SMS replies.
 */
public class notes extends autotext {
	{
		layout = R.layout.notes;
		list_id = R.id.note_list;
		button_id = R.id.button_new_note;
		settings_class = note_settings.class;
		table = "Notes";
		name_column = "Note_Name";
		text_column = "Note";
		attach_column = "Note_Attachment";
	}
}
