/*
 * Collects scan results into one group whose own payload is a ScanStats and whose children carry
 * JunkItem payloads. add and addModel first look for an existing child that describes the same
 * thing and fold the new item into it, growing sizes; only new items become children. Every path
 * that adds size to a child, or adds a new child, also adds that size to ScanStats.totalSize, and
 * clear resets it.
 */
package com.mobile.power.boost.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class MergedJunkGroup extends JunkGroup {
    // Merges the item into a matching child if there is one; only unmatched items are added.
    @Override
    public final void add(BaseJunk baseJunk) {
        Iterator it = children.iterator();
        int merged = 0;
        while (it.hasNext()) {
            BaseJunk existing = (BaseJunk) it.next();
            // The new item's category picks one matching rule, which is applied to each child in
            // turn; a non-match moves on to the next child, never to another rule.
            if (((JunkItem) baseJunk.getPayload()).category == 1) {
                // Category 1 counts as a duplicate when both file names are non-empty and equal;
                // the item is dropped with no size change.
                if (!(TextUtils.isEmpty(((JunkItem) existing.getPayload()).fileName) || TextUtils.isEmpty(((JunkItem) baseJunk.getPayload()).fileName) || !((JunkItem) existing.getPayload()).fileName.equals(((JunkItem) baseJunk.getPayload()).fileName))) {
                    merged = 1;
                    break;
                }
            } else if (((JunkItem) baseJunk.getPayload()).category == 5) {
                // Category 5: a child with the same path absorbs the item, provided the new item
                // has a non-empty file name; the child must be a PackageGroup because it is cast.
                if (!(TextUtils.isEmpty(((JunkItem) baseJunk.getPayload()).fileName) || ((JunkItem) baseJunk.getPayload()).path == null || ((JunkItem) existing.getPayload()).path == null || !((JunkItem) existing.getPayload()).path.equals(((JunkItem) baseJunk.getPayload()).path))) {
                    PackageGroup packageGroup = (PackageGroup) existing;
                    List names = packageGroup.getNames();
                    // Each file name counts once. For example, a child holding name x at 100 bytes
                    // becomes 150 after adding y of 50, and the total grows by 50; adding y again
                    // changes nothing but still counts as merged.
                    if (!names.contains(((JunkItem) baseJunk.getPayload()).fileName)) {
                        ((JunkItem) packageGroup.getPayload()).size += ((JunkItem) baseJunk.getPayload()).size;
                        ((ScanStats) getPayload()).totalSize += ((JunkItem) baseJunk.getPayload()).size;
                        names.add(((JunkItem) baseJunk.getPayload()).fileName);
                    }
                    merged = 1;
                    break;
                }
            } else if (((JunkItem) baseJunk.getPayload()).packageName != null) {
                // For other categories with a package name, equal package names make the item a
                // duplicate, dropped with no size change; a null package on the child does not
                // match.
                if (((JunkItem) baseJunk.getPayload()).packageName.equals(((JunkItem) existing.getPayload()).packageName)) {
                    merged = 1;
                    break;
                }
            } else if (((JunkItem) baseJunk.getPayload()).path != null && ((JunkItem) baseJunk.getPayload()).path.equals(((JunkItem) existing.getPayload()).path)) {
                // Without a package name, equal paths merge. Paths are added only when the child
                // has state 4 and lacks some of the new paths, and then the full new size is
                // added; the child's filePaths must be non-null here.
                if (((JunkItem) existing.getPayload()).state == 4 && ((JunkItem) baseJunk.getPayload()).filePaths != null && !((JunkItem) existing.getPayload()).filePaths.containsAll(((JunkItem) baseJunk.getPayload()).filePaths)) {
                    ((JunkItem) existing.getPayload()).filePaths.addAll(((JunkItem) baseJunk.getPayload()).filePaths);
                    ((ScanStats) getPayload()).totalSize += ((JunkItem) baseJunk.getPayload()).size;
                    ((JunkItem) existing.getPayload()).size += ((JunkItem) baseJunk.getPayload()).size;
                }
                merged = 1;
                break;
            }
        }
        // Only an item that matched no child is counted and appended, through JunkGroup.add so the
        // merge loop does not run again.
        if (merged == 0) {
            ((ScanStats) getPayload()).totalSize += ((JunkItem) baseJunk.getPayload()).size;
            super.add(baseJunk);
        }
    }

    /**
     * insert skips matching entirely: it always counts the size and places the item at the given
     * index.
     */
    @Override
    public final void insert(BaseJunk baseJunk, int index) {
        ((ScanStats) getPayload()).totalSize += ((JunkItem) baseJunk.getPayload()).size;
        super.insert(baseJunk, index);
    }

    public final void addModel(ClearModel clearModel) {
        JunkItem junkItem = (JunkItem) clearModel.getPayload();
        // State 1 takes the final else branch; every other state first builds a display row from
        // the item.
        if (((JunkItem) clearModel.getPayload()).state != 1) {
            ExpandableContent expandableContent = new ExpandableContent();
            expandableContent.icon = junkItem.thumbnail;
            expandableContent.expandable = true;
            expandableContent.size = junkItem.size;
            expandableContent.checked = junkItem.removable;
            expandableContent.grouped = junkItem.grouped;
            // Grouped rows get a member list and take their group key from the item's subtitle.
            if (expandableContent.grouped) {
                expandableContent.initMembers();
                expandableContent.groupKey = junkItem.subtitle;
            }
            // An empty or null title is replaced by the path.
            if (TextUtils.isEmpty(junkItem.title)) {
                expandableContent.title = junkItem.path;
            } else {
                expandableContent.title = junkItem.title;
            }
            expandableContent.packageName = junkItem.fileName;
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i) instanceof ClearModel) {
                    ClearModel existingModel = (ClearModel) children.get(i);
                    JunkItem existingItem = (JunkItem) existingModel.getPayload();
                    // Only the first ClearModel child with the same package name is considered,
                    // and the method returns once it has been handled, whatever the outcome; that
                    // child's payload needs a non-null package name.
                    if (existingItem.isSamePackage(junkItem)) {
                        List contents = existingModel.getContents();
                        for (int j = 0; j < contents.size(); j++) {
                            ExpandableContent existingContent = (ExpandableContent) contents.get(j);
                            if (expandableContent.grouped) {
                                // A grouped row joins an existing row with the same non-empty
                                // group key if that row lacks its file name. For example, key k
                                // with members [a] and size 10, plus b of 5, gives [a, b] and size
                                // 15, and the model and total also grow by 5.
                                if (!TextUtils.isEmpty(existingContent.packageName) && !TextUtils.isEmpty(expandableContent.packageName) && !TextUtils.isEmpty(expandableContent.groupKey) && !TextUtils.isEmpty(existingContent.groupKey) && expandableContent.groupKey.equals(existingContent.groupKey) && existingContent.members != null && !existingContent.members.contains(expandableContent.packageName)) {
                                    existingContent.members.add(expandableContent.packageName);
                                    ((ScanStats) getPayload()).totalSize += junkItem.size;
                                    existingContent.size += junkItem.size;
                                    existingItem.size += junkItem.size;
                                    return;
                                }
                            } else if (!TextUtils.isEmpty(existingContent.packageName) && existingContent.packageName.equals(expandableContent.packageName)) {
                                // A non-grouped row whose file name already appears is a duplicate
                                // and is dropped.
                                return;
                            } else if (j == contents.size() - 1 && !(TextUtils.isEmpty(existingContent.packageName) || expandableContent.packageName == null || existingContent.packageName.equals(expandableContent.packageName))) {
                                ((ScanStats) getPayload()).totalSize += junkItem.size;
                                // Reached only on the last row when no earlier row matched. The
                                // new row is appended and its size counted, provided the last row
                                // has a non-empty name and the new name is non-null.
                                existingItem.size += junkItem.size;
                                existingModel.addExpandableContent(expandableContent);
                                return;
                            }
                        }
                        // After the loop only a grouped row is appended, as a new group whose sole
                        // member is its own file name; a non-grouped row that gets here is not
                        // added and its size is not counted.
                        if (expandableContent.grouped) {
                            expandableContent.initMembers();
                            ((ScanStats) getPayload()).totalSize += junkItem.size;
                            existingItem.size += junkItem.size;
                            expandableContent.members.add(expandableContent.packageName);
                            existingModel.addExpandableContent(expandableContent);
                        }
                        return;
                    }
                }
            }
            ((ScanStats) getPayload()).totalSize += junkItem.size;
            // No model with this package exists yet, so the row goes into the caller's model and
            // that model becomes a new child; members is recreated so it holds just this row's
            // name.
            if (expandableContent.grouped) {
                expandableContent.initMembers();
                expandableContent.members.add(expandableContent.packageName);
            }
            clearModel.addExpandableContent(expandableContent);
            super.add(clearModel);
        } else if (children.size() <= 0 || ((JunkItem) children.get(0).getPayload()).state != 1) {
            ((ScanStats) getPayload()).totalSize += junkItem.size;
            // addModel keeps at most one state-1 model, at the front: when index 0 already holds a
            // state-1 child, the new one is dropped uncounted.
            super.insert(clearModel, 0);
        }
    }

    @Override
    public final void clear() {
        ((ScanStats) getPayload()).totalSize = 0;
        ((ScanStats) getPayload()).selectedSize = 0;
        // Both ScanStats counters are reset along with the children.
        super.clear();
    }

    /**
     * Recomputed by walking the children on each call: sums the sizes of selected children, and
     * neither reads nor updates ScanStats.selectedSize.
     */
    public final long getSelectedSize() {
        Iterator it = children.iterator();
        long size = 0;
        while (it.hasNext()) {
            BaseJunk baseJunk = (BaseJunk) it.next();
            if (baseJunk.selected) {
                size += ((JunkItem) baseJunk.getPayload()).size;
            }
        }
        return size;
    }

    /**
     * Sums every child's payload size directly instead of returning the running
     * ScanStats.totalSize.
     */
    public final long getTotalSize() {
        Iterator it = children.iterator();
        long size = 0;
        while (it.hasNext()) {
            size += ((JunkItem) ((BaseJunk) it.next()).getPayload()).size;
        }
        return size;
    }
}
