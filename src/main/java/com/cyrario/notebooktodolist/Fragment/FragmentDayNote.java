/*
 * Shows the notes whose reminder falls on one chosen day, starting with the current day.
 * setInitialDate sets the shared date Calendar to midnight, writes the formatted date into the
 * text field and fills dateBegin and dateEnd; update then queries getDayNotes with that window.
 * Tapping the field opens a DatePickerDialog seeded from date, and its listener moves date to the
 * picked day, rebuilds the window and calls update again.
 */
package com.cyrario.notebooktodolist.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyrario.notebooktodolist.Adapter;
import com.cyrario.notebooktodolist.DB.DBAdapter;
import com.cyrario.notebooktodolist.ListActivity;
import com.cyrario.notebooktodolist.NoteSet;
import com.cyrario.notebooktodolist.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentDayNote extends Fragment{
    View rootView;
    RecyclerView recyclerView;
    Adapter adapter;
    Context context;
    ArrayList<NoteSet> notes = new ArrayList<>();
    EditText dateEditText;
    /**
     * One Calendar serves both as the picker's starting value and as the source of the query
     * window, so the day last picked is where the next dialog opens.
     */
    Calendar date = Calendar.getInstance();
    String TAG = "my";
    /**
     * Both stay 0 until setInitialDate runs from onCreateView.
     */
    long dateBegin = 0;
    long dateEnd = 0;

    public FragmentDayNote() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_day_notes, container, false);
        MobileAds.initialize(context, getString(R.string.admob_value));
        AdView mAdView = rootView.findViewById(R.id.adViewDay);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        dateEditText = rootView.findViewById(R.id.dateEditText);
        // Must run before update below, or the query window would still be 0 to 0.
        setInitialDate();
        dateEditText.setOnClickListener(v -> {
            // Calendar.MONTH is zero-based, as the picker expects, so the fields pass through
            // unchanged.
            new DatePickerDialog(context, dateSetListener,
                    // устанавливаем каждый параметр отдельно
                    date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH)).show();
            Log.d(TAG, "showDateTimePicker " + date);
        });


        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setAlpha(1f);
        fab.setOnClickListener(v -> startActivity(new Intent(getActivity(), ListActivity.class)));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new Adapter(getActivity(), notes);
        update();
        return rootView;
    }



    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            date.set(Calendar.YEAR, year);
            // monthOfYear is zero-based, matching Calendar.MONTH.
            date.set(Calendar.MONTH, monthOfYear);
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setInitialDate();
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            dateBegin = date.getTimeInMillis();
            dateEnd = dateBegin +86399000;
            update();
        }
    };

    /**
     * Zeroes the time of date, shows it, and derives an inclusive window of one day. 86399000 ms
     * is 23 h 59 min 59 s, so a day that starts at T ends at T + 86399000, which is 23:59:59.000
     * local time.
     */
    public void setInitialDate() {
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        dateEditText.setText(DateUtils.formatDateTime(context,
                date.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        dateBegin = date.getTimeInMillis();
        dateEnd = dateBegin +86399000;

    }


    public void update() {
        DBAdapter dbAdapter = new DBAdapter(getContext());
        dbAdapter.openDB();
        notes.clear();
        Cursor cursor = dbAdapter.getDayNotes(dateBegin, dateEnd);
        Log.d(TAG, "dateBegin " + dateBegin);
        Log.d(TAG, "dateEnd " + dateEnd);
        while (cursor.moveToNext()) {

            // getDayNotes selects *, so indices follow the table's column order rather than
            // DBAdapter.columns: 2 icon, 3 background, 4 create date, 5 remind date.
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String bc = cursor.getString(3);
            String icon = cursor.getString(2);
            long createdate = cursor.getLong(4);
            long remindate = cursor.getLong(5);
            String text = cursor.getString(6);
            NoteSet note = new NoteSet(id, title, bc, icon, createdate, remindate, text);
            notes.add(note);
            // As in the all-notes list, the adapter is attached only once a row is found.
            if (notes.size() >= 1) {
                recyclerView.setAdapter(adapter);
            }
        }
        // A day with no notes sets no adapter, so the rows of the day picked before must go.
        adapter.notifyDataSetChanged();

        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        dbAdapter.close();
    }

}
