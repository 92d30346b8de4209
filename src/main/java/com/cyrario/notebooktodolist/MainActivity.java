package com.cyrario.notebooktodolist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrario.notebooktodolist.Fragment.FragmentAllNotes;
import com.cyrario.notebooktodolist.Fragment.FragmentDayNote;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher screen: two tabs, all notes and the notes of one day, shown in one container.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("All notes"));
        tabLayout.addTab(tabLayout.newTab().setText("Day"));
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * A new fragment each time, so that a note saved or deleted in ListActivity shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showTab();
    }

    void showTab() {
        androidx.fragment.app.Fragment fragment = tabLayout.getSelectedTabPosition() == 0 ? new FragmentAllNotes() : new FragmentDayNote();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
