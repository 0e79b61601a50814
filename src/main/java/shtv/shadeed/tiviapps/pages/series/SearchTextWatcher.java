/*
 * Reacts to edits in the two search fields of SeriesFragment once each change is complete: mode 0
 * serves the category search and mode 1 the series search. Text is trimmed and lowercased, then
 * compared without case to the stored entry in searchQueries. Edits that only add outer spaces or
 * change case therefore cause no work. A changed category query refilters the list and resets the
 * category selection, and a changed series query reloads the grid.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.text.Editable;
import android.text.TextWatcher;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final SeriesFragment fragment;

        public SearchTextWatcher(SeriesFragment fragment, int mode) {
            this.mode = mode;
            this.fragment = fragment;
        }

        private void ignoreChangeA(int start, int before, int count, CharSequence sequence) {}
        
        private void ignoreChangeB(int start, int before, int count, CharSequence sequence) {}

        private void ignoreChangeC(int start, int before, int count, CharSequence sequence) {}
        
        private void ignoreChangeD(int start, int before, int count, CharSequence sequence) {}

        @Override
        public final void afterTextChanged(Editable editable) {
            switch (this.mode) {
                case 0:
                    {
                        // Example: "  Kids " becomes "kids"; if searchQueries[0] already holds
                        // "kids", nothing runs.
                        String query = editable.toString().trim().toLowerCase();
                        if (!this.fragment.searchQueries[0].equalsIgnoreCase(query)) {
                            this.fragment.searchQueries[0] = query;
                            this.fragment.filterSeries();
                            if (!this.fragment.filteredCategories.isEmpty()) {
                                // -1 means no category is selected, so querySeries returns without
                                // querying until one is picked, and the grid keeps its last
                                // results. When no category matches, the old index stays, and
                                // querySeries rejects it as out of range because the list is
                                // empty.
                                this.fragment.selectedIndices[0] = -1;
                                // TV layouts move selection with setSelectedPosition, other
                                // devices scroll with scrollToPosition.
                                if (ApiHelper.isTvDevice(this.fragment.getContext())) {
                                   this.fragment.binding.recyclerCategory.setSelectedPosition(0);
                                } else {
                                   this.fragment.binding.recyclerCategory.scrollToPosition(0);
                                }
                            }
                        }
                        break;
                    }
                default:
                    {
                        String query = editable.toString().trim().toLowerCase();
                        if (!this.fragment.searchQueries[1].equalsIgnoreCase(query)) {
                            this.fragment.searchQueries[1] = query;
                            // Series text is stored before loadSeries, which reads
                            // searchQueries[1] for the query.
                            this.fragment.loadSeries();
                        }
                        break;
                    }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Nothing happens before or during a change; all work waits for afterTextChanged.
            switch (this.mode) {}
        }
    
        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            switch (this.mode) {}
        }
    }
