/*
 * Uses the same row layout and binding as the caller-id picker. Each bind also sets the select
 * image's visibility and the row's click handler from the selectable flag fixed in the
 * constructor, and updateList swaps the held list by reference.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.List;

import app.binding.SelectNumberBinding;
import app.model.CallerIdEntry;
import listeners.OnDidNumberSelectedListener;

/**
 * A list of caller-id numbers. When selectable (numbers for sale) a row shows the select image
 * and a tap hands its entry to the listener; otherwise (numbers already owned) rows only show.
 */
public class DidNumbersAdapter extends RecyclerView.Adapter<DidNumbersAdapter.NumberViewHolder> {

    private Context context;
    private List<CallerIdEntry> numbers;
    /**
     * Fixed for the adapter's life; it decides both whether the select image shows and whether
     * rows react to taps.
     */
    private boolean selectable;
    private OnDidNumberSelectedListener listener;

    public DidNumbersAdapter(Context context, List<CallerIdEntry> numbers, boolean selectable, OnDidNumberSelectedListener listener) {
        this.context = context;
        this.numbers = numbers;
        this.selectable = selectable;
        this.listener = listener;
    }

    /** Shows the given entries in place of the current ones (the search filter's result). */
    public void updateList(List<CallerIdEntry> list) {
        // The list must not be null, since getItemCount calls size() on it; it is held as given,
        // not copied.
        numbers = list;
        notifyDataSetChanged();
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectNumberBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_didnumbers, parent, false);
        return new NumberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        final CallerIdEntry entry = numbers.get(position);
        holder.binding.setInfo(entry);
        // Visibility is set on every bind in both cases, so a recycled row never keeps a state
        // left by an earlier bind.
        holder.binding.selectImage.setVisibility(selectable ? View.VISIBLE : View.GONE);
        if (selectable) {
            // Bound per row, so a recycled view passes the entry now at its position.
            holder.binding.rootLayout.setOnClickListener(v -> listener.onNumberSelected(entry));
        } else {
            // Clearing the listener drops any handler a recycled view still carries, so owned
            // numbers never reach the listener.
            holder.binding.rootLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    static class NumberViewHolder extends RecyclerView.ViewHolder {
        SelectNumberBinding binding;

        NumberViewHolder(SelectNumberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
