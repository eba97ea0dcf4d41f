/*
 * Turns a list of categorized items into a flat list, inserting a SectionHeader before each run of
 * equal categories, for a sectioned adapter. An empty list gives an empty result.
 */
package com.zenteria.sectioned_adapter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SectionGenerator {

    static List<Object> getSectionsForItems(List<? extends Categorizable> list) {
        Map<Integer, String> sectionIndexes = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            Categorizable item = list.get(i);
            // Each run of equal categories gets its own header, so a category that comes back after
            // another one starts a new section.
            if (i == 0 || !TextUtils.equals(item.getCategory(), list.get(i - 1).getCategory())) {
                // The key is the item's position in the output: its index plus the headers placed
                // so far. For categories A, A, B the headers land at 0 and 3, giving H(A), a, a,
                // H(B), b.
                sectionIndexes.put(i + sectionIndexes.size(), item.getCategory());
            }
        }

        List<Object> returnItems = new ArrayList<>();
        for (int i = 0, adjustmentNumber = 0; i < list.size() + sectionIndexes.size(); i++) {
            if (sectionIndexes.containsKey(i)) {
                returnItems.add(new SectionedAdapter.SectionHeader(sectionIndexes.get(i)));
                // adjustmentNumber counts the headers passed, so i minus it maps back to the
                // source index.
                adjustmentNumber++;
            } else {
                returnItems.add(list.get(i - adjustmentNumber));
            }
        }

        return returnItems;
    }
}
