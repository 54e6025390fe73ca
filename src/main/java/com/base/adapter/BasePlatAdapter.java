package com.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表, 子类只需实现 getView。
 * Every method that changes the list refreshes the view.
 */
public abstract class BasePlatAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mLayoutInflater;
    protected List<T> listData = new ArrayList<>();

    public BasePlatAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return listData;
    }

    /**
     * Replaces the rows with a copy of res; null leaves the list empty.
     */
    public void setRes(Collection<T> res) {
        listData = new ArrayList<>();
        if (res != null) {
            listData.addAll(res);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setRes; the chat screen uses it for its message pages.
     */
    public void setRes1(Collection<T> res) {
        setRes(res);
    }

    /**
     * Appends res after the current rows.
     */
    public void addRes(Collection<T> res) {
        if (res != null) {
            listData.addAll(res);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts res before the current rows, keeping its order (older chat pages).
     */
    public void addResAtHead(Collection<T> res) {
        if (res != null) {
            listData.addAll(0, res);
        }
        notifyDataSetChanged();
    }

    public void addTAtHead(T t) {
        listData.add(0, t);
        notifyDataSetChanged();
    }

    public void append(T t) {
        listData.add(t);
        notifyDataSetChanged();
    }

    /**
     * Appends a row that arrived from elsewhere (a received message).
     */
    public void append1(T t) {
        append(t);
    }

    public void removeByPosition(int position) {
        if (position >= 0 && position < listData.size()) {
            listData.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
