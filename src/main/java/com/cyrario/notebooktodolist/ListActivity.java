/*
 * Edits one note. The form is filled from the "note" extra when there is one; otherwise the delete
 * button is hidden. The date field opens a DatePickerDialog, and `date` is always cut back to
 * local midnight of the picked day. Save writes through DBAdapter, with add for a new note or
 * UPDATE for an existing one, and then finishes. MainActivity's onResume then rebuilds its list.
 * Icon and colour are stored as the very strings of the icons and colors arrays, so a note is
 * shown again by looking its strings up in those arrays.
 */
package com.cyrario.notebooktodolist;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrario.notebooktodolist.DB.DBAdapter;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The note editor: a new note when started with no extra, else the NoteSet passed as "note".
 */
public class ListActivity extends AppCompatActivity {
    NoteSet note;
    EditText titleEditText, textEditText, dateEditText;
    Spinner iconSpinner, colorSpinner;
    /** The remind date, kept at local midnight of the picked day; today to begin with. */
    Calendar date = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        titleEditText = findViewById(R.id.titleEditText);
        textEditText = findViewById(R.id.textEditText);
        dateEditText = findViewById(R.id.dateEditText);
        iconSpinner = findViewById(R.id.iconSpinner);
        colorSpinner = findViewById(R.id.colorSpinner);
        // The icon and colour columns hold these array strings themselves, not positions, so
        // editing an array changes which stored notes still match an entry.
        String[] icons = getResources().getStringArray(R.array.icons);
        String[] colors = getResources().getStringArray(R.array.colors);
        iconSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, icons));
        colorSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, colors));

        Button deleteButton = findViewById(R.id.deleteButton);
        // Null when the activity is started with no "note" extra, as the fab does, and that null
        // is what marks a new note here and in save().
        note = (NoteSet) getIntent().getSerializableExtra("note");
        if (note == null) {
            deleteButton.setVisibility(View.GONE);
        } else {
            titleEditText.setText(note.getTitle());
            textEditText.setText(note.getText());
            date.setTimeInMillis(note.getRemindDate());
            // indexOf gives the position of the stored string, e.g. "icon_square" in icons, and
            // gives -1 when the string is not in the array.
            iconSpinner.setSelection(Arrays.asList(icons).indexOf(note.getIcon()));
            colorSpinner.setSelection(Arrays.asList(colors).indexOf(note.getBc()));
            deleteButton.setOnClickListener(v -> {
                // Each action opens its own DBAdapter and closes it before finishing.
                DBAdapter dbAdapter = new DBAdapter(this).openDB();
                dbAdapter.Delete(note.getId());
                dbAdapter.close();
                finish();
            });
        }
        // Runs in both branches, so a loaded remind date is also cut to midnight and shown in the
        // field.
        setDate();
        // The dialog opens on the day currently held in date, with Calendar's zero-based month
        // passed straight through.
        dateEditText.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // set(year, month, day) keeps the hour and minutes already in date, and setDate clears
            // them.
            date.set(year, month, dayOfMonth);
            setDate();
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show());
        findViewById(R.id.saveButton).setOnClickListener(v -> save());
    }

    /** Cuts date to local midnight and shows it as FragmentDayNote shows its date. */
    void setDate() {
        // E.g. 14:30:12.345 on some day becomes 00:00:00 of that day, and the next line clears the
        // milliseconds, so every saved remind date is a local midnight.
        date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        date.set(Calendar.MILLISECOND, 0);
        dateEditText.setText(DateUtils.formatDateTime(this, date.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
    }

    void save() {
        DBAdapter dbAdapter = new DBAdapter(this).openDB();
        String title = titleEditText.getText().toString();
        String text = textEditText.getText().toString();
        String icon = (String) iconSpinner.getSelectedItem();
        String background = (String) colorSpinner.getSelectedItem();
        if (note == null) {
            // add takes the icon before the background, while UPDATE below takes the background
            // before the icon.
            dbAdapter.add(title, date.getTimeInMillis(), icon, background, text);
        } else {
            dbAdapter.UPDATE(note.getId(), title, date.getTimeInMillis(), background, icon, text);
        }
        dbAdapter.close();
        finish();
    }
}
