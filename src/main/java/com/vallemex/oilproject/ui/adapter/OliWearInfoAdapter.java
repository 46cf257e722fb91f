/*
 * RecyclerView adapter that shows a list of OliWearInfo entries, each as a row of three text
 * fields filled from info1, info2 and info3. Callers pass the list in through setData. setData
 * does not notify the adapter, so the caller has to trigger the refresh.
 */
package com.vallemex.oilproject.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallemex.oilproject.R;
import com.vallemex.oilproject.entity.OliWearInfo;

import java.util.ArrayList;
import java.util.List;

public class OliWearInfoAdapter extends RecyclerView.Adapter<OliWearInfoAdapter.ThisViewHolder> {
    private List<OliWearInfo> objects;
    private Context context;

    /**
     * Keeps the given list by reference, so later changes to it appear at the next bind. Passing
     * null leaves the adapter with no rows.
     */
    public void setData(ArrayList<OliWearInfo> objects) {
        this.objects = objects;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public ThisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen and then kept for the adapter's
        // lifetime.
        if (context == null)
            context = parent.getContext();
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_oli_wear_info_layout, parent, false);
        ThisViewHolder viewHolder = new ThisViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ThisViewHolder holder, int position) {
        holder.setData(objects.get(position));
    }

    protected class ThisViewHolder extends RecyclerView.ViewHolder {
        private TextView infoOne;
        private TextView infoTwo;
        private TextView infoThree;

        public ThisViewHolder(View view) {
            super(view);
            infoOne = (TextView) view.findViewById(R.id.info_one);
            infoTwo = (TextView) view.findViewById(R.id.info_two);
            infoThree = (TextView) view.findViewById(R.id.info_three);
        }

        public void setData(OliWearInfo info) {
            infoOne.setText(info.info1);
            infoTwo.setText(info.info2);
            infoThree.setText(info.info3);
        }
    }
}
