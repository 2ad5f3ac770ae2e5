/*
 * Shows a full-screen list of selectable sources in a RecyclerView, each row built from one
 * delimited string in the supplied list. onCreateViewHolder inflates the row layout,
 * onBindViewHolder splits the string into name, count, hint and flag fields and sets the views
 * from them, and a tap on a row reports its position to the listener. The selected row, tracked in
 * selectPosition, shows a marker, and updateSelectPosition moves that marker.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.superplayer.R;

import java.util.ArrayList;

import obfuse.NPStringFog;

public class ReSourceAdapter extends RecyclerView.Adapter<ViewHolder> {
    FullScreenPlayer.ResourceClickListener mListener;
    private final ArrayList<String> mSourceLists;
    /**
     * Row count handed to RecyclerView; the list must hold at least this many entries, since
     * binding reads mSourceLists by position.
     */
    int totalCount;

    int selectPosition;
    private final Context mContext;

    public ReSourceAdapter(Context context, ArrayList<String> sourceLists, int totalCount, int selectPosition, FullScreenPlayer.ResourceClickListener listener) {
        mContext = context;
        this.totalCount = totalCount;
        this.selectPosition = selectPosition;
        mListener = listener;
        mSourceLists = sourceLists;
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String data = mSourceLists.get(position);
        // Each entry must split into at least four fields, or reading split[3] throws.
        String[] split = data.split(NPStringFog.decode(""));
        String source = split[0];
        String count = split[1];
        String countHints = split[2];
        String integral = split[3];

        holder.tv_name.setText(source);
        if (count.isEmpty()) {
            holder.tv_count.setVisibility(View.GONE);
        } else {
            holder.tv_count.setText(count + NPStringFog.decode(""));
        }
        if (countHints.isEmpty()) {
            holder.tv_tips.setVisibility(View.GONE);
        } else {
            holder.tv_tips.setText(countHints);
        }
        if (selectPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later moves of the row.
                    mListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        // A flag equal to the decoded marker gets the highlight colour and the icon; any other
        // value gets white text at 0xE6 alpha and hides the icon.
        if (integral.equals(NPStringFog.decode(""))) {
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffd583));
            holder.iv_integral.setVisibility(View.VISIBLE);
        } else {
            holder.tv_name.setTextColor(0xE6FFFFFF);
            holder.iv_integral.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.adapter_player_resources_fullscreen, null, false);
        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    public void updateSelectPosition(int position) {
        selectPosition = position;
        // Every row is rebound, so both the old and the new selected row redraw their marker.
        notifyDataSetChanged();
    }

}
