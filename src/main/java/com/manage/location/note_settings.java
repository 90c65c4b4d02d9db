package com.manage.location;

/**
 * Edits one note and chooses the profiles it is attached to, as autotext_settings does for an SMS
 * reply.
 */
public class note_settings extends autotext_settings {
	{
		layout = R.layout.note_settings;
		name_id = R.id.note_name;
		message_id = R.id.note_message;
		save_id = R.id.button_save_note;
	}
}
