/*
 * Shows the stored bookmarks in a RecyclerView and lets the user open, edit or delete each one
 * through a dialog. The list is loaded once from BookmarkStore when the adapter is created and is
 * then kept in memory. Every change made in the dialog goes to that in-memory list first. The
 * whole list is then written back with BookmarkStore.saveBookmarks, and notifyDataSetChanged
 * redraws the rows from the same list.
 */
package com.mobile.trsh.power.boost.browser.bookmark;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.browser.search.BookmarkEntry;
import com.mobile.trsh.power.boost.browser.search.EcBrowserWebActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter {

    /**
     * The field initializer runs before the constructor body, so the constructor can replace the
     * null that loadBookmarks returns when nothing is stored. getItemCount and every get call rely
     * on this list never being null.
     */
    List<BookmarkEntry> bookmarks = BookmarkStore.loadBookmarks();

    public BookmarkAdapter() {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new BookmarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_bookmark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;

        viewHolder.titleView.setText(bookmarks.get(position).getTitle());

        // The listener captures the holder, not the bound position, so the dialog reads
        // getAdapterPosition when it opens and uses the row's current place in the list.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog(viewHolder);
            }
        });
    }

    private void showSettingsDialog(final BookmarkViewHolder viewHolder) {

        final Dialog dialog = new Dialog(viewHolder.itemView.getContext());

        View view = LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.browse_bookmark_item_setting_layout, null);
        final TextView titleView = view.findViewById(R.id.browse_bookmark_setting_title);
        // Title and URL are shown in TextViews inside the dialog. The visit handler later reads
        // the values back from these same views.
        titleView.setText(bookmarks.get(viewHolder.getAdapterPosition()).getTitle());
        final TextView urlView = view.findViewById(R.id.browse_bookmark_setting_url);
        urlView.setText(bookmarks.get(viewHolder.getAdapterPosition()).getUrl());
        view.findViewById(R.id.browse_bookmark_setting_visit).requestFocus();
        view.findViewById(R.id.browse_bookmark_setting_visit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Linkify.addLinks returns false when the URL text holds no web address. In that
                // case an error is set on the field, and nothing is saved or opened.
                if (!Linkify.addLinks(urlView, Linkify.WEB_URLS)) {
                    try {
                        // The error text comes from StringDecryptor; the catch keeps a failure
                        // there from ending the click.
                        urlView.setError(StringDecryptor.decode(""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Store the edited values before opening the page
                    bookmarks.get(viewHolder.getAdapterPosition()).setTitle(titleView.getText().toString());
                    bookmarks.get(viewHolder.getAdapterPosition()).setUrl(urlView.getText().toString());

                    // saveBookmarks overwrites the stored JSON with the full list, so it must be
                    // given every bookmark, not only the edited one.
                    BookmarkStore.saveBookmarks(bookmarks);

                    notifyDataSetChanged();

                    EcBrowserWebActivity.visit(v.getContext(), urlView.getText().toString());
                }
            }
        });
        // This button deletes the bookmark
        view.findViewById(R.id.browse_bookmark_setting_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing by index shifts the later entries down by one, so notifyDataSetChanged
                // rebinds all rows. The remaining holders then get their new positions through
                // getAdapterPosition.
                bookmarks.remove(viewHolder.getAdapterPosition());

                BookmarkStore.saveBookmarks(bookmarks);

                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Looks up the title TextView once, when the holder is created, so binding a row needs no
     * further findViewById call.
     */
    private class BookmarkViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.browse_bookmark_title);

        }
    }
}
