/*
 * Builds a ListView in code and fills it from the authors answer. A tap replaces the
 * frame_container content with a PostListFragment of the AUTHOR type for that author. The view is
 * returned at once and filled when the answer arrives.
 */
package com.app.padiinfo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.app.padiinfo.R;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.app.Settings;
import com.app.padiinfo.util.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The site's authors; tapping one opens that author's posts.
 */
public class AuthorsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ids and names are filled in the same loop, so index i in both belongs to the same
        // author, and the tapped position picks both.
        final List<String> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // The adapter wraps names itself, so adding to that list and calling notifyDataSetChanged
        // is enough to show new rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, names);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The change is added to the back stack, so Back returns to the author list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, PostListFragment.newInstance(
                                PostListFragment.PageType.AUTHOR, ids.get(position), names.get(position)))
                        .addToBackStack(null).commit();
            }
        });

        AppController.getInstance().addToRequestQueue(new ApiRequest(getContext(),
                Settings.apiUrl + "authors", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray authors = response.optJSONArray("authors");
                // A missing or non-array authors field leaves the list empty instead of failing.
                for (int i = 0; authors != null && i < authors.length(); i++) {
                    ids.add(authors.optJSONObject(i).optString("id"));
                    names.add(authors.optJSONObject(i).optString("name"));
                }
                adapter.notifyDataSetChanged();
            }
        }));
        return listView;
    }
}
