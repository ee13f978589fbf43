/*
 * ArrayAdapter for an autocomplete field whose items come from a remote autocomplete request, not
 * from the adapter's own array. The Filter calls fetchSuggestions on its worker thread, then
 * publishResults stores the returned list and notifies observers. getCount and getItem read only
 * that stored list. While filtering is disabled, the adapter reports zero items and makes no
 * request.
 */
package app.resources;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.app.App;

import app.common.ContextExtensionsKt;
import app.dto.TermsResponse;
import app.network.ApiClientFactory;
import app.network.MusicApi;

import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<String> {

    private List<String> suggestions;
    private boolean filteringEnabled = true;

    public SuggestionAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setFilteringEnabled(boolean enabled) {
        this.filteringEnabled = enabled;
    }

    /**
     * Blocking call that executes the request synchronously with the app's token string. It
     * returns the term list, or null after logging if the request throws.
     */
    private List<String> fetchSuggestions(String pattern) {
        App app = ContextExtensionsKt.appFromContext(App.getAppContext());
        MusicApi client = ApiClientFactory.INSTANCE.getApiClient();
        TermsResponse response;

        try {
            response = client.autocomplete(pattern, app.getTokenString()).execute().body();
        } catch (Exception e) {
            Logger.logError(this, e);
            return null;
        }

        return response.getTerms();
    }

    @Override
    public int getCount() {
        // Turning filtering off hides the current suggestions at once without clearing them.
        return ((suggestions != null && filteringEnabled) ? suggestions.size() : 0);
    }

    @Override
    public String getItem(int index) {
        // Indexes at or past the count give an empty string; for example, with 3 suggestions,
        // index 5 returns "".
        return ((index < getCount()) ? suggestions.get(index) : "");
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence inputTextCharSequence) {
                FilterResults filterResults = new FilterResults();

                if (inputTextCharSequence != null) {
                    if (filteringEnabled) {
                        // A failed fetch gives null, so publishResults drops the previous suggestions.
                        List<String> fetched = fetchSuggestions(inputTextCharSequence.toString());
                        filterResults.values = fetched;
                        if (fetched != null) {
                            filterResults.count = fetched.size();
                        }
                    }
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is replaced here, on the UI thread that reads it, and only after a fetch.
                if (charSequence != null && filteringEnabled) {
                    suggestions = (List<String>) filterResults.values;
                }
                // An empty or failed result, or disabled filtering, invalidates the data set so
                // stale rows are not kept as valid.
                if (filterResults != null && (filterResults.count > 0 && filteringEnabled)) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
