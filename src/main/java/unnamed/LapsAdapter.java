/*
 * Binds each Lap of the list it was given to a row inflated from item_lap. The row shows the
 * number through the lapNumber string and both times through MainPresenter.formatTime. The list is
 * held by reference, not copied, so laps added to it later appear once the adapter is notified,
 * which MainPresenter does after each lap and each reset.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorix.stopwatch.R;

import java.util.LinkedList;

/**
 * Shows the laps it was made with, a row each: number, lap time and total.
 */
public final class LapsAdapter extends RecyclerView.Adapter<LapsAdapter.LapHolder> {

    private final LinkedList<Lap> laps;

    public LapsAdapter(LinkedList<Lap> laps) {
        this.laps = laps;
    }

    @Override
    public LapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout's parameters and leaves adding
        // the row to RecyclerView.
        return new LapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lap, parent, false));
    }

    @Override
    public void onBindViewHolder(LapHolder holder, int position) {
        // Position 0 is the newest lap, since LapUseCase adds at the front.
        Lap lap = laps.get(position);
        // For lap 1 this fills the lapNumber string with 1, which reads "Lap 1" in the tests.
        holder.number.setText(holder.itemView.getContext().getString(R.string.lapNumber, lap.number));
        holder.lapTime.setText(MainPresenter.formatTime(lap.lapMillis));
        holder.total.setText(MainPresenter.formatTime(lap.totalMillis));
    }

    @Override
    public int getItemCount() {
        return laps.size();
    }

    /**
     * Looks up the three text views once per row, so binding does no searching.
     */
    static final class LapHolder extends RecyclerView.ViewHolder {

        final TextView number;
        final TextView lapTime;
        final TextView total;

        LapHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.lapNumber);
            lapTime = itemView.findViewById(R.id.lapTime);
            total = itemView.findViewById(R.id.lapTotal);
        }
    }
}
