/*
 * Wraps a list of JunkItem objects so it can travel in an Android Parcel. writeToParcel writes the
 * list as a single value, and CREATOR rebuilds a node by handing the parcel to the Parcel
 * constructor, which reads that list back, so the two sides must write and read the same single
 * list.
 */
package com.mobile.power.boost.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.power.boost.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    public static final Creator CREATOR = new JunkItemNodeCreator();

    static final class JunkItemNodeCreator implements Creator<JunkItemNode> {

        @Override
        public JunkItemNode createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public JunkItemNode[] newArray(int size) {
            return arrayOf(size);
        }

        public JunkItemNode fromParcel(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        public JunkItemNode[] arrayOf(int size) {
            return new JunkItemNode[size];
        }
    }

    private List<JunkItem> items;

    public JunkItemNode() {
        items = new ArrayList<JunkItem>();
    }

    public JunkItemNode(Parcel parcel) {
        // The JunkItem class loader lets the parcel resolve the stored element classes when
        // reading.
        items = parcel.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(this.items);
    }
}
