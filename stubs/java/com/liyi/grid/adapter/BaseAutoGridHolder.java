// Stand-in for the AutoGridView library (com.liyi.grid.adapter.BaseAutoGridHolder): holds one grid cell's view.
package com.liyi.grid.adapter;

import android.view.View;

public class BaseAutoGridHolder {
    public final View itemView;

    public BaseAutoGridHolder(View itemView) {
        this.itemView = itemView;
    }
}
