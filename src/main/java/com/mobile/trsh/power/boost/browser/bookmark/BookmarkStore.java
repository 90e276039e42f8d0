/*
 * Keeps the bookmark list as one JSON array in the app's default SharedPreferences under
 * BOOKMARKS_KEY, with Gson converting in both directions. Every operation reads or rewrites the
 * whole list. Reads go through loadBookmarks, which returns null when nothing is stored, and
 * writes go through saveBookmarks. URL lookups and removal use exact string equality.
 */
package com.mobile.trsh.power.boost.browser.bookmark;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.trsh.power.boost.browser.search.BookmarkEntry;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.main.EcApplication;

import java.util.ArrayList;
import java.util.List;

public class BookmarkStore {

    public static final String BOOKMARKS_KEY = StringDecryptor.decode("");

    /**
     * Returns true if any stored entry's URL equals url exactly. If no list is stored at all, the
     * result is false.
     */
    public static boolean containsUrl(String url) {

        ArrayList<BookmarkEntry> bookmarkEntries = loadBookmarks();

        if (bookmarkEntries != null) {
            for (BookmarkEntry entry : bookmarkEntries) {
                if (matchesUrl(url, entry)) return true;
            }
        }

        return false;
    }

    private static boolean matchesUrl(String url, BookmarkEntry entry) {
        return entry.getUrl().equals(url);
    }

    /**
     * Returns null, not an empty list, when the key is missing or holds an empty string, so every
     * caller has to check for null.
     */
    public static ArrayList<BookmarkEntry> loadBookmarks() {

        String bookJson = PreferenceManager.getDefaultSharedPreferences(EcApplication.getInstance()).getString(BOOKMARKS_KEY, "");

        if (!TextUtils.isEmpty(bookJson)) {
            return new Gson().fromJson(bookJson, new TypeToken<ArrayList<BookmarkEntry>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static void saveBookmarks(List<BookmarkEntry> list) {

        String bookJson = new Gson().toJson(list);

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following loadBookmarks already sees the new JSON.
        PreferenceManager.getDefaultSharedPreferences(EcApplication.getInstance()).edit().putString(BOOKMARKS_KEY, bookJson).apply();
    }

    /**
     * Removes only the first entry whose URL matches. With no match, removeEntry stays null and
     * nothing is removed from a list without null entries, but the list is still saved again.
     */
    public static void removeBookmark(String url) {

        ArrayList<BookmarkEntry> bookmarkEntries = loadBookmarks();

        if (bookmarkEntries != null) {
            BookmarkEntry removeEntry = null;

            for (BookmarkEntry entry : bookmarkEntries) {

                if (matchesUrl(url, entry)) {
                    removeEntry = entry;
                    break;
                }
            }

            bookmarkEntries.remove(removeEntry);

            saveBookmarks(bookmarkEntries);
        }
    }

    /**
     * Appends the entry at the end without looking for an existing one with the same URL;
     * containsUrl can be used to check first.
     */
    public static void addBookmark(String title, String url, boolean checked) {

        BookmarkEntry entry = new BookmarkEntry();

        entry.setTitle(title);
        entry.setUrl(url);
        entry.setChecked(checked);

        ArrayList<BookmarkEntry> bookmarkEntries = loadBookmarks();
        if (bookmarkEntries == null) {
            bookmarkEntries = new ArrayList<>();
        }

        bookmarkEntries.add(entry);

        saveBookmarks(bookmarkEntries);
    }

}
