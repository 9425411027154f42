/*
 * Shows each alarm as a RecyclerView row with its time, AM/PM marker, label and a line of weekday
 * abbreviations, where the enabled days are drawn in the accent color. The list comes from
 * setAlarms, and tapping a row opens the add/edit screen in edit mode with that row's alarm. The
 * accent color and day names are loaded from the first bound row's context and then reused for
 * every later row.
 */
package fenravio.com.example.mybabysoundringtones;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fenravio.com.example.mybabysoundringtones.ui.AddEditAlarmActivity;
import fenravio.com.example.mybabysoundringtones.util.AlarmUtils;

import java.util.List;

public final class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.ViewHolder> {

    /**
     * -1 means the color has not been loaded yet, and it is then read once on the first bind. A
     * resource color whose int value equals -1 would be reloaded on every bind.
     */
    private int mAccentColor = -1;
    private String [] mDays;
    /**
     * Null until setAlarms runs; getItemCount then reports zero, so onBindViewHolder never reads
     * it while it is null.
     */
    private List<Alarm> mAlarms;
    public AlarmsAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Context context = holder.itemView.getContext();

        if(mAccentColor == -1)
            mAccentColor = ContextCompat.getColor(context, R.color.accent);

        if(mDays == null)
            mDays = context.getResources().getStringArray(R.array.days_abbreviated);

        final Alarm alarm = mAlarms.get(position);

        holder.time.setText(AlarmUtils.getReadableTime(alarm.getTime()));
        holder.amPm.setText(AlarmUtils.getAmPm(alarm.getTime()));

        holder.label.setText(alarm.getLabel());

        holder.days.setText(buildSelectedDays(alarm));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context c = v.getContext();
                // The alarm captured at this bind is passed to the edit screen as ALARM_EXTRA,
                // with the EDIT_ALARM mode.
                final Intent editIntent = AddEditAlarmActivity.buildAddEditAlarmActivityIntent(c, AddEditAlarmActivity.EDIT_ALARM);

                editIntent.putExtra(AddEditAlarmActivity.ALARM_EXTRA, alarm);

                c.startActivity(editIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mAlarms == null ? 0 : mAlarms.size();
    }

    private Spannable buildSelectedDays(Alarm alarm){

        SparseBooleanArray arr = alarm.getDays();

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Exactly seven names are built, so mDays needs at least seven entries and the alarm's day
        // array at least seven values. Those values are read by index with valueAt, not by key, so
        // the stored order of the entries decides which name is colored.
        for(int i = 0 ; i < 7 ; ++i){

            int startIndex = ssb.length();
            String curr = mDays[i];
            ssb.append(curr);
            ssb.append(" ");
            // endIndex leaves out the trailing space, so only the name is colored. For example,
            // "Mon" at start 0 gets the span 0..3, and the next name starts at 4.
            int endIndex = startIndex + curr.length();

            if(arr.valueAt(i)){
                ssb.setSpan(new ForegroundColorSpan(mAccentColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return ssb;

    }

    public void setAlarms(List<Alarm> mAlarms) {
        this.mAlarms = mAlarms;
        // Rebinds every visible row, since no changed range is given.
        notifyDataSetChanged();
    }


    static final class ViewHolder extends RecyclerView.ViewHolder{

        TextView time,amPm,label,days;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.ar_time);
            amPm = itemView.findViewById(R.id.ar_am_pm);
            label = itemView.findViewById(R.id.ar_label);
            days = itemView.findViewById(R.id.ar_days);
        }
    }

}
