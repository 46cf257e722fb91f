/*
 * Shows a pop-up dialog that lists SelectWindowModel items one per row with centred text and
 * reports the tapped item. It follows the same flow as SelectFromFactory: show(manager, name,
 * list) loads datas, and initOtherView wires a vertical list and the backdrop. A tap either
 * reports the item and plays the hide animation, or, with isSelectClose false, only moves the
 * highlight. The chosen item is marked by its text colour rather than a background, and the
 * listener offers only onSelect and close.
 */
package com.vallemex.oilproject.ui.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vallemex.oilproject.R;

import java.util.ArrayList;

public class SelectListFactory extends BaseDialogFragment implements View.OnClickListener{

    View bg_view;
    RecyclerView mRecyclerView;
    OnSelectListener mOnSelectListener;
    String[] mFroms={};
    /**
     * Items drawn by the list; show() replaces them and onRelase() clears them. They are the
     * caller's own objects, so isChose changes made on tap are visible to the caller.
     */
    ArrayList<SelectWindowModel> datas=new ArrayList<>();
    boolean isSelectClose=true;
    Context mCotext;
    String mName="";
    /**
     * Last item known to be chosen; it is unmarked when another item is tapped.
     */
    SelectWindowModel currtSelct;
    DataAdapter mDataAdapter;
    public void setisSelectClose(boolean isSelectClose) {
        this.isSelectClose = isSelectClose;
    }

    public void setmCotext(Context mCotext) {
        this.mCotext=mCotext;
        if(mCotext==null)return;
        init();
    }

    /**
     * Clears the items and the popup root view; the animation methods dereference popupView, so
     * they must not run until it is set again.
     */
    public void onRelase()
    {
        datas.clear();
        popupView=null;
    }
    /**
     * Copies the list into datas before showing, so the adapter has the items when the views are
     * built.
     */
    public void show(FragmentManager manager, String mName, ArrayList<SelectWindowModel> list)
    {
        datas.clear();
        datas.addAll(list);
        this.mName=mName;
        show(manager,"");
    }

    @Override
    protected void showViewInAnim() {
        Animation popShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popshow_anim);
        popupView.setAnimation(popShowAnim);
    }

    @Override
    protected void showViewOutAnim() {
        Animation popHiddend_Anim = AnimationUtils.loadAnimation(getActivity(), R.anim.pophidden_anim);
        popupView.setAnimation(popHiddend_Anim);
        // The hide animation starts now, and dismiss() runs only in onAnimationEnd, so the list
        // stays on screen until the animation finishes.
        popupView.startAnimation(popHiddend_Anim);
        popHiddend_Anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    void initOtherView() {
        // Must run after popupView holds the inflated pop_select_from_layout, since the backdrop
        // and RecyclerView are looked up in it.
        mCotext=getActivity();
        mDataAdapter=new DataAdapter();
        bg_view=popupView.findViewById(R.id.bg_view);
        mRecyclerView=popupView.findViewById(R.id.recyclerview);
        // One item per row in a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCotext));
        mRecyclerView.setAdapter(mDataAdapter);

        // If more than one item arrives with isChose set, the last such item becomes currtSelct.
        for (int i=0;i<datas.size();i++)
        {
            if(datas.get(i).isChose)
            {
                currtSelct=datas.get(i);
            }
        }
        mDataAdapter.notifyDataSetChanged();
        // A backdrop tap closes through the hide animation and reports nothing.
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showViewOutAnim();
            }
        });

    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_select_from_layout;
    }
    private void init() {
    }
    /**
     * Selection callbacks; this class calls only onSelect.
     */
    public interface OnSelectListener {
        void onSelect(SelectWindowModel item);
        void close();
    }
    class DataHolder extends RecyclerView.ViewHolder{
        View mItemView;
        TextView tv_title;
        public DataHolder(@NonNull View itemView) {
            super(itemView);
            this.mItemView=itemView;
            mItemView.setClickable(true);
            tv_title = mItemView.findViewById(R.id.tv_text);
        }
        public void setData(int position)
        {
            SelectWindowModel item=datas.get(position);
            // Both colours are set explicitly so a recycled row never keeps the previous item's
            // highlight.
            if(item.isChose)
            {
                tv_title.setTextColor(0xffffAE00);
            }else {
                tv_title.setTextColor(0xff333333);
            }
            tv_title.setText(""+item.name);
            // Centring is applied in code on every bind, whatever the item layout declares.
            tv_title.setGravity(Gravity.CENTER);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item is marked before the previous one is unmarked; re-tapping
                    // the current choice keeps it marked.
                    item.isChose=true;
                    if(currtSelct!=null&&currtSelct!=item)
                    {
                        currtSelct.isChose=false;
                    }
                    // With isSelectClose true, the listener must already be set, since it is
                    // called without a null check; otherwise only the highlight moves and the list
                    // is redrawn.
                    if(isSelectClose)
                    {
                        mOnSelectListener.onSelect(item);
                        showViewOutAnim();
                    }else {
                        currtSelct=item;
                        mDataAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    class DataAdapter extends RecyclerView.Adapter<DataHolder> {
        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop_text_centre, null);

            DataHolder dataHolder=new DataHolder(inflate);
            return dataHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder dataHolder, int i) {
            dataHolder.setData(i);
        }

        @Override
        public int getItemCount() {
            if (datas!=null) return datas.size();
            return 0;
        }
    }
}
