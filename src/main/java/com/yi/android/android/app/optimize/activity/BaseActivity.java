/*
 * Base activity that serves as both view click and adapter item click listener, forwarding each
 * event to an abstract hook that its subclass implements.
 */
package com.yi.android.android.app.optimize.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.yi.android.utils.android.Logger;

public abstract class BaseActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener {


    @Override
    public void onClick(View v) {

        // Exceptions from onClickView are logged and swallowed, while exceptions from
        // onItemClickView propagate to the caller.
        try {
            onClickView(v);
        }catch (Exception e){
            Logger.e("点击事件出错误");
            Logger.e(e.getLocalizedMessage(),e);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        onItemClickView(parent,view,position,id);

    }


    protected abstract void onClickView(View v);

    protected abstract void onItemClickView(AdapterView<?> parent, View view, int position, long id);



}
