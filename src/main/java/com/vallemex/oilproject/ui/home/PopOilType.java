/*
 * Dropdown popup that lists six fuel grades and remembers the user's choice. Each name is paired
 * by index with an id string. show anchors the window under a view and then builds the list and
 * adapter, preselecting the id last stored in shared preferences. Tapping a row saves that id and
 * name back to preferences, marks the row selected, reports it through the CallBack and closes the
 * popup. The match-parent flag switches width, backdrop, row layout and list background together,
 * so set it before show.
 */
package com.vallemex.oilproject.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.R;
import com.vallemex.oilproject.base.BasePopWindowFactory;
import com.vallemex.oilproject.constant.SPConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopOilType extends BasePopWindowFactory {
    private Context context;
    private RecyclerView list_pop;
    private ArrayList<Map<String,Object>> list;
    /**
     * names and ids are parallel arrays: index i of one matches index i of the other, so both must
     * keep the same length and order.
     */
    private String[] names = {"92#","95#","98#","0#","V-Power 95#","V-Power 98#"};
    private String[] ids = {"10","11","12","20","13","14"};
    private PopOilTypeAdapter sAdapter;
    private boolean isMathParentDisplay = false;
    CallBack cBack;
    public  PopOilType(Context context){
        this.context = context;
    }

    public void setOnItem(CallBack cBack) {
        this.cBack = cBack;
    }
    //是否宽度要适配满div
    public void setMathParentDisplay(boolean mathParentDisplay) {
        isMathParentDisplay = mathParentDisplay;
    }

    public interface CallBack{
        void onItemClickedID(String ID,String name);
    }

    @Override
    public int initWidth() {
        if(isMathParentDisplay){
            return  ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return ConvertUtils.dp2px(128);
    }

    //确定popwindow显示位置
    public void show(View view,int flag){
        // The window opens 10 dp below the anchor, and then list() rebuilds the rows and adapter
        // each time the popup is shown. The flag argument is not read.
        popupWindow.showAsDropDown(view,0, ConvertUtils.dp2px(10));
        list();
    }

    @Override
    public void setPopBackground() {
        if(isMathParentDisplay){
            popupWindow.setBackgroundDrawable(new ColorDrawable((0x8F000000)));
        }else {
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }
    /**
     * 初始化界面控件
     */
    @Override
    public void initOtherView() {
        list_pop = (RecyclerView) popupView.findViewById(R.id.list_pop);
    }
    public void list() {
        // Each map holds one grade under the keys "names" and "ids"; for example, row 0 gets names
        // "92#" and ids "10".
        list = new ArrayList<>();
        for (int i=0;i<names.length;i++){
            Map<String,Object> map = new HashMap<>();
            map.put("names",names[i]);
            map.put("ids",ids[i]);
            list.add(map);
        }
        // The RecyclerView always fills the popup's width, and the popup's own width comes from
        // initWidth.
        list_pop.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(isMathParentDisplay){
            list_pop.setBackgroundColor(Color.WHITE);
            sAdapter = new PopOilTypeAdapter(list,R.layout.item_match_pop_list);
        }else {
            sAdapter = new PopOilTypeAdapter(list);
        }
        sAdapter.setMathParentDisplay(isMathParentDisplay);
        // The last chosen id is read from preferences, so the previous choice shows as selected
        // each time the list reopens.
        String lastId = SPUtils.getInstance().getString(SPConstant.INSTANCE.getLAST_OIL_ID());
        sAdapter.setDefSelect(lastId);
        list_pop.setAdapter(sAdapter);
        list_pop.setLayoutManager(new LinearLayoutManager(context));
        //选中的油号ID
        sAdapter.setOnItemClickListener((adapter, view, i) -> {

            // The click position i indexes the same arrays the rows were built from, so ids[i] and
            // names[i] describe the tapped row.
            SPUtils.getInstance().put(SPConstant.INSTANCE.getLAST_OIL_ID(),ids[i]);
            SPUtils.getInstance().put(SPConstant.INSTANCE.getLAST_OIL_NAME(),names[i]);
            sAdapter.setDefSelect(ids[i]);
            cBack.onItemClickedID(ids[i], names[i]);
            popupWindow.dismiss();
        });
    }

    //重写   获取弹出式窗口的界面ID //界面文件
    @Override
    public int getLayoutId(){
        return R.layout.popup_oil_type;
    }

    @Override
    protected void setPopAnimation() {

    }
}
