/*
 * Hosts ModMixMediaStyle14VodDetailFragment for the module in the "sign" extra and the item in
 * "id"; all extras are passed on as arguments, with "title" copied from "name".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle14VodDetailFragment;

/**
 * Detail 2 of mix-media 14: the column detail for the "id" extra, titled with the "name" extra.
 */
public class ModMixMediaStyle14Detail2Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        ModMixMediaStyle14VodDetailFragment fragment = new ModMixMediaStyle14VodDetailFragment(extras.getString("sign"), extras.getString("id"), null);
        Bundle args = new Bundle(extras);
        args.putString("title", extras.getString("name"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
