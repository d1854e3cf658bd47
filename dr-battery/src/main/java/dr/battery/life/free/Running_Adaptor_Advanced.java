/*
 * Lists AdvancedList.runningListAdvanced as rows with label, icon and a close button shown only
 * for checked entries. Pressing the button stores that row's package and position in the static
 * pak and pos, then opens the system app details screen for the package with request code 4. The
 * hosting activity can then act on that row when the result comes back. The Context given to the
 * constructor must be an Activity, since the launch casts it.
 */
package dr.battery.life.free;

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

public class Running_Adaptor_Advanced extends RecyclerView.Adapter<Running_Adaptor_Advanced.MyViewHolder> {

    Context context;
    /**
     * pos and pak are static and overwritten on every click. They hold the row and package of the
     * most recent request sent with code 4.
     */
    public static int pos;
    public static String pak;
    LayoutInflater mInflator;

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

        // The tag holds the row index, while the click listener below uses the captured position.
        holder.closeBtn.setTag(position);
        // INVISIBLE keeps the button's space in unchecked rows, so those rows keep the same
        // layout.
        if (AdvancedList.runningListAdvanced.get(position).isChk()) {
            holder.closeBtn.setVisibility(View.VISIBLE);
        } else {
            holder.closeBtn.setVisibility(View.INVISIBLE);
        }

        holder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both statics are set before the launch because the result arrives in a separate
                // callback of the hosting activity that carries only the request code.
                pak = AdvancedList.runningListAdvanced.get(position).getPak();
                pos = position;
                // The data URI is "package:" followed by the package name, so com.example.app
                // gives "package:com.example.app". The details screen opens for that app.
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
