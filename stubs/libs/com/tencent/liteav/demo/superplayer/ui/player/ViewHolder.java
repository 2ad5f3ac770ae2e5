/* Stand-in for the ViewHolder of the Tencent SuperPlayer demo module (source-only demo, not in the tree): the row of ReSourceAdapter (layout adapter_player_resources_fullscreen). */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.superplayer.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    final TextView tv_name, tv_count, tv_tips;
    final ImageView ivSelect, iv_integral;

    public ViewHolder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_count = itemView.findViewById(R.id.tv_count);
        tv_tips = itemView.findViewById(R.id.tv_tips);
        ivSelect = itemView.findViewById(R.id.img_select);
        iv_integral = itemView.findViewById(R.id.iv_integral);
    }
}
