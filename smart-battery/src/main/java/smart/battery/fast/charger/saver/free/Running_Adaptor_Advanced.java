package smart.battery.fast.charger.saver.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows and count come directly from AdvancedList.runningListAdvanced on each call.
 */
public class Running_Adaptor_Advanced extends RecyclerView.Adapter<Running_Adaptor_Advanced.MyViewHolder> {
    LayoutInflater mInflator;
    Context context;
    /**
     * pak and pos hold the package and row of the last tapped close button. They are static, so
     * they outlive this adapter until the result for request code 4 comes back.
     */
    public static String pak;
    public static int pos;

    public Running_Adaptor_Advanced(Context context) {
        this.context = context;
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public Running_Adaptor_Advanced.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflator.inflate(R.layout.running_item_advanced, null);
        Running_Adaptor_Advanced.MyViewHolder holder = new Running_Adaptor_Advanced.MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(Running_Adaptor_Advanced.MyViewHolder holder, final int position) {
        holder.title.setText(AdvancedList.runningListAdvanced.get(position).getLabel());
        holder.icon.setBackgroundDrawable(AdvancedList.runningListAdvanced.get(position).getIcon());
        holder.closeBtn.setTag(position);

        // Both branches are needed for recycled holders. INVISIBLE keeps the button's space, so
        // rows keep the same layout.
        if (AdvancedList.runningListAdvanced.get(position).isChk()) {
            holder.closeBtn.setVisibility(View.VISIBLE);
        } else {
            holder.closeBtn.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind and captures the position as it was at bind
        // time.
        holder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pak = AdvancedList.runningListAdvanced.get(position).getPak();
                pos = position;
                // Opens the system app-details page for the package, for example "package:" + pak.
                // Request code 4 lets the hosting activity recognise the return, and context must
                // be an Activity for the cast.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + pak));
                ((Activity) context).startActivityForResult(intent, 4);
            }
        });


    }

    @Override
    public int getItemCount() {
        return AdvancedList.runningListAdvanced.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;
        private final Button closeBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView5);
            icon = (ImageView) itemView.findViewById(R.id.imageView2);
            closeBtn = (Button) itemView.findViewById(R.id.closeBtn);
            title.setTypeface(AppClass.typeFaceLight);

        }
    }
}
