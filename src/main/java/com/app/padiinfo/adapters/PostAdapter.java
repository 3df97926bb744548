/*
 * Feeds a RecyclerView from a list of Post entries. Entries flagged as separators become title
 * rows and the rest become post rows. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the same list position.
 */
package com.app.padiinfo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.padiinfo.R;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.model.Post;

import java.util.List;

/**
 * Rows of a post list: "Page N" separators and posts with their thumbnail.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_POST = 0;
    private static final int TYPE_SEPARATOR = 1;

    private Context context;
    /**
     * Holds the caller's list itself, so the caller's later changes show once the adapter is
     * notified.
     */
    private List<Post> posts;

    public PostAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getItemViewType(int position) {
        return posts.get(position).isSeparator() ? TYPE_SEPARATOR : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SEPARATOR ? R.layout.row_separator : R.layout.row_post;
        // ViewHolder is abstract, so an empty anonymous subclass is enough; rows are looked up
        // with findViewById at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Post post = posts.get(position);
        View row = holder.itemView;
        if (post.isSeparator()) {
            ((TextView) row.findViewById(R.id.separatorTitle)).setText(post.getSeparatorTitle());
            // Separator rows hold only the title, so the post fields are never looked up in them.
            return;
        }
        ((TextView) row.findViewById(R.id.name)).setText(post.getName());
        ((TextView) row.findViewById(R.id.category)).setText(post.getCategory());
        ((TextView) row.findViewById(R.id.timeStamp)).setText(post.getTimeStamp());
        ((TextView) row.findViewById(R.id.description)).setText(post.getDescription());
        ((NetworkImageView) row.findViewById(R.id.thumbnail)).setImageUrl(post.getImage(),
                AppController.getInstance().getImageLoader());
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
