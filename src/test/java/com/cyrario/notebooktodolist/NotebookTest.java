/*
 * Robolectric tests that drive the app through its screens. Notes are inserted straight through a
 * DBAdapter, and then MainActivity is launched the way the launcher starts it. The tabs, the
 * options menu, the search view, the date picker and the editor are then used, and the rows the
 * RecyclerView shows are compared with what is expected. The fields db, today and main are shared
 * by the helpers: start() sets main, and rows() and titles() read from it. The main looper is
 * idled before views are read, so queued fragment transactions and layout passes have run.
 */
package com.cyrario.notebooktodolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrario.notebooktodolist.DB.ConstantsDB;
import com.cyrario.notebooktodolist.DB.DBAdapter;
import com.cyrario.notebooktodolist.Fragment.FragmentAllNotes;
import com.cyrario.notebooktodolist.Fragment.FragmentDayNote;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotebookTest {
    /**
     * Milliseconds in 24 hours, so today + DAY is the next local midnight on any day without a
     * clock change.
     */
    static final long DAY = 86400000;
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened as the test instance is built, before start(), so notes added through it are already
     * stored when the app runs its first query.
     */
    DBAdapter db = new DBAdapter(context).openDB();
    ActivityController<MainActivity> main;
    /**
     * Cut the same way ListActivity.setDate cuts its date, so it equals the remind date the editor
     * stores for today.
     */
    long today = midnight();

    static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Starts the app as the launcher does. */
    MainActivity start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume, which also runs showTab and
        // attaches the first fragment.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return main.get();
    }

    long add(String title, long remind, String icon, String bc, String text) throws InterruptedException {
        Thread.sleep(2); // so that create dates differ
        // Returns the new row's id, which the deletePathImageFromDB test narrows to int.
        return db.add(title, remind, icon, bc, text);
    }

    /** Three notes whose five sort orders all differ; Charlie is the newest, Bravo and Charlie are today's. */
    void addThree() throws InterruptedException {
        // Remind values are tomorrow's midnight, today's midnight and 23:59:59 today (86399000 ms
        // is one second short of a day), so only Bravo and Charlie fall in today.
        add("Alpha", today + DAY, "icon_square", "cyan", "Buy milk");
        add("Bravo", today, "icon_circle", "white", "Call mom");
        add("Charlie", today + 86399000, "icon_triangle", "lime", "buy BREAD");
    }

    List<View> rows() {
        // Idling lets the committed fragment and the RecyclerView layout run first, so the
        // children read below are the rows on screen.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = main.get().findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        // Only attached children are counted, in display order, which covers every row as long as
        // all of them fit on screen.
        for (int i = 0; i < recyclerView.getChildCount(); i++) rows.add(recyclerView.getChildAt(i));
        return rows;
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) titles.add(((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        return titles;
    }

    void tab(int position) {
        ((TabLayout) main.get().findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a day through the DatePickerDialog that a tap on the date field opens. */
    static void pickDate(EditText dateEditText, long millis) {
        dateEditText.performClick();
        // The latest dialog is the one the click just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Clicking the positive button delivers the set date to the OnDateSetListener with the
        // values given to updateDate, as a user's pick would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertRow(View row, String title, String text, long remind, int icon, String bc) {
        assertEquals(title, ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.textTextView)).getText().toString());
        // The expected text is formatted with the same flags as Adapter, so the check holds in any
        // locale.
        assertEquals(DateUtils.formatDateTime(context, remind, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE),
                ((TextView) row.findViewById(R.id.dateTextView)).getText().toString());
        // Equal constant states show that both drawables come from the same resource.
        assertEquals(context.getDrawable(icon).getConstantState(),
                ((ImageView) row.findViewById(R.id.iconImageView)).getDrawable().getConstantState());
        // setBackgroundColor leaves a ColorDrawable as the background, so its colour can be read
        // back.
        assertEquals(Color.parseColor(bc), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void startShowsTwoTabsEachWithAdBanner() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentAllNotes);
        // Each tab's layout has its own banner view, adViewAll or adViewDay, which must show the
        // text Ad.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adViewAll)).getText().toString());
        tab(1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentDayNote);
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adViewDay)).getText().toString());
    }

    @Test
    public void allNotesAreListedNewestFirstWithTheirFields() throws Exception {
        addThree();
        start();
        // Newest create date first: Charlie was added last, then Bravo, then Alpha.
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles());
        assertRow(rows().get(0), "Charlie", "buy BREAD", today + 86399000, R.drawable.icon_triangle, "lime");
    }

    @Test
    public void eachSortOrdersTheListAndTheSortInEffectDoesNothing() throws Exception {
        addThree();
        Menu menu = shadowOf(start()).getOptionsMenu();
        menu.performIdentifierAction(R.id.menu_sort_image, 0);
        // By icon name: icon_circle, icon_square, icon_triangle gives Bravo, Alpha, Charlie.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles());
        menu.performIdentifierAction(R.id.menu_sort_color, 0);
        // By colour string: cyan, lime, white gives Alpha, Charlie, Bravo.
        assertEquals(Arrays.asList("Alpha", "Charlie", "Bravo"), titles());
        menu.performIdentifierAction(R.id.menu_sort_name, 0);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles());
        menu.performIdentifierAction(R.id.menu_sort_remind, 0);
        // By remind date: today, 23:59:59 today, tomorrow gives Bravo, Charlie, Alpha.
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles());
        menu.performIdentifierAction(R.id.menu_sort_date, 0);
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles());

        add("Delta", today, "icon_circle", "yellow", "new");
        menu.performIdentifierAction(R.id.menu_sort_date, 0);
        // Delta is the newest note, yet it does not appear: choosing the sort already in effect
        // leaves the list as it was.
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles());
    }

    @Test
    public void searchMatchesTextInAnyCaseAndAnEmptyQueryKeepsAll() throws Exception {
        addThree();
        Menu menu = shadowOf(start()).getOptionsMenu();
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQuery("BUY", false);
        // "BUY" matches "Buy milk" and "buy BREAD" but not "Call mom", and the newest-first order
        // is kept.
        assertEquals(Arrays.asList("Charlie", "Alpha"), titles());
        searchView.setQuery("", false);
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles());
    }

    // The ends of the day's range: midnight and 23:59:59 are in, the next midnight is not
    @Test
    public void dayTabListsTodayThenAPickedDayThenAnEmptyDay() throws Exception {
        addThree();
        start();
        tab(1);
        // Charlie at 23:59:59 comes before Bravo at midnight because Charlie was created later.
        assertEquals(Arrays.asList("Charlie", "Bravo"), titles());
        EditText dateEditText = main.get().findViewById(R.id.dateEditText);
        pickDate(dateEditText, today + DAY);
        // Alpha, at the next midnight, belongs to tomorrow alone.
        assertEquals(Arrays.asList("Alpha"), titles());
        pickDate(dateEditText, today + 2 * DAY);
        // A day with no notes gives an empty list, not a failure.
        assertEquals(Arrays.asList(), titles());
    }

    @Test
    public void deletePathImageFromDBOverwritesOneNotesText() throws Exception {
        long id = add("Alpha", today, "icon_square", "cyan", "old");
        add("Bravo", today, "icon_circle", "white", "kept");
        // Returns the number of rows changed, one for the single id matched, and Bravo's text
        // stays as it was.
        assertEquals(1, db.deletePathImageFromDB((int) id, "new"));
        Cursor cursor = db.getAllNotes();
        cursor.moveToFirst();
        // Newest first, so Bravo comes first; index 6 holds the text in getAllNotes' column order.
        assertEquals("kept", cursor.getString(6));
        cursor.moveToNext();
        assertEquals("new", cursor.getString(6));
    }

    // By name, whatever the column order of the query
    @Test
    public void getColumnStringReadsAColumnByName() throws Exception {
        add("Alpha", today, "icon_square", "cyan", "text");
        Cursor all = db.getAllNotes();
        all.moveToFirst();
        assertEquals("cyan", ConstantsDB.getColumnString(all, ConstantsDB.KEY_BACKGROUND));
        // Both bounds are today's midnight, and Alpha, reminded at exactly that instant, is still
        // returned.
        Cursor day = db.getDayNotes(today, today);
        day.moveToFirst();
        assertEquals("cyan", ConstantsDB.getColumnString(day, ConstantsDB.KEY_BACKGROUND));
        // and from the images table, whose statement runs
        SQLiteDatabase images = SQLiteDatabase.create(null);
        images.execSQL(ConstantsDB.CREATE_TABLE_IMAGES);
        images.execSQL("INSERT INTO images (path, note_id) VALUES (?, ?)", new Object[]{"a.png", 1});
        Cursor image = images.query(ConstantsDB.DB_TABLE_NAME_IMAGES, null, null, null, null, null, null);
        image.moveToFirst();
        assertEquals("a.png", ConstantsDB.getColumnString(image, "path"));
    }

    /** Two notes of today, Bravo the newer, and the app started. */
    void startWithTwo() throws InterruptedException {
        add("Alpha", today, "icon_square", "cyan", "a");
        add("Bravo", today, "icon_circle", "white", "b");
        start();
    }

    ListActivity openEditor(View tapped) {
        // The click starts ListActivity, which Robolectric records instead of launching, so the
        // recorded intent, with any "note" extra, is used to build the editor.
        tapped.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    // The note is stored with the picked day's midnight, its icon and colour not swapped
    @Test
    public void fabCreatesANote() throws Exception {
        startWithTwo();
        // The fab starts the editor with no "note" extra, so the delete button must be gone.
        ListActivity editor = openEditor(main.get().findViewById(R.id.fab));
        assertEquals(View.GONE, editor.findViewById(R.id.deleteButton).getVisibility());
        ((EditText) editor.findViewById(R.id.titleEditText)).setText("Echo");
        ((EditText) editor.findViewById(R.id.textEditText)).setText("note text");
        // The dialog carries only year, month and day, so the extra 5000 ms is dropped and the
        // stored remind date is that day's midnight.
        pickDate(editor.findViewById(R.id.dateEditText), today + 3 * DAY + 5000);
        ((Spinner) editor.findViewById(R.id.iconSpinner)).setSelection(2);
        ((Spinner) editor.findViewById(R.id.colorSpinner)).setSelection(1);
        // Save finishes the editor, and the isFinishing check confirms it.
        editor.findViewById(R.id.saveButton).performClick();
        assertTrue(editor.isFinishing());

        // Pausing and resuming reruns onResume, which puts in a new fragment that reads the
        // database again.
        main.pause().resume();
        assertEquals(Arrays.asList("Echo", "Bravo", "Alpha"), titles());
        // Spinner position 2 must give icon_triangle and colour position 1 must give yellow,
        // checking that add kept the icon and the colour apart.
        assertRow(rows().get(0), "Echo", "note text", today + 3 * DAY, R.drawable.icon_triangle, "yellow");
        tab(1);
        pickDate(main.get().findViewById(R.id.dateEditText), today + 3 * DAY);
        assertEquals(Arrays.asList("Echo"), titles());
    }

    // UPDATE gets background before icon
    @Test
    public void tappedRowIsEditedAndMovesToTheTop() throws Exception {
        startWithTwo();
        // Row 1 is Alpha, the older of the two.
        ListActivity editor = openEditor(rows().get(1));
        EditText title = editor.findViewById(R.id.titleEditText);
        assertEquals("Alpha", title.getText().toString());
        title.setText("Alpha 2");
        ((Spinner) editor.findViewById(R.id.colorSpinner)).setSelection(4);
        editor.findViewById(R.id.saveButton).performClick();

        main.pause().resume();
        // Alpha 2 now comes before Bravo in the newest-first list, although Alpha was created
        // first.
        assertEquals(Arrays.asList("Alpha 2", "Bravo"), titles());
        // Text, date and icon stay as loaded, while colour position 4 is stored as silver.
        assertRow(rows().get(0), "Alpha 2", "a", today, R.drawable.icon_square, "silver");
    }

    @Test
    public void deleteRemovesTheNoteFromBothLists() throws Exception {
        startWithTwo();
        ListActivity editor = openEditor(rows().get(0));
        // The delete button is visible here because the editor was opened with a note.
        editor.findViewById(R.id.deleteButton).performClick();
        assertTrue(editor.isFinishing());

        main.pause().resume();
        assertEquals(Arrays.asList("Alpha"), titles());
        tab(1);
        // The Day tab no longer shows the deleted note either, since Bravo, like Alpha, was
        // reminded today.
        assertEquals(Arrays.asList("Alpha"), titles());
    }
}
