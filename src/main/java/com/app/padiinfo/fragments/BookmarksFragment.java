/*
 * Reads the stored bookmarks once when the view is built and shows them with PostAdapter in a
 * vertical list. A tap opens PostViewActivity with the post_id extra in the P + id form that
 * PostViewActivity strips. No network is used, so the loader is hidden at once, and the empty
 * message shows when there are no bookmarks.
 */
package com.app.padiinfo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.padiinfo.R;
import com.app.padiinfo.activities.PostViewActivity;
import com.app.padiinfo.adapters.PostAdapter;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.model.Post;
import com.app.padiinfo.util.RecyclerTouchListener;

import java.util.List;

/**
 * The bookmarked posts, in the order they were added; tapping one opens it.
 */
public class BookmarksFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
        // Read only here, so bookmarks added or removed elsewhere appear after the view is built
        // again.
        final List<Post> bookmarks = AppController.getInstance().getPrefManager().getBookmarks();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new PostAdapter(getActivity(), bookmarks));
        // Touches resolve to positions in the same bookmarks list the adapter shows, so a position
        // indexes both.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PostViewActivity.class);
                        // The P prefix is needed because PostViewActivity drops the first
                        // character: id 42 is sent as P42.
                        intent.putExtra("post_id", "P" + bookmarks.get(position).getId());
                        intent.putExtra("post_title", bookmarks.get(position).getName());
                        startActivity(intent);
                    }

                    // Long presses are ignored; only a tap opens a post.
                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));

        rootView.findViewById(R.id.pbLoader).setVisibility(View.GONE);
        TextView noResultText = (TextView) rootView.findViewById(R.id.pbNoResult);
        noResultText.setText(R.string.no_bookmarks);
        noResultText.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
