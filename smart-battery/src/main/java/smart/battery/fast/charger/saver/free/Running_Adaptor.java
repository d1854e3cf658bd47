/*
 * Shows each entry of the static Splash.runningList as a row with its label, icon and a checkbox,
 * and writes checkbox taps back into that same entry's chk flag, so the list itself is the only
 * place the selection is kept.
 */
package smart.battery.fast.charger.saver.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class Running_Adaptor extends RecyclerView.Adapter<Running_Adaptor.MyViewHolder> {
    LayoutInflater mInflator;
    Context context;

    public Running_Adaptor(Context context) {
        this.context = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public Running_Adaptor.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflator.inflate(R.layout.running_item, null);
        Running_Adaptor.MyViewHolder holder = new Running_Adaptor.MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(Running_Adaptor.MyViewHolder holder, int position) {

        holder.title.setText(Splash.runningList.get(position).getLabel());
        holder.icon.setBackgroundDrawable(Splash.runningList.get(position).getIcon());
        // Both branches are needed because holders are recycled, and a box left checked from an
        // earlier row would otherwise carry over.
        if (Splash.runningList.get(position).isChk()) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }
        // A click, unlike a checked-change listener, is not fired by the setChecked above when a
        // recycled holder is rebound, so it only ever writes to its own row.
        holder.chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the row bound here; the box's new state after the tap is copied into
                // that entry.
                Splash.runningList.get(position).setChk(((CheckBox) view).isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read live from the static list, so the row count always matches its current size.
        return Splash.runningList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;
        private final CheckBox chk;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView5);
            icon = (ImageView) itemView.findViewById(R.id.imageView2);
            chk = (CheckBox) itemView.findViewById(R.id.checkBox);
            // Set once per holder when it is created rather than on each bind.
            title.setTypeface(AppClass.typeFaceLight);

        }
    }
}
