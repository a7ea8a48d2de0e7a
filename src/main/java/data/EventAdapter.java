/*
 * Feeds a RecyclerView from a list of CalendarEvent entries, picking one of two layouts per row:
 * headers show month name and year, events show date, day and main event. getItemViewType reads
 * isHeader, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills its text
 * views. The list is stored by reference, so later changes to it show once the adapter is
 * notified.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldalia.hindicalender.R;

import java.util.List;

/**
 * Shows month headers (Hindi month name and year) and event rows (date, day and main event).
 */
public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;

    private final List<CalendarEvent> events;
    private final String[] monthNames;

    public EventAdapter(List<CalendarEvent> events, Context context) {
        this.events = events;
        // Month names are read once; the array is indexed by month minus one.
        this.monthNames = context.getResources().getStringArray(R.array.hindi_months);
    }

    @Override
    public int getItemViewType(int position) {
        return events.get(position).isHeader() ? TYPE_HEADER : TYPE_EVENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_HEADER ? R.layout.event_header : R.layout.event_row;
        // An anonymous subclass, since ViewHolder is abstract; views are looked up on every bind
        // rather than kept in the holder.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CalendarEvent event = events.get(position);
        View view = holder.itemView;
        // The header month is stored as text: "3" gives monthNames[2]. A month outside 1 to 12
        // throws ArrayIndexOutOfBoundsException, and a non-numeric one NumberFormatException.
        if (event.isHeader()) {
            ((TextView) view.findViewById(R.id.month)).setText(
                    monthNames[Integer.parseInt(event.getMonth()) - 1] + " " + event.getYear());
        } else {
            ((TextView) view.findViewById(R.id.event_date)).setText(event.getDate());
            ((TextView) view.findViewById(R.id.event_day)).setText(event.getDay());
            ((TextView) view.findViewById(R.id.event_name)).setText(event.getMainEvent());
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
