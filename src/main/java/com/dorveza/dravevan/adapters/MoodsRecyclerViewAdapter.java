/*
 * Shows moods as square RecyclerView tiles, each with a rounded image and a name.
 * onCreateViewHolder inflates mood_item into a MoodsRecyclerViewHolder, which sizes its container
 * from the screen width once; onBindViewHolder sets the name and image of the Mood at the same
 * index. Taps on a tile's container go to the MoodSelectedListener with that mood and its
 * position.
 */
package com.dorveza.dravevan.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.interfaces.MoodSelectedListener;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.List;

public class MoodsRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<Mood> moods;
    private MoodSelectedListener listener;

    public MoodsRecyclerViewAdapter(List<Mood> moods, MoodSelectedListener listener) {
        this.moods = moods;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoodViewHolder(parent, viewType);
    }

    public MoodsRecyclerViewHolder createMoodViewHolder(ViewGroup parent, int viewType) {
        return new MoodsRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mood_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MoodsRecyclerViewHolder
        // instances.
        bindMoodViewHolder((MoodsRecyclerViewHolder) holder, position);
    }

    public void bindMoodViewHolder(MoodsRecyclerViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(moods.get(position).getName());
        ImageHelper.createBuilder(moods.get(position).getImageUrl())
                .setCornerRadius(viewHolder.spacing)
                .into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return moods.size();
    }

    class MoodsRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout container;
        public ImageView image;
        public CustomTextView nameView;
        /**
         * Four dp converted to pixels, used as the image corner radius.
         */
        int spacing;

        public MoodsRecyclerViewHolder(View itemView) {
            super(itemView);
            spacing = AppUtils.dpToPixels(4, itemView.getContext());
            container = (LinearLayout) itemView.findViewById(R.id.container);
            resizeLayout(itemView.getContext(), container);
            image = (ImageView) itemView.findViewById(R.id.image);
            nameView = (CustomTextView) itemView.findViewById(R.id.title);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container:
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the row has no current adapter
                    // position, such as during a pending data change; those taps are dropped
                    // instead of reaching moods.get.
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    listener.onMoodSelected(moods.get(position), position);
                    break;
                default:
                    break;
            }
        }

        private void resizeLayout(Context context, LinearLayout linearLayout) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // The square side is the full screen width over 3.45, truncated: 1080 pixels give
            // 313.04, so each tile is 313 x 313, slightly smaller than a favourite's image box.
            int jump = (int) (screenWidth / 3.45f);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(jump, jump));
        }
    }
}
